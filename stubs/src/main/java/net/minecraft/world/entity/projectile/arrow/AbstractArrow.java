// Stand-in for Minecraft's AbstractArrow (not the real game).
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Entity {
    private Entity owner;
    private ItemStack weapon = ItemStack.EMPTY;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level, Entity owner, ItemStack weapon) {
        this(type, level);
        this.owner = owner;
        this.weapon = weapon.copy();
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
    }

    public ItemStack getWeaponItem() { return weapon; }

    public void shoot(double x, double y, double z, float velocity) {
        setDeltaMovement(new Vec3(x, y, z).normalize().scale(velocity));
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 start = position();
        Vec3 motion = getDeltaMovement();
        if (level() instanceof ServerLevel server) {
            EntityHitResult hit = ProjectileUtil.getEntityHitResult(this, start, start.add(motion),
                    getBoundingBox().expandTowards(motion).inflate(1.0),
                    e -> e.isPickable() && !e.isSpectator() && e != owner, Double.MAX_VALUE);
            if (hit != null) {
                float damage = (float) Mth.clamp(motion.length() * 2.0, 0.0, Integer.MAX_VALUE);
                hit.getEntity().hurtServer(server, server.damageSources().arrow(this, owner), (float) Math.ceil(damage));
                discard();
                return;
            }
        }
        move(MoverType.SELF, motion);
        // The arrow is discarded when it hits a block, whereas the game's arrow sticks in the
        // ground and can be picked up.
        if (horizontalCollision || verticalCollision) {
            discard();
            return;
        }
        setDeltaMovement(motion.scale(0.99).add(0.0, -0.05, 0.0));
    }
}
