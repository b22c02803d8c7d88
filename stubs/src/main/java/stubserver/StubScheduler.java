// Stand-in for the Minecraft server, since none can be had here.
package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Tasks run when the server is ticked: a delay of 0 still waits for the next tick.
 */
public class StubScheduler implements BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    @Override public BukkitTask runTask(Plugin plugin, Runnable task) { return schedule(task, 1, 0); }
    @Override public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return schedule(task, delay, 0); }
    @Override public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) { return schedule(task, delay, period); }

    /**
     * Time moves only when this is called; no clock drives it.
     */
    void tick() {
        currentTick++;
        for (Task task : List.copyOf(tasks)) {
            if (task.nextRun > currentTick) continue;
            // A period of 0 runs the task once here, where Bukkit repeats it every tick.
            if (task.period > 0) task.nextRun += task.period;
            else tasks.remove(task);
            task.runnable.run();
        }
    }

    private BukkitTask schedule(Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    private static final class Task implements BukkitTask {
        private final Runnable runnable;
        private final long period;
        private long nextRun;

        private Task(Runnable runnable, long nextRun, long period) {
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }
    }
}
