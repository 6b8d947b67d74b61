// Stand-in for Minecraft's DamageSource (not the real game).
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public Holder<DamageType> typeHolder() { return type; }

    public Entity getDirectEntity() { return directEntity; }

    public Entity getEntity() { return causingEntity; }
}
