// Stand-in for Minecraft's ItemUseAnimation (not the real game).
package net.minecraft.world.item;

public enum ItemUseAnimation {
    NONE, BLOCK, BOW
}
