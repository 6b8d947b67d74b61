/*
 * Changes what taking the crafting output consumes when the grid is a weighted-die craft: one die
 * and one iron nugget are removed, and the normal onTake handling is cancelled. The grid is
 * checked with the same rule that produced the weighted result, so ordinary crafts fall through
 * untouched.
 */
package nl.jalneria.dice.mixin;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.item.ItemStack;

import nl.jalneria.dice.recipe.WeightedDiceCrafting;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Consumes only one die and one iron nugget when the weighted result slot is taken.
 */
@Mixin(ResultSlot.class)
public class CraftingWeightedTakeMixin {
    @Shadow
    @Final
    private CraftingContainer craftSlots;

    @Inject(method = "onTake", at = @At("HEAD"), cancellable = true)
    private void dice$weightedTake(final Player player, final ItemStack stack, final CallbackInfo ci) {
        final int dieSlot = WeightedDiceCrafting.weightedDieSlot(craftSlots);
        if (dieSlot < 0) {
            return;
        }
        // The nugget slot is found before anything is removed. weightedDieSlot has already
        // required exactly one nugget in slots 6 to 8, so the guard below only matters if the two
        // checks ever disagree.
        final int nuggetSlot = WeightedDiceCrafting.nuggetSlot(craftSlots);
        craftSlots.removeItem(dieSlot, 1);
        if (nuggetSlot >= 0) {
            craftSlots.removeItem(nuggetSlot, 1);
        }
        // Cancelling stops the default take logic from also shrinking the ingredients.
        ci.cancel();
    }
}
