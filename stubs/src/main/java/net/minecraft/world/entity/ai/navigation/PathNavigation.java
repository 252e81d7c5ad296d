// Stand-in for Minecraft: a mob's navigation — a straight line to the target (no pathfinding around obstacles).
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayList;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

/**
 * Stores a target and speed, then each tick hands the target point to the move control until the
 * mob is within reach.
 */
public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    @Nullable protected Path path;
    @Nullable private Entity targetEntity;
    protected double speedModifier;

    protected PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    @Nullable public Path getPath() { return path; }

    /** The "path": a straight line, one target node. */
    @Nullable
    public Path createPath(BlockPos target, int accuracy) {
        return new Path(new ArrayList<>(), target.immutable(), true);
    }

    @Nullable
    public Path createPath(double x, double y, double z, int accuracy) { return createPath(BlockPos.containing(x, y, z), accuracy); }

    @Nullable
    public Path createPath(Entity e, int accuracy) { return createPath(e.blockPosition(), accuracy); }

    public boolean moveTo(double x, double y, double z, double speed) { return moveTo(createPath(x, y, z, 1), speed); }

    public boolean moveTo(Entity e, double speed) {
        Path p = createPath(e, 1);
        if (!moveTo(p, speed)) return false;
        // Unlike Minecraft, the live entity position is followed until the entity is removed or
        // stop is called.
        targetEntity = e;
        return true;
    }

    public boolean moveTo(@Nullable Path p, double speed) {
        if (p == null) {
            path = null;
            return false;
        }
        path = p;
        targetEntity = null;
        speedModifier = speed;
        return true;
    }

    private Vec3 target() {
        if (targetEntity != null) return targetEntity.position();
        BlockPos t = path.getTarget();
        return new Vec3(t.getX() + 0.5, t.getY(), t.getZ() + 0.5);
    }

    private double reach() {
        float w = mob.getBbWidth();
        return w > 0.75F ? w / 2.0F : 0.75F - w / 2.0F;
    }

    public void tick() {
        if (isDone()) return;
        if (targetEntity != null && targetEntity.isRemoved()) { stop(); return; }
        Vec3 t = target();
        double dx = t.x - mob.getX(), dz = t.z - mob.getZ();
        if (dx * dx + dz * dz < reach() * reach() && Math.abs(t.y - mob.getY()) < 1.0) {
            if (targetEntity == null) path = null;
            return;
        }
        mob.getMoveControl().setWantedPosition(t.x, t.y, t.z, speedModifier);
    }

    public boolean isDone() { return path == null; }

    public void stop() {
        path = null;
        targetEntity = null;
    }
}
