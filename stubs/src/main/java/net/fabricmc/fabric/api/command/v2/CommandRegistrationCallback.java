// Stand-in for Fabric API's CommandRegistrationCallback (not the real API).
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

@FunctionalInterface
public interface CommandRegistrationCallback {
    Event<CommandRegistrationCallback> EVENT = Event.createArrayBacked(CommandRegistrationCallback.class,
            listeners -> (dispatcher, access, environment) -> {
                for (CommandRegistrationCallback listener : listeners) listener.register(dispatcher, access, environment);
            });

    void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext registryAccess, Commands.CommandSelection environment);
}
