/*
 * Reads a player's soul colour from an optional mod and enters the player in that mod's lottery,
 * using reflection so this code runs whether or not the mod is installed. Both public methods
 * first check a loader flag captured once when the class loads, then resolve the mod's classes by
 * name and call them through invokeByName. Any failure on the way, such as a missing class or
 * method, a null intermediate result or an exception thrown by the mod, is swallowed. In that case
 * the colour lookup returns the caller's fallback and the lottery call does nothing.
 */
package nl.jalneria.dice.compat;

import java.lang.reflect.Method;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;

public final class SoulColorCompat {
    /**
     * Evaluated once at class initialisation, so it never changes afterwards.
     */
    private static final boolean SOULS_LOADED = FabricLoader.getInstance().isModLoaded("souls");

    private SoulColorCompat() {
    }

    public static boolean soulsLoaded() {
        return SOULS_LOADED;
    }

    /**
     * Follows a chain of four reflective calls from the server state to the roller's soul and then
     * to its colour. A null link throws on the next getClass() and ends in the catch below.
     */
    public static int rollerNameColor(MinecraftServer server, UUID roller, int fallback) {
        if (!SOULS_LOADED || server == null || roller == null) {
            return fallback;
        }
        try {
            Class<?> soulState = Class.forName("nl.jalneria.souls.soul.SoulState");
            Object worldState = invokeByName(soulState, null, "get", server);
            Object userSoul = invokeByName(worldState.getClass(), worldState, "getOrAssign", roller);
            Object soul = invokeByName(userSoul.getClass(), userSoul, "soul");
            Object rgb = invokeByName(soul.getClass(), soul, "rgb");
            if (!(rgb instanceof Integer value)) {
                return fallback;
            }
            // The result is masked to 24 bits, so 0xFF3366FF becomes 0x3366FF. The fallback is
            // returned unmasked.
            return value & 0xFFFFFF;
        } catch (Throwable ignored) {
            // Throwable also covers linkage errors raised when the mod's classes are missing or
            // incompatible.
            return fallback;
        }
    }

    public static void tryWinSoulLottery(MinecraftServer server, UUID player) {
        if (!SOULS_LOADED || server == null || player == null) {
            return;
        }
        try {
            Class<?> livesManager = Class.forName("nl.jalneria.souls.lives.LivesManager");
            invokeByName(livesManager, null, "tryWinSoulLottery", server, player);
        } catch (Throwable ignored) {
        }
    }

    /**
     * The first public method with the same name and argument count wins, and a null argument
     * matches any parameter. isInstance is false for primitive parameter types, so only reference
     * parameters can match.
     */
    private static Object invokeByName(Class<?> owner, Object target, String name, Object... args)
            throws ReflectiveOperationException {
        for (Method method : owner.getMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() != args.length) {
                continue;
            }
            Class<?>[] parameters = method.getParameterTypes();
            boolean compatible = true;
            for (int i = 0; i < args.length; i++) {
                if (args[i] == null || parameters[i].isInstance(args[i])) {
                    continue;
                }
                compatible = false;
                break;
            }
            if (compatible) {
                method.setAccessible(true);
                return method.invoke(target, args);
            }
        }
        // Reached when no candidate fits; both callers catch this.
        throw new NoSuchMethodException(owner.getName() + "#" + name);
    }
}
