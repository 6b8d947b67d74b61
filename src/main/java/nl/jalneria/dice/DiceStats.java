package nl.jalneria.dice;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stat;
import net.minecraft.stats.StatFormatter;
import net.minecraft.stats.Stats;

public final class DiceStats {
    public static final Identifier DICE_ROLLED = Dice.id("dice_rolled");
    public static final Identifier HIGHEST_COMBO = Dice.id("highest_combo");
    public static final Identifier CRITS_LANDED = Dice.id("crits_landed");
    public static final Identifier DICE_RICOCHETED = Dice.id("dice_ricocheted");

    private DiceStats() {}

    /**
     * Register the custom stats and create their {@link Stats#CUSTOM} entries with the default formatter.
     */
    public static void init() {
        register(DICE_ROLLED);
        register(HIGHEST_COMBO);
        register(CRITS_LANDED);
        register(DICE_RICOCHETED);
    }

    /**
     * Registers the id, then creates its Stat with the default formatter; both must happen during
     * init, before the game freezes its registries.
     */
    private static void register(Identifier id) {
        Registry.register(BuiltInRegistries.CUSTOM_STAT, id, id);
        Stats.CUSTOM.get(id, StatFormatter.DEFAULT);
    }

    /** Add one to a counter stat. */
    public static void add(ServerPlayer player, Identifier stat) {
        player.awardStat(stat);
    }

    /** Raise the player's highest-combo high-water mark if {@code combo} is a new best. */
    public static void recordCombo(ServerPlayer player, int combo) {
        Stat<Identifier> stat = Stats.CUSTOM.get(HIGHEST_COMBO);
        // Only a strictly greater combo replaces the stored best.
        if (combo > player.getStats().getValue(stat)) {
            // setValue rather than awardStat, so the stat holds the maximum, not a running sum.
            player.getStats().setValue(player, stat, combo);
        }
    }
}
