// Stand-in for ProtocolLib, which runs only inside a Minecraft server: only what wAntiLag and the example use.
package com.comphenix.protocol.wrappers.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class NbtFactory {
    public static NbtCompound ofCompound(String name) {
        return new Compound();
    }

    /** Prints its tags as {key=value, ...}. */
    private static class Compound implements NbtCompound {
        private final Map<String, Object> tags = new LinkedHashMap<String, Object>();

        public NbtCompound put(String key, String value) {
            tags.put(key, value);
            return this;
        }

        public NbtCompound put(String key, short value) {
            tags.put(key, value);
            return this;
        }

        public NbtCompound put(String key, NbtBase<?> entry) {
            tags.put(key, entry);
            return this;
        }

        public NbtCompound getCompound(String key) {
            return (NbtCompound) tags.get(key);
        }

        @Override
        public String toString() {
            return tags.toString();
        }
    }
}
