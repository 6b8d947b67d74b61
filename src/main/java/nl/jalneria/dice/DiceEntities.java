/*
 * Creating the static DICE field registers the dice entity type under dice:dice when this class
 * first loads. init is empty, so calling it only triggers that load at a chosen point in startup.
 */
package nl.jalneria.dice;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

import nl.jalneria.dice.entity.DiceEntity;

public final class DiceEntities {
    public static final ResourceKey<EntityType<?>> DICE_KEY = ResourceKey.create(Registries.ENTITY_TYPE, Dice.id("dice"));

    /**
     * Sets a 0.2 by 0.2 block hitbox. Clients track the entity within 8 chunks, and it is synced
     * every 2 ticks.
     */
    public static final EntityType<DiceEntity> DICE = register(DICE_KEY,
            EntityType.Builder.<DiceEntity>of(DiceEntity::new, MobCategory.MISC)
                    .sized(0.2f, 0.2f)
                    .clientTrackingRange(8)
                    .updateInterval(2));

    private static <T extends Entity> EntityType<T> register(ResourceKey<EntityType<?>> key, EntityType.Builder<T> builder) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, builder.build(key));
    }

    private DiceEntities() {}

    public static void init() {
    }
}
