/*
 * Checks the slingshot's pull value and held draw stretch against ticks of drawing, with and
 * without Quick Charge and beside a vanilla bow. Each test gets a fresh player; helpers put a
 * stack in its main hand, start a draw, advance the game, then read either the pull property or
 * the m22 entry of the pose matrix left by rendering the held item.
 */
package nl.jalneria.dice.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import nl.jalneria.dice.DiceItems;
import nl.jalneria.dice.TestGame;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The slingshot's dice:pull property and its held draw animation. */
class SlingshotPullTest {
    private static final SlingshotPullProperty PULL = new SlingshotPullProperty();
    private ServerPlayer player;

    @BeforeEach
    void join() {
        TestGame.clear();
        player = TestGame.join("Archer", 0, 0);
    }

    private static ItemStack slingshot(int quickCharge) {
        ItemStack stack = new ItemStack(DiceItems.SLINGSHOT);
        ItemEnchantments.Mutable enchantments = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        enchantments.set(TestGame.SERVER.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.QUICK_CHARGE), quickCharge);
        // Only a positive level is stored, so slingshot(0) has no enchantment component.
        if (quickCharge > 0) stack.set(DataComponents.ENCHANTMENTS, enchantments.toImmutable());
        return stack;
    }

    private ItemStack draw(ItemStack stack, int ticks) {
        // Stopping first makes every call begin a new draw counted from zero ticks, even for a
        // stack already being drawn.
        player.stopUsingItem();
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        player.startUsingItem(InteractionHand.MAIN_HAND);
        TestGame.tick(ticks);
        return stack;
    }

    private float pull(ItemStack stack) {
        // No level and seed 0; the player is the user whose draw is measured.
        return PULL.get(stack, null, player, 0);
    }

    private float held(ItemStack stack) {
        PoseStack pose = new PoseStack();
        new ItemInHandRenderer().renderArmWithItem(player, 1.0F, InteractionHand.MAIN_HAND, stack, pose);
        // The tests expect this entry to be 1.2 at full pull and lower before it.
        return pose.last().pose().m22();
    }

    @Test
    void pullRisesWithTheDrawToOneAtFullDraw() {
        ItemStack plain = draw(slingshot(0), 10);
        assertEquals(0.5F, pull(plain), 1.0E-6F);
        TestGame.tick(10);
        assertEquals(1.0F, pull(plain), 1.0E-6F);
        // Quick Charge III reaches full pull after 15 ticks instead of 20.
        assertEquals(1.0F, pull(draw(slingshot(3), 15)), 1.0E-6F);
    }

    @Test
    void pullIsZeroUndrawnAndStaysFullPastTheDraw() {
        ItemStack stack = slingshot(0);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        assertEquals(0.0F, pull(stack));
        // With no entity there is no draw, so pull is 0.
        assertEquals(0.0F, PULL.get(stack, null, null, 0));
        assertEquals(0.0F, pull(draw(stack, 0)));
        draw(stack, 45);
        // Only a lower bound is checked after 45 ticks, so pull past full draw may exceed 1.
        assertTrue(pull(stack) >= 1.0F);
    }

    @Test
    void heldDrawReachesFullPullAtEachItemsOwnDrawTime() {
        ItemStack[] stacks = {slingshot(3), slingshot(0), new ItemStack(Items.BOW)};
        int[] fullDraw = {15, 20, 20};
        for (int i = 0; i < stacks.length; i++) {
            draw(stacks[i], fullDraw[i] - 1);
            // One tick short of full draw, the stretch must still be below 1.19.
            assertTrue(held(stacks[i]) < 1.19F);
            TestGame.tick(1);
            assertEquals(1.2F, held(stacks[i]), 1.0E-6F);
        }
    }
}
