// Stand-in for the Bukkit 1.12.2 API (see README.md).
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
