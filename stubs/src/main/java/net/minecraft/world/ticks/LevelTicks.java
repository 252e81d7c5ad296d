// Stand-in for Minecraft: the scheduled ticks of one kind (blocks or fluids), run in order when due.
package net.minecraft.world.ticks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiConsumer;
import net.minecraft.core.BlockPos;

public class LevelTicks<T> {
    private final List<ScheduledTick<T>> ticks = new ArrayList<>();
    private long subTick;

    /** As the game: a second request for the same type at the same position is ignored. */
    public void schedule(T type, BlockPos pos, long triggerTick) {
        if (hasScheduledTick(pos, type)) return;
        ticks.add(new ScheduledTick<>(type, pos.immutable(), triggerTick, subTick++));
    }

    public boolean hasScheduledTick(BlockPos pos, T type) {
        for (ScheduledTick<T> t : ticks) if (t.type() == type && t.pos().equals(pos)) return true;
        return false;
    }

    /** Runs the ticks due at gameTime, oldest first. */
    public void tick(long gameTime, BiConsumer<BlockPos, T> runner) {
        List<ScheduledTick<T>> dus = new ArrayList<>();
        for (ScheduledTick<T> t : ticks) if (t.triggerTick() <= gameTime) dus.add(t);
        if (dus.isEmpty()) return;
        ticks.removeAll(dus);
        dus.sort(Comparator.comparingLong((ScheduledTick<T> t) -> t.triggerTick()).thenComparingLong(ScheduledTick::subTickOrder));
        for (ScheduledTick<T> t : dus) runner.accept(t.pos(), t.type());
    }
}
