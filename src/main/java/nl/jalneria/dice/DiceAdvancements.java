package nl.jalneria.dice;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/** The mod's advancements, each done by one impossible criterion that the mod awards itself. */
public final class DiceAdvancements {
    public static final Identifier JACKPOT = Dice.id("jackpot");
    public static final Identifier THE_HOUSE_ALWAYS_WINS = Dice.id("the_house_always_wins");
    public static final Identifier MONEY_SHOT = Dice.id("money_shot");
    public static final Identifier SNAKE_EYES = Dice.id("snake_eyes");

    private DiceAdvancements() {
    }

    /**
     * Awards the criterion of the advancement to the player. An advancement the server has not
     * loaded is skipped.
     */
    public static void grant(final ServerPlayer player, final Identifier advancement, final String criterion) {
        final AdvancementHolder holder = player.level().getServer().getAdvancements().get(advancement);
        if (holder != null) {
            player.getAdvancements().award(holder, criterion);
        }
    }
}
