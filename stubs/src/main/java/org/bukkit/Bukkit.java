// Stand-in for the Bukkit 1.12.2 API (see README.md).
package org.bukkit;

import org.bukkit.command.CommandSender;
import standin.StandInServer;

public final class Bukkit {
    public static Server getServer() {
        return StandInServer.current;
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return StandInServer.current.dispatchCommand(sender, commandLine);
    }
}
