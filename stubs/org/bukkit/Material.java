// Stand-in for the Bukkit API (no server can be had here): only what wAntiLag and the example use.
package org.bukkit;

public enum Material {
    COBBLESTONE, SAND, GRAVEL, LONG_GRASS, TORCH, REDSTONE_TORCH_OFF, REDSTONE_TORCH_ON, DOUBLE_PLANT
}
