// Stand-in for Minecraft's Abilities (not the real game).
package net.minecraft.world.entity.player;

public class Abilities {
    /** Creative: items are not used up. */
    public boolean instabuild;
}
