// Stand-in for Minecraft's SimpleParticleType (not the real game): a particle with no options, by name.
package net.minecraft.core.particles;

public record SimpleParticleType(String name) implements ParticleOptions {
}
