// Stand-in for NeoForge: the sound actions of fluid types.
package net.neoforged.neoforge.common;

public final class SoundActions {
    private SoundActions() {}

    public static final SoundAction BUCKET_FILL = SoundAction.get("bucket_fill");
    public static final SoundAction BUCKET_EMPTY = SoundAction.get("bucket_empty");
    public static final SoundAction FLUID_VAPORIZE = SoundAction.get("fluid_vaporize");
}
