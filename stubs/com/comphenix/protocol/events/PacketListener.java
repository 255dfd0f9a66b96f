// Stand-in for ProtocolLib, which runs only inside a Minecraft server: only what wAntiLag and the example use.
package com.comphenix.protocol.events;

import java.util.Collection;

import com.comphenix.protocol.PacketType;

import org.bukkit.plugin.Plugin;

public interface PacketListener {
    void onPacketSending(PacketEvent event);

    Plugin getPlugin();

    /** The packet types whose sent packets this listener is shown. */
    Collection<PacketType> getSendingTypes();
}
