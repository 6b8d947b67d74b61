// Stand-in for Minecraft's Pose (not the real game): an entity's pose.
package net.minecraft.world.entity;

public enum Pose {
    STANDING
}
