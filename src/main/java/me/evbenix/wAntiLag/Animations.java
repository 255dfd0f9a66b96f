/*
 * Listener that cancels each player animation event while the config's FPS.Hide_Animations is
 * true; it reaches that config through the Main instance passed to its constructor.
 */
package me.evbenix.wAntiLag;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerAnimationEvent;

public class Animations implements Listener {

    private Main main;

    @EventHandler
    public void onPlayerAnimation(PlayerAnimationEvent event) {
        // Read on every animation, like FPS.Hide_Spawner in PacketListener.
        if (this.main.getConfig().getBoolean("FPS.Hide_Animations")) {
            event.setCancelled(true);
        }
    }

    public Animations(Main main) {
        this.main = main;
    }
}
