// Stand-in for Minecraft: draws a block state on its own (entities, items) with its model.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

public class BlockRenderDispatcher {
    private final ModelManager modelManager;
    private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();

    public BlockRenderDispatcher(ModelManager modelManager) {
        this.modelManager = modelManager;
    }

    public ModelBlockRenderer getModelRenderer() {
        return modelRenderer;
    }

    /**
     * This always returns the missing model, where Minecraft returns the model baked for this
     * state.
     */
    public BakedModel getBlockModel(BlockState state) {
        return modelManager.getMissingModel();
    }

    public void renderSingleBlock(BlockState state, PoseStack pose, MultiBufferSource buffers, int light, int overlay,
                                  ModelData data, @Nullable RenderType renderType) {
        if (state.getRenderShape() == RenderShape.INVISIBLE) return;
        // Falls back to cutout, where Minecraft derives the type from the model's own render
        // types.
        RenderType type = renderType != null ? renderType : RenderType.cutout();
        modelRenderer.renderModel(pose.last(), buffers.getBuffer(type), state, getBlockModel(state), 1F, 1F, 1F,
                light, overlay, data, type);
    }

    public void renderSingleBlock(BlockState state, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        renderSingleBlock(state, pose, buffers, light, overlay, ModelData.EMPTY, null);
    }
}
