/*
 * Tests the bundle item, which spawns one die per entry in its custom data Colors array, and the
 * batches that make a group of dice announce one combined line once every member has landed or
 * left. Each test starts on a cleared world with a player at x 2000, away from the floors other
 * tests use. bundle() writes the item data directly, and batch() builds a batch by hand: newBatch
 * reserves an id for a count of dice, and each die gets its roller, weight and batch before being
 * added to the level.
 */
package nl.jalneria.dice.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.skeleton.Skeleton;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.phys.Vec3;

import nl.jalneria.dice.DiceAdvancements;
import nl.jalneria.dice.DiceItems;
import nl.jalneria.dice.TestGame;
import nl.jalneria.dice.entity.DiceEntity;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Bundles of dice, the batches that announce them, and dispensers. */
class BundleOfDiceTest {
    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;
    private ServerPlayer alice;

    @BeforeEach
    void reset() {
        TestGame.clear();
        alice = TestGame.join("Alice", 2000, 0);
    }

    /**
     * The Colors array alone decides how many dice the bundle holds: three colours make three
     * dice, none makes none.
     */
    private static ItemStack bundle(int count, int... colors) {
        ItemStack bundle = new ItemStack(DiceItems.BUNDLE_OF_DICE, count);
        CompoundTag tag = new CompoundTag();
        tag.putIntArray("Colors", colors);
        bundle.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return bundle;
    }

    private static List<DiceEntity> dice() {
        return TestGame.level().getAllEntities().stream().filter(e -> e instanceof DiceEntity).map(e -> (DiceEntity) e).toList();
    }

    private static List<String> chat(ServerPlayer player) {
        return player.chat.stream().map(Component::getString).toList();
    }

    private DiceEntity batch(int count, int weight) {
        int id = DiceEntity.newBatch(alice, count);
        DiceEntity die = null;
        for (int i = 0; i < count; i++) {
            die = new DiceEntity(TestGame.level(), 2000 + i, 64.5, 3);
            die.setRoller(alice);
            die.setWeighted(weight);
            die.joinBatch(id);
            TestGame.level().addFreshEntity(die);
        }
        // Only the last die is returned, so a test can act on one member and check what the rest
        // announce.
        return die;
    }

    @Test
    void bundleScattersDiceAndOneLineIsHeardNearby() {
        ServerPlayer near = TestGame.join("Near", 2010, 0);
        ServerPlayer far = TestGame.join("Far", 2020, 0);
        alice.setItemInHand(HAND, bundle(2, 0xFF0000, 0x00FF00, 0x0000FF));
        assertEquals(InteractionResult.SUCCESS, alice.useItem(HAND));
        // A stack of two bundles loses one per use.
        assertEquals(1, alice.getItemInHand(HAND).getCount());
        // The second use at once is refused by the cooldown.
        assertEquals(InteractionResult.PASS, alice.useItem(HAND));
        TestGame.tick(100);
        // All three dice land ahead of the player, past z 2, within 100 ticks.
        assertTrue(dice().size() == 3 && dice().stream().allMatch(d -> d.isLanded() && d.getZ() > 2));
        // One combined line goes to everyone in range, so the nearby player's chat matches the
        // thrower's.
        assertEquals(chat(alice), chat(near));
        assertTrue(String.join("|", chat(alice)).matches("Alice has rolled a [1-6], [1-6], [1-6] with 3 Dice!"));
        // Each number in the line is tinted with the colour of the die that rolled it, so the set
        // of value and colour pairs matches the dice.
        assertEquals(dice().stream().map(d -> d.getValue() + "#" + d.getColor()).collect(Collectors.toSet()),
                alice.chat.get(0).getSiblings().stream().filter(c -> c.getString().matches("[1-6]"))
                        .map(c -> c.getString() + "#" + c.getStyle().getColor().getValue()).collect(Collectors.toSet()));
        assertTrue(far.chat.isEmpty());
        assertEquals(InteractionResult.SUCCESS, alice.useItem(HAND));
        alice.setItemInHand(HAND, bundle(1));
        // A bundle with no colours spawns nothing and passes.
        assertEquals(InteractionResult.PASS, alice.useItem(HAND));
        alice.getAbilities().instabuild = true;
        TestGame.tick(10);
        alice.setItemInHand(HAND, bundle(1, 0xFFFFFF, 0xFFFFFF));
        alice.useItem(HAND);
        // In creative the bundle is not used up; dice total 3 + 3 + 0 + 2 = 8.
        assertEquals(1, alice.getItemInHand(HAND).getCount());
        assertEquals(8, dice().size());
    }

    @Test
    void nineRedDiceHangAsAHeartThenScatter() {
        int[] red = new int[9];
        Arrays.fill(red, 0xB02E26);
        alice.setItemInHand(HAND, bundle(1, red));
        alice.useItem(HAND);
        List<Vec3> start = dice().stream().map(DiceEntity::position).toList();
        TestGame.tick(59);
        // For 59 ticks the nine red dice keep their starting positions exactly.
        assertEquals(start.toString(), dice().stream().map(DiceEntity::position).toList().toString());
        // They hang half a block out along z, within one block of the player's x and above 64.5.
        assertTrue(start.stream().allMatch(p -> p.z == 3.5 && Math.abs(p.x - 2000) < 1 && p.y > 64.5));
        TestGame.tick(200);
        assertTrue(String.join("|", chat(alice)).matches("Alice has rolled a ([1-6], ){8}[1-6] with 9 Dice!"));
    }

