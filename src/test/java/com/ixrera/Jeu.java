package com.ixrera;

import com.ixrera.block.Liquide;
import com.ixrera.block.MeubleBlock;

import java.io.File;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Le jeu des tests : lancé une fois par JVM comme Main le lance (le chargeur charge le mod),
 * avec un monde plat où le joueur est entré. Chaque test prend son propre terrain.
 */
public final class Jeu {

    /**
     * One game per JVM, shared by every test and never closed.
     */
    private static Minecraft jeu;
    /**
     * Terrain count. Each terrain sits 64 blocks further along x than the last and spans ±8, so
     * terrains never overlap.
     */
    private static int terrains;

    private Jeu() {
    }

    /**
     * Synchronized so that concurrent callers can start only one game.
     */
    public static synchronized Minecraft jeu() {
        if (jeu == null) {
            jeu = new Minecraft(new File("target/jeu"));
            jeu.createWorldOpenFlows().openWorld("essais", () -> {});
            tics(1);
        }
        return jeu;
    }

    public static ServerPlayer joueur() {
        // Assumes the single-player server has its player. get(0) throws if the list is empty.
        return jeu().getSingleplayerServer().getPlayerList().getPlayers().get(0);
    }

    public static ServerLevel monde() {
        return joueur().serverLevel();
    }

    /** Des tics du jeu : chacun un tic client (et donc serveur), puis une image. */
    public static void tics(int n) {
        for (int i = 0; i < n; i++) {
            jeu().runTick();
        }
    }

    /** Attend que la régénération d'un test précédent soit passée. */
    public static void sansRegeneration() {
        // Gives up after 50 × 20 = 1000 ticks, even if the effect is still there.
        for (int k = 0; k < 50 && joueur().hasEffect(MobEffects.REGENERATION); k++) tics(20);
    }

    /** Un terrain neuf, loin des autres : de l'herbe sous y, de l'air au-dessus, le joueur en survie à côté. */
    public static BlockPos terrain() {
        // For example x = 64, 128, 192…; y = -60 puts the grass layer at y = -61.
        BlockPos o = new BlockPos(64 * ++terrains, -60, 64);
        ServerLevel monde = monde();
        for (BlockPos b : BlockPos.betweenClosed(o.offset(-8, -1, -8), o.offset(8, 6, 8))) {
            // UPDATE_CLIENTS only, so clearing the area triggers no neighbour updates.
            monde.setBlock(b, b.getY() < o.getY() ? Blocks.GRASS_BLOCK.defaultBlockState()
                    : Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
        // A previous test may have left the player seated.
        joueur().stopRiding();
        joueur().setGameMode(GameType.SURVIVAL);
        // Stands the player 3.5 blocks north of o, at yaw 0, which faces south toward o.
        joueur().teleportTo(monde, o.getX() + 0.5, o.getY(), o.getZ() - 3.5, 0.0F, 0.0F);
        return o;
    }

    /** Pose un meuble comme Essai le pose : l'état tourné, le liquide présent, puis ses cases. */
    public static MeubleBlock poser(String nom, BlockPos ou, Direction face) {
        MeubleBlock bloc = Jardin.MEUBLES.get(nom).get();
        // Takes the fluid already at ou, so a piece placed in water stays waterlogged.
        var etat = bloc.defaultBlockState().setValue(MeubleBlock.FACE, face)
                .setValue(Liquide.PROPRIETE, Liquide.de(monde().getFluidState(ou)));
        monde().setBlock(ou, etat, Block.UPDATE_ALL);
        // Runs after setBlock, because the cases are laid out from the placed, rotated state.
        bloc.poserLesCases(monde(), ou, etat);
        return bloc;
    }

    /** Met l'objet dans la main du joueur. */
    public static void tenir(ItemStack objet) {
        // Selects slot 0, so the item in slot 0 is the main-hand item.
        joueur().getInventory().selected = 0;
        joueur().getInventory().setItem(0, objet);
    }

    /**
     * Un clic du joueur sur le bloc de ou, au point donné en seizièmes depuis l'angle du bloc :
     * l'objet tenu d'abord, puis la main vide si l'objet laisse faire, comme le jeu.
     */
    public static void cliquer(BlockPos ou, double x, double y, double z) {
        ServerPlayer joueur = joueur();
        ServerLevel monde = monde();
        Vec3 point = Vec3.atLowerCornerOf(ou).add(x / 16, y / 16, z / 16);
        // The target block follows the point's x and z, but y is always the middle of ou. So x =
        // 24 hits ou.east(), while y past 16 never changes the block.
        BlockPos vise = BlockPos.containing(point.x, ou.getY() + 0.5, point.z);
        // The face is always UP, whatever point is clicked.
        var coup = new BlockHitResult(point, Direction.UP, vise, false);
        var etat = monde.getBlockState(vise);
        ItemStack tenu = joueur.getMainHandItem();
        // With an empty hand, useItemOn is skipped. Otherwise the empty-hand action runs only on
        // PASS_TO_DEFAULT_BLOCK_INTERACTION.
        if (tenu.isEmpty() || etat.useItemOn(tenu, monde, joueur, InteractionHand.MAIN_HAND, coup)
                == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION) {
            etat.useWithoutItem(monde, joueur, coup);
        }
    }
}
