// Stand-in for the Bukkit 1.12.2 API (see README.md).
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Has no action or hand, unlike Bukkit's.
 */
public class PlayerInteractEvent {
    private final Player player;
    private final Block clickedBlock;

    /** clickedBlock is null when the player clicked air. */
    public PlayerInteractEvent(Player player, Block clickedBlock) {
        this.player = player;
        this.clickedBlock = clickedBlock;
    }

    public Player getPlayer() {
        return player;
    }

    public Block getClickedBlock() {
        return clickedBlock;
    }
}
