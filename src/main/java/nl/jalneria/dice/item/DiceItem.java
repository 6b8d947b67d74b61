/*
 * Item for dice, with one instance flag choosing big or normal size. Using it throws a die
 * forward, or while sneaking places it on the targeted block. The stack's dye colour and optional
 * weighted face are copied onto the spawned entity. The weighted face lives in the stack's custom
 * data. weightedValue reads it there, and the dispenser behaviour and the slingshot reuse it.
 * Entities spawn only on the server, and the stack shrinks unless the player is in creative mode.
 */
package nl.jalneria.dice.item;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import nl.jalneria.dice.entity.DiceEntity;

public class DiceItem extends Item {
    /**
     * Scales the look vector into the initial velocity of a thrown die.
     */
    private static final double THROW_SPEED = 0.42;
    public static final String WEIGHTED_KEY = "Weighted";

    /**
     * Fixed per item instance and passed to every spawned die through setBig.
     */
    private final boolean big;

    public DiceItem(Item.Properties settings, boolean big) {
        super(settings);
        this.big = big;
    }

    /** Weighted face (1-6), otherwise 0. */
    public static int weightedValue(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) return 0;
        CompoundTag nbt = data.copyTag();
        // A missing key returns 0 before any read. A stored value is clamped into 0..6, so 9 reads
        // as 6 and -2 reads as 0, which means unweighted.
        if (!nbt.contains(WEIGHTED_KEY)) return 0;
        return Mth.clamp(nbt.getIntOr(WEIGHTED_KEY, 0), 0, 6);
    }

    /**
     * Keeps any other keys already in the custom data and writes the result back as a new
     * component. The clamp to 1..6 means a stored face of 0 is never written; a call with 0 stores
     * 1.
     */
    public static void setWeighted(ItemStack stack, int value) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        CompoundTag nbt = data != null ? data.copyTag() : new CompoundTag();
        nbt.putInt(WEIGHTED_KEY, Mth.clamp(value, 1, 6));
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(nbt));
    }

    @Override
    public InteractionResult use(Level world, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        boolean sneaking = player.isShiftKeyDown();
        // Sneak-use places the die on the targeted block; without a block in reach, pass.
        if (sneaking && player.pick(5.0, 1.0F, false).getType() != HitResult.Type.BLOCK) {
            return InteractionResult.PASS;
        }
        // The 6-tick cooldown is set while the hand still holds the die, and applies on both
        // sides. Dice spawn only on the server.
        player.getCooldowns().addCooldown(stack, 6);
        if (!world.isClientSide()) {
            // Undyed dice default to white, and the mask keeps only the 24 RGB bits.
            int color = DyedItemColor.getOrDefault(stack, 0xFFFFFF) & 0xFFFFFF;
            int weighted = weightedValue(stack);
            if (sneaking) {
                placeDie(world, player, color, weighted);
            } else {
                throwDie(world, player, color, weighted);
            }
            if (!player.getAbilities().instabuild) {
                stack.shrink(1);
            }
        }
        return InteractionResult.SUCCESS;
    }

    private void throwDie(Level world, Player player, int color, int weighted) {
        Vec3 look = player.getViewVector(1.0F);
        // Spawns half a block ahead of the eyes and 0.15 lower, so the die starts clear of the
        // player's own hitbox line.
        Vec3 origin = player.getEyePosition().add(look.scale(0.5)).subtract(0.0, 0.15, 0.0);
        DiceEntity dice = new DiceEntity(world, origin.x, origin.y, origin.z);
        dice.setBig(this.big);
        dice.setColor(color);
        if (weighted > 0) dice.setWeighted(weighted);
        dice.setRoller(player);
        // The vertical part never goes below 0.16. Looking east gives (0.42, 0.16, 0); looking
        // straight down gives (0, 0.16, 0), so the die pops up instead of being driven into the
        // ground.
        dice.setDeltaMovement(
                look.x * THROW_SPEED,
                Math.max(0.0, look.y) * THROW_SPEED + 0.16,
                look.z * THROW_SPEED);
        world.addFreshEntity(dice);
        world.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.SNOWBALL_THROW, SoundSource.PLAYERS, 0.5F, 1.4F);
    }

    private void placeDie(Level world, Player player, int color, int weighted) {
        // Repeats the same pick as use, with the same reach and partial tick, and takes the hit
        // point on the block as the die's position.
        HitResult hit = player.pick(5.0, 1.0F, false);
        Vec3 pos = hit.getLocation();
        DiceEntity dice = new DiceEntity(world, pos.x, pos.y, pos.z);
        dice.setBig(this.big);
        dice.setColor(color);
        if (weighted > 0) dice.setWeighted(weighted);
        dice.placeLanded();
        world.addFreshEntity(dice);
        world.playSound(null, pos.x, pos.y, pos.z,
                weighted > 0 ? SoundEvents.DEEPSLATE_BREAK : SoundEvents.WOOL_BREAK, SoundSource.PLAYERS, 0.7F, 1.0F);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag type) {
        // The label line and the blank spacer appear only when a face of 1 to 6 is stored.
        if (weightedValue(stack) > 0) {
            tooltip.accept(Component.literal("Weighed")
                    .setStyle(Style.EMPTY.withColor(ChatFormatting.GRAY).withItalic(false)));
            tooltip.accept(Component.empty());
        }
        int color = DyedItemColor.getOrDefault(stack, 0xFFFFFF) & 0xFFFFFF;
        // Shows the colour as six hex digits, so 0x3366FF is displayed as "#3366FF".
        tooltip.accept(Component.literal(String.format("#%06X", color))
                .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }
}
