// Stand-in for Minecraft's EntityDimensions (not the real game).
package net.minecraft.world.entity;

public record EntityDimensions(float width, float height, float eyeHeight) {
    public static EntityDimensions scalable(float width, float height) {
        return new EntityDimensions(width, height, height * 0.85F);
    }

    public EntityDimensions scale(float factor) {
        return new EntityDimensions(width * factor, height * factor, eyeHeight * factor);
    }
}
