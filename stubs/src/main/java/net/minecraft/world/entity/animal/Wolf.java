// Stand-in for Minecraft: the wolf — tame, sits when ordered, 40 health once tame, tail angle from health.
package net.minecraft.world.entity.animal;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;

/**
 * A wolf whose health, tail, texture and owner clicks follow its tame flag and its target.
 */
public class Wolf extends TamableAnimal {
    public Wolf(EntityType<? extends Wolf> type, Level level) { super(type, level); }

    @Override public float getMaxHealth() { return isTame() ? 40.0F : 8.0F; }
    @Override public double getMovementSpeedAttribute() { return 0.3; }

    @Override
    protected void applyTamingSideEffects() {
        if (isTame()) setHealth(getMaxHealth());
    }

    public DyeColor getCollarColor() { return DyeColor.RED; }

    public ResourceLocation getTexture() {
        return ResourceLocation.withDefaultNamespace(isTame() ? "textures/entity/wolf/wolf_tame.png"
                : isAngry() ? "textures/entity/wolf/wolf_angry.png" : "textures/entity/wolf/wolf.png");
    }

    /**
     * Minecraft's wolf is angry by its remaining anger time, not by having a target.
     */
    public boolean isAngry() { return getTarget() != null; }

    public float getTailAngle() {
        if (isAngry()) return 1.5393804F;
        if (isTame()) return (0.55F - (getMaxHealth() - getHealth()) * 0.02F) * (float) Math.PI;
        return (float) (Math.PI / 5);
    }

    /** The owner's empty-handed click makes a tame wolf sit or stand. */
    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        if (isTame() && isOwnedBy(player) && player.getItemInHand(hand).isEmpty()) {
            if (!level().isClientSide()) {
                setOrderedToSit(!isOrderedToSit());
                getNavigation().stop();
            }
            return InteractionResult.sidedSuccess(level().isClientSide());
        }
        return InteractionResult.PASS;
    }
}
