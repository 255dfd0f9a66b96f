// Stand-in for the Bukkit API (no server can be had here): only what wAntiLag and the example use.
package org.bukkit.plugin;

public interface Plugin {
    boolean isEnabled();
}
