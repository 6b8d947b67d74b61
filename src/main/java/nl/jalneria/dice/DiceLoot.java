/*
 * Holds only the key naming the dice skeleton loot table, dice:entities/dice_skeleton.
 */
package nl.jalneria.dice;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public final class DiceLoot {
    public static final ResourceKey<LootTable> DICE_SKELETON = ResourceKey.create(Registries.LOOT_TABLE, Dice.id("entities/dice_skeleton"));

    private DiceLoot() {
    }
}
