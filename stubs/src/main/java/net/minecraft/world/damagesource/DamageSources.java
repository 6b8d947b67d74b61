// Stand-in for Minecraft's DamageSources (not the real game).
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

/** Makes the host's own damage sources, of the vanilla arrow and player_attack types. */
public class DamageSources {
    private final Registry<DamageType> types;

    public DamageSources(RegistryAccess registries) {
        this.types = registries.lookupOrThrow(Registries.DAMAGE_TYPE);
    }

    private DamageSource source(String type, Entity direct, Entity causing) {
        return new DamageSource(types.getOrThrow(ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace(type))), direct, causing);
    }

    public DamageSource arrow(Entity arrow, Entity owner) { return source("arrow", arrow, owner); }

    public DamageSource playerAttack(Entity player) { return source("player_attack", player, player); }
}
