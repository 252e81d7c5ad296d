// Stand-in for Minecraft: the entity renderers by type (the wolf's and the player's, then those the mods
// register); draws an entity at its place less the camera.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
    public Camera camera;

    public EntityRenderDispatcher(Minecraft minecraft, Map<EntityType<?>, EntityRendererProvider<?>> providers) {
        this.camera = minecraft.gameRenderer.getMainCamera();
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(this, minecraft.getBlockRenderer(),
                minecraft.font);
        // Only the wolf and the player are built in here. The game has a renderer for every entity
        // type.
        renderers.put(EntityType.WOLF, new WolfRenderer(context));
        renderers.put(EntityType.PLAYER, new PlayerRenderer(context));
        providers.forEach((type, provider) -> renderers.put(type, provider.create(context)));
    }

    public void prepare(Camera camera) {
        this.camera = camera;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        return (EntityRenderer<? super T>) renderers.get(entity.getType());
    }

    public <E extends Entity> void render(E entity, double x, double y, double z, float yaw, float partialTick,
                                          PoseStack pose, MultiBufferSource buffers, int light) {
        EntityRenderer<? super E> renderer = getRenderer(entity);
        if (renderer == null) return;
        pose.pushPose();
        pose.translate(x, y, z);
        // The game also applies the render offset and draws shadow and fire here. This stub does
        // not.
        renderer.render(entity, yaw, partialTick, pose, buffers, light);
        pose.popPose();
    }
}
