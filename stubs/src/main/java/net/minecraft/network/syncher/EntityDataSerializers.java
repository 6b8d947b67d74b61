// Stand-in for Minecraft's EntityDataSerializers (not the real game).
package net.minecraft.network.syncher;

/**
 * Carry only a class; the game's serializers also encode values.
 */
public final class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>(Integer.class);
    public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>(Boolean.class);
    public static final EntityDataSerializer<Float> FLOAT = new EntityDataSerializer<>(Float.class);

    private EntityDataSerializers() {}
}
