// Stand-in for ProtocolLib, which runs only inside a Minecraft server: only what wAntiLag and the example use.
package com.comphenix.protocol.reflect;

import java.util.ArrayList;
import java.util.List;

/** Reads and writes a packet's fields of one kind by their position. */
public class StructureModifier<T> {
    private final List<T> values = new ArrayList<T>();

    public T read(int index) {
        return values.get(index);
    }

    public StructureModifier<T> write(int index, T value) {
        while (values.size() <= index) {
            values.add(null);
        }
        values.set(index, value);
        return this;
    }
}
