// Stand-in for the Bukkit 1.12.2 API (see README.md).
package org.bukkit;

import org.bukkit.block.Block;

public class Location {
    private final Block block;

    /** The stand-in has no worlds: a location is the place of one block. */
    public Location(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }
}
