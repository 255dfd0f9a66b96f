// Stand-in for the Bukkit API (no server can be had here): only what wAntiLag and the example use.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public interface Hopper extends BlockState {
    Inventory getInventory();
}
