package nl.jalneria.dice.item;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import nl.jalneria.dice.entity.DiceEntity;

/**
 * A bundle holding dice of the colours stored in its custom data. When it holds
 * exactly the heart count of dice and every die carries the heart colour,
 * using it spills the dice in a heart shape in front of the player; otherwise
 * they are scattered forward.
 */
public class BundleOfDiceItem extends Item {
    private static final double THROW_SPEED = 0.42;
    /** Exactly nine heart-coloured dice (#B02E26) open the bundle as a heart. */
    private static final int HEART_DICE_COUNT = 9;
    private static final int HEART_RED = 0xB02E26;
    private static final int HEART_FLOAT_TICKS = 60;

    public BundleOfDiceItem(Item.Properties settings) {
        super(settings);
    }

    /**
     * Reads the "Colors" int array from custom data. Gives an empty array when the stack has no
     * custom data or no such key.
     */
    public static int[] colors(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) return new int[0];
        CompoundTag nbt = data.copyTag();
        return nbt.getIntArray("Colors").orElse(new int[0]);
    }

    @Override
    public InteractionResult use(Level world, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        int[] colors = colors(stack);
        // An empty bundle does nothing and is not used up.
        if (colors.length == 0) return InteractionResult.PASS;
        // The cooldown is set while the hand still holds the bundle. Dice spawn only on the server;
        // the cooldown and SUCCESS apply on both sides.
        player.getCooldowns().addCooldown(stack, 10);
        if (!world.isClientSide()) {
            // The heart needs exactly nine dice and all of them heart red. Alpha is ignored, so
            // 0xFFB02E26 also counts.
            if (colors.length == HEART_DICE_COUNT && allColour(colors, HEART_RED)) {
                spillHeart(world, player, HEART_RED, colors.length);
            } else {
                spillScatter(world, player, colors);
            }
            world.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.SNOWBALL_THROW, SoundSource.PLAYERS, 0.6F, 1.2F);
            // Creative players keep the bundle.
            if (!player.getAbilities().instabuild) stack.shrink(1);
        }
        return InteractionResult.SUCCESS;
    }

    private static boolean allColour(int[] colors, int target) {
        for (int colour : colors) {
            // Compares only the low 24 bits, so alpha never affects the match.
            if ((colour & 0xFFFFFF) != (target & 0xFFFFFF)) return false;
        }
        return true;
    }

    /** Throws all dice forward at once with a small random spread. */
    private void spillScatter(Level world, Player player, int[] colors) {
        Vec3 look = player.getViewVector(1.0F);
        // Spawns half a block ahead of the eyes and 0.15 lower.
        Vec3 origin = player.getEyePosition().add(look.scale(0.5)).subtract(0.0, 0.15, 0.0);
        RandomSource random = world.getRandom();
        // One batch, sized to the die count, is shared by every die of this spill.
        int batch = DiceEntity.newBatch(player, colors.length);
        for (int color : colors) {
            DiceEntity dice = new DiceEntity(world, origin.x, origin.y, origin.z);
            dice.setColor(color);
            dice.setRoller(player);
            dice.joinBatch(batch);
            // Horizontal jitter of up to ±0.14 on each axis, drawn separately per die.
            double spreadX = (random.nextDouble() - 0.5) * 0.28;
            double spreadZ = (random.nextDouble() - 0.5) * 0.28;
            dice.setDeltaMovement(
                    look.x * THROW_SPEED + spreadX,
                    Math.max(0.0, look.y) * THROW_SPEED + 0.16 + random.nextDouble() * 0.08,
                    look.z * THROW_SPEED + spreadZ);
            world.addFreshEntity(dice);
        }
    }

    /**
     * Places the dice motionless on a heart curve in front of the player,
     * where they float for a while before scattering.
     */
    private void spillHeart(Level world, Player player, int color, int count) {
        Vec3 look = player.getViewVector(1.0F);
        Vec3 forward = new Vec3(look.x, 0.0, look.z);
        // Looking nearly straight up or down leaves a horizontal part shorter than 0.01. In that
        // case +Z is used instead of normalising an almost-zero vector.
        forward = forward.lengthSqr() < 1.0E-4 ? new Vec3(0.0, 0.0, 1.0) : forward.normalize();
        // Horizontal vector at right angles to forward, used as the heart's x axis.
        Vec3 right = new Vec3(forward.z, 0.0, -forward.x);
        // Heart centre is 3.5 blocks ahead, level with the eyes plus 0.6.
        Vec3 center = player.getEyePosition().add(forward.scale(3.5)).add(0.0, 0.6, 0.0);
        double scale = 0.06;
        int batch = DiceEntity.newBatch(player, count);
        for (int i = 0; i < count; i++) {
            // Evenly spaced around the curve. With 9 dice the step is 40°. t=0 gives hx=0,
            // hy=13-5-2-1=5, i.e. 0.3 above the centre.
            double t = (i / (double) count) * Math.PI * 2.0;
            // hx spans -16..16, so with scale 0.06 the heart is about ±0.96 blocks wide. Its
            // bottom at t=π (hy=-17) sits 1.02 below the centre.
            double hx = 16.0 * Math.pow(Math.sin(t), 3.0);
            double hy = 13.0 * Math.cos(t) - 5.0 * Math.cos(2.0 * t)
                    - 2.0 * Math.cos(3.0 * t) - Math.cos(4.0 * t);
            Vec3 pos = center.add(right.scale(hx * scale)).add(0.0, hy * scale, 0.0);
            DiceEntity dice = new DiceEntity(world, pos.x, pos.y, pos.z);
            dice.setColor(color);
            dice.setRoller(player);
            dice.joinBatch(batch);
            // Starts motionless so the dice hold the heart shape for HEART_FLOAT_TICKS (60 ticks,
            // three seconds at 20 ticks per second).
            dice.setDeltaMovement(Vec3.ZERO);
            dice.floatThenScatter(HEART_FLOAT_TICKS);
            world.addFreshEntity(dice);
        }
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag type) {
        int[] colors = colors(stack);
        // The count line is always shown, as "0 Dice" for an empty bundle.
        tooltip.accept(Component.literal(colors.length + " Dice")
                .setStyle(Style.EMPTY.withColor(ChatFormatting.GRAY).withItalic(false)));
        if (colors.length == 0) return;
        tooltip.accept(Component.empty());
        for (int color : colors) {
            String hex = String.format("#%06X", color & 0xFFFFFF);
            tooltip.accept(Component.literal(hex)
                    .setStyle(Style.EMPTY.withColor(TextColor.fromRgb(color)).withItalic(false)));
        }
    }
}
