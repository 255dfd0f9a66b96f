/*
 * Runs a server plugin that, once enabled, registers event and packet listeners and starts a
 * once-per-second task that clears dropped item entities and strips listed materials from hoppers.
 * The fields are shared state: Events, Animations and PacketListener are given this instance, and
 * the repeating task reads dropitem and mat on every run, so changes to them apply on the next
 * cycle.
 */
package me.evbenix.wAntiLag;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.BlockState;
import org.bukkit.block.Hopper;
import org.bukkit.entity.Item;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Main
extends JavaPlugin
implements Listener {
    public boolean dropitem;
    public boolean sand;
    public boolean gravel;
    public boolean placeblock;
    public boolean breakblock;
    /**
     * Materials removed from every loaded hopper's inventory each cycle; until ListMaterials adds
     * entries the list is empty and the hopper pass removes nothing.
     */
    public List<Material> mat;

    public void onEnable() {

        Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "[" + this.getName() + "] by PluginAuthor.");


        // Writes the bundled config.yml to the data folder only if none exists there yet.
        this.saveDefaultConfig();


        // bStats plugin id (placeholder)
        int pluginId = 0;
        new Metrics(this, pluginId);
        this.getServer().getPluginManager().registerEvents(new Events(this), this);
        this.getServer().getPluginManager().registerEvents(new Animations(this), this);

        ProtocolManager manager = ProtocolLibrary.getProtocolManager();
        // Only tile-entity data packets sent by the server are passed to PacketListener.
        manager.addPacketListener(new PacketListener(this, PacketType.Play.Server.TILE_ENTITY_DATA));

        this.ListMaterials();

        // Delay and period are in server ticks, so at 20 ticks per second the first run comes
        // after one second and then every second, on the main thread where world access is
        // allowed.
        Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
            public void run() {
                // While dropitem is false, every item entity in every loaded world is removed,
                // including items players have just dropped.
                if (!Main.this.dropitem) {
                    for (World world : Bukkit.getWorlds()) {
                        for (Item item : world.getEntitiesByClass(Item.class)) {
                            item.remove();
                        }
                    }
                }
                for (World world : Bukkit.getWorlds()) {
                    for (Chunk chunk : world.getLoadedChunks()) {
                        for (BlockState blockState : chunk.getTileEntities()) {
                            // Only hoppers are touched; chests and other tile entities are
                            // skipped.
                            if (!(blockState instanceof Hopper)) continue;
                            Hopper hopper = (Hopper)blockState;
                            for (Material material : Main.this.mat) {
                                // Inventory.remove(Material) clears every stack of that type,
                                // whatever its amount.
                                hopper.getInventory().remove(material);
                            }
                        }
                    }
                }
            }
        }, 20L, 20L);
    }

    public void onLoad() {
        Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[" + this.getName() + "] Successfully Loaded.");
    }

    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "[" + this.getName() + "] Successfully Disabled");
    }

    public Main() {
        //INICIALIZAR VALORES
        sand = getConfig().getBoolean("Disable_Functions.Sand_Fall");
        gravel = getConfig().getBoolean("Disable_Functions.Gravel_Fall");
        mat = new ArrayList<Material>();

    }

    /**
     * Appends without clearing, so a second call adds the same five materials again; removal still
     * behaves the same because each type's stacks are all cleared anyway.
     */
    public void ListMaterials() {
        this.mat.add(Material.LONG_GRASS);
        this.mat.add(Material.TORCH);
        this.mat.add(Material.REDSTONE_TORCH_OFF);
        this.mat.add(Material.REDSTONE_TORCH_ON);
        this.mat.add(Material.DOUBLE_PLANT);
    }

}
