// Stand-in for Minecraft: the level renderer: light lookups (light is not modelled: always full bright)
// and the outline of the block looked at.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class LevelRenderer {
    private final Minecraft minecraft;

    public LevelRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /**
     * Both overloads return full bright for any position, where Minecraft packs the block and sky
     * light found there.
     */
    public static int getLightColor(BlockAndTintGetter level, BlockPos pos) {
        return LightTexture.FULL_BRIGHT;
    }

    public static int getLightColor(BlockAndTintGetter level, BlockState state, BlockPos pos) {
        return LightTexture.FULL_BRIGHT;
    }

    /** The twelve edges of the block's cube, as lines. */
    public void renderHitOutline(PoseStack pose, VertexConsumer lines, BlockPos pos, Vec3 camera) {
        // The outline is always a full cube, where Minecraft outlines the block's shape.
        float x = (float) (pos.getX() - camera.x), y = (float) (pos.getY() - camera.y), z = (float) (pos.getZ() - camera.z);
        float[][] c = new float[8][];
        for (int i = 0; i < 8; i++) c[i] = new float[]{x + (i & 1), y + (i >> 1 & 1), z + (i >> 2 & 1)};
        int[][] edges = {{0, 1}, {2, 3}, {4, 5}, {6, 7}, {0, 2}, {1, 3}, {4, 6}, {5, 7}, {0, 4}, {1, 5}, {2, 6}, {3, 7}};
        for (int[] e : edges) {
            for (int k : e) {
                lines.addVertex(pose.last(), c[k][0], c[k][1], c[k][2]).setColor(0, 0, 0, 102)
                        .setNormal(pose.last(), c[e[1]][0] - c[e[0]][0], c[e[1]][1] - c[e[0]][1], c[e[1]][2] - c[e[0]][2]);
            }
        }
    }
}
