// Stand-in for Minecraft: an entity — position, motion, rotations, box, vehicle and passengers, synched data, block collisions.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity implements SyncedDataHolder {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private final Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;

    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = BlockPos.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    public float yRotO, xRotO;
    public double xo, yo, zo;
    public double xOld, yOld, zOld;
    private AABB bb;
    private EntityDimensions dimensions;
    private Pose pose = Pose.STANDING;

    public int tickCount;
    public float fallDistance;
    public boolean noPhysics;
    public boolean blocksBuilding;
    public boolean horizontalCollision, verticalCollision, verticalCollisionBelow;
    public boolean hurtMarked;
    private boolean onGround;
    private boolean noGravity, invisible, shiftKeyDown, glowing, invulnerable, silent;

    @Nullable private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    @Nullable private RemovalReason removalReason;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        // The UUID is derived from the entity id through a seeded java.util.Random, so the same id
        // always gives the same UUID, unlike Minecraft, which draws a random UUID for each entity.
        java.util.Random r = new java.util.Random(0x5DEECE66DL * id + 11);
        this.uuid = new UUID(r.nextLong() & 0xFFFFFFFFFFFF0FFFL | 0x4000L, r.nextLong() & 0x3FFFFFFFFFFFFFFFL | 0x8000000000000000L);
        this.dimensions = type.getDimensions();
        this.bb = dimensions.makeBoundingBox(0, 0, 0);
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    // ---- identity and level ----
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID u) { this.uuid = u; }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    protected abstract void readAdditionalSaveData(CompoundTag tag);
    protected abstract void addAdditionalSaveData(CompoundTag tag);

    @Override public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {}

    /** Stand-in: a client entity takes the server's state, as the game's packets give it; the old position stays
     *  for interpolation. Vehicles are linked by the client level. */
    public void syncFrom(Entity server) {
        setPos(server.getX(), server.getY(), server.getZ());
        yRot = server.yRot;
        xRot = server.xRot;
        deltaMovement = server.deltaMovement;
        onGround = server.onGround;
        if (pose != server.pose) setPose(server.pose);
        shiftKeyDown = server.shiftKeyDown;
        entityData.assignValues(server.entityData);
    }

    // ---- removal ----
    public enum RemovalReason {
        KILLED(true, false), DISCARDED(true, false), UNLOADED_TO_CHUNK(false, true), UNLOADED_WITH_PLAYER(false, false), CHANGED_DIMENSION(false, false);
        private final boolean destroy, save;
        RemovalReason(boolean destroy, boolean save) { this.destroy = destroy; this.save = save; }
        public boolean shouldDestroy() { return destroy; }
        public boolean shouldSave() { return save; }
    }

    /**
     * Here the entity always leaves its vehicle, and its passengers are ejected only when the
     * reason destroys it; Minecraft's removal does the opposite, leaving the vehicle only on a
     * destroying reason and dismounting the passengers on every removal.
     */
    public void remove(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        if (reason.shouldDestroy()) ejectPassengers();
        stopRiding();
    }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public boolean isRemoved() { return removalReason != null; }
    public boolean isAlive() { return !isRemoved(); }

    // ---- ticking ----
    public void tick() { baseTick(); }

    /**
     * Only the old position and rotation, the tick count and the reset of fall distance in a fluid
     * are handled here; Minecraft's base tick also handles fire, portals, fluid pushing and more.
     */
    public void baseTick() {
        setOldPosAndRot();
        tickCount++;
        if (!noPhysics && !onGround && isInFluidType()) fallDistance = 0;
    }

    public void setOldPosAndRot() {
        xo = xOld = position.x; yo = yOld = position.y; zo = zOld = position.z;
        yRotO = yRot; xRotO = xRot;
    }

    public void rideTick() {
        setDeltaMovement(Vec3.ZERO);
        tick();
        if (vehicle != null) vehicle.positionRider(this);
    }

    // ---- position ----
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public double getX(double k) { return position.x + getBbWidth() * k; }
    public double getZ(double k) { return position.z + getBbWidth() * k; }
    public double getY(double k) { return position.y + getBbHeight() * k; }
    public double getEyeY() { return position.y + getEyeHeight(); }
    public BlockPos blockPosition() { return blockPosition; }
    public Vec3 getPosition(float partial) {
        return new Vec3(Mth.lerp(partial, xo, position.x), Mth.lerp(partial, yo, position.y), Mth.lerp(partial, zo, position.z));
    }
    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
    public Vec3 getEyePosition(float partial) {
        return new Vec3(Mth.lerp(partial, xo, getX()), Mth.lerp(partial, yo, getY()) + getEyeHeight(), Mth.lerp(partial, zo, getZ()));
    }
    public BlockPos getOnPos() { return BlockPos.containing(position.x, position.y - 0.2, position.z); }

    public void setPos(double x, double y, double z) { setPosRaw(x, y, z); bb = dimensions.makeBoundingBox(x, y, z); }
    public void setPos(Vec3 p) { setPos(p.x, p.y, p.z); }
    public void setPosRaw(double x, double y, double z) {
        position = new Vec3(x, y, z);
        blockPosition = BlockPos.containing(x, y, z);
    }
    public void moveTo(double x, double y, double z, float yaw, float pitch) {
        setPos(x, y, z);
        setYRot(yaw); setXRot(pitch);
        setOldPosAndRot();
    }
    public void moveTo(Vec3 p) { moveTo(p.x, p.y, p.z, getYRot(), getXRot()); }
    public void moveTo(BlockPos p, float yaw, float pitch) { moveTo(p.getX() + 0.5, p.getY(), p.getZ() + 0.5, yaw, pitch); }
    public void teleportTo(double x, double y, double z) {
        stopRiding();
        moveTo(x, y, z, getYRot(), getXRot());
        resetFallDistance();
    }
    public void dismountTo(double x, double y, double z) { teleportTo(x, y, z); }

    public double distanceTo(Entity e) { return Math.sqrt(distanceToSqr(e)); }
    public double distanceToSqr(Entity e) { return distanceToSqr(e.position()); }
    public double distanceToSqr(Vec3 v) { return position.distanceToSqr(v); }
    public double distanceToSqr(double x, double y, double z) { return position.distanceToSqr(x, y, z); }

    // ---- motion ----
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean b) { onGround = b; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean b) { noGravity = b; }
    protected double getDefaultGravity() { return 0.0; }
    public final double getGravity() { return isNoGravity() ? 0.0 : getDefaultGravity(); }
    protected void applyGravity() {
        double g = getGravity();
        if (g != 0.0) setDeltaMovement(deltaMovement.add(0.0, -g, 0.0));
    }
    public void resetFallDistance() { fallDistance = 0; }
    public boolean isSuppressingBounce() { return isShiftKeyDown(); }

    /** Moves by delta, stopping on each axis where the box would enter a block's collision shape. */
    public void move(MoverType type, Vec3 delta) {
        if (noPhysics) {
            setPos(getX() + delta.x, getY() + delta.y, getZ() + delta.z);
            horizontalCollision = verticalCollision = verticalCollisionBelow = false;
            return;
        }
        // Only block collision shapes are collected, so entity boxes and the world border never
        // stop the movement, unlike Minecraft; no step sounds or inside-block checks follow the
        // move either.
        Vec3 done = collide(delta);
        setPos(getX() + done.x, getY() + done.y, getZ() + done.z);
        boolean cx = !Mth.equal(delta.x, done.x), cz = !Mth.equal(delta.z, done.z);
        horizontalCollision = cx || cz;
        verticalCollision = delta.y != done.y;
        verticalCollisionBelow = verticalCollision && delta.y < 0.0;
        onGround = verticalCollisionBelow;
        BlockPos on = getOnPos();
        BlockState below = level.getBlockState(on);
        checkFallDamage(done.y, onGround, below, on);
        if (isRemoved()) return;
        if (horizontalCollision) {
            Vec3 v = getDeltaMovement();
            setDeltaMovement(cx ? 0.0 : v.x, v.y, cz ? 0.0 : v.z);
        }
        if (verticalCollision) below.getBlock().updateEntityAfterFallOn(level, this);
    }

    protected void checkFallDamage(double dy, boolean ground, BlockState state, BlockPos pos) {
        if (ground) {
            if (fallDistance > 0.0F) state.getBlock().fallOn(level, state, pos, this, fallDistance);
            resetFallDistance();
        } else if (dy < 0.0) {
            fallDistance -= (float) dy;
        }
    }

    /** How high the entity steps up onto a block while walking (0: it does not). */
    public float maxUpStep() { return 0.0F; }

    private Vec3 collide(Vec3 d) {
        AABB box = getBoundingBox();
        Vec3 done = collide(box, d);
        boolean blocked = d.x != done.x || d.z != done.z;
        boolean grounded = onGround || d.y != done.y && d.y < 0.0;
        float step = maxUpStep();
        if (step > 0.0F && grounded && blocked) {
            double up = collide(box, new Vec3(0.0, step, 0.0)).y;
            AABB raised = box.move(0.0, up, 0.0);
            Vec3 across = collide(raised, new Vec3(d.x, 0.0, d.z));
            AABB moved = raised.move(across.x, 0.0, across.z);
            double down = collide(moved, new Vec3(0.0, -up + Math.min(d.y, 0.0), 0.0)).y;
            if (across.horizontalDistanceSqr() > done.horizontalDistanceSqr() + 1.0E-7)
                return new Vec3(across.x, up + down, across.z);
        }
        return done;
    }

    private Vec3 collide(AABB box, Vec3 d) {
        List<AABB> walls = new ArrayList<>();
        AABB reach = box.expandTowards(d).inflate(1.0E-7);
        int x0 = Mth.floor(reach.minX), x1 = Mth.floor(reach.maxX);
        int y0 = Mth.floor(reach.minY) - 1, y1 = Mth.floor(reach.maxY);
        int z0 = Mth.floor(reach.minZ), z1 = Mth.floor(reach.maxZ);
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) {
            BlockPos p = new BlockPos(x, y, z);
            BlockState s = level.getBlockState(p);
            for (AABB a : s.getCollisionShape(level, p).toAabbs()) walls.add(a.move(p));
        }
        double dy = d.y, dx = d.x, dz = d.z;
        if (dy != 0.0) {
            for (AABB w : walls) dy = clipY(w, box, dy);
            box = box.move(0, dy, 0);
        }
        boolean xFirst = Math.abs(dx) >= Math.abs(dz);
        if (xFirst && dx != 0.0) {
            for (AABB w : walls) dx = clipX(w, box, dx);
            box = box.move(dx, 0, 0);
        }
        if (dz != 0.0) {
            for (AABB w : walls) dz = clipZ(w, box, dz);
            box = box.move(0, 0, dz);
        }
        if (!xFirst && dx != 0.0) {
            for (AABB w : walls) dx = clipX(w, box, dx);
        }
        return new Vec3(dx, dy, dz);
    }

    private static final double EPS = 1.0E-7;

    private static double clipY(AABB w, AABB b, double d) {
        if (w.maxX <= b.minX + EPS || w.minX >= b.maxX - EPS || w.maxZ <= b.minZ + EPS || w.minZ >= b.maxZ - EPS) return d;
        if (d > 0 && w.minY >= b.maxY - EPS) return Math.min(d, w.minY - b.maxY);
        if (d < 0 && w.maxY <= b.minY + EPS) return Math.max(d, w.maxY - b.minY);
        return d;
    }

    private static double clipX(AABB w, AABB b, double d) {
        if (w.maxY <= b.minY + EPS || w.minY >= b.maxY - EPS || w.maxZ <= b.minZ + EPS || w.minZ >= b.maxZ - EPS) return d;
        if (d > 0 && w.minX >= b.maxX - EPS) return Math.min(d, w.minX - b.maxX);
        if (d < 0 && w.maxX <= b.minX + EPS) return Math.max(d, w.maxX - b.minX);
        return d;
    }

    private static double clipZ(AABB w, AABB b, double d) {
        if (w.maxY <= b.minY + EPS || w.minY >= b.maxY - EPS || w.maxX <= b.minX + EPS || w.minX >= b.maxX - EPS) return d;
        if (d > 0 && w.minZ >= b.maxZ - EPS) return Math.min(d, w.minZ - b.maxZ);
        if (d < 0 && w.maxZ <= b.minZ + EPS) return Math.max(d, w.maxZ - b.minZ);
        return d;
    }

    /** Blocks reacting to an entity inside them are not modelled. */
    protected void checkInsideBlocks() {}

    public boolean isInFluidType() {
        AABB box = getBoundingBox().deflate(0.001);
        for (int x = Mth.floor(box.minX); x <= Mth.floor(box.maxX); x++)
            for (int y = Mth.floor(box.minY); y <= Mth.floor(box.maxY); y++)
                for (int z = Mth.floor(box.minZ); z <= Mth.floor(box.maxZ); z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    var f = level.getFluidState(p);
                    if (!f.isEmpty() && y + f.getHeight(level, p) > box.minY) return true;
                }
        return false;
    }

    // ---- rotations ----
    public float getYRot() { return yRot; }
    public void setYRot(float r) { if (Float.isFinite(r)) yRot = r; }
    public float getXRot() { return xRot; }
    public void setXRot(float r) { if (Float.isFinite(r)) xRot = Math.max(-90.0F, Math.min(90.0F, r) ); }
    public void setYHeadRot(float r) {}
    public void setYBodyRot(float r) {}
    public float getViewYRot(float partial) { return partial == 1.0F ? yRot : Mth.lerp(partial, yRotO, yRot); }
    public float getViewXRot(float partial) { return partial == 1.0F ? xRot : Mth.lerp(partial, xRotO, xRot); }
    public Vec3 getViewVector(float partial) { return calculateViewVector(getViewXRot(partial), getViewYRot(partial)); }
    public Vec3 getLookAngle() { return getViewVector(1.0F); }
    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        float p = xRot * (float) (Math.PI / 180.0), y = -yRot * (float) (Math.PI / 180.0);
        float cy = Mth.cos(y), sy = Mth.sin(y), cp = Mth.cos(p), sp = Mth.sin(p);
        return new Vec3(sy * cp, -sp, cy * cp);
    }

    // ---- size ----
    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }
    public void refreshDimensions() {
        dimensions = getDimensions(pose);
        bb = dimensions.makeBoundingBox(position);
    }
    public AABB getBoundingBox() { return bb; }
    public float getBbWidth() { return dimensions.width(); }
    public float getBbHeight() { return dimensions.height(); }
    public float getEyeHeight() { return dimensions.eyeHeight(); }
    public Pose getPose() { return pose; }
    public void setPose(Pose p) { pose = p; refreshDimensions(); }

    // ---- flags ----
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean b) { shiftKeyDown = b; }
    public void setInvisible(boolean b) { invisible = b; }
    public boolean isSilent() { return silent; }
    public boolean isSpectator() { return false; }
    public boolean isPickable() { return false; }
    public boolean isPushable() { return false; }
    public boolean canBeCollidedWith() { return false; }
    public boolean shouldBeSaved() { return removalReason == null || removalReason.shouldSave(); }
    public boolean isControlledByLocalInstance() { return !level.isClientSide(); }
    public boolean isEffectiveAi() { return !level.isClientSide(); }

    // ---- interactions ----
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public boolean hurt(DamageSource source, float amount) { return false; }
    public boolean isInvulnerableTo(DamageSource source) { return isRemoved() || invulnerable && !source.isCreativePlayer(); }
    /**
     * Returns false without passing the fall on to passengers, unlike Minecraft, where the base
     * entity hands the fall to its passengers and then returns false.
     */
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) { return false; }
    @Nullable public ItemStack getPickResult() { return null; }
    public boolean isSecondaryUseActive() { return false; }

    @Nullable public ItemEntity spawnAtLocation(ItemStack stack) { return spawnAtLocation(stack, 0.0F); }
    @Nullable public ItemEntity spawnAtLocation(ItemStack stack, float dy) {
        if (stack.isEmpty() || level.isClientSide()) return null;
        ItemEntity e = new ItemEntity(level, getX(), getY() + dy, getZ(), stack);
        e.setDefaultPickUpDelay();
        level.addFreshEntity(e);
        return e;
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!isSilent()) level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }
    public net.minecraft.sounds.SoundSource getSoundSource() { return net.minecraft.sounds.SoundSource.NEUTRAL; }

    // ---- vehicle and passengers ----
    @Nullable public Entity getVehicle() { return vehicle; }
    public boolean isPassenger() { return vehicle != null; }
    public List<Entity> getPassengers() { return List.copyOf(passengers); }
    @Nullable public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }
    @Nullable public LivingEntity getControllingPassenger() { return null; }

    public boolean startRiding(Entity e) { return startRiding(e, false); }
    public boolean startRiding(Entity e, boolean force) {
        if (e == vehicle) return false;
        for (Entity v = e; v != null; v = v.vehicle) if (v == this) return false;
        if (!force && (!canRide(e) || !e.canAddPassenger(this))) return false;
        if (isPassenger()) stopRiding();
        setPose(Pose.STANDING);
        vehicle = e;
        e.addPassenger(this);
        return true;
    }
    protected boolean canRide(Entity e) { return !isShiftKeyDown(); }
    protected boolean canAddPassenger(Entity p) { return passengers.isEmpty(); }
    protected void addPassenger(Entity p) {
        if (p.getVehicle() != this) throw new IllegalStateException("Use x.startRiding(y), not y.addPassenger(x)");
        passengers.add(p);
    }
    protected void removePassenger(Entity p) { passengers.remove(p); }

    public void stopRiding() { removeVehicle(); }
    public void removeVehicle() {
        if (vehicle != null) {
            Entity v = vehicle;
            vehicle = null;
            v.removePassenger(this);
        }
    }
    public void ejectPassengers() {
        for (int i = passengers.size() - 1; i >= 0; i--) passengers.get(i).stopRiding();
    }

    @FunctionalInterface
    public interface MoveFunction {
        void accept(Entity entity, double x, double y, double z);
    }

    public final void positionRider(Entity passenger) { positionRider(passenger, Entity::setPos); }
    protected void positionRider(Entity passenger, MoveFunction move) {
        Vec3 v = getPassengerRidingPosition(passenger);
        Vec3 a = passenger.getVehicleAttachmentPoint(this);
        move.accept(passenger, v.x - a.x, v.y - a.y, v.z - a.z);
    }
    public Vec3 getPassengerRidingPosition(Entity passenger) {
        return position().add(getPassengerAttachmentPoint(passenger, getDimensions(pose), 1.0F)
                .yRot(-getYRot() * (float) (Math.PI / 180.0)));
    }
    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dims, float scale) {
        return new Vec3(0.0, dims.height(), 0.0);
    }
    public Vec3 getVehicleAttachmentPoint(Entity vehicle) { return Vec3.ZERO; }
    public void onPassengerTurned(Entity passenger) {}
    public boolean shouldRiderSit() { return true; }
    public Vec3 getDismountLocationForPassenger(LivingEntity passenger) { return new Vec3(getX(), getBoundingBox().maxY, getZ()); }

    @Override public String toString() {
        return getClass().getSimpleName() + "[" + id + ", " + String.format(java.util.Locale.ROOT, "%.2f, %.2f, %.2f", getX(), getY(), getZ()) + "]";
    }
}
