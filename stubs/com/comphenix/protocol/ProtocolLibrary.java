// Stand-in for ProtocolLib, which runs only inside a Minecraft server: only what wAntiLag and the example use.
package com.comphenix.protocol;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class ProtocolLibrary {
    private static final ProtocolManager MANAGER = new ProtocolManager() {
        private final Collection<PacketListener> listeners = new CopyOnWriteArrayList<PacketListener>();

        public void addPacketListener(PacketListener listener) {
            listeners.add(listener);
        }

        public void removePacketListeners(Plugin plugin) {
            listeners.removeIf(listener -> listener.getPlugin() == plugin);
        }

        public Collection<PacketListener> getPacketListeners() {
            return listeners;
        }

        // Only calls the matching sending listeners in order and ignores the receiver; no packet
        // reaches a player, unlike ProtocolLib, which sends it.
        public void sendServerPacket(Player receiver, PacketContainer packet) {
            PacketEvent event = new PacketEvent(packet);
            for (PacketListener listener : listeners) {
                if (listener.getSendingTypes().contains(packet.getType())) {
                    listener.onPacketSending(event);
                }
            }
        }
    };

    public static ProtocolManager getProtocolManager() {
        return MANAGER;
    }
}
