// Stand-in for Minecraft's EquipmentSlot (not the real game): an equipment slot.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND
}
