// Stand-in for Minecraft's ParticleTypes (not the real game).
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType SMOKE = new SimpleParticleType("smoke");

    private ParticleTypes() {}
}
