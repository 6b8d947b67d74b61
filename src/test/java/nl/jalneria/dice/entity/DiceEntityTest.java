/*
 * Drives DiceEntity on the shared test server: dice are thrown by players, placed landed, or
 * fired, then the server is ticked until they land and chat, action bar, stats, drops and
 * positions are checked. Blocks a test places are recorded in placed and reset after it, stone
 * below y 64 and air at or above, so the floor is flat again for the next test. Announcements are
 * switched back on after every test because one test turns them off.
 */
package nl.jalneria.dice.entity;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static nl.jalneria.dice.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.storage.*;
import net.minecraft.world.phys.*;

import nl.jalneria.dice.*;
import nl.jalneria.dice.item.DiceItem;

import org.junit.jupiter.api.*;

/** Dice thrown, re-rolled, combo'd, picked up, moved by physics, saved and loaded. */
class DiceEntityTest {
    private final List<BlockPos> placed = new ArrayList<>();

    @BeforeEach
    void reset() {
        clear();
    }

    @AfterEach
    void restore() {
        placed.forEach(p -> level().setBlock(p, (p.getY() < 64 ? Blocks.STONE : Blocks.AIR).defaultBlockState()));
        DiceConfig.get().announcementsEnabled = true;
    }

    /**
     * Lays a row of three blocks at z 0, 1 and 2, recording each for the reset after the test.
     */
    void fill(Block block, int x, int y) {
        for (int z = 0; z < 3; z++) {
            placed.add(new BlockPos(x, y, z));
            level().setBlock(new BlockPos(x, y, z), block.defaultBlockState());
        }
    }

    static DiceEntity die(double x, double y, double z) {
        var d = new DiceEntity(level(), x, y, z);
        level().addFreshEntity(d);
        return d;
    }

    /**
     * A die whose item form must keep all three traits: big, dyed 0x123456 and weighted to 3;
     * assertStyled checks exactly these on the resulting stack.
     */
    static DiceEntity styled() {
        var d = die(1, 64, 1);
        d.setColor(0x123456);
        d.setWeighted(3);
        d.setBig(true);
        d.placeLanded();
        return d;
    }

    static void assertStyled(ItemStack s) {
        assertEquals(List.of(DiceItems.BIG_DICE, 0x123456, 3), List.of(s.getItem(), s.get(DataComponents.DYED_COLOR).rgb(), DiceItem.weightedValue(s)));
    }

    static DiceEntity thrown(ServerPlayer p, ItemStack stack) {
        p.setItemInHand(MAIN_HAND, stack);
        p.useItem(MAIN_HAND);
        // The thrown die is taken as the last entity in the level's list, the one just spawned.
        return (DiceEntity) level().getAllEntities().get(level().getAllEntities().size() - 1);
    }

    static int settle(DiceEntity d) {
        int t = 0;
        while (!d.isLanded() && t++ < 400) tick(1);
        return t;
    }

    static List<String> lines(List<Component> sent) {
        return sent.stream().map(Component::getString).toList();
    }

    static int stat(ServerPlayer p, Identifier id) {
        return p.getStats().getValue(Stats.CUSTOM.get(id));
    }

    static List<ItemEntity> items() {
        return level().getAllEntities().stream().filter(e -> e instanceof ItemEntity).map(e -> (ItemEntity) e).toList();
    }

