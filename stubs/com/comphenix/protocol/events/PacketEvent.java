// Stand-in for ProtocolLib, which runs only inside a Minecraft server: only what wAntiLag and the example use.
package com.comphenix.protocol.events;

public class PacketEvent {
    private final PacketContainer packet;

    public PacketEvent(PacketContainer packet) {
        this.packet = packet;
    }

    public PacketContainer getPacket() {
        return packet;
    }
}
