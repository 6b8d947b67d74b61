// Stand-in for Minecraft's Block (not the real game).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Takes a fixed shape and fluid, not the game's block properties.
 */
public class Block {
    public static final VoxelShape FULL = new VoxelShape(new AABB(0, 0, 0, 1, 1, 1));
    private final VoxelShape collision;
    private final Fluid fluid;
    private final BlockState defaultState;

    public Block(VoxelShape collision, Fluid fluid) {
        this.collision = collision;
        this.fluid = fluid;
        this.defaultState = new BlockState(this, java.util.Map.of());
    }

    public VoxelShape collisionShape() { return collision; }

    /** The fluid filling this block, or null. */
    public Fluid fluid() { return fluid; }

    public BlockState defaultBlockState() { return defaultState; }
}
