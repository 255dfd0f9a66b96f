// Stand-in for ProtocolLib, which runs only inside a Minecraft server: only what wAntiLag and the example use.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.nbt.NbtBase;

/** A packet's integer fields and NBT values, in order. */
public class PacketContainer {
    private final PacketType type;
    private final StructureModifier<Integer> integers = new StructureModifier<Integer>();
    private final StructureModifier<NbtBase<?>> nbt = new StructureModifier<NbtBase<?>>();

    public PacketContainer(PacketType type) {
        this.type = type;
    }

    public PacketType getType() {
        return type;
    }

    public StructureModifier<Integer> getIntegers() {
        return integers;
    }

    public StructureModifier<NbtBase<?>> getNbtModifier() {
        return nbt;
    }
}
