package nl.jalneria.dice.recipe;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.DyedItemColor;

import nl.jalneria.dice.DiceItems;
import nl.jalneria.dice.item.DiceItem;

/**
 * Both crafting mixins rely on these helpers agreeing. The take mixin trusts that a valid die slot
 * implies one bottom-row nugget.
 */
public final class WeightedDiceCrafting {
    private WeightedDiceCrafting() {
    }

    /**
     * Grid slot (0..5) holding the single weighted-die ingredient, or -1 if this isn't a valid weighted
     * craft. A weighted craft is a 3x3 with exactly one die in a top-two-rows slot and exactly one iron
     * nugget in the bottom row (slots 6-8), and nothing else.
     */
    public static int weightedDieSlot(final CraftingContainer input) {
        // The 2x2 player grid never qualifies.
        if (input.getWidth() != 3 || input.getHeight() != 3) {
            return -1;
        }
        int dieSlot = -1;
        int dies = 0;
        int nuggets = 0;
        for (int i = 0; i < 9; i++) {
            final ItemStack stack = input.getItem(i);
            if (stack.isEmpty()) {
                continue;
            }
            if (stack.is(DiceItems.DICE) || stack.is(DiceItems.BIG_DICE)) {
                // A die in the bottom row rejects the craft. A nugget anywhere else does too.
                if (i > 5) {
                    return -1;
                }
                dies++;
                // The last die seen is kept. It only matters when exactly one die was found.
                dieSlot = i;
            } else if (stack.is(Items.IRON_NUGGET)) {
                if (i < 6) {
                    return -1;
                }
                nuggets++;
            } else {
                return -1;
            }
        }
        // Stack sizes are not counted, so a slot holding several dice counts as one die.
        return dies == 1 && nuggets == 1 ? dieSlot : -1;
    }

    /** The first bottom-row grid slot holding an iron nugget, or -1. */
    public static int nuggetSlot(final CraftingContainer input) {
        for (int i = 6; i < 9; i++) {
            if (input.getItem(i).is(Items.IRON_NUGGET)) {
                return i;
            }
        }
        return -1;
    }

    /** A die of the ingredient's kind (base type and colour preserved) weighted to the value dieSlot + 1. */
    public static ItemStack craftResult(final CraftingContainer input, final int dieSlot) {
        final ItemStack die = input.getItem(dieSlot);
        final ItemStack result = new ItemStack(die.getItem());
        // Dice and big dice keep their own item. The colour is copied only when dyed, so white
        // results stay undyed.
        final int color = DyedItemColor.getOrDefault(die, 0xFFFFFF) & 0xFFFFFF;
        if (color != 0xFFFFFF) {
            result.set(DataComponents.DYED_COLOR, new DyedItemColor(color));
        }
        // The value follows the die's position: slot 0 gives 1, slot 5 gives 6.
        DiceItem.setWeighted(result, dieSlot + 1);
        return result;
    }
}
