package nl.jalneria.dice.recipe;

import net.minecraft.core.component.DataComponents;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

import nl.jalneria.dice.DiceItems;

/**
 * One wool alone in the grid makes a die of that wool's colour.
 */
public class WoolDiceRecipe extends CustomRecipe {
    private final CraftingBookCategory category;

    public WoolDiceRecipe(final CraftingBookCategory category) {
        this.category = category;
    }

    @Override
    public boolean matches(final CraftingInput input, final Level world) {
        // The input is trimmed to its filled area, so a single item gives a 1x1 input.
        return input.size() == 1 && input.getItem(0).is(ItemTags.WOOL);
    }

    @Override
    public ItemStack assemble(final CraftingInput input) {
        final ItemStack wool = input.getItem(0);
        final ItemStack die = new ItemStack(DiceItems.DICE);
        // White wool gives a plain die, so it stacks with undyed dice.
        if (!wool.is(Items.WHITE_WOOL)) {
            die.set(DataComponents.DYED_COLOR, new DyedItemColor(BigDiceRecipe.woolColor(wool.getItem())));
        }
        return die;
    }

    @Override
    public CraftingBookCategory category() {
        return category;
    }

    @Override
    public RecipeSerializer<WoolDiceRecipe> getSerializer() {
        return DiceItems.WOOL_DICE_SERIALIZER;
    }
}
