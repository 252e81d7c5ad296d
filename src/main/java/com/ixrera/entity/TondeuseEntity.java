/*
 * Pushable mower whose only control state is a synced, optional pusher UUID, toggled by
 * interacting. Each tick, on both sides, a present pusher pulls the mower toward a point 1.15
 * blocks ahead of them, while gravity and friction apply otherwise. On the server, an active mower
 * also cuts grass near its position, drops a clipping item every eight cuts and plays its sound
 * every 16 ticks. The pusher is released once they are more than 5 blocks away, riding or dead.
 */
package com.ixrera.entity;

import com.ixrera.Jardin;

import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Tondeuse : un joueur la pousse devant lui et elle rase l'herbe sur
 *  son passage. */
public class TondeuseEntity extends PieceEntity {

    /** L'UUID de qui la pousse, synchronise avec le client. */
    private static final EntityDataAccessor<Optional<UUID>> POUSSEUR =
            SynchedEntityData.defineId(TondeuseEntity.class, EntityDataSerializers.OPTIONAL_UUID);

    /** Ce que la lame rase. */
    private static final Set<Block> HERBES = Set.of(
            Blocks.SHORT_GRASS, Blocks.TALL_GRASS,
            Blocks.FERN, Blocks.LARGE_FERN, Blocks.DEAD_BUSH);

    /** Herbes coupees depuis le dernier tas. */
    private int coupes;

    public TondeuseEntity(EntityType<? extends TondeuseEntity> type, Level monde) {
        super(type, monde);
    }

    /**
     * Builds the mower without adding it to the world; the caller must check collisions and spawn
     * it.
     */
    public static TondeuseEntity poser(Level monde, String piece, Vec3 ou, float lacet) {
        TondeuseEntity t = new TondeuseEntity(Jardin.TONDEUSE.get(), monde);
        t.piece(piece);
        t.moveTo(ou.x, ou.y, ou.z, lacet, 0f);
        return t;
    }

    public Optional<UUID> pousseur() {
        return this.entityData.get(POUSSEUR);
    }

    public boolean enMarche() {
        return pousseur().isPresent();
    }

    @Override
    public InteractionResult interact(Player joueur, InteractionHand main) {
        if (joueur.isSecondaryUseActive()) return reprendre(joueur);
        if (!level().isClientSide()) {
            // The current pusher toggles it off; a second player cannot take over while someone
            // else is pushing.
            if (pousseur().map(joueur.getUUID()::equals).orElse(false)) {
                this.entityData.set(POUSSEUR, Optional.empty());
            } else if (pousseur().isEmpty()) {
                this.entityData.set(POUSSEUR, Optional.of(joueur.getUUID()));
                joueur.displayClientMessage(
                        Component.translatable("moreblock_garden.tondeuse.prise"), true);
            }
        }
        return InteractionResult.sidedSuccess(level().isClientSide());
    }

    @Override
    public void tick() {
        super.tick();
        // A UUID whose player is not in this level gives null; the stored UUID is then left as it
        // is, and the mower coasts.
        Player p = pousseur().map(level()::getPlayerByUUID).orElse(null);
        if (p != null && (p.distanceTo(this) > 5f || p.isPassenger() || !p.isAlive())) {
            // Only the server writes the synced field; the client just drops the pusher locally
            // for this tick.
            if (!level().isClientSide()) this.entityData.set(POUSSEUR, Optional.empty());
            p = null;
        }
        Vec3 v = getDeltaMovement();
        if (p != null) {
            // Elle glisse vers un point juste devant le pousseur.
            Vec3 avant = Vec3.directionFromRotation(0, p.getYRot());
            Vec3 cible = p.position().add(avant.scale(1.15));
            Vec3 d = cible.subtract(position());
            // Velocity is half the remaining gap, so a target 2 blocks away gives 1 block this
            // tick, then 0.5, easing in; 0.08 of gravity is added each tick.
            setDeltaMovement(d.x * 0.5, v.y - 0.08, d.z * 0.5);
            // Turns halfway toward the pusher's yaw each tick.
            setYRot(Mth.rotLerp(0.5f, getYRot(), p.getYRot()));
        } else {
            // With no pusher, horizontal speed halves each tick.
            setDeltaMovement(v.x * 0.5, v.y - 0.08, v.z * 0.5);
        }

        move(MoverType.SELF, getDeltaMovement());
        if (onGround()) {
            // Zeroing vertical speed on landing stops gravity from building up while on the
            // ground.
            setDeltaMovement(getDeltaMovement().multiply(1, 0, 1));
        }

        if (!level().isClientSide() && p != null) {
            couper();
            // Le serveur joue le son pour tous les joueurs proches.
            if (tickCount % 16 == 0) {
                level().playSound(null, blockPosition(), Jardin.SON_TONDEUSE.get(),
                        SoundSource.NEUTRAL, 0.5f, 1f);
            }
        }
    }

    private void couper() {
        BlockPos c = blockPosition();
        // Scans a 3x3 column two blocks high: the mower's own level and the one above.
        for (BlockPos q : BlockPos.betweenClosed(c.offset(-1, 0, -1), c.offset(1, 1, 1))) {
            // Squared distance to each block centre: from the centre of a block at floor level,
            // the same block scores 0.25 and a side neighbour 1.25 (both cut), while a diagonal
            // neighbour scores 2.25 and the block above a side neighbour 3.25 (both skipped).
            if (q.distToCenterSqr(position()) > 1.3) continue; // seulement au plus pres
            BlockState etat = level().getBlockState(q);
            if (!HERBES.contains(etat.getBlock())) continue;
            // No drops from the broken plant itself; the mower is passed as the breaker.
            level().destroyBlock(q, false, this);
            // The counter carries over between ticks and is saved, so the eighth cut may fall
            // ticks or a reload later.
            if (++coupes >= 8) {
                coupes = 0;
                // Le tas tombe derriere la tondeuse.
                Vec3 arriere = position().subtract(
                        Vec3.directionFromRotation(0, getYRot()).scale(0.6));
                ItemEntity tas = new ItemEntity(level(), arriere.x, arriere.y + 0.3, arriere.z,
                        new ItemStack(Jardin.HERBE_COUPEE.get()));
                level().addFreshEntity(tas);
            }
        }
    }

    @Override
    public boolean canBeCollidedWith() {
        return true;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder batisseur) {
        // The parent's name field must be defined as well, since this override replaces its
        // definition.
        super.defineSynchedData(batisseur);
        batisseur.define(POUSSEUR, Optional.empty());
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Only the cut count is added; the pusher is not saved, so a reloaded mower starts idle.
        tag.putInt("coupes", coupes);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A missing key reads as 0.
        coupes = tag.getInt("coupes");
    }
}
