/*
 * An item, limited to stacks of one, that opens the book screen of the mod id given when it is
 * built.
 */
package com.ixrera.livre;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Livre : ouvre l'écran du livre du mod côté client. */
public class LivreItem extends Item {
    private final String mod;

    public LivreItem(Properties proprietes, String mod) {
        super(proprietes.stacksTo(1));
        this.mod = mod;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level niveau, Player joueur, InteractionHand main) {
        // The screen is opened on the client only. sidedSuccess reports success to the client and
        // consume on the server.
        if (niveau.isClientSide) {
            LivreEcran.ouvrir(mod);
        }
        return InteractionResultHolder.sidedSuccess(joueur.getItemInHand(main), niveau.isClientSide);
    }
}
