/*
 * Holds the runtime state of one furniture piece: its animation, a persisted integer value,
 * several counters, and a set of fields used by the niche kind. The client tick advances the
 * Mouvement from the block's lit state and then runs Vie.client, while the server tick runs
 * Vie.serveur. State reaches disk through saveAdditional and loadAdditional, and reaches clients
 * through getUpdateTag and the block-entity data packet, with diffuser triggering a resend.
 */
package com.ixrera.block;

import com.ixrera.Gabarits;
import com.ixrera.Jardin;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Entité commune des pièces de meuble : animation ({@link Mouvement}), valeur
 * persistée et état de la niche.
 */
public class MeubleBlockEntity extends BlockEntity implements Anime {

    /**
     * Client-side animation state; it is not saved and is rebuilt by ticking.
     */
    public final Mouvement mouvement = new Mouvement();

    /**
     * Changed through valeur(int) so that clients stay in sync.
     */
    private int valeur;
    public int compteur;
    @Nullable
    public UUID chien;
    /**
     * Sent to clients in the update tag.
     */
    public int vapeur;

    // ===== Niche (état diffusé au client) =====
    public String nom = "";
    public int phase = 0;
    public long debut;
    public int chienId = -1;
    /**
     * Four floats, saved under the keys depart0 to depart3.
     */
    public final float[] depart = new float[4];
    public int sens = +1;
    public int os = 0;
    public long osDebut;
    public boolean sortieOs;

    // ===== Cycle d'arrivée de la niche =====
    Niche.Arrivee arrivee;
    Niche.Sortie sortie;

    public float pasDepart = Float.NaN;

    public float eveil;
    public float eveilAvant;

    public MeubleBlockEntity(BlockPos ou, BlockState etat) {
        this(Jardin.MEUBLE_BE.get(), ou, etat);
    }

    protected MeubleBlockEntity(BlockEntityType<?> type, BlockPos ou, BlockState etat) {
        super(type, ou, etat);
    }

    @Override
    public Gabarits.Gabarit gabarit() {
        // Requires the block at this position to be a MeubleBlock; the cast fails otherwise.
        return ((MeubleBlock) getBlockState().getBlock()).gabarit();
    }

    @Override
    public int valeur() {
        return valeur;
    }

    public void valeur(int v) {
        // Writes and resends only on a real change, so repeating the same value costs no network
        // traffic.
        if (v != valeur) {
            valeur = v;
            diffuser();
        }
    }

    public void tickClient() {
        Gabarits.Gabarit g = gabarit();
        // Lit pieces move, and a decor piece that cannot be lit moves all the time whatever its
        // lit property says.
        mouvement.tick(g, getBlockState().getValue(MeubleBlock.ALLUME)
                || (!g.allumable() && g.genre("decor")));
        Vie.client(this);
    }

    public void tickServeur() {
        Vie.serveur(this);
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        // Niche cleanup runs only on the server and only for niche pieces.
        if (level != null && !level.isClientSide() && gabarit().genre("niche")) {
            Niche.casser(this);
        }
    }

    @Override
    public float angle(int i, float partialTick) {
        return mouvement.angle(gabarit(), level, i, partialTick);
    }

    @Override
    public float elan(float partialTick) {
        return mouvement.elan(partialTick);
    }

    public void allumer(boolean allume) {
        BlockState etat = getBlockState();
        // Changes the block state only when the lit flag differs, which avoids needless block
        // updates; does nothing before the entity has a level.
        if (level != null && etat.getValue(MeubleBlock.ALLUME) != allume) {
            level.setBlock(worldPosition, etat.setValue(MeubleBlock.ALLUME, allume), Block.UPDATE_ALL);
        }
    }

    // ===== Synchronisation client =====

    protected void diffuser() {
        // Marks the entity for saving on both sides but sends the block update only from the
        // server, which sends clients the data packet built from getUpdateTag.
        setChanged();
        if (level != null && !level.isClientSide()) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registres) {
        super.saveAdditional(tag, registres);
        tag.putInt("valeur", valeur);
        tag.putInt("compteur", compteur);
        if (chien != null) {
            tag.putUUID("chien", chien);
        }
        // Niche fields are written only for niche pieces; their phase key is what loadAdditional
        // uses to detect them.
        if (gabarit().genre("niche")) {
            niche(tag);
        }
    }

    private void niche(CompoundTag tag) {
        tag.putString("nom", nom);
        tag.putInt("phase", phase);
        tag.putLong("debut", debut);
        tag.putInt("chienId", chienId);
        for (int i = 0; i < 4; i++) {
            tag.putFloat("depart" + i, depart[i]);
        }
        tag.putInt("sens", sens);
        tag.putInt("os", os);
        tag.putLong("osDebut", osDebut);
        tag.putBoolean("sortieOs", sortieOs);
    }

    private void lireNiche(CompoundTag tag) {
        nom = tag.getString("nom");
        phase = tag.getInt("phase");
        debut = tag.getLong("debut");
        // Missing keys fall back to -1 for chienId and 1 for sens, matching the field defaults;
        // the other missing values read as zero, false or an empty string.
        chienId = tag.contains("chienId") ? tag.getInt("chienId") : -1;
        for (int i = 0; i < 4; i++) {
            depart[i] = tag.getFloat("depart" + i);
        }
        sens = tag.contains("sens") ? tag.getInt("sens") : 1;
        os = tag.getInt("os");
        osDebut = tag.getLong("osDebut");
        sortieOs = tag.getBoolean("sortieOs");
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registres) {
        super.loadAdditional(tag, registres);
        valeur = tag.getInt("valeur");
        compteur = tag.getInt("compteur");
        // A missing chien key clears any earlier id instead of keeping it.
        chien = tag.hasUUID("chien") ? tag.getUUID("chien") : null;
        vapeur = tag.getInt("vapeur");
        if (tag.contains("phase")) {
            lireNiche(tag);
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registres) {
        // Starts from a fresh tag holding only what clients need, leaving out saved data such as
        // compteur and chien.
        CompoundTag tag = new CompoundTag();
        tag.putInt("valeur", valeur);
        tag.putInt("vapeur", vapeur);
        if (gabarit().genre("niche")) {
            niche(tag);
        }
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
