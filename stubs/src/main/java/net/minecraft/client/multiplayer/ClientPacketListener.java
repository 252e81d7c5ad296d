// Stand-in for Minecraft: the client's connection; only its enabled features are read here.
package net.minecraft.client.multiplayer;

import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;

public class ClientPacketListener {
    public ClientPacketListener() {}

    public FeatureFlagSet enabledFeatures() { return FeatureFlags.DEFAULT_FLAGS; }
}
