/*
 * Swaps the loot table of any skeleton whose main hand holds the Die Caster for
 * DiceLoot.DICE_SKELETON. Every other mob keeps the table it would normally report.
 */
package nl.jalneria.dice.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.skeleton.AbstractSkeleton;
import net.minecraft.world.level.storage.loot.LootTable;

import nl.jalneria.dice.DiceItems;
import nl.jalneria.dice.DiceLoot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Gives skeletons holding a Die Caster the dice skeleton loot table.
 */
@Mixin(Mob.class)
public class MobLootTableMixin {
    @ModifyReturnValue(method = "getLootTable", at = @At("RETURN"))
    private Optional<ResourceKey<LootTable>> dice$dieCasterSkeletonLoot(final Optional<ResourceKey<LootTable>> original) {
        final Mob self = (Mob) (Object) this;

        // The held item is checked each time the table is requested, so a skeleton that loses the
        // Die Caster goes back to its original table.
        if (self instanceof AbstractSkeleton && self.getMainHandItem().is(DiceItems.SLINGSHOT)) {
            return Optional.of(DiceLoot.DICE_SKELETON);
        }

        // An empty Optional passes through unchanged as well.
        return original;
    }
}
