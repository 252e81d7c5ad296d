// Stand-in for Minecraft: a sound, known by its id.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;
    private final float range;

    private SoundEvent(ResourceLocation location, float range) { this.location = location; this.range = range; }

    /**
     * Range is fixed at 16 here; Minecraft uses 16 times volume above 1.
     */
    public static SoundEvent createVariableRangeEvent(ResourceLocation id) { return new SoundEvent(id, 16.0F); }

    public ResourceLocation getLocation() { return location; }

    @Override public String toString() { return location.toString(); }
}
