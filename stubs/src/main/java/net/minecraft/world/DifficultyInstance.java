// Stand-in for Minecraft's DifficultyInstance (not the real game): the local difficulty a mob spawns at.
package net.minecraft.world;

public class DifficultyInstance {
}
