/*
 * Tests skeletons that spawn holding the slingshot, driven through the shared DiceConfig. spawn()
 * makes a natural-spawn skeleton and runs finalizeSpawn, which is where the configured chance is
 * rolled. casters() counts how many of a batch get the slingshot. kill() has a player kill a
 * skeleton holding a given weapon and collects its drops. Tests change the config's spawn chance
 * and enabled flag, so restore() puts both back and saves after every test. reset() clears the
 * level before each one.
 */
package nl.jalneria.dice.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.skeleton.Skeleton;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.DyedItemColor;

import nl.jalneria.dice.DiceAdvancements;
import nl.jalneria.dice.DiceConfig;
import nl.jalneria.dice.DiceItems;
import nl.jalneria.dice.DiceLoot;
import nl.jalneria.dice.TestGame;
import nl.jalneria.dice.entity.DiceEntity;
import nl.jalneria.dice.item.SlingshotItem;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Die-Caster skeletons: spawning, shooting dice, their drops, loot table and advancement. */
class DieCasterSkeletonTest {
    /**
     * The chance is read when each test instance is built, so restore() can undo whatever the test
     * sets.
     */
    private final DiceConfig config = DiceConfig.get();
    private final double chance = config.skeletonSpawnChance;

    @BeforeEach
    void reset() {
        TestGame.clear();
    }

    @AfterEach
    void restore() {
        config.skeletonSpawnChance = chance;
        // Turns skeletons back on, since the disable-command test switches them off.
        config.skeletonsEnabled = true;
        DiceConfig.save();
    }

    private static Skeleton spawn(double x, double z) {
        ServerLevel level = TestGame.level();
        Skeleton skeleton = EntityType.SKELETON.create(level, EntitySpawnReason.NATURAL);
        skeleton.setPos(x, 64.0, z);
        level.addFreshEntity(skeleton);
        // The tests rely on finalizeSpawn with a NATURAL reason to hand out the slingshot.
        skeleton.finalizeSpawn(level, new DifficultyInstance(), EntitySpawnReason.NATURAL);
        return skeleton;
    }

    private int casters(double spawnChance, int spawns) {
        config.skeletonSpawnChance = spawnChance;
        int casters = 0;
        for (int i = 0; i < spawns; i++) {
            Skeleton skeleton = spawn(4000, 4000);
            if (skeleton.getMainHandItem().is(DiceItems.SLINGSHOT)) casters++;
            // Each checked skeleton is discarded so a batch of thousands does not fill the level.
            skeleton.discard();
        }
        return casters;
    }

    /** Kills a skeleton holding weapon with a player's blow and returns what it dropped. */
    private static List<ItemStack> kill(ItemStack weapon, ServerPlayer killer) {
        Skeleton skeleton = spawn(4000, 4000);
        skeleton.setItemSlot(EquipmentSlot.MAINHAND, weapon);
        // At 1 health, one player attack is enough to kill.
        skeleton.setHealth(1.0F);
        killer.attack(skeleton);
        List<ItemStack> drops = new ArrayList<>();
        // Iterates over a copy because drops are discarded during the loop. Discarding them keeps
        // the next kill's scan to its own drops.
        for (Entity entity : List.copyOf(TestGame.level().getAllEntities())) {
            if (entity instanceof ItemEntity item && !item.isRemoved()) {
                drops.add(item.getItem());
                item.discard();
            }
        }
        return drops;
    }

    @Test
    void aboutOneSkeletonInAHundredSpawnsWithADieCasterUntilDisabled() {
        // 4000 spawns at 1% should give about 40 casters; any count from 16 to 79 passes.
        int casters = casters(0.01, 4000);
        assertTrue(casters > 15 && casters < 80, "casters: " + casters);
        // Runs the disable command as the server; afterwards even a chance of 1.0 gives no caster.
        TestGame.SERVER.getCommands().performPrefixedCommand(TestGame.SERVER.createCommandSourceStack(), "dice skeletons disable");
        assertEquals(0, casters(1.0, 100));
    }

