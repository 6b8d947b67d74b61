package nl.jalneria.dice.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.goal.RangedBowAttackGoal;
import net.minecraft.world.entity.monster.Monster;

import nl.jalneria.dice.DiceItems;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

/** Lets skeletons draw the die-caster like a bow. */
@Mixin(RangedBowAttackGoal.class)
public class BowAttackGoalMixin {
    /**
     * Both hooks check whether this shadowed field's main-hand stack (getMainHandItem) is the
     * die-caster.
     */
    @Shadow @Final private Monster mob;

    /** Count the die-caster as a valid drawable weapon. */
    @ModifyReturnValue(method = "isHoldingBow", at = @At("RETURN"))
    private boolean dice$dieCasterCountsAsBow(boolean holdingBow) {
        // A true original result is kept, so ordinary bows still pass. The die-caster is an extra
        // accepted item, not a replacement.
        return holdingBow || mob.isHolding(DiceItems.SLINGSHOT);
    }

    /** Draw the die-caster from the main hand. */
    @ModifyExpressionValue(
            method = "tick",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/projectile/ProjectileUtil;getWeaponHoldingHand(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/item/Item;)Lnet/minecraft/world/InteractionHand;"))
    private InteractionHand dice$drawMainHand(InteractionHand hand) {
        // A die-caster in the main hand forces InteractionHand.MAIN_HAND. For any other item, the hand
        // picked by the original call is kept.
        return mob.getMainHandItem().is(DiceItems.SLINGSHOT) ? InteractionHand.MAIN_HAND : hand;
    }
}
