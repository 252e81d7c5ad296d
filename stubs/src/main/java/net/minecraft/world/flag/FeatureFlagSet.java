// Stand-in for Minecraft: a set of enabled feature flags.
package net.minecraft.world.flag;

import java.util.Set;

public final class FeatureFlagSet {
    private final Set<FeatureFlag> flags;

    private FeatureFlagSet(Set<FeatureFlag> flags) { this.flags = Set.copyOf(flags); }

    public static FeatureFlagSet of() { return new FeatureFlagSet(Set.of()); }
    public static FeatureFlagSet of(FeatureFlag... flags) { return new FeatureFlagSet(Set.of(flags)); }

    @Override public boolean equals(Object o) { return o instanceof FeatureFlagSet s && s.flags.equals(flags); }
    @Override public int hashCode() { return flags.hashCode(); }
}
