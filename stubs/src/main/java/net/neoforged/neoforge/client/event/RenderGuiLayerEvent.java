// Stand-in for NeoForge: posted on the game bus around each GUI layer drawn over the world (Pre cancellable).
package net.neoforged.neoforge.client.event;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class RenderGuiLayerEvent extends Event {
    /** The layers the stand-in's GUI goes through, in order. */
    public static final List<ResourceLocation> LAYERS = List.of(
            ResourceLocation.withDefaultNamespace("crosshair"),
            ResourceLocation.withDefaultNamespace("hotbar"),
            ResourceLocation.withDefaultNamespace("chat"));

    /**
     * No getters expose the name, graphics or partial tick here, unlike NeoForge's event, which
     * offers getName and getGuiGraphics.
     */
    private final ResourceLocation name;
    private final GuiGraphics guiGraphics;
    private final float partialTick;

    protected RenderGuiLayerEvent(ResourceLocation name, GuiGraphics guiGraphics, float partialTick) {
        this.name = name;
        this.guiGraphics = guiGraphics;
        this.partialTick = partialTick;
    }

    public static class Pre extends RenderGuiLayerEvent implements ICancellableEvent {
        public Pre(ResourceLocation name, GuiGraphics guiGraphics, float partialTick) {
            super(name, guiGraphics, partialTick);
        }
    }

    public static class Post extends RenderGuiLayerEvent {
        public Post(ResourceLocation name, GuiGraphics guiGraphics, float partialTick) {
            super(name, guiGraphics, partialTick);
        }
    }
}
