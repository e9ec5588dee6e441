// Stand-in for a player on the stand-in server (stubs/, see README.md), not part of the Bukkit API:
// it holds the permissions given at join and prints what it is sent and given.
package standin;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer implements Player, PlayerInventory {
    private final String name;
    private final List<String> permissions;

    /** Permission names are matched in lower case, as on a real server. */
    StandInPlayer(String name, List<String> permissions) {
        this.name = name;
        this.permissions = permissions;
    }

    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String permission) {
        // Only names given at join count; plugin.yml defaults and op status do not, unlike Bukkit.
        return permissions.contains(permission.toLowerCase(Locale.ROOT));
    }

    public boolean performCommand(String command) {
        return Bukkit.dispatchCommand(this, command);
    }

    public PlayerInventory getInventory() {
        return this;
    }

    public void updateInventory() {
    }

    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        for (ItemStack item : items) {
            System.out.println(name + " receives " + item);
        }
        return new HashMap<>();
    }
}
