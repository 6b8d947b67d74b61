/*
 * Tests the die item in the TestGame harness. The tooltip test reads the tooltip lines as plain
 * strings. The sneak-use test has a joined player sneak and use a stack of two dice. Looking down,
 * one die entity is placed; looking up, nothing happens.
 */
package nl.jalneria.dice.item;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static nl.jalneria.dice.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.DyedItemColor;

import nl.jalneria.dice.DiceItems;
import nl.jalneria.dice.entity.DiceEntity;

import org.junit.jupiter.api.Test;

/** The die item's tooltip and its sneak-use placing. */
class DiceItemTest {
    /**
     * Renders the tooltip with an empty context, no player and the normal flag, then keeps only
     * each line's text. The name line is therefore compared as its raw key.
     */
    static List<String> tooltip(ItemStack stack) {
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
    }

    @Test
    void tooltipTellsWeightAndColour() {
        var stack = new ItemStack(DiceItems.DICE);
        // A plain die shows its name and its colour in hex, white when no dye is set.
        assertEquals(List.of("item.dice.dice", "#FFFFFF"), tooltip(stack));
        DiceItem.setWeighted(stack, 4);
        stack.set(DataComponents.DYED_COLOR, new DyedItemColor(0x3C44AA));
        // Weighting adds the "Weighed" line and an empty spacer before the colour line.
        assertEquals(List.of("item.dice.dice", "Weighed", "", "#3C44AA"), tooltip(stack));
    }

    @Test
    void sneakUsePlacesOnTheBlockInReach() {
        clear();
        var dan = join("Dan", 0, 0);
        var stack = new ItemStack(DiceItems.DICE, 2);
        dan.setItemInHand(MAIN_HAND, stack);
        dan.setShiftKeyDown(true);
        // Pitch 60 aims at the ground in reach, so the sneak-use succeeds.
        dan.setXRot(60);
        assertEquals(InteractionResult.SUCCESS, dan.useItem(MAIN_HAND));
        // Index 1 because clear() emptied the level and the player joined first.
        var die = (DiceEntity) level().getAllEntities().get(1);
        assertTrue(die.isLanded() && die.getZ() > 0.9);
        tick(10);
        // Ten ticks later it has posted nothing to chat and still rests at y 64.
        assertTrue(dan.chat.isEmpty() && die.getY() == 64);
        // Looking 30 degrees up finds no block. The use passes: one die is left, there are still
        // two entities and no cooldown.
        dan.setXRot(-30);
        assertEquals(InteractionResult.PASS, dan.useItem(MAIN_HAND));
        assertEquals(List.of(1, 2, 0), List.of(stack.getCount(), level().getAllEntities().size(), dan.getCooldowns().getRemaining(DiceItems.DICE)));
    }
}
