// Stand-in for Minecraft's DamageSources (not the real game).
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSources {
    private final Registry<DamageType> types;

    public DamageSources(RegistryAccess registries) {
        this.types = registries.lookupOrThrow(Registries.DAMAGE_TYPE);
    }

    private DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) {
        return new DamageSource(types.getOrThrow(key), direct, causing);
    }

    public DamageSource arrow(Entity arrow, Entity owner) { return source(DamageTypes.ARROW, arrow, owner); }

    public DamageSource playerAttack(Entity player) { return source(DamageTypes.PLAYER_ATTACK, player, player); }
}