    @Test
    void dieLeavingTheBatchLetsTheRestAnnounce() {
        alice.setItemInHand(HAND, bundle(1, 1, 2, 3, 4));
        alice.useItem(HAND);
        List<DiceEntity> dice = dice();
        // The pushed die leaves the batch and announces alone in the single-die form.
        dice.get(0).pushFrom(new Vec3(1, 0, 0), 0.6);
        alice.setShiftKeyDown(true);
        alice.interactOn(dice.get(1), HAND);
        alice.setShiftKeyDown(false);
        // The sneak pick-up and the attack remove two more, leaving one die to give the batch line
        // "with 1 Dice".
        alice.attack(dice.get(2));
        TestGame.tick(100);
        assertEquals(Set.of("Alice has rolled a " + dice.get(0).getValue() + " with a Dice!",
                "Alice has rolled a " + dice.get(3).getValue() + " with 1 Dice!"), Set.copyOf(chat(alice)));
    }

    @Test
    void lastDieLeavingAnnouncesAndTwoOnesAreSnakeEyes() {
        DiceEntity last = batch(3, 1);
        // The last die is floated out, so the batch has no complete landing and stays silent for
        // 60 ticks.
        last.floatOut(1000);
        TestGame.tick(60);
        assertTrue(alice.chat.isEmpty());
        alice.attack(last);
        // Attacking that die removes it from the batch, and the two that landed announce at once;
        // two ones grant Snake Eyes.
        assertEquals(List.of("Alice has rolled a 1, 1 with 2 Dice!"), chat(alice));
        assertTrue(alice.getAdvancements().isDone(TestGame.SERVER.getAdvancements().get(DiceAdvancements.SNAKE_EYES)));
        alice.chat.clear();
        dice().forEach(DiceEntity::discard);
        last = batch(2, 1);
        Skeleton target = EntityType.SKELETON.create(TestGame.level(), EntitySpawnReason.COMMAND);
        target.setPos(2001, 64, 6);
        TestGame.level().addFreshEntity(target);
        // The fired die leaves its batch and hits the skeleton for 1, taking it from 20 to 19,
        // while the remaining die announces alone.
        last.fire(alice, new Vec3(0, 0, 1), 1.5, 1, 0, 0, 0);
        TestGame.tick(60);
        assertEquals(List.of(19.0F, "Alice has rolled a 1 with 1 Dice!"), List.of(target.getHealth(), String.join("|", chat(alice))));
    }

    @Test
    void nineSixesTrySoulLotteryWithoutSouls() {
        batch(9, 6);
        TestGame.tick(60);
        // Nine sixes without the enchantment registered give only the ordinary line.
        assertEquals(List.of("Alice has rolled a 6, 6, 6, 6, 6, 6, 6, 6, 6 with 9 Dice!"), chat(alice));
    }

    @Test
    void tooltipCountsAndListsColours() {
        List<Component> tip = new ArrayList<>();
        for (ItemStack bundle : List.of(bundle(1, 0xB02E26, 0x123456), bundle(1))) {
            DiceItems.BUNDLE_OF_DICE.appendHoverText(bundle, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT, tip::add, TooltipFlag.NORMAL);
        }
        // A bundle's tooltip is its dice count, a blank line, then each colour as hex; an empty
        // bundle shows only "0 Dice" with no blank line.
        assertEquals(List.of("2 Dice", "", "#B02E26", "#123456", "0 Dice"), tip.stream().map(Component::getString).toList());
    }

    @Test
    void dispensersLaunchDiceEastAndAnnounceTheLanding() {
        BlockPos pos = new BlockPos(2500, 64, 0);
        ServerPlayer near = TestGame.join("Near", 2550, 0);
        TestGame.level().setBlock(pos, Blocks.DISPENSER.defaultBlockState().setValue(DispenserBlock.FACING, Direction.EAST));
        ItemStack weighted = new ItemStack(DiceItems.DICE, 2);
        DiceItem.setWeighted(weighted, 4);
        weighted.set(DataComponents.DYED_COLOR, new DyedItemColor(0x123456));
        List<ItemStack> stacks = List.of(weighted, new ItemStack(DiceItems.BIG_DICE), bundle(1, 1, 2, 3), bundle(1));
        for (ItemStack stack : stacks) {
            DispenserBlock.dispenseFrom(TestGame.level(), pos, stack);
            // A die in flight leaves from the block east of the dispenser, centred at 2501.5, 0.5,
            // moving east faster than 0.5 per tick.
            assertTrue(dice().stream().filter(d -> !d.isLanded()).allMatch(d -> d.getX() == 2501.5 && d.getZ() == 0.5 && d.getDeltaMovement().x > 0.5));
            TestGame.tick(100);
        }
        // One die of the weighted pair is used; the big die and both bundles are used up, the
        // empty one too.
        assertEquals("[1, 0, 0, 0]", stacks.stream().map(ItemStack::getCount).toList().toString());
        // 1 + 1 + 3 + 0 = 5 dice in the world.
        assertEquals(5, dice().size());
        assertTrue(String.join("|", chat(near)).matches(
                "The Dice has landed on 4!\\|The Big Dice has landed on [1-6]!\\|The Dice have landed on [1-6], [1-6], [1-6]!"));
        assertEquals(0x123456, near.chat.get(0).getSiblings().get(1).getStyle().getColor().getValue());
        // The player at x 2000 is 500 blocks away and hears nothing.
        assertTrue(alice.chat.isEmpty());
    }
}
