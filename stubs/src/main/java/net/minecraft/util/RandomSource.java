// Stand-in for Minecraft: a seeded source of randomness.
package net.minecraft.util;

import net.minecraft.world.level.levelgen.LegacyRandomSource;

public interface RandomSource {
    /**
     * Seeds from nanoTime alone; the game mixes in a changing seed uniquifier.
     */
    static RandomSource create() { return new LegacyRandomSource(System.nanoTime()); }

    static RandomSource create(long seed) { return new LegacyRandomSource(seed); }

    int nextInt();

    int nextInt(int bound);

    default int nextInt(int min, int maxExclusive) {
        if (min >= maxExclusive) throw new IllegalArgumentException("bound - origin is non positive");
        return min + nextInt(maxExclusive - min);
    }

    boolean nextBoolean();

    float nextFloat();

    double nextDouble();
}
