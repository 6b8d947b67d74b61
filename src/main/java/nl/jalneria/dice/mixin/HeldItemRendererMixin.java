package nl.jalneria.dice.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.world.item.ItemStack;

import nl.jalneria.dice.item.SlingshotItem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Scales the held draw animation of a Die Caster by its own full draw time instead of the bow's.
 */
@Mixin(ItemInHandRenderer.class)
public class HeldItemRendererMixin {

    /**
     * Only the first 20.0 constant in renderArmWithItem is replaced. It is read as the bow's full
     * draw time in ticks. Every item except the Die Caster keeps the original value.
     */
    @ModifyExpressionValue(method = "renderArmWithItem", at = @At(value = "CONSTANT", args = "floatValue=20.0", ordinal = 0))
    private float dice$slingshotDrawSpeed(final float original, @Local(argsOnly = true) final ItemStack item) {
        return item.getItem() instanceof SlingshotItem ? SlingshotItem.fullDrawTicks(item) : original;
    }
}
