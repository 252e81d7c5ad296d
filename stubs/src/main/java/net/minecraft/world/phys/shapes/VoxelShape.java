// Stand-in for Minecraft: a block shape kept as a list of boxes in block coordinates (0..1).
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) { this.boxes = Collections.unmodifiableList(boxes); }

    public List<AABB> toAabbs() { return boxes; }
    public boolean isEmpty() { return boxes.isEmpty(); }
    /**
     * Returns the shape unchanged; Minecraft's optimize rebuilds it with its boxes merged.
     */
    public VoxelShape optimize() { return this; }

    public AABB bounds() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        AABB b = boxes.get(0);
        for (AABB a : boxes) b = b.minmax(a);
        return b;
    }

    public VoxelShape move(double dx, double dy, double dz) {
        List<AABB> l = new ArrayList<>();
        for (AABB a : boxes) l.add(a.move(dx, dy, dz));
        return new VoxelShape(l);
    }

    /** The first hit of the segment on this shape placed at pos, or null. */
    @Nullable
    public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        if (boxes.isEmpty()) return null;
        Vec3 d = to.subtract(from);
        if (d.lengthSqr() < 1.0E-7) return null;
        Vec3 un = from.add(d.scale(0.001));
        for (AABB a : boxes) {
            if (a.move(pos).contains(un)) {
                // The hit location here is from itself, where Minecraft gives the point nudged a
                // thousandth of the way along.
                return new BlockHitResult(from, Direction.getNearest(d.x, d.y, d.z).getOpposite(), pos, true);
            }
        }
        AABB meilleure = null; double best = Double.MAX_VALUE; Vec3 point = null;
        for (AABB a : boxes) {
            var hit = a.move(pos).clip(from, to);
            if (hit.isPresent() && hit.get().distanceToSqr(from) < best) {
                best = hit.get().distanceToSqr(from); point = hit.get(); meilleure = a.move(pos);
            }
        }
        if (point == null) return null;
        return new BlockHitResult(point, face(meilleure, point, d), pos, false);
    }

    private static Direction face(AABB a, Vec3 p, Vec3 d) {
        double e = 1.0E-6;
        if (d.x > 0 && Math.abs(p.x - a.minX) < e) return Direction.WEST;
        if (d.x < 0 && Math.abs(p.x - a.maxX) < e) return Direction.EAST;
        if (d.y > 0 && Math.abs(p.y - a.minY) < e) return Direction.DOWN;
        if (d.y < 0 && Math.abs(p.y - a.maxY) < e) return Direction.UP;
        if (d.z > 0 && Math.abs(p.z - a.minZ) < e) return Direction.NORTH;
        if (d.z < 0 && Math.abs(p.z - a.maxZ) < e) return Direction.SOUTH;
        return Direction.getNearest(d.x, d.y, d.z).getOpposite();
    }

    @Override public String toString() { return "VoxelShape" + boxes; }
}
