/*
 * Runs a Bukkit plugin that lets permitted players register player-head "secrets" and tracks which
 * players have found them. `/secret add <owner>` marks the sender as pending. Their next chat line
 * becomes the command stored for that owner in data.yml, and an empty finder list for the owner is
 * written to data2.yml. Right-clicking a placed head runs the owner's command from the console,
 * appends the clicker to that finder list and raises the clicker's "found:total" entry in
 * data3.yml, which is created or refreshed on join. The pending-player list, the owner name and
 * the secret count live in fields shared by all handlers, while the data files are reloaded from
 * disk on each use.
 */
package de.alrano;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Skull;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class MainClass extends JavaPlugin implements Listener {

    /**
     * Names of players whose next chat message will be taken as a secret command; entries are
     * added by /secret add and removed by onAsyncPlayerChat.
     */
    public ArrayList<String> commandPlayer = new ArrayList<>();
    public String command = "";
    /**
     * Owner name from the latest /secret add, kept in one field for all players and read when the
     * pending chat line arrives.
     */
    public String playerName = "";
    /**
     * Number of registered secrets, mirrored in config key secretAmount; it is written to each
     * player's data3 entry as the total on join.
     */
    public Integer secretAmount = 0;

    public void onEnable() {
        // The config is reloaded before defaults are added, so values already in config.yml win;
        // copyDefaults makes saveConfig write any missing message keys.
        this.reloadConfig();
        this.getConfig().options().header("Configfile des Plugins " + this.getName() + " von ExampleDev");
        this.getConfig().options().copyDefaults(true);
        this.getConfig().addDefault("noPermission", "&cKeine Rechte!");
        this.getConfig().addDefault("commandForPlayerHat", "&cBitte jetzt den gewuenschten Command eingeben.");
        this.getConfig().addDefault("commandSet", "&cCommand gesetzt!");
        this.getConfig().addDefault("hatAlreadyFound", "&cDiesen Kopf hast du schonmal gefunden ;)");
        this.getConfig().addDefault("playerHelpHeader", "&4[=]&6&l-----------------------&r&4[=]");
        this.getConfig().addDefault("playerHelpMiddleLine", "&6&l/Secret progress [Name] - Gibst du keinen Namen an, werden deine gefundenen Secrets angezeigt.");
        this.getConfig().addDefault("playerHelpLastLine", "&4[=]&6&l-----------------------&r&4[=]");

        this.getConfig().addDefault("adminHelpHeader", "&4[=]&6&l-----------------------&r&4[=]");
        this.getConfig().addDefault("adminHelpAfterHeader", "&6&l/Secret progess [Name] - Gibst du keinen Namen an, werden deine gefundenen Secrets angezeigt.");
        this.getConfig().addDefault("adminHelpMiddleLine", "&6&l/Secret add [Spieler] - Fuegt ein Secret hinzu, nach dem Command wird gefragt wenn du enter drückst.");
        this.getConfig().addDefault("adminHelpLastLine", "&4[=]&6&l-----------------------&r&4[=]");

        this.getConfig().addDefault("secretFound", "&cDu hast ein Secret gefunden!");
        this.getConfig().addDefault("secretAmount1", "&cDu hast schon ");
        this.getConfig().addDefault("secretAmount2", "&csecrets gefunden!");

        this.getConfig().addDefault("secretAmountForOthers1", "&cDer Spieler ");
        this.getConfig().addDefault("secretAmountForOthers2", "&chat schon ");
        this.getConfig().addDefault("secretAmountForOthers3", "&csecrets gefunden! ");

        // No default is added for secretAmount, so on a first start getInt yields 0.
        this.secretAmount = this.getConfig().getInt("secretAmount");
        this.saveConfig();
        this.getServer().getPluginManager().registerEvents(this, this);


        // data.yml: skull owner -> command to run when found
        File dataFile = new File("plugins/LobbySecret", "data.yml");
        // Loading and then saving each data file with its header writes the file at startup and
        // keeps the entries it already holds; a failed save only prints a stack trace and enabling
        // goes on.
        FileConfiguration datacfg = YamlConfiguration.loadConfiguration(dataFile);
        datacfg.options().header("Bitte NICHTS aendern!");
        try {
            datacfg.save(dataFile);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // data2.yml: skull owner -> names of players who found it
        File data2File = new File("plugins/LobbySecret", "data2.yml");
        FileConfiguration data2cfg = YamlConfiguration.loadConfiguration(data2File);
        data2cfg.options().header("Bitte NICHTS aendern!");
        try {
            data2cfg.save(data2File);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // data3.yml: player -> "found:total"
        File data3File = new File("plugins/LobbySecret", "data3.yml");
        FileConfiguration data3cfg = YamlConfiguration.loadConfiguration(data3File);
        data3cfg.options().header("Bitte NICHTS aendern!");
        try {
            data3cfg.save(data3File);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Printed to standard output so the loaded count shows in the server console.
        System.out.println("Anzahl von Secrets: " + secretAmount);
    }

    /**
     * Every path returns true, so Bukkit never answers with the command's usage text; console
     * senders get one message and nothing else.
     */
    public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
        Player p;
        if(cs instanceof Player) {
            p = (Player) cs;
        } else {
            cs.sendMessage("Du musst ein Spieler sein.");
            return true;
        }

        // translateAlternateColorCodes turns the '&' codes from config.yml into chat colour codes.
        String noPermission = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("noPermission"));
        String commandForPlayerHat = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("commandForPlayerHat"));

        if (cmd.getName().equalsIgnoreCase("secret")) {
            if(args.length == 0) {
                // With no argument the player runs "secret help" themselves, so the help branch
                // and its permission checks pick the output.
                p.performCommand("secret help");
                return true;
            }


            if(args[0].equalsIgnoreCase("add")) {
                if(p.hasPermission("secret.add")) {
                    // A player with a pending add, or with no owner name given, gets the help text
                    // instead of a second pending entry; the entry is cleared by their next chat line.
                    if(this.commandPlayer.contains(p.getName()) || args.length < 2) {
                        p.performCommand("secret help");
                        return true;
                    } else {
                        // Example: "/secret add Steve" stores Steve as the owner, adds the sender
                        // to the pending list and asks for the command; arguments after the name
                        // are ignored.
                        playerName = args[1];
                        commandPlayer.add(p.getName());
                        p.sendMessage(commandForPlayerHat);
                    }
                } else {
                    p.sendMessage(noPermission);
                }
            } else if(args[0].equalsIgnoreCase("help")) {
                // A player holding both help permissions gets the four admin lines; one holding
                // only secret.PlayerHelp gets the three player lines; anyone else gets
                // noPermission.
                if(p.hasPermission("secret.AdminHelp") && p.hasPermission("secret.PlayerHelp")) {
                    String adminHelpHeader = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("adminHelpHeader"));
                    String adminHelpAfterHeader = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("adminHelpAfterHeader"));
                    String adminHelpMiddleLine = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("adminHelpMiddleLine"));
                    String adminHelpLastLine = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("adminHelpLastLine"));
                    p.sendMessage(adminHelpHeader);
                    p.sendMessage(adminHelpAfterHeader);
                    p.sendMessage(adminHelpMiddleLine);
                    p.sendMessage(adminHelpLastLine);
                } else if(p.hasPermission("secret.PlayerHelp")) {
                    String playerHelpHeader = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("playerHelpHeader"));
                    String playerHelpMiddleLine = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("playerHelpMiddleLine"));

                    String playerHelpLastLine = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("playerHelpLastLine"));
                    p.sendMessage(playerHelpHeader);
                    p.sendMessage(playerHelpMiddleLine);
                    p.sendMessage(playerHelpLastLine);
                } else {
                    p.sendMessage(noPermission);
                }
            } else if(args[0].equalsIgnoreCase("progress")) {
                if(p.hasPermission("secret.progress")) {
                    // One argument shows the sender's own progress and two show a named player's;
                    // three or more arguments send nothing.
                    if(args.length == 1) {
                        File data3File = new File("plugins/LobbySecret", "data3.yml");
                        FileConfiguration data3cfg = YamlConfiguration.loadConfiguration(data3File);

                        String secretAmount1 = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("secretAmount1"));
                        String secretAmount2 = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("secretAmount2"));

                        // Entries have the form found:total. Example: "2:5" splits into found 2
                        // and total 5, and the message reads secretAmount1 + "2/5 " +
                        // secretAmount2.
                        String[] parts = data3cfg.getString(p.getName()).split(":");
                        int found = Integer.parseInt(parts[0]);
                        int total = Integer.parseInt(parts[1]);

                        p.sendMessage(secretAmount1 +found+"/" + total + " " + secretAmount2);
                    } else if(args.length == 2) {
                        File data3File = new File("plugins/LobbySecret", "data3.yml");
                        FileConfiguration data3cfg = YamlConfiguration.loadConfiguration(data3File);

                        String playerTarget = args[1];

                        // The target name is looked up as typed, so it must match the key written
                        // on that player's join.
                        String[] parts = data3cfg.getString(playerTarget).split(":");
                        int found = Integer.parseInt(parts[0]);
                        int total = Integer.parseInt(parts[1]);

                        String secretAmountForOthers1 = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("secretAmountForOthers1"));
                        String secretAmountForOthers2 = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("secretAmountForOthers2"));
                        String secretAmountForOthers3 = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("secretAmountForOthers3"));

                        p.sendMessage(secretAmountForOthers1 + playerTarget + " " + secretAmountForOthers2 + found + "/" +total + " " + secretAmountForOthers3);
                    }
                } else {
                    p.sendMessage(noPermission);
                }
            }
        }
        return true;
    }

    @EventHandler
    public void onAsyncPlayerChat(AsyncPlayerChatEvent e) {
        if(this.commandPlayer.contains(e.getPlayer().getName())) {
            // The message is stored as typed; a [Player] placeholder in it is filled in only when
            // a head is clicked.
            this.command = e.getMessage();
            this.commandPlayer.remove(e.getPlayer().getName());
            File dataFile = new File("plugins/LobbySecret", "data.yml");
            FileConfiguration datacfg = YamlConfiguration.loadConfiguration(dataFile);

            // data.yml maps owner name to command, so adding the same owner again replaces its
            // command.
            datacfg.set(playerName, command);
            try {
                datacfg.save(dataFile);
            } catch (IOException f) {
                f.printStackTrace();
            }

            File data2File = new File("plugins/LobbySecret", "data2.yml");
            FileConfiguration data2cfg = YamlConfiguration.loadConfiguration(data2File);

            // Resetting the finder list to an empty string clears earlier finders of this owner
            // and gives the click handler a base to append " name" to.
            data2cfg.set(playerName, "");
            try {
                data2cfg.save(data2File);
            } catch (IOException f) {
                f.printStackTrace();
            }

            String commandSet = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("commandSet"));
            e.getPlayer().sendMessage(commandSet);

            // Damage value 3 of SKULL_ITEM is the player head; its owner is set to the stored
            // name, so a placed head's owner matches the data.yml key.
            ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
            SkullMeta skullMeta = (SkullMeta) skull.getItemMeta();
            skullMeta.setOwner(playerName);
            skullMeta.setDisplayName("§6§lKopf von §o" + playerName);
            skull.setItemMeta(skullMeta);
            e.getPlayer().getInventory().addItem(skull);


            // The count rises on every completed add, including one for an owner already present,
            // and is saved at once so it survives a restart.
            secretAmount++;
            this.getConfig().set("secretAmount", secretAmount);
            this.saveConfig();


            // Cancelling the event keeps the typed command out of public chat.
            e.setCancelled(true);


        }
    }

    /**
     * A new player gets "0:N" with N the current secretAmount, e.g. "0:5". For an existing player,
     * "2:4" with secretAmount 5 becomes "2:5", keeping the found count.
     */
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        File data3File = new File("plugins/LobbySecret", "data3.yml");
        FileConfiguration data3cfg = YamlConfiguration.loadConfiguration(data3File);
        if(!data3cfg.contains(e.getPlayer().getName())) {
            data3cfg.set(e.getPlayer().getName(), "0:" + secretAmount);
            try {
                data3cfg.save(data3File);
            } catch (IOException f) {
                f.printStackTrace();
            }
        } else {
            String[] parts = data3cfg.getString(e.getPlayer().getName()).split(":");
            int found = Integer.parseInt(parts[0]);
            int total = Integer.parseInt(parts[1]);


            // refresh the stored total to the current number of secrets
            total = secretAmount;

            data3cfg.set(e.getPlayer().getName(), found + ":" + total);
            try {
                data3cfg.save(data3File);
            } catch (IOException f) {
                f.printStackTrace();
            }

        }
    }


    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {
        // All three data files are read on every interaction, including clicks on air or on blocks
        // that are not heads.
        File dataFile = new File("plugins/LobbySecret", "data.yml");
        FileConfiguration datacfg = YamlConfiguration.loadConfiguration(dataFile);
        File data2File = new File("plugins/LobbySecret", "data2.yml");
        FileConfiguration data2cfg = YamlConfiguration.loadConfiguration(data2File);
        File data3File = new File("plugins/LobbySecret", "data3.yml");
        FileConfiguration data3cfg = YamlConfiguration.loadConfiguration(data3File);
        try {
            // For a click on air, getClickedBlock returns null; that and a failed cast to Skull
            // both end in the catch below.
            Location skullLocation = e.getClickedBlock().getLocation();
            Skull s = (Skull) skullLocation.getBlock().getState();
            String skullOwner = s.getOwner();
            // The already-found check runs before the command is sent, so a repeat click neither
            // runs the command nor raises the count. Each name in the list follows a space, so a
            // whole name is matched, not a part of a longer one.
            if((data2cfg.getString(skullOwner) + " ").contains(" " + e.getPlayer().getName() + " ")) {
                String hatAlreadyFound = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("hatAlreadyFound"));
                e.getPlayer().sendMessage(hatAlreadyFound);
                return;
            }
            // Example: stored "give [Player] diamond 1" clicked by Alex becomes "give Alex diamond
            // 1", run as the console, so Alex needs no permission for it.
            String cmd = datacfg.getString(s.getOwner()).replace("[Player]", e.getPlayer().getName());
            Bukkit.dispatchCommand(Bukkit.getServer().getConsoleSender(), cmd);
            // Resyncs the client's inventory after the command, which may have changed it.
            e.getPlayer().updateInventory();
            // Example: the list grows from "" to " Alex" to " Alex Steve", so a later check tests
            // " Alex Steve " for " Steve ".
            data2cfg.set(s.getOwner(), data2cfg.getString(s.getOwner()) + " " + e.getPlayer().getName());
            // The finder list is saved before the message and the count update; if this save
            // throws, both are skipped.
            data2cfg.save(data2File);

            String secretFound = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("secretFound"));
            e.getPlayer().sendMessage(secretFound);


            // Example: "2:5" becomes "3:5"; the total stays as stored and is only refreshed on
            // join.
            String[] parts = data3cfg.getString(e.getPlayer().getName()).split(":");
            int found = Integer.parseInt(parts[0]);
            int total = Integer.parseInt(parts[1]);

            found++;

            data3cfg.set(e.getPlayer().getName(), found + ":" + total);
            data3cfg.save(data3File);
        } catch (Exception f) {
            // clicks on non-skull blocks or unknown skulls are ignored
        }

    }

}
