// Stand-in for the Bukkit 1.12.2 API (see README.md).
package org.bukkit.block;

import org.bukkit.Location;

public interface Block {
    Location getLocation();

    BlockState getState();
}
