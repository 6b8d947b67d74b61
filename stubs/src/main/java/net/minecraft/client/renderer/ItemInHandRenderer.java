// Stand-in for Minecraft's ItemInHandRenderer (not the real game).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;

public class ItemInHandRenderer {
    /**
     * While the holder draws a bow-like item, the pull is the ticks drawn over the full draw
     * time (20 ticks), eased and capped at 1; the item is stretched back by a fifth of it.
     */
    public void renderArmWithItem(LivingEntity holder, float partialTick, InteractionHand hand, ItemStack stack, PoseStack poseStack) {
        if (!holder.isUsingItem() || holder.getUseItem() != stack || stack.getItem().getUseAnimation(stack) != ItemUseAnimation.BOW) return;
        float drawn = stack.getUseDuration(holder) - (holder.getUseItemRemainingTicks() - partialTick + 1.0F);
        float pull = drawn / 20.0F;
        pull = Math.min(1.0F, (pull * pull + pull * 2.0F) / 3.0F);
        poseStack.scale(1.0F, 1.0F, 1.0F + pull * 0.2F);
    }
}
