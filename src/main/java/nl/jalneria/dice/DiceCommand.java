/*
 * Adds a /dice command tree on each command registration event. Every leaf sets one boolean on the
 * shared DiceConfig instance, writes the config to disk at once, and reports the new state to the
 * sender.
 */
package nl.jalneria.dice;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public final class DiceCommand {
    private DiceCommand() {}

    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, access, environment) -> build(dispatcher));
    }

    /**
     * Only the skeletons branch requires gamemaster permission, so any command source may enable
     * or disable announcements.
     */
    private static void build(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("dice")
                .then(Commands.literal("skeletons")
                        .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .then(Commands.literal("enable").executes(ctx -> setSkeletons(ctx.getSource(), true)))
                        .then(Commands.literal("disable").executes(ctx -> setSkeletons(ctx.getSource(), false))))
                .then(Commands.literal("announcements")
                        .then(Commands.literal("enable").executes(ctx -> setAnnouncements(ctx.getSource(), true)))
                        .then(Commands.literal("disable").executes(ctx -> setAnnouncements(ctx.getSource(), false)))));
    }

    /**
     * Returns 1 as Brigadier's success count. The broadcast flag true also echoes the change to
     * other operators, while setAnnouncements passes false so only the sender sees its reply.
     */
    private static int setSkeletons(CommandSourceStack source, boolean enabled) {
        // The field is changed before save so the written file holds the new value.
        DiceConfig.get().skeletonsEnabled = enabled;
        DiceConfig.save();
        source.sendSuccess(() -> Component.literal("Die-Caster skeleton spawns " + (enabled ? "enabled" : "disabled") + "."), true);
        return 1;
    }

    private static int setAnnouncements(CommandSourceStack source, boolean enabled) {
        DiceConfig.get().announcementsEnabled = enabled;
        DiceConfig.save();
        source.sendSuccess(() -> Component.literal("Dice chat announcements " + (enabled ? "enabled" : "disabled") + "."), false);
        return 1;
    }
}
