// Stand-in for Minecraft's EntitySpawnReason (not the real game): how an entity came into the world.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    NATURAL, SPAWNER, COMMAND
}
