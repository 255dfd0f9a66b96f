// Stand-in for ProtocolLib, which runs only inside a Minecraft server: only what wAntiLag and the example use.
package com.comphenix.protocol.wrappers.nbt;

import java.util.Map;

/** Named tags; each put returns this compound. */
public interface NbtCompound extends NbtBase<Map<String, Object>> {
    NbtCompound put(String key, String value);

    NbtCompound put(String key, short value);

    NbtCompound put(String key, NbtBase<?> entry);

    NbtCompound getCompound(String key);
}
