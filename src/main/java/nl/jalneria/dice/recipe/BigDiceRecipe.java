/*
 * Crafting recipe for a big die made from a 2x2 square of wool, coloured with the average of the
 * wool colours. matches accepts only a 2x2 input made entirely of wool-tagged stacks. assemble
 * looks each wool up in a lazily filled static wool-to-RGB table, averages the red, green and blue
 * channels separately, and stores the result as the die's dyed colour. woolColor exposes the same
 * table to the rest of the package.
 */
package nl.jalneria.dice.recipe;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

import nl.jalneria.dice.DiceItems;

public class BigDiceRecipe extends CustomRecipe {
    /** Vanilla wool item to RGB, built once on first use. */
    private static final Map<Item, Integer> WOOL_RGB = new HashMap<>();

    /**
     * Stored from the constructor and returned unchanged by category().
     */
    private final CraftingBookCategory category;

    private static Map<Item, Integer> woolColors() {
        // The table is filled on the first call that finds it empty, with one entry per dye
        // colour, for example white mapped to white_wool. Later calls return it as is.
        if (WOOL_RGB.isEmpty()) {
            for (final DyeColor color : DyeColor.values()) {
                final Item wool = BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace(color.getName() + "_wool"));
                // Masking with 0xFFFFFF drops the alpha byte of the texture colour, leaving plain
                // RGB.
                WOOL_RGB.put(wool, color.getTextureDiffuseColor() & 0xFFFFFF);
            }
        }
        return WOOL_RGB;
    }

    /** Vanilla wool item to RGB, white for unknown items. */
    static int woolColor(final Item item) {
        // Any item missing from the table, including wool that is only in the tag, reads as white.
        return woolColors().getOrDefault(item, 0xFFFFFF);
    }

    public BigDiceRecipe(final CraftingBookCategory category) {
        this.category = category;
    }

    @Override
    public boolean matches(final CraftingInput input, final Level world) {
        // The input covers only the occupied area of the grid, so this demands a full 2x2 square
        // placed anywhere.
        if (input.width() != 2 || input.height() != 2) {
            return false;
        }
        // 4 non-empty stacks, all wool (colour values may differ)
        for (int i = 0; i < input.size(); i++) {
            final ItemStack stack = input.getItem(i);
            if (stack.isEmpty() || !stack.is(ItemTags.WOOL)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack assemble(final CraftingInput input) {
        // average RGB of the wool colours
        final Map<Item, Integer> colors = woolColors();
        int r = 0, g = 0, b = 0;
        int n = 0;
        for (int i = 0; i < input.size(); i++) {
            final ItemStack stack = input.getItem(i);
            // The same filter as matches, so n counts exactly the wool stacks that were accepted.
            if (stack.isEmpty() || !stack.is(ItemTags.WOOL)) {
                continue;
            }
            // Wool that is in the tag but not in the vanilla table counts as white.
            final int rgb = colors.getOrDefault(stack.getItem(), 0xFFFFFF);
            r += (rgb >> 16) & 0xFF;
            g += (rgb >> 8) & 0xFF;
            b += rgb & 0xFF;
            n++;
        }
        // Each channel uses truncating integer division. For example, two wools with red 255 and
        // two with red 0 give 510 / 4 = 127. n is 0 only if assemble runs on an input that never
        // matched, and then the result is white.
        final int mixed = n == 0 ? 0xFFFFFF : (((r / n) & 0xFF) << 16) | (((g / n) & 0xFF) << 8) | ((b / n) & 0xFF);

        final ItemStack die = new ItemStack(DiceItems.BIG_DICE);
        die.set(DataComponents.DYED_COLOR, new DyedItemColor(mixed));
        return die;
    }

    @Override
    public CraftingBookCategory category() {
        return category;
    }

    @Override
    public RecipeSerializer<BigDiceRecipe> getSerializer() {
        return DiceItems.BIG_DICE_SERIALIZER;
    }
}
