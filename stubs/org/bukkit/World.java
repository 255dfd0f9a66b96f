// Stand-in for the Bukkit API (no server can be had here): only what wAntiLag and the example use.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Entity;

public interface World {
    <T extends Entity> Collection<T> getEntitiesByClass(Class<T> type);

    Chunk[] getLoadedChunks();
}
