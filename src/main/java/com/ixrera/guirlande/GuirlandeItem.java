/*
 * A two-click item that places a linked pair of hooks. The first click stores the target cell and
 * face in the stack's custom data, which also makes the item glint. The second click clears that
 * data, checks distance, free space and support for both cells, places two CrochetBlock states,
 * and links their block entities with the first hook as the carrier. Failures are reported as
 * action-bar messages and leave the world unchanged.
 */
package com.ixrera.guirlande;

import com.ixrera.Jardin;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Guirlande : clic sur une face (= 1er crochet) puis clic sur une autre face proche (= 2e crochet).
 * Le premier crochet se mémorise dans l'objet jusqu'au 2e clic. Consomme 1 guirlande à la pose.
 */
public class GuirlandeItem extends Item {

    /** Portée max en blocs entre les deux crochets. */
    public static final int PORTEE = 24;

    public GuirlandeItem(Properties proprietes) {
        super(proprietes);
    }

    @Override
    public InteractionResult useOn(UseOnContext contexte) {
        Level monde = contexte.getLevel();
        Player joueur = contexte.getPlayer();
        ItemStack objet = contexte.getItemInHand();
        // The hook goes in the cell next to the clicked face, facing that face, so the clicked
        // block becomes its support.
        BlockPos ou = contexte.getClickedPos().relative(contexte.getClickedFace());
        Direction face = contexte.getClickedFace();
        BlockState ici = monde.getBlockState(ou);
        // A cell that already holds a hook passes here, so it can be recorded on a first click.
        // The second click rejects it at 244 or 251.
        if (!ici.canBeReplaced() && !(ici.getBlock() instanceof CrochetBlock)) {
            return InteractionResult.FAIL;
        }
        // The client only reports success; all state changes happen on the server.
        if (monde.isClientSide()) {
            return InteractionResult.SUCCESS;
        }

        // A stack without custom data gives an empty tag, so the absence of "gx" means no first
        // hook is pending.
        CompoundTag debut = objet.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();

        if (!debut.contains("gx")) {
            // 1er clic : on note le premier crochet
            CompoundTag t = new CompoundTag();
            t.putInt("gx", ou.getX());
            t.putInt("gy", ou.getY());
            t.putInt("gz", ou.getZ());
            // The face is stored as its 3D data value and decoded again at 236.
            t.putInt("gf", face.get3DDataValue());
            objet.set(DataComponents.CUSTOM_DATA, CustomData.of(t));
            dire(joueur, "debut");
            monde.playSound(null, ou, SoundEvents.CHAIN_PLACE, SoundSource.BLOCKS, 0.6F, 1.4F);
            return InteractionResult.CONSUME;
        }

        // 2e clic : on relie
        BlockPos a = new BlockPos(debut.getInt("gx"), debut.getInt("gy"), debut.getInt("gz"));
        Direction fa = Direction.from3DDataValue(debut.getInt("gf"));
        // Cleared before any check, so a failed second click also resets the pair, and the next
        // click starts a new one.
        objet.remove(DataComponents.CUSTOM_DATA);

        // closerThan is strict: cells exactly 24 blocks apart, e.g. z 0 and z 24, are refused as
        // too far.
        if (a.equals(ou) || !a.closerThan(ou, PORTEE)) {
            dire(joueur, a.equals(ou) ? "meme" : "loin");
            return InteractionResult.FAIL;
        }
        // The first cell is checked again because the world may have changed since the first
        // click.
        BlockState la = monde.getBlockState(a);
        if (!la.canBeReplaced() || la.getBlock() instanceof CrochetBlock) {
            dire(joueur, "occupe");
            return InteractionResult.FAIL;
        }

        BlockState crochetA = Jardin.CROCHET.get().defaultBlockState().setValue(CrochetBlock.FACE, fa);
        BlockState crochetB = Jardin.CROCHET.get().defaultBlockState().setValue(CrochetBlock.FACE, face);
        // Both hooks must find a non-air support behind their face before anything is placed.
        if (ici.getBlock() instanceof CrochetBlock || !crochetA.canSurvive(monde, a) || !crochetB.canSurvive(monde, ou)) {
            dire(joueur, "occupe");
            return InteractionResult.FAIL;
        }

        monde.setBlock(a, crochetA, Block.UPDATE_ALL);
        monde.setBlock(ou, crochetB, Block.UPDATE_ALL);
        // A is the carrier and points to B; B points back to A. That pairing is what onRemove
        // relies on to drop one garland and remove the other end.
        if (monde.getBlockEntity(a) instanceof CrochetBlock.Crochet ca
                && monde.getBlockEntity(ou) instanceof CrochetBlock.Crochet cb) {
            ca.lier(ou, true);                 // est porté par le crochet A, pointe vers B
            cb.lier(a, false);                 // secondaire
        }
        monde.playSound(null, ou, SoundEvents.CHAIN_PLACE, SoundSource.BLOCKS, 0.8F, 1.1F);
        // Without a player, nothing is consumed.
        if (joueur != null) {
            objet.consume(1, joueur);
        }
        return InteractionResult.CONSUME;
    }

    /**
     * Sends the key "moreblock_garden.guirlande.<quoi>" to the action bar; does nothing when there
     * is no player.
     */
    private static void dire(Player joueur, String quoi) {
        if (joueur != null) {
            joueur.displayClientMessage(Component.translatable("moreblock_garden.guirlande." + quoi), true);
        }
    }

    @Override
    public boolean isFoil(ItemStack objet) {
        // éclat tant qu'un premier crochet est noté
        return objet.has(DataComponents.CUSTOM_DATA);
    }
}
