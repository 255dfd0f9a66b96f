// Stand-in for a Minecraft server (none can be had here): an in-memory server with a console, a
// plug-in manager, a scheduler that ticks when told to, and a loader that reads plugin.yml.
package standin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.comphenix.protocol.ProtocolLibrary;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInServer implements Server, ConsoleCommandSender, PluginManager, BukkitScheduler {
    /** Every console line, as sent. */
    public final List<String> console = new ArrayList<String>();
    public final List<Listener> listeners = new ArrayList<Listener>();
    public final List<World> worlds = new ArrayList<World>();
    private final List<Task> tasks = new CopyOnWriteArrayList<Task>();
    private long currentTick;

    public StandInServer() {
        Bukkit.setServer(this);
    }

    /** Reads plugin.yml from the class path, creates its main class and calls onLoad. */
    public JavaPlugin load() throws ReflectiveOperationException {
        PluginDescriptionFile description = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).newInstance();
        plugin.onLoad();
        return plugin;
    }

    public void enable(JavaPlugin plugin) {
        plugin.setEnabled(true);
    }

    /** Disables the plug-in and drops its tasks and its packet listeners, as the server and ProtocolLib do. */
    public void disable(JavaPlugin plugin) {
        plugin.setEnabled(false);
        tasks.removeIf(task -> task.plugin == plugin);
        ProtocolLibrary.getProtocolManager().removePacketListeners(plugin);
    }

    /** One server tick (1/20 s): runs each task that is due. */
    public void tick() {
        currentTick++;
        for (Task task : tasks) {
            if (task.due <= currentTick) {
                task.runnable.run();
                if (task.period > 0) {
                    task.due += task.period;
                } else {
                    tasks.remove(task);
                }
            }
        }
    }

    public void sendMessage(String message) {
        console.add(message);
        System.out.println(message.replaceAll("\u00a7.", ""));
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    /** Hands the event to each @EventHandler method that takes its type. */
    public void callEvent(Event event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(plugin, task, currentTick + delay, period));
        return tasks.size();
    }

    /** Safe from any thread: the task runs on the next tick. */
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        Task scheduled = new Task(plugin, task, currentTick + 1, 0);
        tasks.add(scheduled);
        return scheduled;
    }

    public ConsoleCommandSender getConsoleSender() {
        return this;
    }

    public BukkitScheduler getScheduler() {
        return this;
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public List<World> getWorlds() {
        return worlds;
    }

    public String getVersion() {
        return "stand-in (MC: 1.12.2)";
    }

    private static class Task implements BukkitTask {
        final Plugin plugin;
        final Runnable runnable;
        final long period;
        long due;

        Task(Plugin plugin, Runnable runnable, long due, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }
    }
}
