// Stand-in for Minecraft: puts a baked model into a buffer: a unit cube's six faces, tinted and lit as asked.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

public class ModelBlockRenderer {
    /** Corners of each face (x, y, z) and its normal. */
    private static final float[][][] FACES = {
            {{0, 0, 0}, {1, 0, 0}, {1, 0, 1}, {0, 0, 1}, {0, -1, 0}},
            {{0, 1, 1}, {1, 1, 1}, {1, 1, 0}, {0, 1, 0}, {0, 1, 0}},
            {{1, 0, 0}, {0, 0, 0}, {0, 1, 0}, {1, 1, 0}, {0, 0, -1}},
            {{0, 0, 1}, {1, 0, 1}, {1, 1, 1}, {0, 1, 1}, {0, 0, 1}},
            {{0, 0, 0}, {0, 0, 1}, {0, 1, 1}, {0, 1, 0}, {-1, 0, 0}},
            {{1, 0, 1}, {1, 0, 0}, {1, 1, 0}, {1, 1, 1}, {1, 0, 0}},
    };
    private static final float[][] UV = {{0, 1}, {1, 1}, {1, 0}, {0, 0}};

    public void renderModel(PoseStack.Pose pose, VertexConsumer consumer, @Nullable BlockState state, BakedModel model,
                            float red, float green, float blue, int light, int overlay, ModelData data,
                            @Nullable RenderType renderType) {
        // The game draws the baked model's own quads and tints only the tinted ones. This stub
        // ignores the model, state, data and render type, and always writes a fixed unit cube.
        for (float[][] f : FACES) {
            for (int i = 0; i < 4; i++) {
                consumer.addVertex(pose, f[i][0], f[i][1], f[i][2])
                        .setColor(red, green, blue, 1.0F)
                        .setUv(UV[i][0], UV[i][1])
                        .setOverlay(overlay)
                        .setLight(light)
                        .setNormal(pose, f[4][0], f[4][1], f[4][2]);
            }
        }
    }

    public void renderModel(PoseStack.Pose pose, VertexConsumer consumer, @Nullable BlockState state, BakedModel model,
                            float red, float green, float blue, int light, int overlay) {
        renderModel(pose, consumer, state, model, red, green, blue, light, overlay, ModelData.EMPTY, null);
    }
}
