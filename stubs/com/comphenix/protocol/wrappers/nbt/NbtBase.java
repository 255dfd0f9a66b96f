// Stand-in for ProtocolLib, which runs only inside a Minecraft server: only what wAntiLag and the example use.
package com.comphenix.protocol.wrappers.nbt;

public interface NbtBase<T> {
}
