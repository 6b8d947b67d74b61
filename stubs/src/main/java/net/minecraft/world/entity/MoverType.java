// Stand-in for Minecraft's MoverType (not the real game).
package net.minecraft.world.entity;

public enum MoverType {
    SELF
}
