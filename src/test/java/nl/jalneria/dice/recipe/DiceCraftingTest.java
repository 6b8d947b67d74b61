/*
 * Tests the dice recipes by filling a CraftingMenu owned by one joined player and reading the
 * result the menu computes. grid() takes a grid size, 2 or 3, then slot and item pairs; slots are
 * numbered row by row from 0. result() reads the output without taking it. The tests cover a
 * bundle from dice, wool into dice and big dice, and weighting a die with an iron nugget below it.
 */
package nl.jalneria.dice.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.DyedItemColor;

import nl.jalneria.dice.DiceItems;
import nl.jalneria.dice.TestGame;
import nl.jalneria.dice.item.BundleOfDiceItem;
import nl.jalneria.dice.item.DiceItem;

import org.junit.jupiter.api.Test;

/** The dice recipes and weighted dice in the crafting grid. */
class DiceCraftingTest {
    private static final ServerPlayer PLAYER = TestGame.join("Crafter", 4000, 0);
    private static final Item DIE = DiceItems.DICE;
    private static final Item NUGGET = Items.IRON_NUGGET;
    private static final Item RED = BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace("red_wool"));
    private static final Item BLUE = BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace("blue_wool"));

    private static ItemStack dyed(Item item, int rgb) {
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.DYED_COLOR, new DyedItemColor(rgb));
        return stack;
    }

    private static CraftingMenu grid(int size, Object... slotThenItem) {
        CraftingMenu menu = new CraftingMenu(PLAYER, size);
        for (int i = 0; i < slotThenItem.length; i += 2) {
            Object item = slotThenItem[i + 1];
            // Plain items become single stacks; ItemStacks are used as given, so counts and
            // components can be set.
            menu.getCraftSlots().setItem((Integer) slotThenItem[i], item instanceof Item it ? new ItemStack(it) : (ItemStack) item);
        }
        return menu;
    }

    private static ItemStack result(int size, Object... slotThenItem) {
        return grid(size, slotThenItem).getResultSlot().getItem();
    }

    @Test
    void diceMakeABundleOfTheirColours() {
        // Dice in slots 8, 1 and 4 give colours in slot order 1, 4, 8: white, red, green.
        ItemStack bundle = result(3, 8, dyed(DIE, 0x00FF00), 1, DIE, 4, dyed(DIE, 0xFF0000));
        assertEquals("[16777215, 16711680, 65280]", Arrays.toString(BundleOfDiceItem.colors(bundle)));
        // The model data carries only the first colour, white.
        assertEquals(List.of(0xFFFFFF), bundle.get(DataComponents.CUSTOM_MODEL_DATA).colors());
        ItemStack weighted = new ItemStack(DIE);
        DiceItem.setWeighted(weighted, 3);
        // A single die, or a die with a weighted die, makes nothing.
        assertTrue(result(3, 0, DIE).isEmpty() && result(2, 0, DIE, 3, weighted).isEmpty());
    }

    @Test
    void woolMakesDiceAndBigDice() {
        // Red wool in slots 4 and 5 with blue in 7 and 8 makes a 2×2 square. It gives a big die of
        // colour 0x763968, while a full 3×3 of wool gives nothing.
        assertTrue(ItemStack.isSameItemSameComponents(dyed(DiceItems.BIG_DICE, 0x763968), result(3, 4, RED, 5, RED, 7, BLUE, 8, BLUE)));
        assertTrue(result(3, 0, RED, 1, RED, 2, RED, 3, RED, 4, RED, 5, RED, 6, RED, 7, RED, 8, RED).isEmpty());
        // One red wool gives a die dyed 0xB02E26; white wool gives an undyed die.
        assertTrue(ItemStack.isSameItemSameComponents(dyed(DIE, 0xB02E26), result(2, 3, RED)));
        assertTrue(ItemStack.isSameItemSameComponents(new ItemStack(DIE), result(3, 8, Items.WHITE_WOOL)));
    }

    @Test
    void dieAboveANuggetIsWeightedByItsSlotOnly() {
        for (int k = 0; k < 6; k++) {
            // For k 0 to 5 the die sits in the top two rows and the nugget below it in the bottom
            // row. For example, k 4 puts the die at slot 4 and the nugget at 7, giving weight 5.
            ItemStack die = result(3, k, dyed(DiceItems.BIG_DICE, 0x123456), 6 + k % 3, NUGGET);
            assertEquals(DiceItems.BIG_DICE, die.getItem());
            assertEquals(k + 1, DiceItem.weightedValue(die));
            // Size and dye carry over to the weighted result.
            assertEquals(0x123456, die.get(DataComponents.DYED_COLOR).rgb());
        }
        CraftingMenu menu = grid(3, 2, new ItemStack(DIE, 5), 8, new ItemStack(NUGGET, 5));
        // The last packet sent is the set-slot update for this menu's result slot.
        var packet = (ClientboundContainerSetSlotPacket) PLAYER.connection.sent.get(PLAYER.connection.sent.size() - 1);
        assertEquals(menu.containerId, packet.containerId());
        assertEquals(3, DiceItem.weightedValue(packet.itemStack()));
        assertEquals(3, DiceItem.weightedValue(menu.takeResult()));
        // Taking the result spends one die and one nugget from the stacks of five.
        assertEquals(4, menu.getCraftSlots().getItem(2).getCount());
        assertEquals(4, menu.getCraftSlots().getItem(8).getCount());
        // No result on a 2×2 grid, with a second die, with the nugget in another column, or with
        // two nuggets.
        assertTrue(result(2, 0, DIE, 2, NUGGET).isEmpty() && result(3, 0, DIE, 1, DIE, 7, NUGGET).isEmpty()
                && result(3, 0, DIE, 5, NUGGET).isEmpty() && result(3, 0, DIE, 6, NUGGET, 7, NUGGET).isEmpty());
    }
}
