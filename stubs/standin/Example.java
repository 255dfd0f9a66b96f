// Plays the server's part for wAntiLag on the stand-in server: loads and enables the plug-in, puts
// things in a world that it acts on, ticks one second, prints what became of each, and disables it.
package standin;

import java.util.Arrays;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.nbt.NbtCompound;
import com.comphenix.protocol.wrappers.nbt.NbtFactory;

import org.bukkit.Material;
import org.bukkit.block.Hopper;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.player.PlayerAnimationEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Drives the plug-in through load, enable, two falling blocks, an arm swing and a packet send,
 * then twenty ticks, printing each outcome before disabling it.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        StandInWorld world = new StandInWorld();
        server.worlds.add(world);
        JavaPlugin plugin = server.load();
        server.enable(plugin);

        world.dropItem();
        world.dropItem();
        Hopper hopper = world.placeHopper(new ItemStack(Material.TORCH, 16), new ItemStack(Material.COBBLESTONE, 64));
        for (Material material : new Material[] {Material.SAND, Material.GRAVEL}) {
            EntityChangeBlockEvent fall = new EntityChangeBlockEvent(world.fallingBlock(material));
            server.callEvent(fall);
            System.out.println(material + " starts to fall: " + (fall.isCancelled() ? "stopped" : "falls"));
        }
        Player player = world.player();
        PlayerAnimationEvent swing = new PlayerAnimationEvent(player);
        server.callEvent(swing);
        System.out.println("Player's arm swing: " + (swing.isCancelled() ? "hidden" : "shown"));

        NbtCompound spawner = NbtFactory.ofCompound("")
                .put("EntityId", "Zombie")
                .put("SpawnData", NbtFactory.ofCompound("SpawnData").put("id", "Zombie"))
                .put("RequiredPlayerRange", (short) 16);
        PacketContainer packet = new PacketContainer(PacketType.Play.Server.TILE_ENTITY_DATA);
        packet.getIntegers().write(0, 1);
        packet.getNbtModifier().write(0, spawner);
        System.out.println("Spawner data before sending: " + spawner);
        ProtocolLibrary.getProtocolManager().sendServerPacket(player, packet);
        System.out.println("Spawner data as sent: " + spawner);

        System.out.println("Before one second: " + world.getEntitiesByClass(Item.class).size() + " dropped items, hopper holds "
                + Arrays.toString(hopper.getInventory().getContents()));
        // A real server ticks twenty times a second on its own clock; here ticks happen only when
        // called, back to back, so twenty calls stand for one second.
        for (int tick = 0; tick < 20; tick++) {
            server.tick();
        }
        System.out.println("After one second: " + world.getEntitiesByClass(Item.class).size() + " dropped items, hopper holds "
                + Arrays.toString(hopper.getInventory().getContents()));
        server.disable(plugin);
    }
}
