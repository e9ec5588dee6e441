// Stand-in for the Bukkit 1.12.2 API (see README.md).
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends CommandSender {
    boolean hasPermission(String name);

    boolean performCommand(String command);

    PlayerInventory getInventory();

    void updateInventory();
}
