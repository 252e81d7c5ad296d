package com.ixrera.client;

import com.ixrera.block.MeubleBlockEntity;
import com.ixrera.block.Niche;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * L'écran du nom de la niche : un seul champ, prêt à la frappe. Entrée envoie le
 * nom au serveur et ferme ; Échap ferme sans rien changer.
 */
public class EcranNomNiche extends Screen {

    /** Touches Entrée et Entrée du pavé numérique. */
    private static final int ENTREE = 257, ENTREE_PAVE = 335;

    private final BlockPos ou;
    private final String nomDepart;
    private EditBox champ;

    private EcranNomNiche(MeubleBlockEntity be) {
        super(Component.translatable("moreblock_garden.niche.nom"));
        this.ou = be.getBlockPos();
        this.nomDepart = be.nom == null ? "" : be.nom;
    }

    /** Ouvre l'écran pour la niche donnée (côté client). */
    public static void ouvrir(MeubleBlockEntity be) {
        Minecraft.getInstance().setScreen(new EcranNomNiche(be));
    }

    @Override
    protected void init() {
        // Au redimensionnement, le texte déjà tapé est gardé.
        String texte = this.champ != null ? this.champ.getValue() : this.nomDepart;
        this.champ = this.addRenderableWidget(new EditBox(this.font, this.width / 2 - 80, this.height / 2 - 10,
                160, 20, this.title));
        this.champ.setMaxLength(Niche.NOM_MAX);
        this.champ.setValue(texte);
        this.setInitialFocus(this.champ);
    }

    @Override
    public boolean keyPressed(int touche, int scan, int modifs) {
        if (touche == ENTREE || touche == ENTREE_PAVE) {
            PacketDistributor.sendToServer(new Niche.Nommer(this.ou, this.champ.getValue()));
            this.onClose();
            return true;
        }
        return super.keyPressed(touche, scan, modifs);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        g.drawString(this.font, this.title, (this.width - this.font.width(this.title)) / 2, this.height / 2 - 24,
                0xFFFFFF, false);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
