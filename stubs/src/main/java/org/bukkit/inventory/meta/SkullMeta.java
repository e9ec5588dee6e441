// Stand-in for the Bukkit 1.12.2 API (stubs/, see README.md): only what LobbySecret calls.
package org.bukkit.inventory.meta;

public interface SkullMeta extends ItemMeta {
    boolean setOwner(String owner);
}
