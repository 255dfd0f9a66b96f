// Stand-in for ProtocolLib, which runs only inside a Minecraft server: only what wAntiLag and the example use.
package com.comphenix.protocol;

import java.util.Collection;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketListener;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public interface ProtocolManager {
    void addPacketListener(PacketListener listener);

    /** ProtocolLib calls this for each plug-in that is disabled. */
    void removePacketListeners(Plugin plugin);

    Collection<PacketListener> getPacketListeners();

    /** Hands the packet to each sending listener of its type, as it leaves for the player. */
    void sendServerPacket(Player receiver, PacketContainer packet);
}