    @Test
    void throwIsHeardWithin16() {
        var alice = join("Alice", 0, 0);
        var far = join("Far", 0, -14);
        var stack = new ItemStack(DiceItems.DICE, 3);
        stack.set(DataComponents.DYED_COLOR, new DyedItemColor(0x3C44AA));
        var d = thrown(alice, stack);
        // The die spawns 0.15 below the thrower's eye height and half a block ahead along z.
        assertTrue(d.position().distanceToSqr(new Vec3(0, alice.getEyeY() - 0.15, 0.5)) < 1e-9);
        // One die of the three is used up, leaving 2, and the item goes on a 6-tick cooldown.
        assertEquals(List.of(2, 6), List.of(stack.getCount(), alice.getCooldowns().getRemaining(DiceItems.DICE)));
        assertTrue(settle(d) < 300);
        assertEquals(List.of("Alice has rolled a " + d.getValue() + " with a Dice!"), lines(alice.chat));
        assertTrue(far.chat.isEmpty());
        // The third part of the announcement, the rolled number, is tinted with the die's dye
        // colour.
        assertEquals(0x3C44AA, alice.chat.get(0).getSiblings().get(2).getStyle().getColor().getValue());
        assertEquals(1, stat(alice, DiceStats.DICE_ROLLED));
        // In creative the throw does not consume the stack, which stays at 2.
        alice.getAbilities().instabuild = true;
        thrown(alice, stack);
        assertEquals(2, stack.getCount());
    }

    @Test
    void bigDieIsFourTimesLargerAndHeardWithin32() {
        var bob = join("Bob", 0, 0);
        var at29 = join("Near", 0, 38);
        var at35 = join("Far", 0, -26);
        var big = thrown(bob, new ItemStack(DiceItems.BIG_DICE));
        var b = big.getBoundingBox();
        // A big die's box is 0.8 on each side, four times the 0.2 of a normal die.
        assertEquals(4 * 0.2, b.maxX - b.minX, 1e-6);
        assertEquals(4 * 0.2, b.maxY - b.minY, 1e-6);
        settle(big);
        assertEquals(List.of("Bob has rolled a " + big.getValue() + " with a Big Dice!"), lines(at29.chat));
        assertTrue(at35.chat.isEmpty());
    }

    @Test
    void settleFaceIsLaunchThenWeightThenRandom() {
        var cal = join("Cal", 0, 0);
        for (int w = 1; w <= 6; w++) {
            var stack = new ItemStack(DiceItems.DICE);
            DiceItem.setWeighted(stack, w);
            var d = thrown(cal, stack);
            settle(d);
            // A thrown weighted die always settles on its weight, for every face 1 to 6.
            assertEquals(w, d.getValue());
        }
        var d = die(1, 64.5, 1);
        d.setWeighted(2);
        d.fire(cal, new Vec3(0, -1, 0), 0.1, 1, 0, 0, 0);
        // The weight is changed after the launch, but the die settles on the 2 it had when fired.
        d.setWeighted(5);
        settle(d);
        assertEquals(2, d.getValue());
        // A click re-rolls with the current weight, so the next settle gives 5.
        cal.interactOn(d, MAIN_HAND);
        settle(d);
        assertEquals(5, d.getValue());
        var seen = new HashSet<Integer>();
        // Unweighted landed dice pick a random face; with 300 tries the chance of any face never
        // showing is far below one in a billion, so all six are expected.
        for (int i = 0; i < 300; i++) {
            d = new DiceEntity(level(), 0, 64, 0);
            d.placeLanded();
            seen.add(d.getValue());
        }
        assertEquals(6, seen.size());
    }

    @Test
    void clicksReRollAndComboAfterTheGrace() {
        var eve = join("Eve", 0, 0);
        var gil = join("Gil", 0, 0);
        var d = die(1, 64, 1);
        d.placeLanded();
        // A single click on a landed die rolls it and announces one plain line.
        eve.interactOn(d, MAIN_HAND);
        settle(d);
        assertEquals(List.of("Eve has rolled a " + d.getValue() + " with a Dice!"), lines(eve.chat));
        for (int round = 0; round < 2; round++) {
            eve.chat.clear();
            // Three clicks a tick apart: the first rolls, the next two each count as a combo.
            for (int i = 0; i < 3; i++) {
                eve.interactOn(d, MAIN_HAND);
                tick(1);
            }
            settle(d);
            tick(6);
            if (round == 0) {
                // Combo steps only show on the action bar, and six ticks after landing nothing has
                // reached chat yet.
                assertEquals(List.of("Combo!", "Combo! x2"), lines(eve.actionBar));
                assertTrue(eve.chat.isEmpty());
                // A click inside that grace extends the same combo, so the first round ends at 3x
                // while the second, without it, ends at 2x.
                eve.interactOn(d, MAIN_HAND);
                settle(d);
                tick(6);
            }
            // Moved 25 blocks away along z, yet still inside the range that hears the combo line,
            // which arrives on the next tick.
            gil.setPos(d.getX(), 64, d.getZ() + 25);
            gil.chat.clear();
            tick(1);
            assertEquals(List.of("Eve combo'd " + (3 - round) + "x and rolled a " + d.getValue() + " with a Dice!"), lines(gil.chat));
        }
        // The stat keeps the best combo, 3, not the last one.
        assertEquals(3, stat(eve, DiceStats.HIGHEST_COMBO));
    }

