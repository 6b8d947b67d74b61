/*
 * Adds bonus dice drops when a skeleton dies holding the Die Caster (DiceItems.SLINGSHOT). Before
 * the regular death loot, it grants a killing server player the advancement criterion. It then
 * spawns zero to two dice matching the weapon's dice colour. The injection never cancels, so the
 * regular loot still drops afterwards.
 */
package nl.jalneria.dice.mixin;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.skeleton.AbstractSkeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.DyedItemColor;

import nl.jalneria.dice.DiceAdvancements;
import nl.jalneria.dice.DiceItems;
import nl.jalneria.dice.item.SlingshotItem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Drops up to two dice, coloured like the Die Caster, from skeletons holding one, and grants the
 * killing player the advancement.
 */
@Mixin(LivingEntity.class)
public class LivingDropMixin {

    @Inject(method = "dropAllDeathLoot", at = @At("HEAD"))
    private void dice$dropDice(final ServerLevel world, final DamageSource source, final CallbackInfo ci) {
        final LivingEntity self = (LivingEntity) (Object) this;

        final ItemStack weapon = self.getMainHandItem();
        if (!(self instanceof AbstractSkeleton) || !weapon.is(DiceItems.SLINGSHOT)) {
            return;
        }
        // Only a server player as the causing entity earns the criterion; other deaths still drop
        // dice.
        if (source.getEntity() instanceof ServerPlayer killer) {
            DiceAdvancements.grant(killer, DiceAdvancements.THE_HOUSE_ALWAYS_WINS, "kill");
        }
        final int color = SlingshotItem.diceColor(weapon, 0xFFFFFF);
        // nextInt(3) yields 0, 1 or 2, so about a third of these deaths drop no die at all.
        final int count = self.getRandom().nextInt(3);
        for (int i = 0; i < count; i++) {
            // A fresh stack is built on every pass, so each dropped entity owns its own stack.
            final ItemStack die = new ItemStack(DiceItems.DICE);
            // White is the fallback when the weapon carries no dice colour. That case stays
            // undyed, so the drop is a plain die that stacks with other undyed dice.
            if (color != 0xFFFFFF) {
                die.set(DataComponents.DYED_COLOR, new DyedItemColor(color));
            }
            self.spawnAtLocation(world, die);
        }
    }
}
