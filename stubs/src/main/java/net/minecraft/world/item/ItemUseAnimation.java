// Stand-in for Minecraft's ItemUseAnimation (not the real game): how a held item is drawn while used.
package net.minecraft.world.item;

public enum ItemUseAnimation {
    NONE, BLOCK, BOW
}
