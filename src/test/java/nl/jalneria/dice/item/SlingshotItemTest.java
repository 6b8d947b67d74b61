/*
 * Tests the slingshot item and the dice it fires, all inside the TestGame server. sling(), ammo()
 * and shooter() build an enchanted slingshot, dyed or weighted dice, and a player at x 3000
 * holding both. draw() starts a use, ticks, then releases, and the release is what fires. Fired
 * dice and popups are found by scanning the level's entities by class. shooter() clears the level
 * first, so earlier tests leave nothing in those lists.
 */
package nl.jalneria.dice.item;

import static net.minecraft.core.component.DataComponents.*;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.InteractionHand.OFF_HAND;
import static nl.jalneria.dice.TestGame.join;
import static nl.jalneria.dice.TestGame.level;
import static nl.jalneria.dice.TestGame.tick;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.Display.TextDisplay;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.enchantment.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import nl.jalneria.dice.*;
import nl.jalneria.dice.entity.DiceEntity;

import org.junit.jupiter.api.Test;

/** The Die Caster: draw and fire, hits, crits, shields, ricochets, luck, despawn, combos. */
class SlingshotItemTest {
    /**
     * Arguments come in enchantment key and level pairs, e.g. sling(POWER, 2, PUNCH, 1). Each key
     * is resolved in the server's enchantment registry.
     */
    @SuppressWarnings("unchecked")
    static ItemStack sling(Object... levels) {
        var m = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        for (int i = 0; i < levels.length; i += 2) m.set(TestGame.SERVER.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow((ResourceKey<Enchantment>) levels[i]), (int) levels[i + 1]);
        ItemStack stack = new ItemStack(DiceItems.SLINGSHOT);
        stack.set(ENCHANTMENTS, m.toImmutable());
        return stack;
    }

    /**
     * Returns two dice of the colour. A weight of 0 leaves them fair; any other weight is stored
     * with setWeighted.
     */
    static ItemStack ammo(int color, int weight) {
        ItemStack stack = new ItemStack(DiceItems.DICE, 2);
        stack.set(DYED_COLOR, new DyedItemColor(color));
        if (weight > 0) DiceItem.setWeighted(stack, weight);
        return stack;
    }

    /**
     * The player's default facing sends fired dice along +z, as every velocity assertion on z
     * shows.
     */
    static ServerPlayer shooter(ItemStack sling, ItemStack ammo) {
        TestGame.clear();
        ServerPlayer p = join("S", 3000, 0);
        p.setItemInHand(MAIN_HAND, sling);
        p.setItemInHand(OFF_HAND, ammo);
        return p;
    }

    /**
     * The tick count is the draw length, because the die leaves only on release.
     */
    static void draw(ServerPlayer p, int ticks) {
        p.useItem(MAIN_HAND);
        tick(ticks);
        p.releaseUsingItem();
    }

