/*
 * Lets dispensers fire dice. A single die, or every die stored in a bundle, is spawned at the
 * centre of the block in front of the dispenser and launched along its facing. Bundle dice all
 * join one batch created for the spawn point. A single die carries over its size, its dye colour
 * and any weighted face. In every branch the stack shrinks by one and is handed back to the
 * dispenser, so an empty bundle spawns nothing but is still used up.
 */
package nl.jalneria.dice.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.dispenser.BlockSource;
import net.minecraft.core.dispenser.DefaultDispenseItemBehavior;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.phys.Vec3;

import nl.jalneria.dice.DiceItems;
import nl.jalneria.dice.entity.DiceEntity;

/**
 * Makes dice and bundles of dice dispensable: the dice are spawned in front of
 * the dispenser and launched along its facing direction.
 */
public class DiceDispenserBehavior extends DefaultDispenseItemBehavior {
    /**
     * Launch speed along the facing axis, before the lift and jitter below are added.
     */
    private static final double SPEED = 0.7;

    @Override
    protected ItemStack execute(BlockSource source, ItemStack stack) {
        ServerLevel world = source.level();
        Direction facing = source.state().getValue(DispenserBlock.FACING);
        BlockPos front = source.pos().relative(facing);
        double x = front.getX() + 0.5;
        // 0.4 rather than 0.5 puts the spawn point slightly below the centre of the front block.
        double y = front.getY() + 0.4;
        double z = front.getZ() + 0.5;
        // Unit vector of the facing. An east-facing dispenser gives (1, 0, 0), and a
        // downward-facing one gives (0, -1, 0).
        Vec3 dir = new Vec3(facing.getStepX(), facing.getStepY(), facing.getStepZ());
        RandomSource random = world.getRandom();

        if (stack.is(DiceItems.BUNDLE_OF_DICE)) {
            int[] colors = BundleOfDiceItem.colors(stack);
            if (colors.length > 0) {
                int batch = DiceEntity.newDispensedBatch(world, new Vec3(x, y, z), colors.length);
                for (int color : colors) {
                    DiceEntity die = new DiceEntity(world, x, y, z);
                    die.setColor(color);
                    // All dice of the bundle share one batch.
                    die.joinBatch(batch);
                    die.markDispensed();
                    // Each bundle die gets its own horizontal jitter in [-0.1, 0.1) plus 0.16 of
                    // lift. Facing east, a die leaves at about (0.7±0.1, 0.16, ±0.1), so the dice
                    // fan out instead of stacking.
                    die.setDeltaMovement(
                            dir.x * SPEED + (random.nextDouble() - 0.5) * 0.2,
                            dir.y * SPEED + 0.16,
                            dir.z * SPEED + (random.nextDouble() - 0.5) * 0.2);
                    world.addFreshEntity(die);
                }
            }
        } else {
            DiceEntity die = new DiceEntity(world, x, y, z);
            die.setBig(stack.is(DiceItems.BIG_DICE));
            // An undyed die is white, and the mask drops any bits above the 24-bit RGB value.
            die.setColor(DyedItemColor.getOrDefault(stack, 0xFFFFFF) & 0xFFFFFF);
            int weighted = DiceItem.weightedValue(stack);
            // Zero means unweighted, so only a stored face of 1 to 6 reaches the entity.
            if (weighted > 0) die.setWeighted(weighted);
            die.markDispensed();
            die.setDeltaMovement(dir.x * SPEED, dir.y * SPEED + 0.1, dir.z * SPEED);
            world.addFreshEntity(die);
        }
        stack.shrink(1);
        return stack;
    }
}
