// Stand-in for Minecraft's DefaultDispenseItemBehavior (not the real game).
package net.minecraft.core.dispenser;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.DispenserBlock;

public class DefaultDispenseItemBehavior implements DispenseItemBehavior {
    @Override
    public final ItemStack dispense(BlockSource source, ItemStack stack) {
        // This only runs execute, while the game's dispense also plays the dispense sound and
        // animation.
        return execute(source, stack);
    }

    protected ItemStack execute(BlockSource source, ItemStack stack) {
        BlockPos front = source.pos().relative(source.state().getValue(DispenserBlock.FACING));
        source.level().addFreshEntity(new ItemEntity(source.level(), front.getX() + 0.5, front.getY() + 0.2, front.getZ() + 0.5, stack.split(1)));
        return stack;
    }
}
