// Stand-in for Minecraft's SynchedEntityData (not the real game).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> COUNTS = new HashMap<>();
    private final Entity owner;
    private final Map<Integer, Object> values;

    private SynchedEntityData(Entity owner, Map<Integer, Object> values) {
        this.owner = owner;
        this.values = values;
    }

    /** Each class numbers its values after those of its superclasses. */
    public static <T> EntityDataAccessor<T> defineId(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
        int id = COUNTS.computeIfAbsent(clazz, c -> c.getSuperclass() == null ? 0 : COUNTS.getOrDefault(c.getSuperclass(), 0));
        COUNTS.put(clazz, id + 1);
        return new EntityDataAccessor<>(id, serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        if (!values.containsKey(accessor.id())) throw new IllegalArgumentException("Undefined data " + accessor.id());
        return (T) values.get(accessor.id());
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        if (!Objects.equals(get(accessor), value)) {
            values.put(accessor.id(), value);
            owner.onSyncedDataUpdated(accessor);
        }
    }

    public static class Builder {
        private final Entity owner;
        private final Map<Integer, Object> values = new HashMap<>();

        public Builder(Entity owner) {
            this.owner = owner;
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            values.put(accessor.id(), value);
            return this;
        }

        public SynchedEntityData build() {
            // This builds with no check, while the game's build throws when an id for the class
            // was never defined.
            return new SynchedEntityData(owner, values);
        }
    }
}
