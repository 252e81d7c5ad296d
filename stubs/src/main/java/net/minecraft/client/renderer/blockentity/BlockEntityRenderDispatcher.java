// Stand-in for Minecraft: the block entity renderers by type; draws a block entity at its place
// less the camera, with full light and no overlay.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;

public class BlockEntityRenderDispatcher {
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new LinkedHashMap<>();
    private final Minecraft minecraft;
    public Camera camera;

    public BlockEntityRenderDispatcher(Minecraft minecraft,
                                       Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> providers) {
        this.minecraft = minecraft;
        this.camera = minecraft.gameRenderer.getMainCamera();
        BlockEntityRendererProvider.Context context = new BlockEntityRendererProvider.Context();
        // Renderers are made once, here. The game builds them again on each resource reload.
        providers.forEach((type, provider) -> renderers.put(type, provider.create(context)));
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <E extends BlockEntity> BlockEntityRenderer<E> getRenderer(E blockEntity) {
        return (BlockEntityRenderer<E>) renderers.get(blockEntity.getType());
    }

    /** Draws the block entity if it has a renderer and is within its view distance of the camera. */
    public <E extends BlockEntity> void render(E blockEntity, float partialTick, PoseStack pose,
                                               MultiBufferSource buffers, Vec3 cameraPos) {
        BlockEntityRenderer<E> renderer = getRenderer(blockEntity);
        if (renderer == null || !renderer.shouldRender(blockEntity, cameraPos)) return;
        BlockPos p = blockEntity.getBlockPos();
        pose.pushPose();
        pose.translate(p.getX() - cameraPos.x, p.getY() - cameraPos.y, p.getZ() - cameraPos.z);
        // The game passes the light read from the block entity's level, and full bright only when
        // there is no level. This stub always passes full bright.
        renderer.render(blockEntity, partialTick, pose, buffers, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
        pose.popPose();
    }

    public <E extends BlockEntity> void render(E blockEntity, float partialTick, PoseStack pose,
                                               MultiBufferSource buffers) {
        render(blockEntity, partialTick, pose, buffers, camera.getPosition());
    }
}
