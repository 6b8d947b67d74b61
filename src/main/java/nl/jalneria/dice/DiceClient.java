/*
 * Client entry point that binds the dice entity type to its renderer and registers the slingshot
 * pull value as a numeric item-model property under the id dice:pull.
 */
package nl.jalneria.dice;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperties;

import nl.jalneria.dice.render.DiceEntityRenderer;
import nl.jalneria.dice.render.SlingshotPullProperty;

public class DiceClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        EntityRendererRegistry.register(DiceEntities.DICE, DiceEntityRenderer::new);
        RangeSelectItemModelProperties.ID_MAPPER.put(Dice.id("pull"), SlingshotPullProperty.MAP_CODEC);
    }
}
