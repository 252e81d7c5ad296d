/*
 * Places a piece entity where the player is looking: the buoy's ray also stops on fluids so it can
 * land on water, while the mower's ray only hits blocks. The server builds the entity, refuses
 * placement if its box overlaps anything, and otherwise spawns it and uses up one item.
 */
package com.ixrera.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Objet d'une piece : viser ou la poser instancie l'entite voulue
 *  (bouee ou tondeuse). */
public class PieceItem extends Item {

    /**
     * Name handed to the entity; it must match the MEUBLES entry for lookups to succeed.
     */
    private final String piece;
    /**
     * Chooses both the ray's fluid mode and which entity is built.
     */
    private final boolean bouee;

    public PieceItem(Properties proprietes, String piece, boolean bouee) {
        super(proprietes);
        this.piece = piece;
        this.bouee = bouee;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level monde, Player joueur, InteractionHand main) {
        ItemStack objet = joueur.getItemInHand(main);
        // La tondeuse roule sur la terre, la bouee flotte sur l'eau :
        // chacune vise ce qu'elle fait.
        BlockHitResult vise = getPlayerPOVHitResult(monde, joueur,
                bouee ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE);
        // Passing on a miss lets the hand's other uses proceed.
        if (vise.getType() != HitResult.Type.BLOCK) {
            return InteractionResultHolder.pass(objet);
        }
        Vec3 ou = vise.getLocation();
        if (!monde.isClientSide()) {
            float lacet = joueur.getYRot();
            PieceEntity e = bouee
                    ? BoueeEntity.poser(monde, piece, ou, lacet)
                    : TondeuseEntity.poser(monde, piece, ou, lacet);
            // Checked before spawning so a failed placement neither adds the entity nor costs an
            // item.
            if (!monde.noCollision(e, e.getBoundingBox())) {
                return InteractionResultHolder.fail(objet);
            }
            monde.addFreshEntity(e);
            objet.consume(1, joueur);
        }
        return InteractionResultHolder.sidedSuccess(objet, monde.isClientSide());
    }
}
