// Stand-in for ProtocolLib, which runs only inside a Minecraft server: only what wAntiLag and the example use.
package com.comphenix.protocol.events;

import java.util.Arrays;
import java.util.Collection;

import com.comphenix.protocol.PacketType;

import org.bukkit.plugin.Plugin;

public abstract class PacketAdapter implements PacketListener {
    protected Plugin plugin;
    private final Collection<PacketType> types;

    public PacketAdapter(Plugin plugin, PacketType... types) {
        this.plugin = plugin;
        this.types = Arrays.asList(types);
    }

    public void onPacketSending(PacketEvent event) {
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public Collection<PacketType> getSendingTypes() {
        return types;
    }
}
