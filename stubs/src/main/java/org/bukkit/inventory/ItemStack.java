// Stand-in for the Bukkit 1.12.2 API (see README.md).
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {
    private final Material type;
    private final int amount;
    private final short damage;
    private ItemMeta meta = new Meta();

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.damage = damage;
    }

    /** The stand-in knows only skull items, so their meta is always a SkullMeta. */
    public ItemMeta getItemMeta() {
        // Returns the stored meta itself, whereas Bukkit returns a copy that only takes effect
        // through setItemMeta.
        return meta;
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta;
        return true;
    }

    @Override
    public String toString() {
        return amount + " x " + type + ":" + damage + " " + meta;
    }

    private static final class Meta implements SkullMeta {
        private String displayName;
        private String owner;

        public void setDisplayName(String name) {
            displayName = name;
        }

        public boolean setOwner(String owner) {
            this.owner = owner;
            return true;
        }

        @Override
        public String toString() {
            return "named \"" + displayName + "\", skull owner " + owner;
        }
    }
}
