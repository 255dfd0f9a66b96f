/*
 * Intercepts outgoing packets through ProtocolLib and, while the FPS.Hide_Spawner config flag is
 * on, rewrites the NBT of packets whose first integer field is 1, so clients get the spawned
 * entity ids replaced and a zero player range.
 */
package me.evbenix.wAntiLag;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.nbt.NbtCompound;

import org.bukkit.plugin.Plugin;

public class PacketListener extends PacketAdapter {

    private Main main;

    public void onPacketSending(PacketEvent event) {
        if (this.main.getConfig().getBoolean("FPS.Hide_Spawner")) {
            PacketContainer packet = event.getPacket();
            // Packets with any other first integer pass through unchanged.
            if (packet.getIntegers().read(0) == 1) {
                // Blank out the spawned entity and the activation range in the sent tile data
                NbtCompound nbt = (NbtCompound) packet.getNbtModifier().read(0);
                nbt.put("EntityId", "null");
                // put returns the nested compound, which is stored back under SpawnData.
                nbt.put("SpawnData", nbt.getCompound("SpawnData").put("id", "null"));
                nbt.put("RequiredPlayerRange", (short) 0);
            }
        }
    }

    public PacketListener(Plugin plugin, PacketType... types) {
        super(plugin, types);
        // The cast fails unless the given plugin is Main.
        this.main = (Main) plugin;
    }
}
