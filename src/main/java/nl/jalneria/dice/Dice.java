/*
 * Runs the mod's server-side setup in a fixed sequence of config load, registrations and event
 * hooks, then logs a ready message. id prefixes a path with the mod namespace.
 */
package nl.jalneria.dice;

import net.fabricmc.api.ModInitializer;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Dice implements ModInitializer {

    public static final String MOD_ID = "dice";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        DiceConfig.load();
        // DiceEntities.init has an empty body, so this call only forces that class to load and run
        // its static registration at this point.
        DiceEntities.init();
        DiceItems.init();
        DiceStats.init();
        DiceCommand.register();
        DiceLootInjection.register();
        DiceCrit.register();
        DiceLuck.register();

        LOGGER.info("Dice loaded.");
    }

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
