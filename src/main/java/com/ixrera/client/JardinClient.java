/*
 * Wires up the garden mod's client side. Each static handler reacts to one NeoForge client event
 * and registers something: renderers for block entities and entities, extra models for every
 * template part, a translucent layer and tinted water textures for the pool fluid, a colour
 * handler for the jacuzzi, and a tooltip line for marinated items. The handlers share no mutable
 * state. They only read registry holders from Jardin and EauPiscine. TURQUOISE ties the pool fluid
 * tint to the jacuzzi colour.
 */
package com.ixrera.client;

import com.ixrera.Gabarits;
import com.ixrera.Jardin;
import com.ixrera.piscine.EauPiscine;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

import org.joml.Vector3f;

@EventBusSubscriber(modid = "moreblock_garden", value = Dist.CLIENT)
public final class JardinClient {
    /**
     * Never instantiated; the class only carries static event handlers.
     */
    private JardinClient() {}

    @SubscribeEvent
    public static void rendus(EntityRenderersEvent.RegisterRenderers evenement) {
        // Furniture and storage block entities share MeubleRenderer, so both go through the same
        // drawing path.
        evenement.registerBlockEntityRenderer(Jardin.MEUBLE_BE.get(), MeubleRenderer::new);
        evenement.registerBlockEntityRenderer(Jardin.RANGEMENT_BE.get(), MeubleRenderer::new);
        evenement.registerBlockEntityRenderer(Jardin.BARBECUE_BE.get(), BarbecueRenderer::new);
        // TOBOGGAN_BE is the only holder checked for null; when it is null, that block entity
        // simply gets no renderer. The holders on the other lines are dereferenced without a
        // check.
        if (Jardin.TOBOGGAN_BE != null) {
            evenement.registerBlockEntityRenderer(Jardin.TOBOGGAN_BE.get(), Ruissellement::new);
        }
        evenement.registerBlockEntityRenderer(Jardin.CROCHET_BE.get(), GuirlandeRenderer::new);
        // L'assise est une entité invisible :
        evenement.registerEntityRenderer(Jardin.SIEGE.get(), NoopRenderer::new);
        // The buoy and the mower both use PieceRenderer.
        evenement.registerEntityRenderer(Jardin.BOUEE.get(), PieceRenderer::new);
        evenement.registerEntityRenderer(Jardin.TONDEUSE.get(), PieceRenderer::new);
    }

    /** Modèles supplémentaires de chaque partie de gabarit, dessinés par MeubleRenderer. */
    @SubscribeEvent
    public static void modeles(ModelEvent.RegisterAdditional evenement) {
        // Every part of every template in Gabarits.TOUS contributes one extra model, keyed through
        // MeubleRenderer.modele. A template with no parts adds nothing.
        for (Gabarits.Gabarit g : Gabarits.TOUS) {
            for (Gabarits.Partie p : g.parties()) {
                evenement.register(MeubleRenderer.modele(p.modele()));
            }
        }
    }

    @SubscribeEvent
    public static void preparer(FMLClientSetupEvent evenement) {
        // L'eau de la piscine, source et coulante, se dessine en translucide.
        evenement.enqueueWork(() -> {
            // enqueueWork defers these calls to the main thread instead of running them on the
            // parallel setup thread. Both the source and the flowing fluid need the layer, or one
            // of them would render opaque.
            ItemBlockRenderTypes.setRenderLayer(EauPiscine.SOURCE.get(), RenderType.translucent());
            ItemBlockRenderTypes.setRenderLayer(EauPiscine.COULANTE.get(), RenderType.translucent());
        });
    }

    /** L'eau de la piscine reprend les textures de l'eau ordinaire, teintées en turquoise. */
    @SubscribeEvent
    public static void eau(RegisterClientExtensionsEvent evenement) {
        // The client extension is bound to EauPiscine.TYPE. It reuses the vanilla water still,
        // flow, overlay and underwater textures, so the pool differs from water only by tint and
        // fog.
        evenement.registerFluidType(new IClientFluidTypeExtensions() {
            @Override public ResourceLocation getStillTexture() {
                return ResourceLocation.withDefaultNamespace("block/water_still");
            }
            @Override public ResourceLocation getFlowingTexture() {
                return ResourceLocation.withDefaultNamespace("block/water_flow");
            }
            @Override public ResourceLocation getOverlayTexture() {
                return ResourceLocation.withDefaultNamespace("block/water_overlay");
            }
            @Override public ResourceLocation getRenderOverlayTexture(Minecraft jeu) {
                return ResourceLocation.withDefaultNamespace("textures/misc/underwater.png");
            }
            // Both tint overloads return the same ARGB constant, fully opaque since the alpha byte
            // is FF, so the colour never varies with position or biome.
            @Override public int getTintColor() { return TURQUOISE; }
            @Override public int getTintColor(FluidState etat, BlockAndTintGetter monde,
                    BlockPos ou) {
                return TURQUOISE;
            }
            /** Sous l'eau, la brume prend une teinte turquoise. */
            @Override public Vector3f modifyFogColor(Camera camera, float partiel, ClientLevel monde,
                    int distance, float assombri, Vector3f couleur) {
                // The incoming colour, distance and darkening arguments are ignored. A fixed RGB
                // in the 0..1 range is returned as a new vector on each call.
                return new Vector3f(0.12F, 0.62F, 0.70F);
            }
        }, EauPiscine.TYPE.get());
    }

    /** Teinte de l'eau de la piscine et du jacuzzi. */
    public static final int TURQUOISE = 0xFF34D2E0;

    @SubscribeEvent
    public static void couleurs(RegisterColorHandlersEvent.Block evenement) {
        // Only tint index 0 receives TURQUOISE. Any other index returns -1, which leaves those
        // faces untinted.
        evenement.register(
                (etat, monde, ou, indice) -> indice == 0 ? TURQUOISE : -1,
                Jardin.JACUZZI.get());
    }

    /** Les objets marinés portent une ligne dorée dans leur bulle. Le texte suit la langue du jeu. */
    @SubscribeEvent
    public static void bulle(ItemTooltipEvent evenement) {
        // The check is whether the MARINEE data component is present. Index 1 inserts the gold
        // line right after the item name, which sits at index 0.
        if (evenement.getItemStack().has(Jardin.MARINEE.get())) {
            evenement.getToolTip().add(1, Component
                    .translatable("moreblock_garden.marinee")
                    .withStyle(ChatFormatting.GOLD));
        }
    }
}
