// Stand-in for the host's GoalSelector: runs a mob's goals by priority, each flag held by one goal at a time.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }

    private final List<Entry> entries = new ArrayList<>();
    private final Map<Goal.Flag, Entry> locks = new EnumMap<>(Goal.Flag.class);

    /** Adds a goal; a lower number is a better priority. */
    public void m_25352_(int priority, Goal goal) {
        entries.add(new Entry(priority, goal));
        entries.sort(Comparator.comparingInt(e -> e.priority));
    }

    /**
     * One tick: running goals that should not go on stop; then, best priority first, each idle
     * goal whose flags are free (or held by a worse-priority interruptible goal, which stops)
     * starts if it can; then every running goal ticks.
     */
    public void m_25373_() {
        for (Entry e : entries) {
            if (e.running && !e.goal.m_8045_()) stop(e);
        }
        for (Entry e : entries) {
            if (e.running || !flagsFree(e) || !e.goal.m_8036_()) continue;
            for (Goal.Flag f : e.goal.m_7684_()) {
                Entry holder = locks.get(f);
                if (holder != null) stop(holder);
                locks.put(f, e);
            }
            e.running = true;
            e.goal.m_8056_();
        }
        for (Entry e : entries) {
            if (e.running) e.goal.m_8037_();
        }
    }

    private boolean flagsFree(Entry e) {
        for (Goal.Flag f : e.goal.m_7684_()) {
            Entry holder = locks.get(f);
            if (holder != null && !(holder.goal.m_6767_() && e.priority < holder.priority)) return false;
        }
        return true;
    }

    private void stop(Entry e) {
        e.running = false;
        e.goal.m_8041_();
        locks.values().removeIf(holder -> holder == e);
    }

    /** Host: the goals running now. */
    public List<Goal> running() {
        List<Goal> out = new ArrayList<>();
        for (Entry e : entries) {
            if (e.running) out.add(e.goal);
        }
        return out;
    }
}
