package nl.jalneria.dice.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.class_1268;
import net.minecraft.class_1380;
import net.minecraft.class_1588;

import nl.jalneria.dice.DiceItems;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

/** Lets skeletons draw the die-caster like a bow. */
@Mixin(class_1380.class)
public class BowAttackGoalMixin {
    /**
     * Both hooks check whether this shadowed field's main-hand stack (method_6047) is the
     * die-caster.
     */
    @Shadow @Final private class_1588 field_6576;

    /** Count the die-caster as a valid drawable weapon. */
    @ModifyReturnValue(method = "method_6306", at = @At("RETURN"))
    private boolean dice$dieCasterCountsAsBow(boolean holdingBow) {
        // A true original result is kept, so ordinary bows still pass. The die-caster is an extra
        // accepted item, not a replacement.
        return holdingBow || field_6576.method_24518(DiceItems.SLINGSHOT);
    }

    /** Draw the die-caster from the main hand. */
    @ModifyExpressionValue(
            method = "method_6268",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1675;method_18812(Lnet/minecraft/class_1309;Lnet/minecraft/class_1792;)Lnet/minecraft/class_1268;"))
    private class_1268 dice$drawMainHand(class_1268 hand) {
        // A die-caster in the main hand forces class_1268.field_5808. For any other item, the hand
        // picked by the original call is kept.
        return field_6576.method_6047().method_31574(DiceItems.SLINGSHOT) ? class_1268.field_5808 : hand;
    }
}
