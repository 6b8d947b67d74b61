// Stand-in for Minecraft's ProjectileUtil (not the real game).
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {}

    /** The nearest entity in box that the segment from start to end passes through, within maxDistanceSqr. */
    public static EntityHitResult getEntityHitResult(Entity shooter, Vec3 start, Vec3 end, AABB box, Predicate<Entity> filter, double maxDistanceSqr) {
        EntityHitResult best = null;
        double bestDistance = maxDistanceSqr;
        // Target boxes are not grown by a margin before the clip test, unlike the game's version.
        for (Entity entity : shooter.level().getEntities(shooter, box, filter)) {
            AABB target = entity.getBoundingBox();
            Optional<Vec3> hit = target.contains(start) ? Optional.of(start) : target.clip(start, end);
            if (hit.isPresent() && start.distanceToSqr(hit.get()) < bestDistance) {
                bestDistance = start.distanceToSqr(hit.get());
                best = new EntityHitResult(entity, hit.get());
            }
        }
        return best;
    }

    public static InteractionHand getWeaponHoldingHand(LivingEntity entity, Item weapon) {
        return entity.getMainHandItem().is(weapon) ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
    }
}
