// Stand-in for Minecraft: an effect on an entity, with its duration and amplifier.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public MobEffectInstance(Holder<MobEffect> effect) { this(effect, 0, 0); }
    public MobEffectInstance(Holder<MobEffect> effect, int duration) { this(effect, duration, 0); }
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }
    public MobEffectInstance(MobEffectInstance o) {
        this(o.effect, o.duration, o.amplifier, o.ambient, o.visible, o.showIcon);
    }

    public Holder<MobEffect> getEffect() { return effect; }

    /** Keeps the stronger or longer of the two, as the game does. */
    public boolean update(MobEffectInstance o) {
        boolean changed = false;
        // A replaced weaker effect is dropped here; the game keeps a longer one hidden and resumes
        // it when the stronger one ends.
        if (o.amplifier > amplifier) {
            amplifier = o.amplifier;
            duration = o.duration;
            changed = true;
        } else if (o.amplifier == amplifier && o.duration > duration) {
            duration = o.duration;
            changed = true;
        }
        if (o.ambient != ambient && changed) ambient = o.ambient;
        if (o.visible != visible) { visible = o.visible; changed = true; }
        if (o.showIcon != showIcon) { showIcon = o.showIcon; changed = true; }
        return changed;
    }

    /** One tick: applies the effect when due; false once it has run out. */
    public boolean tick(LivingEntity entity) {
        // A duration of -1 counts as expired here, while the game treats -1 as infinite and never
        // counts it down.
        if (duration > 0) {
            if (effect.value().shouldApplyEffectTickThisTick(duration, amplifier)
                    && !effect.value().applyEffectTick(entity, amplifier)) {
                duration = 0;
            } else {
                duration--;
            }
        }
        return duration > 0;
    }

    @Override public String toString() { return effect + " x " + (amplifier + 1) + ", Duration: " + duration; }
}
