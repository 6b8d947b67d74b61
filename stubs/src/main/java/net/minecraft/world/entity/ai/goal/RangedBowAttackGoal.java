// Stand-in for Minecraft's RangedBowAttackGoal (not the real game).
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Items;

public class RangedBowAttackGoal<T extends Monster & RangedAttackMob> extends Goal {
    private final T mob;
    private final int attackIntervalMin;
    private int attackTime = -1;

    public RangedBowAttackGoal(T mob, int attackIntervalMin) {
        this.mob = mob;
        this.attackIntervalMin = attackIntervalMin;
    }

    @Override
    public boolean canUse() {
        return mob.getTarget() != null && isHoldingBow();
    }

    protected boolean isHoldingBow() {
        return mob.isHolding(Items.BOW);
    }

    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        if (target == null || !target.isAlive()) return;
        // There is no line-of-sight or range check and no moving or strafing toward the target,
        // unlike the game's goal.
        if (mob.isUsingItem()) {
            int drawn = mob.getTicksUsingItem();
            if (drawn >= 20) {
                mob.stopUsingItem();
                float pull = drawn / 20.0F;
                pull = Math.min(1.0F, (pull * pull + pull * 2.0F) / 3.0F);
                mob.performRangedAttack(target, pull);
                attackTime = attackIntervalMin;
            }
        } else if (--attackTime <= 0) {
            mob.startUsingItem(ProjectileUtil.getWeaponHoldingHand(mob, Items.BOW));
        }
    }
}
