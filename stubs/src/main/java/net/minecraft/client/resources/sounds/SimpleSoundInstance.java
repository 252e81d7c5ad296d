// Stand-in for Minecraft: a plain sound instance (the event, volume and pitch); nothing is heard.
package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance implements SoundInstance {
    private final SoundEvent event;
    private final float volume;
    private final float pitch;

    public SimpleSoundInstance(SoundEvent event, float volume, float pitch) {
        this.event = event;
        this.volume = volume;
        this.pitch = pitch;
    }

    public static SimpleSoundInstance forUI(SoundEvent event, float pitch) {
        return forUI(event, pitch, 0.25F);
    }

    /**
     * Minecraft's forUI also gives the sound the master source and no attenuation, which this stub
     * does not keep.
     */
    public static SimpleSoundInstance forUI(SoundEvent event, float pitch, float volume) {
        return new SimpleSoundInstance(event, volume, pitch);
    }

    public static SimpleSoundInstance forUI(Holder<SoundEvent> event, float pitch) {
        return forUI(event.value(), pitch);
    }

    @Override
    public ResourceLocation getLocation() {
        return event.getLocation();
    }

    @Override
    public String toString() {
        return "SimpleSoundInstance{" + getLocation() + "}";
    }
}
