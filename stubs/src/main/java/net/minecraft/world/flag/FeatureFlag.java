// Stand-in for Minecraft: one feature flag.
package net.minecraft.world.flag;

public final class FeatureFlag {
    private final String name;

    FeatureFlag(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
