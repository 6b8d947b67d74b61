// Stand-in for Minecraft's BowItem (not the real game).
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;

/**
 * Unlike the game's bow, using this one never starts drawing, and releasing it fires nothing.
 */
public class BowItem extends Item {
    public BowItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) { return ItemUseAnimation.BOW; }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity user) { return 72000; }
}
