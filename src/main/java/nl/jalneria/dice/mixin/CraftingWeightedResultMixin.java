/*
 * Replaces the crafting-output computation whenever the 3x3 grid forms a weighted-die craft. It
 * runs before slotChangedCraftingGrid and asks WeightedDiceCrafting for the die slot. It then
 * writes the weighted die into result slot 0 and mirrors it into the menu's remote slot through
 * ScreenHandlerAccessor. A server player is sent a slot packet, and the method cancels so the
 * normal recipe lookup never overwrites the output.
 */
package nl.jalneria.dice.mixin;

import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;

import nl.jalneria.dice.recipe.WeightedDiceCrafting;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Overrides the crafting output with the weighted die when the grid holds a weighted craft.
 */
@Mixin(CraftingMenu.class)
public class CraftingWeightedResultMixin {
    @Inject(method = "slotChangedCraftingGrid", at = @At("HEAD"), cancellable = true)
    private static void dice$weightedResult(final AbstractContainerMenu menu, final ServerLevel level,
                                            final Player player, final CraftingContainer container,
                                            final ResultContainer resultSlots, final RecipeHolder<CraftingRecipe> recipeHint,
                                            final CallbackInfo ci) {
        // A result of -1 means the grid is not a weighted craft: it is the wrong size, holds other
        // items, has a die in the bottom row, or lacks exactly one die and one nugget. Returning
        // early leaves the normal recipe handling to run.
        final int dieSlot = WeightedDiceCrafting.weightedDieSlot(container);
        if (dieSlot < 0) {
            return;
        }
        // The weight is the slot plus one, so a die in top-left slot 0 becomes a 1 and one in slot
        // 5 becomes a 6.
        final ItemStack weighted = WeightedDiceCrafting.craftResult(container, dieSlot);
        resultSlots.setItem(0, weighted);

        // keep the remote slot in sync and push the new output to the client
        final ScreenHandlerAccessor accessor = (ScreenHandlerAccessor) menu;
        // Recording the stack as the remote copy means the menu's next change broadcast sees no
        // difference for slot 0 and does not resend it.
        accessor.dice$setRemoteSlot(0, weighted);
        if (player instanceof ServerPlayer serverPlayer) {
            // Each send takes a fresh state id, so the client can order this update against other
            // container updates.
            serverPlayer.connection.send(new ClientboundContainerSetSlotPacket(
                    menu.containerId, accessor.dice$incrementStateId(), 0, weighted));
        }
        // Cancelling skips the recipe match that would otherwise reset slot 0 to the ordinary
        // result or to empty.
        ci.cancel();
    }
}
