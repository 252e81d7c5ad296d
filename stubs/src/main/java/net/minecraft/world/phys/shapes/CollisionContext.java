// Stand-in for Minecraft: who asks for a shape (an entity, or nobody).
package net.minecraft.world.phys.shapes;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    CollisionContext EMPTY = () -> null;

    @Nullable Entity getEntity();

    static CollisionContext empty() { return EMPTY; }
    static CollisionContext of(Entity e) { return () -> e; }
}
