package me.evbenix.wAntiLag;

import org.bukkit.Material;
import org.bukkit.entity.FallingBlock;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityChangeBlockEvent;

public class Events implements Listener {

    private Main main;

    @EventHandler
    public void onEntityChangeBlock(EntityChangeBlockEvent event) {
        // Sand and gravel start to fall by turning into a falling block; cancelling keeps them in
        // place, as set by Disable_Functions.Sand_Fall and Gravel_Fall when Main was created.
        if (event.getEntity() instanceof FallingBlock) {
            Material material = ((FallingBlock) event.getEntity()).getMaterial();
            if ((material == Material.SAND && this.main.sand) || (material == Material.GRAVEL && this.main.gravel)) {
                event.setCancelled(true);
            }
        }
    }

    public Events(Main main) {
        this.main = main;
    }
}
