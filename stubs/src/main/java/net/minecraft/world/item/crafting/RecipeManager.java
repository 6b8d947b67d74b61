// Stand-in for Minecraft's RecipeManager (not the real game).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final List<RecipeHolder<CraftingRecipe>> recipes = new ArrayList<>();

    /** Decodes each file through the MapCodec of the serializer its "type" names. */
    public RecipeManager(Map<Identifier, JsonObject> files) {
        files.forEach((id, json) -> {
            RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.getValue(Identifier.parse(json.get("type").getAsString()));
            // An unknown type throws here, unlike the game, which logs the bad file and loads the
            // rest.
            if (serializer == null) throw new IllegalStateException("Unknown recipe type in " + id);
            if (serializer.codec().decode(json) instanceof CraftingRecipe recipe) recipes.add(new RecipeHolder<>(id, recipe));
        });
    }

    public Optional<RecipeHolder<CraftingRecipe>> getRecipeFor(CraftingInput input, Level level) {
        return recipes.stream().filter(holder -> holder.value().matches(input, level)).findFirst();
    }
}
