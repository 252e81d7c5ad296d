// Stand-in for Minecraft: the vanilla effects the mod names, registered as minecraft:<id>.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public final class MobEffects {
    private MobEffects() {}

    public static final Holder<MobEffect> REGENERATION = register("regeneration",
            new MobEffect(MobEffectCategory.BENEFICIAL, 0xCD5CAB) {
                @Override public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
                    int k = 50 >> amplifier;
                    return k <= 0 || duration % k == 0;
                }
                @Override public boolean applyEffectTick(LivingEntity entity, int amplifier) {
                    if (entity.getHealth() < entity.getMaxHealth()) entity.heal(1.0F);
                    return true;
                }
            });
    /**
     * Hunger is registered as a plain MobEffect with no per-tick override, unlike Minecraft, whose
     * hunger effect adds food exhaustion to a player on every tick.
     */
    public static final Holder<MobEffect> HUNGER = register("hunger",
            new MobEffect(MobEffectCategory.HARMFUL, 0x587653));

    private static Holder<MobEffect> register(String id, MobEffect effect) {
        return Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, ResourceLocation.withDefaultNamespace(id), effect);
    }
}
