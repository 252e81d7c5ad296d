// Stand-in for Minecraft: a sound, known by its id.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;
    private final float range;

    private SoundEvent(ResourceLocation location, float range) { this.location = location; this.range = range; }

    public static SoundEvent createVariableRangeEvent(ResourceLocation id) { return new SoundEvent(id, 16.0F); }
    public static SoundEvent createFixedRangeEvent(ResourceLocation id, float range) { return new SoundEvent(id, range); }

    public ResourceLocation getLocation() { return location; }
    public float getRange(float volume) { return volume > 1.0F ? 16.0F * volume : range; }

    @Override public String toString() { return location.toString(); }
}
