// Stand-in for Minecraft's AbstractSkeleton (not the real game).
package net.minecraft.world.entity.monster.skeleton;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.RangedBowAttackGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public abstract class AbstractSkeleton extends Monster implements RangedAttackMob {
    /**
     * The interval is fixed at 20 ticks, whereas the game uses a longer interval below hard
     * difficulty.
     */
    private final RangedBowAttackGoal<AbstractSkeleton> bowGoal = new RangedBowAttackGoal<>(this, 20);

    protected AbstractSkeleton(EntityType<? extends AbstractSkeleton> type, Level level) {
        super(type, level);
    }

    public RangedBowAttackGoal<AbstractSkeleton> getBowGoal() { return bowGoal; }

    @Override
    public void finalizeSpawn(ServerLevel level, DifficultyInstance difficulty, EntitySpawnReason reason) {
        super.finalizeSpawn(level, difficulty, reason);
        reassessWeaponGoal();
    }

    @Override
    protected void populateDefaultEquipmentSlots(RandomSource random, DifficultyInstance difficulty) {
        setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.BOW));
    }

    /** Takes the bow goal while the hand that would draw a bow holds one. */
    public void reassessWeaponGoal() {
        goalSelector.removeGoal(bowGoal);
        ItemStack weapon = getItemInHand(ProjectileUtil.getWeaponHoldingHand(this, Items.BOW));
        if (weapon.is(Items.BOW)) goalSelector.addGoal(4, bowGoal);
    }

    @Override
    public void performRangedAttack(LivingEntity target, float pullProgress) {
        // pullProgress is ignored and the shot has no spread, whereas the game's skeleton uses it
        // for the arrow and adds difficulty-based inaccuracy.
        Arrow arrow = new Arrow(level(), this, getMainHandItem());
        double dx = target.getX() - getX();
        double dz = target.getZ() - getZ();
        double dy = target.getY(0.3333) - arrow.getY();
        arrow.shoot(dx, dy + Math.sqrt(dx * dx + dz * dz) * 0.2, dz, 1.6F);
        playSound(SoundEvents.ARROW_SHOOT, 1.0F, 1.0F);
        level().addFreshEntity(arrow);
    }
}
