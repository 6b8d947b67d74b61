// Stand-in for Minecraft's Blocks (not the real game).
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class Blocks {
    public static final Block AIR = register("air", new Block(VoxelShape.EMPTY, null));
    public static final Block STONE = register("stone", new Block(Block.FULL, null));
    public static final Block STONE_SLAB = register("stone_slab", new Block(new VoxelShape(new AABB(0, 0, 0, 1, 0.5, 1)), null));
    public static final Block SLIME_BLOCK = register("slime_block", new Block(Block.FULL, null));
    public static final Block WATER = register("water", new Block(VoxelShape.EMPTY, Fluid.WATER));
    public static final Block LAVA = register("lava", new Block(VoxelShape.EMPTY, Fluid.LAVA));
    public static final Block FIRE = register("fire", new FireBlock());
    public static final Block DISPENSER = register("dispenser", new DispenserBlock());

    static {
        // The fire tag holds only fire here, set in code; in the game block tags come from data
        // pack tag files, and fire's tag also holds soul fire.
        BuiltInRegistries.BLOCK.tag(BlockTags.FIRE, FIRE);
    }

    private Blocks() {}

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), block);
    }
}
