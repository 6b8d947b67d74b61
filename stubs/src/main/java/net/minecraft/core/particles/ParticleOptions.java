// Stand-in for Minecraft's ParticleOptions (not the real game): a kind of particle.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
