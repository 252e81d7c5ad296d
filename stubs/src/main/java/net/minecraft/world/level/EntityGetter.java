// Stand-in for Minecraft: finding entities and players in a level.
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

/**
 * Entity lookups by box and filter; player lookups scan players().
 */
public interface EntityGetter {
    List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> filter);

    <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box, Predicate<? super T> filter);

    List<? extends Player> players();

    /**
     * With no filter every entity is kept, spectators too; the game's overloads leave spectators
     * out.
     */
    default List<Entity> getEntities(@Nullable Entity except, AABB box) { return getEntities(except, box, e -> true); }

    default <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box) { return getEntitiesOfClass(clazz, box, e -> true); }

    @Nullable
    default Player getPlayerByUUID(UUID id) {
        for (Player p : players()) if (id.equals(p.getUUID())) return p;
        return null;
    }

    @Nullable
    default Player getNearestPlayer(double x, double y, double z, double distance, @Nullable Predicate<Entity> filter) {
        Player best = null;
        double bd = -1;
        for (Player p : players()) {
            if (filter != null && !filter.test(p)) continue;
            double d = p.distanceToSqr(x, y, z);
            if ((distance < 0 || d < distance * distance) && (bd < 0 || d < bd)) { bd = d; best = p; }
        }
        return best;
    }

    @Nullable
    default Player getNearestPlayer(Entity e, double distance) { return getNearestPlayer(e.getX(), e.getY(), e.getZ(), distance, null); }
}
