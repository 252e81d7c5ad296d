// Stand-in for Minecraft: the level's damage sources the mod and the stand-in use.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final DamageSource fall = new DamageSource("fall", null, null);
    private final DamageSource generic = new DamageSource("generic", null, null);

    public DamageSources() {}

    public DamageSource fall() { return fall; }
}