    @Test
    void chanceZeroNeverAndOneAlwaysGivesACasterOfADyeColour() {
        assertEquals(0, casters(0.0, 300));
        config.skeletonSpawnChance = 1.0;
        Set<Integer> dyes = new HashSet<>();
        // Expected colours: every dye's colour with the alpha byte masked off, the form stored
        // under DiceColor.
        for (DyeColor dye : DyeColor.values()) dyes.add(dye.getTextureDiffuseColor() & 0xFFFFFF);
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 300; i++) {
            ItemStack weapon = spawn(4000, 4000).getMainHandItem();
            assertTrue(weapon.is(DiceItems.SLINGSHOT));
            // A -1 marks a missing tag; it would break the set equality below.
            seen.add(weapon.get(DataComponents.CUSTOM_DATA).copyTag().getIntOr("DiceColor", -1));
        }
        // Over 300 spawns every dye colour must appear, and no other value.
        assertEquals(dyes, seen);
    }

    @Test
    void dieCasterShootsDiceOfItsColourAndABowSkeletonArrows() {
        config.skeletonSpawnChance = 1.0;
        Skeleton caster = spawn(4000, 4000);
        // Dropping the chance to 0 gives the second skeleton its normal bow.
        config.skeletonSpawnChance = 0.0;
        Skeleton archer = spawn(4100, 4000);
        // The caster keeps the bow attack goal, which is what makes it shoot.
        assertTrue(caster.getGoalSelector().getGoals().contains(caster.getBowGoal()));
        ServerPlayer diced = TestGame.join("Diced", 4000, 4010);
        ServerPlayer shot = TestGame.join("Shot", 4100, 4010);
        caster.setTarget(diced);
        archer.setTarget(shot);
        Set<Entity> flying = new HashSet<>();
        boolean drawn = false;
        // Over 40 ticks, records whether the caster draws with its main hand and gathers each die
        // and arrow seen. The set keeps each entity once.
        for (int t = 0; t < 40; t++) {
            TestGame.tick(1);
            drawn |= caster.isUsingItem() && caster.getUsedItemHand() == InteractionHand.MAIN_HAND;
            TestGame.level().getAllEntities().stream().filter(e -> e instanceof DiceEntity || e instanceof Arrow).forEach(flying::add);
        }
        assertTrue(drawn);
        // -1 is the fallback if no colour is stored.
        int colour = SlingshotItem.diceColor(caster.getMainHandItem(), -1);
        // Dice of the caster's colour fly only on its side (x < 4050). Arrows fly only on the
        // archer's side.
        assertTrue(flying.stream().anyMatch(e -> e instanceof DiceEntity die && die.getColor() == colour && die.getX() < 4050));
        assertTrue(flying.stream().anyMatch(e -> e instanceof Arrow && e.getX() > 4050));
        assertFalse(flying.stream().anyMatch(e -> e instanceof Arrow && e.getX() < 4050));
        assertTrue(diced.getHealth() < 20.0F && diced.getLastDamageSource().getDirectEntity() instanceof DiceEntity);
        assertTrue(shot.getHealth() < 20.0F && shot.getLastDamageSource().getDirectEntity() instanceof Arrow);
    }

    @Test
    void killedDieCasterDropsUpToTwoDiceOfItsColourAndBonesAndGrantsTheAdvancement() {
        // Blue as a 24-bit colour, alpha masked off.
        int colour = DyeColor.BLUE.getTextureDiffuseColor() & 0xFFFFFF;
        Set<Long> diceCounts = new HashSet<>();
        int bones = 0;
        for (int i = 0; i < 40; i++) {
            // A new killer each time, so the advancement check is not satisfied by an earlier
            // kill.
            ServerPlayer killer = TestGame.join("Killer" + i, 4000, 3998);
            List<ItemStack> drops = kill(SlingshotItem.coloredDieCaster(colour), killer);
            assertTrue(killer.getAdvancements().isDone(TestGame.SERVER.getAdvancements().get(DiceAdvancements.THE_HOUSE_ALWAYS_WINS)));
            assertTrue(drops.stream().allMatch(s -> s.is(DiceItems.DICE) || s.is(Items.BONE)), drops::toString);
            List<ItemStack> dice = drops.stream().filter(s -> s.is(DiceItems.DICE)).toList();
            dice.forEach(d -> assertEquals(new DyedItemColor(colour), d.get(DataComponents.DYED_COLOR)));
            diceCounts.add((long) dice.size());
            bones += drops.size() - dice.size();
        }
        // Across 40 kills, 0, 1 and 2 dice all occur, and no other count.
        assertEquals(Set.of(0L, 1L, 2L), diceCounts);
        assertTrue(bones > 0);
    }

    @Test
    void whiteCasterDropsPlainDice() {
        ServerPlayer killer = TestGame.join("Killer", 4000, 3998);
        List<ItemStack> dice = new ArrayList<>();
        for (int i = 0; i < 20; i++) kill(SlingshotItem.coloredDieCaster(0xFFFFFF), killer).stream().filter(s -> s.is(DiceItems.DICE)).forEach(dice::add);
        assertFalse(dice.isEmpty());
        // A white caster's dice carry no components beyond a plain die, so no dye is set.
        dice.forEach(d -> assertTrue(ItemStack.isSameItemSameComponents(new ItemStack(DiceItems.DICE), d)));
    }

    @Test
    void onlyASkeletonHoldingTheCasterUsesTheDiceTable() {
        config.skeletonSpawnChance = 1.0;
        Skeleton skeleton = spawn(4000, 4000);
        assertEquals(Optional.of(DiceLoot.DICE_SKELETON), skeleton.getLootTable());
        // Emptying the hand or giving a bow switches back to the default skeleton table.
        skeleton.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        assertEquals(EntityType.SKELETON.getDefaultLootTable(), skeleton.getLootTable());
        skeleton.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.BOW));
        assertEquals(EntityType.SKELETON.getDefaultLootTable(), skeleton.getLootTable());
        Mob enderman = EntityType.ENDERMAN.create(TestGame.level(), EntitySpawnReason.NATURAL);
        // An enderman holding the slingshot keeps its own default table.
        enderman.setItemSlot(EquipmentSlot.MAINHAND, SlingshotItem.coloredDieCaster(0xFFFFFF));
        assertEquals(EntityType.ENDERMAN.getDefaultLootTable(), enderman.getLootTable());
    }
}
