// Stand-in for Minecraft: read access to a level (blocks, entities, collisions; light is full bright).
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public interface LevelReader extends BlockAndTintGetter, EntityGetter {
    boolean isClientSide();

    RegistryAccess registryAccess();

    /** True when no block's collision shape enters the box (entities are not obstacles here). */
    default boolean noCollision(@Nullable Entity entity, AABB box) {
        int x0 = (int) Math.floor(box.minX - 1.0E-7), x1 = (int) Math.floor(box.maxX + 1.0E-7);
        int y0 = (int) Math.floor(box.minY - 1.0E-7) - 1, y1 = (int) Math.floor(box.maxY + 1.0E-7);
        int z0 = (int) Math.floor(box.minZ - 1.0E-7), z1 = (int) Math.floor(box.maxZ + 1.0E-7);
        for (BlockPos p : BlockPos.betweenClosed(x0, y0, z0, x1, y1, z1)) {
            var state = getBlockState(p);
            var shape = entity == null ? state.getCollisionShape(this, p)
                    : state.getCollisionShape(this, p, net.minecraft.world.phys.shapes.CollisionContext.of(entity));
            for (AABB a : shape.toAabbs()) {
                if (a.move(p).intersects(box)) return false;
            }
        }
        return true;
    }

    default boolean noCollision(AABB box) { return noCollision(null, box); }

    default boolean noCollision(Entity entity) { return noCollision(entity, entity.getBoundingBox()); }
}
