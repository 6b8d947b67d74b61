// Stand-in for Minecraft's CommandBuildContext (not the real game): what commands may look up while they are built.
package net.minecraft.commands;

public interface CommandBuildContext {
}
