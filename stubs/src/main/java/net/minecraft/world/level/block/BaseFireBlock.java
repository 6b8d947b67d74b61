// Stand-in for Minecraft's BaseFireBlock (not the real game).
package net.minecraft.world.level.block;

import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BaseFireBlock extends Block {
    protected BaseFireBlock() {
        super(VoxelShape.EMPTY, null);
    }
}
