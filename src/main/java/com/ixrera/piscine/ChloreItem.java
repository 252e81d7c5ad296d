/*
 * Lets a player chlorinate a body of water. Using the item while aiming at a water source collects
 * every water block connected to it and turns those blocks into pool water. The client only does
 * the ray trace and checks. The server runs traiter, plays the effects, shows the count and spends
 * one item. traiter gathers everything first and converts in a second pass, so a body that is too
 * large is left untouched.
 */
package com.ixrera.piscine;

import com.ixrera.block.Liquide;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/** Chlore : traite tous les blocs d'eau connectes a celui vise. */
public class ChloreItem extends Item {

    /**
     * Upper bound on the blocks traiter gathers: a body of exactly 4096 blocks is still converted,
     * but a 4097th connected block makes it give up.
     */
    public static final int MAX = 4096;

    public ChloreItem(Item.Properties proprietes) {
        super(proprietes);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level monde, Player joueur, InteractionHand main) {
        ItemStack objet = joueur.getItemInHand(main);
        // SOURCE_ONLY lets the ray stop on a fluid source block instead of passing through the
        // water to the block behind it.
        BlockHitResult vise = getPlayerPOVHitResult(monde, joueur, ClipContext.Fluid.SOURCE_ONLY);
        if (vise.getType() != HitResult.Type.BLOCK) {
            return InteractionResultHolder.pass(objet);
        }
        BlockPos ou = vise.getBlockPos();
        if (!eau(monde.getBlockState(ou))) {
            return InteractionResultHolder.pass(objet);
        }

        if (monde instanceof ServerLevel serveur) {
            int n = traiter(serveur, ou);
            // A negative count means traiter hit MAX and changed nothing, so the item is kept.
            if (n < 0) {
                joueur.displayClientMessage(Component.translatable("moreblock_garden.chlore.trop"), true);
                return InteractionResultHolder.fail(objet);
            }
            serveur.playSound(null, ou, SoundEvents.BUBBLE_COLUMN_UPWARDS_AMBIENT, SoundSource.BLOCKS, 1f, 1.2f);
            serveur.sendParticles(ParticleTypes.BUBBLE_POP, ou.getX() + 0.5, ou.getY() + 1, ou.getZ() + 0.5,
                    30, 0.8, 0.1, 0.8, 0.02);
            joueur.displayClientMessage(Component.translatable("moreblock_garden.chlore.fait", n), true);
            objet.consume(1, joueur);
        }
        return InteractionResultHolder.sidedSuccess(objet, monde.isClientSide());
    }

    /**
     * Vanilla water counts only when it is a source; any other block counts when it carries the
     * Liquide property set to EAU.
     */
    private static boolean eau(BlockState etat) {
        if (etat.is(Blocks.WATER)) {
            return etat.getFluidState().isSource();
        }
        return etat.hasProperty(Liquide.PROPRIETE) && etat.getValue(Liquide.PROPRIETE) == Liquide.EAU;
    }

    /** Parcours en largeur depuis le bloc vise : convertit l'eau atteignable. Renvoie le nombre de blocs (-1 si trop grand). */
    public static int traiter(ServerLevel monde, BlockPos depart) {
        Set<BlockPos> vus = new HashSet<>();
        ArrayDeque<BlockPos> file = new ArrayDeque<>();
        file.add(depart);
        vus.add(depart);
        while (!file.isEmpty()) {
            BlockPos p = file.poll();
            for (Direction d : Direction.values()) {
                BlockPos v = p.relative(d);
                // A neighbour is queued once and only if it is water, so the search spreads
                // through faces in all six directions.
                if (vus.contains(v) || !eau(monde.getBlockState(v))) {
                    continue;
                }
                // Checked before adding, so the set never grows past MAX.
                if (vus.size() >= MAX) {
                    return -1;
                }
                vus.add(v);
                file.add(v);
            }
        }

        // Second pass: vanilla water is replaced by the pool block. Other blocks keep their state,
        // switch the property to PISCINE and get a tick for the pool source fluid. UPDATE_CLIENTS
        // sends each change to clients without notifying neighbours.
        BlockState piscine = EauPiscine.BLOC.get().defaultBlockState();
        for (BlockPos p : vus) {
            BlockState etat = monde.getBlockState(p);
            if (etat.is(Blocks.WATER)) {
                monde.setBlock(p, piscine, Block.UPDATE_CLIENTS);
            } else {
                monde.setBlock(p, etat.setValue(Liquide.PROPRIETE, Liquide.PISCINE), Block.UPDATE_CLIENTS);
                monde.scheduleTick(p, EauPiscine.SOURCE.get(),
                        EauPiscine.SOURCE.get().getTickDelay(monde));
            }
        }
        // The start block is in the set, so a lone source returns 1.
        return vus.size();
    }

    static boolean estDeLeau(BlockState etat) {
        return etat.getFluidState().is(Fluids.WATER)
                || etat.getFluidState().getType() == EauPiscine.SOURCE.get();
    }
}
