// Stand-in for Minecraft's FireBlock (not the real game).
package net.minecraft.world.level.block;

public class FireBlock extends BaseFireBlock {
}
