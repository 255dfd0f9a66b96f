// Stand-in for ProtocolLib, which runs only inside a Minecraft server: only what wAntiLag and the example use.
package com.comphenix.protocol;

public class PacketType {
    private final String name;

    public PacketType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public static class Play {
        public static class Server {
            public static final PacketType TILE_ENTITY_DATA = new PacketType("TILE_ENTITY_DATA");
        }
    }
}
