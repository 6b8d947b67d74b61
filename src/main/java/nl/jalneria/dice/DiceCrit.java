/*
 * spawnRoll picks the popup text and a start and end colour. spawn creates a text display entity
 * and appends it to a static list. The handler installed by register walks that list after every
 * server tick, moving, recolouring and fading each entry until it expires or its entity is gone.
 * register must run once for popups ever to move or be discarded.
 */
package nl.jalneria.dice;

import com.mojang.math.Transformation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Brightness;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;

import org.joml.Vector3f;

/**
 * Floating roll popups. Spawns a billboard {@link Display.TextDisplay} above the target,
 * then each server tick raises it, blends its colour and fades it out by driving text
 * opacity over its lifetime.
 */
public final class DiceCrit {

    /**
     * Lifetime in server ticks. At 0.035 blocks per tick, a popup climbs 18 × 0.035 = 0.63 blocks
     * in total.
     */
    private static final int LIFETIME = 18;
    private static final double RISE_PER_TICK = 0.035;
    private static final float HOLD_FRACTION = 0.35F; // t < this: full opacity; past: linear fade
    private static final int GOLD = 0xFFAA00;
    private static final int YELLOW = 0xFFFF55;
    private static final int WHITE = 0xFFFFFF;
    private static final float ROLL_SCALE = 1.6F;

    /**
     * Shared across all worlds. spawn appends to it, and the tick handler removes an entry once
     * its entity has been removed or its age reaches LIFETIME.
     */
    private static final List<Popup> POPUPS = new ArrayList<>();

    private static final class Popup {
        final Display.TextDisplay entity;
        final String text;
        final int fromColor;
        final int toColor;
        /**
         * Ticks since spawn. It starts at 0 and is incremented before t is computed, so the first
         * update already uses t = 1/18.
         */
        int age;

        Popup(Display.TextDisplay entity, String text, int fromColor, int toColor) {
            this.entity = entity;
            this.text = text;
            this.fromColor = fromColor;
            this.toColor = toColor;
        }
    }

    private DiceCrit() {}

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (POPUPS.isEmpty()) return;
            Iterator<Popup> it = POPUPS.iterator();
            while (it.hasNext()) {
                Popup p = it.next();
                // A display removed by anything else is dropped from tracking without further
                // updates.
                if (p.entity.isRemoved()) {
                    it.remove();
                    continue;
                }
                p.age++;
                float t = Mth.clamp(p.age / (float) LIFETIME, 0.0F, 1.0F);
                p.entity.setPos(p.entity.getX(), p.entity.getY() + RISE_PER_TICK, p.entity.getZ());
                p.entity.setText(popupText(p.text, lerpColor(p.fromColor, p.toColor, t)));
                // Example with LIFETIME 18: at age 6, t ≈ 0.333 < 0.35, so alpha stays 255. At age
                // 7, t ≈ 0.389, so alpha = round(255 × (1 − 0.0389/0.65)) = 240. At age 18, t = 1
                // and alpha reaches 0.
                int alpha = t < HOLD_FRACTION
                        ? 255
                        : Math.round(255F * (1F - (t - HOLD_FRACTION) / (1F - HOLD_FRACTION)));
                // The clamp keeps rounding inside 0..255 before the byte cast. The value 255
                // becomes -1, the same bit pattern spawn uses for full opacity.
                p.entity.setTextOpacity((byte) Mth.clamp(alpha, 0, 255));
                // At age 18, t has reached 1, so the entity has just shown the end colour at zero
                // opacity before being discarded.
                if (p.age >= LIFETIME) {
                    p.entity.discard();
                    it.remove();
                }
            }
        });
    }

    /**
     * Spawn the popup for a roll above the target.
     * Value &lt; 6 shows the number in white; 6 or more shows "CRIT!", fading from gold to yellow
     * for white ({@code #FFFFFF}) dice, otherwise in the dice colour.
     */
    public static void spawnRoll(ServerLevel world, Entity target, int value, int dyeColor) {
        String text;
        int fromColor;
        int toColor;
        if (value >= 6) {
            text = "CRIT!";
            // Masking to the low 24 bits ignores any alpha byte, so 0xFFFFFFFF also counts as
            // white and gets the gold-to-yellow fade.
            if ((dyeColor & 0xFFFFFF) == WHITE) {
                fromColor = GOLD;
                toColor = YELLOW;
            } else {
                fromColor = dyeColor;
                toColor = dyeColor;
            }
        } else {
            text = String.valueOf(value);
            fromColor = WHITE;
            toColor = WHITE;
        }
        // The popup starts 0.4 above the top of the hitbox. For example, a target at y 64 with
        // height 1.8 gives y 66.2.
        double y = target.getY() + target.getBbHeight() + 0.4;
        spawn(world, target.getX(), y, target.getZ(), text, fromColor, toColor, ROLL_SCALE);
    }

    private static void spawn(ServerLevel world, double x, double y, double z, String text, int fromColor, int toColor,
                              float scale) {
        Display.TextDisplay display = EntityType.TEXT_DISPLAY.create(world, EntitySpawnReason.COMMAND);
        // If the display cannot be created, nothing is spawned or tracked.
        if (display == null) return;
        display.setPos(x, y, z);
        display.setBillboardConstraints(Display.BillboardConstraints.CENTER);
        display.setBrightnessOverride(new Brightness(15, 15));
        display.setBackgroundColor(0); // fully transparent background
        display.setText(popupText(text, fromColor));
        // (byte) -1 is 0xFF, so the text starts fully opaque before the first tick update.
        display.setTextOpacity((byte) -1);
        // A scale of exactly 1 leaves the display's default transformation untouched.
        if (scale != 1F) {
            display.setTransformation(new Transformation(null, null, new Vector3f(scale, scale, scale), null));
        }
        world.addFreshEntity(display);
        // The popup is tracked only after its entity has been added to the world.
        POPUPS.add(new Popup(display, text, fromColor, toColor));
    }

    public static void grantJackpot(ServerPlayer player) {
        DiceAdvancements.grant(player, DiceAdvancements.JACKPOT, "crit");
    }

    private static Component popupText(String text, int color) {
        return Component.literal(text).setStyle(Style.EMPTY.withColor(TextColor.fromRgb(color)).withBold(true));
    }

    /**
     * Each channel is interpolated separately and the result carries no alpha. For example, GOLD
     * to YELLOW at t = 0.5 gives red 255, green round(212.5) = 213 and blue round(42.5) = 43,
     * which is 0xFFD52B.
     */
    private static int lerpColor(int from, int to, float t) {
        int r = Math.round(Mth.lerp(t, (from >> 16) & 0xFF, (to >> 16) & 0xFF));
        int g = Math.round(Mth.lerp(t, (from >> 8) & 0xFF, (to >> 8) & 0xFF));
        int b = Math.round(Mth.lerp(t, from & 0xFF, to & 0xFF));
        return (r << 16) | (g << 8) | b;
    }
}
