package nl.jalneria.dice.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.skeleton.AbstractSkeleton;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import nl.jalneria.dice.DiceConfig;
import nl.jalneria.dice.DiceItems;
import nl.jalneria.dice.entity.DiceEntity;
import nl.jalneria.dice.item.SlingshotItem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Gives skeletons a chance to spawn holding a Die Caster, and lets them shoot dice from it.
 */
@Mixin(AbstractSkeleton.class)
public class SkeletonDieCasterMixin {

    /**
     * After the mob's loadout is built, maybe swap the bow in its hand for a die caster dyed a random colour.
     */
    @Inject(method = "populateDefaultEquipmentSlots", at = @At("TAIL"))
    private void dice$giveDieCaster(final RandomSource random, final DifficultyInstance difficulty, final CallbackInfo ci) {
        final AbstractSkeleton self = (AbstractSkeleton) (Object) this;

        final DiceConfig config = DiceConfig.get();
        // TAIL means the vanilla bow is already in hand. Skeletons holding anything else keep it.
        if (!config.skeletonsEnabled || !self.getMainHandItem().is(Items.BOW)) {
            return;
        }
        // The chance is compared with nextFloat in [0, 1). A chance of 0 never swaps the bow, and
        // 1 or more always does.
        if (random.nextFloat() < config.skeletonSpawnChance) {
            // This picks one of the 16 dye colours. The alpha byte is masked off to match the RGB
            // form stored on dyed items.
            final int color = DyeColor.byId(random.nextInt(16)).getTextureDiffuseColor() & 0xFFFFFF;
            self.setItemSlot(EquipmentSlot.MAINHAND, SlingshotItem.coloredDieCaster(color));
        }
    }

    /** A held die caster counts as a bow when the skeleton picks its attack goal. */
    @ModifyExpressionValue(method = "reassessWeaponGoal", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/ItemStack;is(Ljava/lang/Object;)Z"))
    private boolean dice$dieCasterCountsAsBow(final boolean isBow) {
        // This wraps every ItemStack.is call in reassessWeaponGoal. OR-ing keeps the vanilla
        // result for real bows.
        return isBow || ((AbstractSkeleton) (Object) this).getMainHandItem().is(DiceItems.SLINGSHOT);
    }

    /** Shoots a die at the target instead of vanilla's arrow when holding a die caster. */
    @Inject(method = "performRangedAttack", at = @At("HEAD"), cancellable = true)
    private void dice$shootDie(final LivingEntity target, final float pullProgress, final CallbackInfo ci) {
        final AbstractSkeleton self = (AbstractSkeleton) (Object) this;

        final ItemStack weapon = self.getMainHandItem();
        // On the client, or without a Die Caster, vanilla's arrow attack runs instead.
        if (!weapon.is(DiceItems.SLINGSHOT) || !(self.level() instanceof ServerLevel world)) {
            return;
        }
        // The die leaves just below eye height and aims at a third of the target's height.
        final double eyeY = self.getEyeY() - 0.1;
        final double dx = target.getX() - self.getX();
        final double dz = target.getZ() - self.getZ();
        final double dy = target.getY(0.3333) - eyeY;
        final double horizontal = Math.sqrt(dx * dx + dz * dz);
        // angled up with distance to make up for gravity
        final Vec3 direction = new Vec3(dx, dy + horizontal * 0.15, dz);
        final DiceEntity die = new DiceEntity(world, self.getX(), eyeY, self.getZ());
        // An undyed caster fires white dice.
        die.setColor(SlingshotItem.diceColor(weapon, 0xFFFFFF));
        die.fire(self, direction, 1.6, 1.0, 0, 0, 0);
        self.playSound(SoundEvents.SNOWBALL_THROW, 1.0f, 0.7f);
        world.addFreshEntity(die);
        // Cancelling stops vanilla from also firing an arrow.
        ci.cancel();
    }
}
