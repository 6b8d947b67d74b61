// Stand-in for Minecraft's CraftingMenu (not the real game).
package net.minecraft.world.inventory;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;

public class CraftingMenu extends AbstractContainerMenu {
    private final CraftingContainer craftSlots;
    private final ResultContainer resultSlots = new ResultContainer();
    private final ResultSlot resultSlot;
    private final ServerPlayer player;

    /** A grid of 3x3 (a crafting table) or 2x2 (the player's own) opened by player. */
    public CraftingMenu(ServerPlayer player, int size) {
        this.player = player;
        this.craftSlots = new TransientCraftingContainer(this, size, size);
        this.resultSlot = new ResultSlot(craftSlots, resultSlots);
    }

    public CraftingContainer getCraftSlots() { return craftSlots; }

    public ResultSlot getResultSlot() { return resultSlot; }

    @Override
    public void slotsChanged(Container container) {
        slotChangedCraftingGrid(this, player.level(), player, craftSlots, resultSlots, null);
    }

    protected static void slotChangedCraftingGrid(AbstractContainerMenu menu, ServerLevel level, Player player,
                                                  CraftingContainer container, ResultContainer resultSlots,
                                                  RecipeHolder<CraftingRecipe> recipeHint) {
        CraftingInput input = container.asCraftInput();
        // recipeHint is ignored, and there is no limited-crafting or unlocked-recipe check, unlike
        // the game.
        Optional<RecipeHolder<CraftingRecipe>> recipe = level.getServer().getRecipeManager().getRecipeFor(input, level);
        ItemStack result = recipe.map(holder -> holder.value().assemble(input)).orElse(ItemStack.EMPTY);
        resultSlots.setItem(0, result);
        menu.setRemoteSlot(0, result);
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.connection.send(new net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket(
                    menu.containerId, menu.incrementStateId(), 0, result));
        }
    }

    /** The player takes the result; using up the grid works the result out again. */
    public ItemStack takeResult() {
        ItemStack taken = resultSlot.getItem();
        resultSlot.onTake(player, taken);
        return taken;
    }
}
