// Stand-in for the Bukkit API (no server can be had here): only what wAntiLag and the example use.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public interface Inventory {
    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    void remove(Material material);

    ItemStack[] getContents();
}
