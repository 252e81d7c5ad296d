// Stand-in for Minecraft: what addParticle is given.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
