// Stand-in for Minecraft: an animal a player can tame — tame and sitting flags and owner as synched data, ordered to sit.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Keeps tame and sitting bits and an optional owner id as synched data, and on server ticks copies
 * the sit order into the sitting bit.
 */
public abstract class TamableAnimal extends Animal {
    private static final EntityDataAccessor<Byte> DATA_FLAGS_ID = SynchedEntityData.defineId(TamableAnimal.class, EntityDataSerializers.BYTE);
    private static final EntityDataAccessor<Optional<UUID>> DATA_OWNERUUID_ID = SynchedEntityData.defineId(TamableAnimal.class, EntityDataSerializers.OPTIONAL_UUID);
    private static final int SITTING = 1, TAME = 4;
    private boolean orderedToSit;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // Minecraft's version first calls super; this stub defines only these two values.
        builder.define(DATA_FLAGS_ID, (byte) 0);
        builder.define(DATA_OWNERUUID_ID, Optional.empty());
    }

    private boolean flag(int bit) { return (entityData.get(DATA_FLAGS_ID) & bit) != 0; }

    private void setFlag(int bit, boolean on) {
        byte b = entityData.get(DATA_FLAGS_ID);
        entityData.set(DATA_FLAGS_ID, (byte) (on ? b | bit : b & ~bit));
    }

    public boolean isTame() { return flag(TAME); }

    public void setTame(boolean tame, boolean applySideEffects) {
        setFlag(TAME, tame);
        if (applySideEffects) applyTamingSideEffects();
    }

    protected void applyTamingSideEffects() {}

    public void tame(Player player) {
        setTame(true, true);
        setOwnerUUID(player.getUUID());
    }

    public void setOwnerUUID(@Nullable UUID u) { entityData.set(DATA_OWNERUUID_ID, Optional.ofNullable(u)); }

    @Nullable
    public LivingEntity getOwner() {
        return entityData.get(DATA_OWNERUUID_ID).map(level()::getPlayerByUUID).orElse(null);
    }

    public boolean isOwnedBy(LivingEntity e) { return e == getOwner(); }

    public boolean isOrderedToSit() { return orderedToSit; }
    public void setOrderedToSit(boolean b) { orderedToSit = b; }
    public boolean isInSittingPose() { return flag(SITTING); }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide() && orderedToSit != isInSittingPose() && !isPassenger()) setFlag(SITTING, orderedToSit);
    }
}
