/*
 * Abstract base for placed pieces that live as entities, keyed by one synced name string that is
 * looked up in Jardin.MEUBLES and Jardin.OBJET_DE on every call to find the gabarit, the block
 * state, the item handed back and the seat height. The name is stored under "piece" and restored
 * on load. Taking a piece back ejects its riders, gives the matching item to non-creative players
 * or drops it when the inventory is full, then removes the entity. Subclasses supply interact.
 */
package com.ixrera.entity;

import com.ixrera.Gabarits;
import com.ixrera.Jardin;
import com.ixrera.block.MeubleBlock;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Piece posee comme entite plutot que comme bloc, liee au meuble du
 *  meme nom. */
public abstract class PieceEntity extends Entity {

    /**
     * Set by piece() when the entity is built and on load; because it is synced, client-side
     * lookups use the same name.
     */
    private static final EntityDataAccessor<String> PIECE =
            SynchedEntityData.defineId(PieceEntity.class, EntityDataSerializers.STRING);

    protected PieceEntity(EntityType<?> type, Level monde) {
        super(type, monde);
    }

    /** Le meme nom que le bloc et l'objet associes. */
    public void piece(String nom) {
        this.entityData.set(PIECE, nom);
    }

    public String nomPiece() {
        return this.entityData.get(PIECE);
    }

    @Nullable
    public Gabarits.Gabarit gabarit() {
        // Null when the name has no entry in MEUBLES; callers fall back to defaults in that case.
        var bloc = Jardin.MEUBLES.get(nomPiece());
        return bloc == null ? null : bloc.get().gabarit();
    }

    @Nullable
    public BlockState etat() {
        var bloc = Jardin.MEUBLES.get(nomPiece());
        return bloc == null ? null : bloc.get().defaultBlockState();
    }

    /** Ce que reprendre la piece rend : l'objet du meme nom, ou rien. */
    protected ItemStack objet() {
        // Presence is checked in MEUBLES, but the item itself comes from OBJET_DE under the same
        // name.
        var bloc = Jardin.MEUBLES.get(nomPiece());
        return bloc == null ? ItemStack.EMPTY
                : new ItemStack(Jardin.OBJET_DE.get(nomPiece()).get());
    }

    protected InteractionResult reprendre(Player joueur) {
        // Only the server changes the world; the client still reports success so the hand swings.
        if (!level().isClientSide()) {
            ejectPassengers();
            ItemStack o = objet();
            // Creative players get nothing back; when the stack does not fit in the inventory it
            // is dropped at the piece instead.
            if (!joueur.getAbilities().instabuild && !o.isEmpty()
                    && !joueur.getInventory().add(o)) {
                spawnAtLocation(o);
            }
            discard();
        }
        return InteractionResult.sidedSuccess(level().isClientSide());
    }

    @Override
    public boolean hurt(DamageSource source, float degats) {
        // Refusing removed pieces means a second hit in the same tick cannot hand out a second
        // item.
        if (isInvulnerableTo(source) || level().isClientSide() || isRemoved()) return false;
        // Any damage caused by a player takes the piece back instead of hurting it; other sources
        // are ignored.
        if (source.getEntity() instanceof Player joueur) {
            reprendre(joueur);
            return true;
        }
        return false;
    }

    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    @Override
    public ItemStack getPickResult() {
        // Pick-block yields the same item as taking the piece back.
        return objet();
    }

    @Override
    public abstract InteractionResult interact(Player joueur, InteractionHand main);

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder batisseur) {
        batisseur.define(PIECE, "");
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // getString yields an empty string when the key is absent.
        piece(tag.getString("piece"));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putString("piece", nomPiece());
    }

    /** Ou le corps se pose sur la piece, en blocs au-dessus de ses pieds. */
    protected double assise() {
        Gabarits.Gabarit g = gabarit();
        // Gabarit heights are in sixteenths of a block, so assise 8 gives 0.5; without a gabarit
        // the seat sits 0.3 above the feet.
        return g == null ? 0.3 : g.assise() / 16.0;
    }

    /** Vrai si l'etat est celui d'un meuble du mod. */
    static boolean meuble(BlockState etat) {
        return etat != null && etat.getBlock() instanceof MeubleBlock;
    }
}
