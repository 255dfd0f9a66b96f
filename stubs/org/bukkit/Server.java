// Stand-in for the Bukkit API (no server can be had here): only what wAntiLag and the example use.
package org.bukkit;

import java.util.List;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    ConsoleCommandSender getConsoleSender();

    BukkitScheduler getScheduler();

    PluginManager getPluginManager();

    List<World> getWorlds();

    String getVersion();
}
