// Stand-in for Minecraft: the level's damage sources the mod and the stand-in use.
package net.minecraft.world.damagesource;

public class DamageSources {
    private final DamageSource fall = new DamageSource("fall", null, null);
    private final DamageSource generic = new DamageSource("generic", null, null);

    public DamageSources() {}

    public DamageSource fall() { return fall; }
}
