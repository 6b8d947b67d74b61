// Stand-in for Minecraft's Bootstrap (not the real game).
package net.minecraft.server;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {}

    /**
     * This loads four classes only; the game's bootstrap also freezes the registries.
     */
    public static void bootStrap() {
        if (done) return;
        done = true;
        Blocks.AIR.defaultBlockState();
        Items.AIR.asItem();
        SoundEvents.SNOWBALL_THROW.location();
        EntityType.ITEM.getDimensions();
    }
}