    @Test
    void sneakPicksUpToSlotThenInventoryThenFloor() {
        var gus = join("Gus", 0, 0);
        gus.setShiftKeyDown(true);
        gus.getInventory().setSelectedSlot(3);
        // Sneak-clicking picks dice into the selected slot, where two styled dice stack.
        for (int i = 0; i < 2; i++) gus.interactOn(styled(), MAIN_HAND);
        assertEquals(2, gus.getInventory().getSelectedItem().getCount());
        assertStyled(gus.getInventory().getItem(3));
        gus.getInventory().setItem(3, new ItemStack(Items.BOW));
        // With the selected slot holding a bow, the next pick-up goes to the first free slot, 0;
        // the player is still sneaking, so the attack picks up too.
        gus.attack(styled());
        assertStyled(gus.getInventory().getItem(0));
        for (int i = 0; i < 36; i++) gus.getInventory().setItem(i, new ItemStack(Items.BOW));
        gus.interactOn(styled(), MAIN_HAND);
        assertStyled(items().get(0).getItem());
        // With all 36 slots full the die drops as an item, and its x + z of 0 matches the player
        // at (0, 0) rather than the die at (1, 1).
        assertEquals(0.0, items().get(0).getX() + items().get(0).getZ());
    }

    @Test
    void attackDropsCreativeRemovesArrowPushesOrPops() {
        var hal = join("Hal", 0, 0);
        // Without sneaking, a survival attack drops the die as an item while a creative attack
        // removes it, leaving a single drop.
        hal.attack(styled());
        hal.getAbilities().instabuild = true;
        hal.attack(styled());
        assertEquals(1, items().size());
        assertStyled(items().get(0).getItem());
        var rolling = die(4.5, 64, 0);
        rolling.setDeltaMovement(0.3, 0, 0);
        var landed = die(0, 64, 5);
        landed.placeLanded();
        for (int x = 0; x < 2; x++) {
            var arrow = new Arrow(level(), hal, new ItemStack(Items.BOW));
            // The first arrow starts at (0, 64.1, 3) flying +z into the landed die at z 5; the
            // second starts at (3, 64.1, 0) flying +x into the rolling die.
            arrow.setPos(3 * x, 64.1, 3 - 3 * x);
            arrow.shoot(x, 0, 1 - x, 2);
            level().addFreshEntity(arrow);
        }
        tick(1);
        // An arrow doubles a rolling die's x speed from 0.3 to 0.6.
        assertEquals(0.6, rolling.getDeltaMovement().x, 1e-9);
        // A landed die hit by an arrow pops, and its drop appears where it lay at z 5.
        assertTrue(landed.isRemoved());
        assertEquals(5.0, items().get(1).getZ());
    }

    @Test
    void disabledAnnouncementsStillCountRolls() {
        var ivy = join("Ivy", 0, 0);
        DiceConfig.get().announcementsEnabled = false;
        settle(thrown(ivy, new ItemStack(DiceItems.DICE)));
        assertTrue(ivy.chat.isEmpty());
        // The roll is still counted in the stat though nothing is said in chat.
        assertEquals(1, stat(ivy, DiceStats.DICE_ROLLED));
    }

