// Stand-in for Minecraft: the camera at the eyes of the entity it follows (first person).
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private float xRot, yRot;
    private Entity entity;
    private BlockGetter level;
    private boolean initialized;

    /**
     * Ignores detached and thirdPersonReverse, so the camera never moves behind the entity as
     * Minecraft's third-person camera does.
     */
    public void setup(BlockGetter level, Entity entity, boolean detached, boolean thirdPersonReverse, float partialTick) {
        this.level = level;
        this.entity = entity;
        this.initialized = true;
        this.xRot = entity.getXRot();
        this.yRot = entity.getYRot();
        this.position = entity.getPosition(partialTick).add(0, entity.getEyeHeight(), 0);
    }

    public Vec3 getPosition() {
        return position;
    }

    public float getXRot() {
        return xRot;
    }

    public float getYRot() {
        return yRot;
    }
}
