// Stand-in for Paper's API: runs tasks as the stand-in server's ticks pass. Delays and periods are
// in ticks, a period of 0 repeats every tick, and a task added while a tick runs waits for the next
// one. Asynchronous tasks run in the same tick loop.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    public void runTask(Plugin plugin, Runnable task) {
        tasks.add(new Task(t -> task.run(), currentTick, -1));
    }

    public void runTaskLater(Plugin plugin, Consumer<BukkitTask> task, long delay) {
        tasks.add(new Task(task, currentTick + delay, -1));
    }

    public void runTaskTimerAsynchronously(Plugin plugin, Consumer<BukkitTask> task, long delay, long period) {
        tasks.add(new Task(task, currentTick + delay, Math.max(period, 1)));
    }

    /** One tick: runs, in the order they were added, the tasks that are due. */
    public void tick() {
        currentTick++;
        for (Task task : List.copyOf(tasks)) {
            if (task.cancelled || task.due > currentTick) continue;
            task.body.accept(task);
            if (task.period < 0) {
                task.cancel();
            } else {
                task.due = currentTick + task.period;
            }
        }
        tasks.removeIf(task -> task.cancelled);
    }

    private static final class Task implements BukkitTask {
        private final Consumer<BukkitTask> body;
        private final long period;
        private long due;
        private boolean cancelled;

        private Task(Consumer<BukkitTask> body, long due, long period) {
            this.body = body;
            this.due = due;
            this.period = period;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }
}
