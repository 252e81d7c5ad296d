// Stand-in for Minecraft: a living entity — health, effects, hands, body and head rotation, walking with gravity.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new HashMap<>();
    private float health;
    public float yBodyRot, yBodyRotO;
    public float yHeadRot, yHeadRotO;
    public float xxa, yya, zza;
    protected boolean jumping;
    public int hurtTime, deathTime;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    private float speed;
    @Nullable private LivingEntity lastHurtByMob;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = getMaxHealth();
    }

    // ---- health ----
    public float getMaxHealth() { return 20.0F; }
    public float getHealth() { return health; }
    public void setHealth(float h) { health = Mth.clamp(h, 0.0F, getMaxHealth()); }
    public void heal(float amount) {
        float h = getHealth();
        if (h > 0.0F) setHealth(h + amount);
    }
    public boolean isDeadOrDying() { return getHealth() <= 0.0F; }
    @Override public boolean isAlive() { return !isRemoved() && getHealth() > 0.0F; }
    public boolean isBaby() { return false; }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // There are no invulnerability ticks between hits, no armour or resistance reduction, no
        // knockback and no hurt sound, unlike Minecraft, so repeated hits in one tick each take
        // full damage.
        if (isInvulnerableTo(source) || level().isClientSide() || isDeadOrDying()) return false;
        if (amount <= 0.0F) return false;
        setHealth(getHealth() - amount);
        hurtTime = 10;
        if (source.getEntity() instanceof LivingEntity l) lastHurtByMob = l;
        if (isDeadOrDying()) die(source);
        return true;
    }
    /**
     * Dying only sets the death timer; Minecraft also drops loot and experience and notifies the
     * killer.
     */
    public void die(DamageSource source) { deathTime = 1; }

    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        int damage = Mth.ceil((distance - 3.0F) * multiplier);
        if (damage <= 0) return false;
        hurt(source, damage);
        return true;
    }

    // ---- effects ----
    public boolean addEffect(MobEffectInstance effect) { return addEffect(effect, null); }
    public boolean addEffect(MobEffectInstance effect, @Nullable Entity source) {
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        if (old == null) {
            activeEffects.put(effect.getEffect(), new MobEffectInstance(effect));
            return true;
        }
        return old.update(effect);
    }
    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }

    protected void tickEffects() {
        Iterator<MobEffectInstance> it = activeEffects.values().iterator();
        while (it.hasNext()) {
            MobEffectInstance e = it.next();
            if (!e.tick(this)) it.remove();
        }
    }

    // ---- hands ----
    public abstract ItemStack getItemBySlot(EquipmentSlot slot);
    public abstract void setItemSlot(EquipmentSlot slot, ItemStack stack);
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }
    public boolean hasInfiniteMaterials() { return false; }

    @Override public void setYHeadRot(float r) { yHeadRot = r; }
    @Override public void setYBodyRot(float r) { yBodyRot = r; }

    @Override
    public void setOldPosAndRot() {
        super.setOldPosAndRot();
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
    }

    /** Also the body and head rotations, health and the limb swing. */
    @Override
    public void syncFrom(Entity server) {
        super.syncFrom(server);
        LivingEntity s = (LivingEntity) server;
        yBodyRot = s.yBodyRot;
        yHeadRot = s.yHeadRot;
        health = s.health;
        walkAnimation.copy(s.walkAnimation);
    }

    @Override
    public void moveTo(double x, double y, double z, float yaw, float pitch) {
        super.moveTo(x, y, z, yaw, pitch);
        yHeadRot = yBodyRot = yHeadRotO = yBodyRotO = yaw;
    }

    // ---- movement ----
    public float getSpeed() { return speed; }
    public void setSpeed(float s) { speed = s; }
    public void setZza(float z) { zza = z; }
    @Override protected double getDefaultGravity() { return 0.08; }
    @Override public float maxUpStep() { return 0.6F; }
    public boolean onClimbable() {
        net.minecraft.core.BlockPos p = blockPosition();
        var s = level().getBlockState(p);
        return s.getBlock().isLadder(s, level(), p, this);
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide()) tickEffects();
        if (hurtTime > 0) hurtTime--;
        aiStep();
    }

    /** A client copy does not travel: it takes the server's position. */
    public void aiStep() {
        if (isEffectiveAi()) serverAiStep();
        if (!isPassenger() && isControlledByLocalInstance()) travel(new Vec3(xxa, yya, zza));
        double dx = getX() - xo, dz = getZ() - zo;
        walkAnimation.update(Math.min((float) Math.sqrt(dx * dx + dz * dz) * 4.0F, 1.0F), 0.4F);
    }

    protected void serverAiStep() {}

    /** Walks: horizontal input turned by yaw, gravity, ground friction. */
    public void travel(Vec3 input) {
        if (isNoGravity() && noPhysics) {
            move(MoverType.SELF, getDeltaMovement());
            return;
        }
        // Ground friction is fixed at the default block value of 0.6, unlike Minecraft, which
        // reads the friction of the block below, so ice and slime blocks slide the same as stone;
        // water and lava movement is not modelled.
        float friction = onGround() ? 0.6F * 0.91F : 0.91F;
        float accel = onGround() ? getSpeed() : 0.02F;
        moveRelative(accel, input);
        if (onClimbable()) {
            Vec3 v = getDeltaMovement();
            setDeltaMovement(Mth.clamp(v.x, -0.15, 0.15), Math.max(v.y, isShiftKeyDown() ? 0.0 : -0.15), Mth.clamp(v.z, -0.15, 0.15));
            resetFallDistance();
        }
        move(MoverType.SELF, getDeltaMovement());
        Vec3 v = getDeltaMovement();
        double vy = v.y - getGravity();
        setDeltaMovement(v.x * friction, vy * 0.98, v.z * friction);
    }

    public void moveRelative(float amount, Vec3 input) {
        double len = input.lengthSqr();
        if (len < 1.0E-7) return;
        Vec3 in = (len > 1.0 ? input.normalize() : input).scale(amount);
        float s = Mth.sin(getYRot() * (float) (Math.PI / 180.0)), c = Mth.cos(getYRot() * (float) (Math.PI / 180.0));
        setDeltaMovement(getDeltaMovement().add(in.x * c - in.z * s, in.y, in.z * c + in.x * s));
    }

    @Override
    public void stopRiding() {
        Entity v = getVehicle();
        super.stopRiding();
        if (v != null && v != getVehicle() && !isRemoved()) {
            Vec3 out = v.getDismountLocationForPassenger(this);
            dismountTo(out.x, out.y, out.z);
        }
    }
}
