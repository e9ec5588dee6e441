// Stand-in for a Minecraft server (stubs/, see README.md), not part of the Bukkit API: it loads the
// plug-in that plugin.yml on the class path names, then hands it the lines of standard input as
// joins, chat, commands and clicks, and prints what players and the console are sent.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Skull;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, ConsoleCommandSender {
    /** The running server, as Bukkit.getServer() gives it. */
    public static StandInServer current;

    private final JavaPlugin plugin;
    private final Map<?, ?> commands;
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<String, StandInPlayer> players = new HashMap<>();

    /** Reads plugin.yml, creates the plug-in's main class, gives it its name and enables it. */
    public StandInServer() throws ReflectiveOperationException {
        current = this;
        Map<?, ?> description = new Yaml().load(StandInServer.class.getResourceAsStream("/plugin.yml"));
        commands = (Map<?, ?>) description.get("commands");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, (String) description.get("name"));
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.trim().isEmpty()) {
                server.handle(line.trim());
            }
        }
    }

    /** One console line: join NAME [PERMISSION ...], chat NAME TEXT, click NAME [OWNER], or a console command. */
    public void handle(String line) {
        String[] words = line.split(" ", 3);
        StandInPlayer player = words.length > 1 ? players.get(words[1]) : null;
        if (words[0].equals("join") && words.length > 1) {
            player = new StandInPlayer(words[1], Arrays.asList(words.length > 2 ? words[2].toLowerCase(Locale.ROOT).split(" ") : new String[0]));
            players.put(words[1], player);
            fire(new PlayerJoinEvent(player));
        } else if (words[0].equals("chat") && player != null && words.length == 3) {
            if (words[2].startsWith("/")) {
                dispatchCommand(player, words[2].substring(1));
                return;
            }
            AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player, words[2]);
            fire(chat);
            if (!chat.isCancelled()) {
                System.out.println("<" + words[1] + "> " + words[2]);
            }
        } else if (words[0].equals("click") && player != null) {
            fire(new PlayerInteractEvent(player, words.length == 3 ? new Head(words[2]) : null));
        } else {
            dispatchCommand(this, line);
        }
    }

    /** Runs a command line for the plug-in whose plugin.yml names it; any other is printed as run. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        String name = words[0].toLowerCase(Locale.ROOT);
        // A command no plugin.yml names is only printed, not run; a real server would run it.
        if (!commands.containsKey(name)) {
            System.out.println(sender.getName() + " ran: " + commandLine);
            return false;
        }
        try {
            plugin.onCommand(sender, new Command(name) { }, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
        }
        return true;
    }

    private void fire(Object event) {
        for (Listener listener : listeners) {
            // Only public handler methods are found; Bukkit also calls non-public ones declared in
            // the listener class.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        System.err.println("Could not pass " + event.getClass().getSimpleName() + " to " + plugin.getName() + ": " + e.getCause());
                    }
                }
            }
        }
    }

    public void registerEvents(Listener listener, Plugin owner) {
        listeners.add(listener);
    }

    public ConsoleCommandSender getConsoleSender() {
        return this;
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public void sendMessage(String message) {
        System.out.println("[console] " + message);
    }

    public String getName() {
        return "CONSOLE";
    }

    /** A placed player head, the only block a player can click here. */
    private static final class Head implements Block, Skull {
        private final String owner;

        Head(String owner) {
            this.owner = owner;
        }

        public Location getLocation() {
            return new Location(this);
        }

        public BlockState getState() {
            return this;
        }

        public String getOwner() {
            return owner;
        }
    }
}
