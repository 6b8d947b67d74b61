// Stand-in for Minecraft's ItemStack (not the real game).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.TypedInstance;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.ItemLike;

public final class ItemStack implements TypedInstance<Item> {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private final Map<DataComponentType<?>, Object> patch = new HashMap<>();
    private int count;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    @Override
    public Item typeValue() { return getItem(); }

    public boolean is(TagKey<Item> tag) { return BuiltInRegistries.ITEM.isTagged(tag, getItem()); }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int newCount) { this.count = newCount; }

    public void grow(int amount) { count += amount; }

    public void shrink(int amount) { count -= amount; }

    /** Takes up to amount items off this stack into a new one. */
    public ItemStack split(int amount) {
        ItemStack taken = copyWithCount(Math.min(amount, getCount()));
        shrink(taken.getCount());
        return taken;
    }

    public int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, 64); }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        if (isEmpty()) return null;
        return patch.containsKey(type) ? (T) patch.get(type) : (T) item.components().get(type);
    }

    public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    /** Sets a component (null removes it) and returns the old value. */
    public <T> T set(DataComponentType<T> type, T value) {
        T old = get(type);
        patch.put(type, value);
        return old;
    }

    public ItemStack copy() { return copyWithCount(count); }

    public ItemStack copyWithCount(int newCount) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, newCount);
        copy.patch.putAll(patch);
        return copy;
    }

    /** Wears the stack; it breaks when its damage reaches its durability. Creative players wear nothing. */
    public void hurtAndBreak(int amount, LivingEntity owner, EquipmentSlot slot) {
        Integer max = get(DataComponents.MAX_DAMAGE);
        // Unlike the game, this skips the Unbreaking reduction and does not stop wear on the
        // client side.
        if (max == null || owner instanceof Player player && player.getAbilities().instabuild) return;
        int damage = getOrDefault(DataComponents.DAMAGE, 0) + amount;
        set(DataComponents.DAMAGE, damage);
        // On a break the stub shrinks the stack and resets damage to 0, unlike the game, which
        // only shrinks it and runs the break handling.
        if (damage >= max) {
            shrink(1);
            set(DataComponents.DAMAGE, 0);
        }
    }

    public int getUseDuration(LivingEntity user) { return getItem().getUseDuration(this, user); }

    /** The name line, then what the item adds. */
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        // Custom names are ignored, unlike the game, which starts with the hover name and adds
        // more lines, such as enchantments and advanced info.
        lines.add(Component.translatable(getItem().getDescriptionId()));
        getItem().appendHoverText(this, context, TooltipDisplay.DEFAULT, lines::add, flag);
        return lines;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.components().equals(b.components());
    }

    private Map<DataComponentType<?>, Object> components() {
        Map<DataComponentType<?>, Object> all = isEmpty() ? new HashMap<>() : new HashMap<>(item.components());
        all.putAll(patch);
        all.values().removeIf(Objects::isNull);
        return all;
    }

    @Override
    public String toString() { return getCount() + " " + getItem(); }
}