    static <T extends Entity> List<T> all(Class<T> type) {
        return level().getAllEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    static DiceEntity die() {
        return all(DiceEntity.class).get(0);
    }

    /**
     * Standing at x 3000 puts the mob on the shooter's line of fire, z blocks ahead.
     */
    static <T extends LivingEntity> T target(EntityType<T> type, double z) {
        T mob = type.create(level(), EntitySpawnReason.COMMAND);
        mob.setPos(3000, 64, z);
        level().addFreshEntity(mob);
        return mob;
    }

    /**
     * Gives the popup text plus its colour as lowercase hex without leading zeros, e.g. "CRIT!
     * ff0000".
     */
    static String text(TextDisplay popup) {
        return popup.getText().getString() + " " + Integer.toHexString(popup.getText().getStyle().getColor().getValue());
    }

    @Test
    void drawFiresOneDieAndSpendsAmmo() {
        ServerPlayer p = shooter(sling(), ItemStack.EMPTY);
        // With no ammo anywhere, the use fails outright.
        assertEquals(InteractionResult.FAIL, p.useItem(MAIN_HAND));
        p.getInventory().setItem(9, ammo(0xFFFFFF, 0));
        // Inventory slot 9 and the offhand both hold dice; the assertions below expect the red
        // offhand dice to be spent.
        p.setItemInHand(OFF_HAND, ammo(0xFF0000, 5));
        // A 3-tick draw fires nothing.
        draw(p, 3);
        assertEquals(List.of(), all(DiceEntity.class));
        draw(p, 10);
        // The 10-tick draw fires at 1.85 per tick with the red die's weight 5. It spends one
        // offhand die, leaves slot 9 at two, adds 1 damage and sets an 8-tick cooldown.
        assertEquals(List.of(1.85, 0xFF0000, 5, 1, 2, 1, 8), List.of(die().getDeltaMovement().z, die().getColor(), die().getWeightedValue(), p.getOffhandItem().getCount(),
                p.getInventory().getItem(9).getCount(), p.getMainHandItem().get(DAMAGE), p.getCooldowns().getRemaining(DiceItems.SLINGSHOT)));
        p = shooter(sling(), ItemStack.EMPTY);
        // In creative with no ammo, a white die is still fired and the slingshot takes no damage.
        p.getAbilities().instabuild = true;
        draw(p, 20);
        assertEquals(List.of(0xFFFFFF, 0), List.of(die().getColor(), p.getMainHandItem().get(DAMAGE)));
    }

    @Test
    void quickChargeShortensTheFullDraw() {
        // Full draw length falls from 20 ticks to 18, 17 and 15 for Quick Charge 1 to 3.
        for (int q = 0; q <= 3; q++) assertEquals(new int[] {20, 18, 17, 15}[q], SlingshotItem.fullDrawTicks(sling(Enchantments.QUICK_CHARGE, q)));
        // Sixteen ticks passes the 15-tick full draw at level 3, and the die leaves at 2.6.
        draw(shooter(sling(Enchantments.QUICK_CHARGE, 3), ammo(0xFFFFFF, 0)), 16);
        assertEquals(2.6, die().getDeltaMovement().z, 1e-9);
    }

    @Test
    void hitDealsValueTimesPower() {
        ServerPlayer p = shooter(sling(Enchantments.POWER, 2, Enchantments.PUNCH, 1), ammo(0xFF0000, 6));
        LivingEntity skeleton = target(EntityType.SKELETON, 6);
        draw(p, 20);
        // Three ticks let the fast die cover the 6 blocks to the target.
        tick(3);
        // Health falls to 11, the shooter is credited through a die_caster damage type, and a red
        // CRIT! popup appears.
        assertEquals(List.of(11.0F, p, true, "CRIT! ff0000"), List.of(skeleton.getHealth(), skeleton.getLastDamageSource().getEntity(),
                skeleton.getLastDamageSource().typeHolder().value().msgId().startsWith("die_caster"), text(all(TextDisplay.class).get(0))));
        // Punch throws the skeleton along +z faster than 1, and the die is gone after the hit.
        assertTrue(skeleton.getDeltaMovement().z > 1.0 && all(DiceEntity.class).isEmpty());
    }

    @Test
    void sixOnAPlayerIsACrit() {
        ServerPlayer p = shooter(sling(), ammo(0xFFFFFF, 6));
        ServerPlayer t = join("T", 3000, 6);
        draw(p, 20);
        tick(3);
        TextDisplay popup = all(TextDisplay.class).get(0);
        // The player falls from 20 to 14 health. Each side gets one packet, the shooter's crit
        // stat counts 1 and Jackpot is granted. The popup starts gold (ffaf05).
        assertEquals(List.of(14.0F, 1, 1, 1, true, "CRIT! ffaf05"), List.of(t.getHealth(), p.connection.sent.size(), t.connection.sent.size(),
                p.getStats().getValue(Stats.CUSTOM.get(DiceStats.CRITS_LANDED)), p.getAdvancements().isDone(TestGame.SERVER.getAdvancements().get(DiceAdvancements.JACKPOT)), text(popup)));
        double y = popup.getY();
        tick(17);
        assertTrue(popup.isRemoved() && popup.getTextOpacity() == 0 && text(popup).equals("CRIT! ffff55"));
        // Over 17 ticks the popup climbs 0.035 per tick, fades to opacity 0, turns ffff55 and is
        // removed.
        assertEquals(y + 17 * 0.035, popup.getY(), 1e-6);
    }

    @Test
    void shieldBatsTheDieDown() {
        ServerPlayer p = shooter(sling(), ammo(0x00FF00, 3));
        ServerPlayer t = join("T", 3000, 6);
        // Yaw 180 faces -z, toward the shooter, so the raised shield meets the shot.
        t.setYRot(180);
        t.setItemInHand(OFF_HAND, new ItemStack(Items.SHIELD));
        t.useItem(OFF_HAND);
        draw(p, 20);
        tick(3);
        ItemStack dropped = all(ItemEntity.class).get(0).getItem();
        // The target takes no damage, and the die drops as an item that keeps its green dye and
        // weight 3.
        assertEquals(List.of(20.0F, DiceItems.DICE, 0x00FF00, 3), List.of(t.getHealth(), dropped.getItem(), dropped.get(DYED_COLOR).rgb(), DiceItem.weightedValue(dropped)));
    }

    @Test
    void dieGlancesOffAnEnderman() {
        draw(shooter(sling(), ammo(0xFFFFFF, 0)), 20);
        target(EntityType.ENDERMAN, 6);
        tick(60);
        // The die comes to rest behind the shooter (z < 0), so it bounced off the enderman rather
        // than hitting it.
        assertTrue(die().isLanded() && die().getZ() < 0);
    }

    /**
     * Builds a stone wall six blocks tall across the line of fire at z 8, then fires a full draw.
     */
    static ServerPlayer wallShot(int ricochet) {
        ServerPlayer p = shooter(sling(SlingshotItem.RICOCHET, ricochet), ammo(0xFFFFFF, 5));
        for (int y = 64; y < 70; y++) level().setBlock(new BlockPos(3000, y, 8), Blocks.STONE.defaultBlockState());
        draw(p, 20);
        return p;
    }

    /**
     * Counts as a bounce only if the sign flips and over 90% of the speed is kept. For example,
     * 1.8 to -1.7 counts, since 1.7 > 1.62.
     */
    static boolean reflected(double v, double w) {
        return v * w < 0 && Math.abs(w) > 0.9 * Math.abs(v);
    }

    @Test
    void ricochetReflectsOncePerLevelAndKillsForAMoneyShot() {
        for (int r = 0; r <= 2; r++) {
            ServerPlayer p = wallShot(r);
            int reflections = 0;
            // Compares velocity before and after each of 60 ticks, on z and on y.
            for (int i = 0; i < 60; i++) {
                Vec3 v = die().getDeltaMovement();
                tick(1);
                if (reflected(v.z, die().getDeltaMovement().z) || reflected(v.y, die().getDeltaMovement().y)) reflections++;
            }
            // Each Ricochet level gives exactly one bounce. The ricochet stat rises by at most one
            // per shot, hence min(r, 1).
            assertEquals(List.of(r, Math.min(r, 1)), List.of(reflections, p.getStats().getValue(Stats.CUSTOM.get(DiceStats.DICE_RICOCHETED))));
        }
        ServerPlayer p = wallShot(1);
        LivingEntity skeleton = target(EntityType.SKELETON, -3);
        // The bounced die comes back along -z and meets this 5-health skeleton at z -3.
        skeleton.setHealth(5);
        tick(10);
        // The popup shows the weighted roll 5 in white, and the kill grants Money Shot.
        assertEquals("5 ffffff", text(all(TextDisplay.class).get(0)));
        assertTrue(!skeleton.isAlive() && p.getAdvancements().isDone(TestGame.SERVER.getAdvancements().get(DiceAdvancements.MONEY_SHOT)));
    }

    static int launch(ServerPlayer c, ItemStack stack) {
        // Fires by calling releaseUsing directly with a fixed remaining use time, so no ticks
        // pass.
        stack.getItem().releaseUsing(stack, level(), c, 71980);
        // Takes the newest entity, the fired die, off the level's list and forces it to land to
        // read its roll. This lets 100000 rolls run without ticking or piling up.
        DiceEntity die = (DiceEntity) level().getAllEntities().remove(level().getAllEntities().size() - 1);
        die.placeLanded();
        return die.getValue();
    }

    @Test
    void luckRaisesFairRolls() {
        ServerPlayer c = shooter(sling(), ItemStack.EMPTY);
        // Creative mode means no ammo is spent across the loops.
        c.getAbilities().instabuild = true;
        for (int luck = 0; luck <= 3; luck++) {
            ItemStack stack = sling(SlingshotItem.LUCK, luck);
            int ones = 0;
            for (int i = 0; i < 100000; i++) if (launch(c, stack) == 1) ones++;
            // Estimates luck's shift from the share of ones: 1 - 6·ones/100000. A fair die gives
            // about 16667 ones, so about 0; luck 2 should bring ones near 15000, so about 0.10,
            // within 0.03.
            assertEquals(0.05 * luck, 1 - ones * 6e-5, 0.03);
        }
        c.setItemInHand(OFF_HAND, ammo(0xFFFFFF, 2));
        // A weighted die ignores luck: at Luck 3 it still rolls its weight 2 every time.
        for (int i = 0; i < 300; i++) assertEquals(2, launch(c, sling(SlingshotItem.LUCK, 3)));
    }

    @Test
    void slungDieDespawnsAfter6000Ticks() {
        ServerPlayer p = shooter(sling(), ammo(0xFFFFFF, 0));
        draw(p, 20);
        p.setPos(3000, 64, -300);
        p.setItemInHand(MAIN_HAND, ammo(0x0000FF, 0));
        // Moves 300 blocks back and rolls a blue die by hand, so a second die lies far from the
        // slung one.
        p.useItem(MAIN_HAND);
        tick(5999);
        // One tick before 6000 both dice remain and the hand roll has posted to chat.
        assertTrue(p.chat.size() == 2 && p.chat.get(0).getString().startsWith("S has rolled a ") && all(DiceEntity.class).size() == 2);
        tick(1);
        // At tick 6000 the slung die is gone and dropped as an item; only the blue hand-rolled die
        // remains.
        assertEquals(List.of(0x0000FF, DiceItems.DICE), List.of(die().getColor(), all(ItemEntity.class).get(0).getItem().getItem()));
    }

    @Test
    void firedDieCombosAndShoves() {
        ServerPlayer p = shooter(sling(), ItemStack.EMPTY);
        // Three targets 10 blocks apart on x: a rolling die, a landed small die and a landed big
        // die.
        DiceEntity rolling = new DiceEntity(level(), 3000, 64, 4), small = new DiceEntity(level(), 3010, 64, 4), big = new DiceEntity(level(), 3020, 64, 4);
        rolling.setDeltaMovement(0.1, 0, 0);
        small.placeLanded();
        big.setBig(true);
        big.placeLanded();
        for (DiceEntity die : List.of(rolling, small, big)) {
            level().addFreshEntity(die);
            // Each target gets a die fired from z 0, just above y 64, toward it along +z.
            DiceEntity fired = new DiceEntity(level(), die.getX(), 64.05, 0);
            fired.fire(p, new Vec3(0, 0, 1), 1.5, 1, 0, 0, 0);
            level().addFreshEntity(fired);
        }
        tick(3);
        // The action bar shows "Combo!" and both landed dice are knocked loose.
        assertTrue(p.actionBar.get(0).getString().equals("Combo!") && !small.isLanded() && !big.isLanded());
        // The small die is shoved exactly three times as fast along z as the big one.
        assertEquals(3.0, small.getDeltaMovement().z / big.getDeltaMovement().z, 1e-9);
    }
}
