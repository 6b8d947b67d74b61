// Stand-in for Minecraft's ItemEntity (not the real game).
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack stack = ItemStack.EMPTY;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        this.stack = stack;
    }

    public ItemStack getItem() { return stack; }

    @Override
    public void tick() {
        super.tick();
        // The item only falls, with no pickup delay, no merging with nearby items and no despawn
        // age, as the game's item entity has.
        fall(0.04, 0.6 * 0.98, 0.98);
    }
}
