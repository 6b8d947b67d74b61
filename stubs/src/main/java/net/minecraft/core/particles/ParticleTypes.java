// Stand-in for Minecraft's ParticleTypes (not the real game): the particles the mod sends.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType SMOKE = new SimpleParticleType("smoke");

    private ParticleTypes() {}
}
