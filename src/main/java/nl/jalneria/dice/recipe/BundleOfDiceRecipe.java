/*
 * Crafting recipe that packs two to nine plain dice, placed anywhere in the grid, into a bundle
 * that remembers each die's colour. matches counts the occupied slots and rejects any non-die or
 * weighted die. assemble records each die's RGB in grid order as an int array under COLORS_KEY in
 * the bundle's custom data. It also hands the first colour to the item model through custom model
 * data.
 */
package nl.jalneria.dice.recipe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

import nl.jalneria.dice.DiceItems;
import nl.jalneria.dice.item.DiceItem;

public class BundleOfDiceRecipe extends CustomRecipe {
    /**
     * Custom-data key for the int array of die colours, one entry per die in grid order.
     */
    public static final String COLORS_KEY = "Colors";
    /**
     * Both bounds are inclusive. Each occupied slot counts as one die whatever its stack size, so
     * a full 3x3 grid reaches exactly MAX_DICE.
     */
    private static final int MIN_DICE = 2;
    private static final int MAX_DICE = 9;

    private final CraftingBookCategory category;

    public BundleOfDiceRecipe(final CraftingBookCategory category) {
        this.category = category;
    }

    @Override
    public boolean matches(final CraftingInput input, final Level world) {
        int dice = 0;
        for (int i = 0; i < input.size(); i++) {
            final ItemStack stack = input.getItem(i);
            if (stack.isEmpty()) {
                continue;
            }
            if (!stack.is(DiceItems.DICE)) {
                return false;
            }
            // weighted dice can't go into a bundle
            if (DiceItem.weightedValue(stack) > 0) {
                return false;
            }
            dice++;
        }
        // For example, one die fails, and any count from two to nine passes.
        return dice >= MIN_DICE && dice <= MAX_DICE;
    }

    @Override
    public ItemStack assemble(final CraftingInput input) {
        final List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < input.size(); i++) {
            final ItemStack stack = input.getItem(i);
            // Mirrors the filter in matches. After a successful match, this yields one colour per
            // occupied slot.
            if (!stack.isEmpty() && stack.is(DiceItems.DICE)) {
                // RGB only: strip the alpha byte of the dyed colour
                colors.add(DyedItemColor.getOrDefault(stack, 0xFFFFFF) & 0xFFFFFF);
            }
        }

        final ItemStack bundle = new ItemStack(DiceItems.BUNDLE_OF_DICE);
        final CompoundTag nbt = new CompoundTag();
        // For example, a dyed die followed by an undyed one stores [that dye's RGB, 0xFFFFFF].
        nbt.putIntArray(COLORS_KEY, colors.stream().mapToInt(Integer::intValue).toArray());
        bundle.set(DataComponents.CUSTOM_DATA, CustomData.of(nbt));
        // expose the first die's colour to the model
        if (!colors.isEmpty()) {
            // The fourth list of CustomModelData holds colours, so the model can tint the bundle
            // with the first die's colour. The list is empty only if assemble runs without a prior
            // match.
            bundle.set(DataComponents.CUSTOM_MODEL_DATA,
                    new CustomModelData(List.of(), List.of(), List.of(), List.of(colors.get(0))));
        }
        return bundle;
    }

    @Override
    public CraftingBookCategory category() {
        return category;
    }

    @Override
    public RecipeSerializer<BundleOfDiceRecipe> getSerializer() {
        return DiceItems.BUNDLE_OF_DICE_SERIALIZER;
    }
}
