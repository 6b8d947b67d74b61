// Stand-in for Minecraft's Mob (not the real game).
package net.minecraft.world.entity;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector goalSelector = new GoalSelector();
    private Optional<ResourceKey<LootTable>> lootTable = Optional.empty();
    private LivingEntity target;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        // Runs on any side; the game registers goals only on a server level.
        registerGoals();
    }

    protected void registerGoals() {
    }

    public LivingEntity getTarget() { return target; }

    public void setTarget(LivingEntity newTarget) { this.target = newTarget; }

    public GoalSelector getGoalSelector() { return goalSelector; }

    /** Sets up a freshly spawned mob. */
    public void finalizeSpawn(ServerLevel level, DifficultyInstance difficulty, EntitySpawnReason reason) {
        // Fills equipment here; the game's Mob.finalizeSpawn leaves that to subclasses and rolls
        // handedness instead.
        populateDefaultEquipmentSlots(getRandom(), difficulty);
    }

    protected void populateDefaultEquipmentSlots(RandomSource random, DifficultyInstance difficulty) {
    }

    /** A loot table set on the mob itself wins over its type's. */
    @Override
    public Optional<ResourceKey<LootTable>> getLootTable() {
        return lootTable.isPresent() ? lootTable : super.getLootTable();
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide() && isAlive()) goalSelector.tick();
    }
}
