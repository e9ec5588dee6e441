// Stand-in for the Bukkit 1.12.2 API (see README.md).
package org.bukkit.inventory;

import java.util.HashMap;

public interface PlayerInventory {
    /** Gives the items that did not fit; empty when all fit. */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
}