    @Test
    void waterFloatsSlimeBouncesFireAndLavaDestroy() {
        fill(Blocks.WATER, 1000, 62);
        fill(Blocks.WATER, 1000, 63);
        var w = die(1000.5, 66, 1.5);
        settle(w);
        // Two layers of water reach up to 64, so the die floats just under the surface, between
        // 63.6 and 64.
        assertTrue(w.isInWater() && w.getY() > 63.6 && w.getY() < 64);
        fill(Blocks.SLIME_BLOCK, 1010, 63);
        var s = die(1010.5, 70, 1.5);
        double up = 0;
        for (int t = 0; t < 400 && !s.isLanded(); t++) {
            tick(1);
            up = Math.max(up, s.getDeltaMovement().y);
        }
        // The slime block throws the die upward at more than 0.3 per tick, and it still lands in
        // the end.
        assertTrue(up > 0.3 && s.isLanded());
        fill(Blocks.FIRE, 1020, 64);
        fill(Blocks.LAVA, 1030, 63);
        var fire = die(1020.5, 66, 0.5);
        var lava = die(1030.5, 66, 0.5);
        tick(40);
        assertTrue(fire.isRemoved() && lava.isRemoved());
        // Each of the two burnt dice gives one particle effect and one extinguish sound.
        assertEquals(2, level().particles.size());
        assertEquals(2, level().sounds.stream().filter(p -> p.sound() == SoundEvents.FIRE_EXTINGUISH).count());
    }

    @Test
    void ledgeRollsOffShovesAndStuckPopsOut() {
        fill(Blocks.STONE, 1100, 64);
        // The die's centre at 1101.05 is past the stone row's edge at x 1101, so it tips off the
        // ledge.
        var ledge = die(1101.05, 65.5, 0.5);
        var slow = die(1200.5, 64, 0.5);
        slow.placeLanded();
        // A die rolling at 0.5 per tick into a landed die shoves it more than 0.3 along x.
        die(1199.5, 64, 0.5).setDeltaMovement(0.5, 0, 0);
        // This die starts inside the floor and must be pushed up to stand at 64.
        var stuck = die(1300.5, 63.3, 0.5);
        tick(5);
        assertTrue(slow.getX() > 1200.8);
        settle(ledge);
        settle(stuck);
        assertEquals(List.of(64.0, 64.0), List.of(ledge.getY(), stuck.getY()));
        assertTrue(ledge.getX() > 1101.1);
    }

    @Test
    void saveAndLoadKeepTheDieAndClamp() {
        var d = styled();
        d.fire(join("Jo", 0, 0), new Vec3(1, 0, 0), 0, 1, 0, 0, 0);
        d.placeLanded();
        d.setDieYaw(123f);
        var out = TagValueOutput.createWithoutContext();
        d.saveWithoutId(out);
        var e = new DiceEntity(level(), 0, 0, 0);
        e.load(TagValueInput.create(out.buildResult()));
        var again = TagValueOutput.createWithoutContext();
        e.saveWithoutId(again);
        assertEquals(out.buildResult(), again.buildResult());
        assertEquals("Jo", out.buildResult().get("RollerName").getAsString());
        // The fire leaves SlungTicks saved at 0, as placeLanded then set the die down.
        assertEquals(0, out.buildResult().get("SlungTicks").getAsInt());
        // Loading a big die restores its 0.8 box, not only the flag.
        assertEquals(0.8f, e.getBbWidth(), 1e-6);
        // Out-of-range saved values are not kept: value 9, face -1, colour -1 and weight 12 load
        // back as 6, 5, white and 6.
        e.load(TagValueInput.create(JsonParser.parseString("{\"Value\":9,\"Face\":-1,\"Color\":-1,\"Weighted\":12}").getAsJsonObject()));
        assertEquals(List.of(6, 5, 0xFFFFFF, 6), List.of(e.getValue(), e.getFace(), e.getColor(), e.getWeightedValue()));
    }
}
