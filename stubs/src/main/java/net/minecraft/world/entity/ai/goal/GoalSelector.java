// Stand-in for Minecraft: keeps a mob's goals and runs them each tick (stop, start by priority and flags, tick).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    public GoalSelector() {}

    public void addGoal(int priority, Goal goal) { availableGoals.add(new WrappedGoal(priority, goal)); }

    public Set<WrappedGoal> getAvailableGoals() { return availableGoals; }

    /**
     * Unlike Minecraft's selector, this stub has no disabled control flags, so no goal is kept
     * from starting or stopped because of one.
     */
    public void tick() {
        for (WrappedGoal w : availableGoals) {
            if (w.isRunning() && !w.canContinueToUse()) w.stop();
        }
        lockedFlags.entrySet().removeIf(e -> !e.getValue().isRunning());
        for (WrappedGoal w : availableGoals) {
            if (w.isRunning() || !free(w) || !w.canUse()) continue;
            for (Goal.Flag f : w.getFlags()) {
                WrappedGoal old = lockedFlags.get(f);
                if (old != null) old.stop();
                lockedFlags.put(f, w);
            }
            w.start();
        }
        for (WrappedGoal w : availableGoals) if (w.isRunning()) w.tick();
    }

    private boolean free(WrappedGoal w) {
        for (Goal.Flag f : w.getFlags()) {
            WrappedGoal old = lockedFlags.get(f);
            if (old != null && old.isRunning() && !old.canBeReplacedBy(w)) return false;
        }
        return true;
    }
}
