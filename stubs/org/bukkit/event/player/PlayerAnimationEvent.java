// Stand-in for the Bukkit API (no server can be had here): only what wAntiLag and the example use.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class PlayerAnimationEvent extends Event implements Cancellable {
    private final Player player;
    private boolean cancelled;

    public PlayerAnimationEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
