// Stand-in for Minecraft's LivingEntity (not the real game).
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private ItemStack useItem = ItemStack.EMPTY;
    private int useItemRemaining;
    private InteractionHand usedItemHand = InteractionHand.MAIN_HAND;
    private DamageSource lastDamageSource;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = getMaxHealth();
    }

    /**
     * Always 20 in this stub, whereas the game reads maximum health from the entity's attributes.
     */
    public float getMaxHealth() { return 20.0F; }

    public float getHealth() { return health; }

    public void setHealth(float value) { this.health = value; }

    public DamageSource getLastDamageSource() { return lastDamageSource; }

    @Override
    public boolean isAlive() { return super.isAlive() && health > 0.0F; }

    @Override
    public boolean isPickable() { return isAlive(); }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    public boolean isHolding(Item item) { return getMainHandItem().is(item) || getOffhandItem().is(item); }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        this.useItem = stack;
        this.useItemRemaining = stack.getUseDuration(this);
        this.usedItemHand = hand;
    }

    public boolean isUsingItem() { return !useItem.isEmpty(); }

    public ItemStack getUseItem() { return useItem; }

    public int getUseItemRemainingTicks() { return useItemRemaining; }

    public int getTicksUsingItem() { return isUsingItem() ? useItem.getUseDuration(this) - useItemRemaining : 0; }

    public InteractionHand getUsedItemHand() { return usedItemHand; }

    /** Lets go of the item being used, as releasing the use key does. */
    public void releaseUsingItem() {
        if (isUsingItem()) useItem.getItem().releaseUsing(useItem, level(), this, useItemRemaining);
        stopUsingItem();
    }

    public void stopUsingItem() {
        this.useItem = ItemStack.EMPTY;
        this.useItemRemaining = 0;
    }

    /** A raised shield blocks. */
    public boolean isBlocking() {
        return isUsingItem() && useItem.getItem().getUseAnimation(useItem) == ItemUseAnimation.BLOCK;
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (!isAlive()) return false;
        this.lastDamageSource = source;
        // The full amount comes off health here, with no armor, invulnerability ticks or shield
        // blocking, unlike the game, where a raised shield can block the hit.
        this.health -= amount;
        if (source.getEntity() != null) {
            knockback(0.4, source.getEntity().getX() - getX(), source.getEntity().getZ() - getZ());
        }
        if (health <= 0.0F) die(level, source);
        return true;
    }

    public void knockback(double strength, double x, double z) {
        Vec3 old = getDeltaMovement();
        Vec3 push = new Vec3(x, 0.0, z).normalize().scale(strength);
        setDeltaMovement(old.x / 2.0 - push.x, onGround() ? Math.min(0.4, old.y / 2.0 + strength) : old.y, old.z / 2.0 - push.z);
        hurtMarked = true;
    }

    protected void die(ServerLevel level, DamageSource source) {
        dropAllDeathLoot(level, source);
        // The entity is discarded at once, whereas in the game a dead entity stays for its death
        // animation before it is removed.
        discard();
    }

    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        getLootTable().flatMap(key -> level.registryAccess().lookupOrThrow(Registries.LOOT_TABLE).get(key))
                .ifPresent(table -> table.value().getRandomItems(getRandom()).forEach(stack -> spawnAtLocation(level, stack)));
    }

    public Optional<ResourceKey<LootTable>> getLootTable() { return getType().getDefaultLootTable(); }

    @Override
    public void tick() {
        super.tick();
        // When the use time runs out, this stub calls releaseUsing; the game instead finishes
        // using the item through finishUsingItem.
        if (isUsingItem() && --useItemRemaining <= 0) releaseUsingItem();
        fall(isNoGravity() ? 0.0 : 0.08, 0.546, 0.91);
    }
}
