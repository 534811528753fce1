// Stand-in for the Bukkit server, no game server: it loads one plug-in and reads actions.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final File folder;
    private final World world = new World("world");
    private final Location spawn = new Location(world, 0, 64, 0, 0, 0);
    private final Map<String, Player> players = new HashMap<>();
    private final CommandSender console = new CommandSender("console");
    private final PluginManager pluginManager = new PluginManager();
    private JavaPlugin plugin;

    public Server(File folder) {
        this.folder = folder;
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        new Server(new File(".")).run(new BufferedReader(new InputStreamReader(System.in)), new File(args[0]));
    }

    public JavaPlugin run(BufferedReader in, File pluginFile) throws Exception {
        plugin = JavaPlugin.load(this, pluginFile);
        plugin.onEnable();
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                act(line.trim());
            } catch (Exception e) {
                e.printStackTrace(System.out);
            }
        }
        plugin.onDisable();
        return plugin;
    }

    private void act(String line) {
        String[] w = line.split(" +");
        if (w[0].equals("join")) {
            Player p = new Player(this, w[1], w.length > 2 && w[2].equals("op"), spawn);
            players.put(w[1], p);
            pluginManager.callEvent(new PlayerJoinEvent(p));
        } else if (w[0].equals("move")) {
            players.get(w[1]).move(new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), 0, 0));
        } else if (w[0].equals("respawn")) {
            PlayerRespawnEvent e = new PlayerRespawnEvent(players.get(w[1]), spawn);
            pluginManager.callEvent(e);
            e.getPlayer().teleport(e.getRespawnLocation());
        } else if (w.length > 1 && w[1].startsWith("/")) {
            command(w[0].equals("console") ? console : players.get(w[0]), line.substring(w[0].length()).trim());
        } else {
            System.out.println("Unknown action, see README");
        }
    }

    private void command(CommandSender sender, String message) {
        // Only players get a PlayerCommandPreprocessEvent, as in Bukkit, but console commands fire
        // nothing here, where Bukkit fires a ServerCommandEvent.
        if (sender instanceof Player) {
            PlayerCommandPreprocessEvent e = new PlayerCommandPreprocessEvent((Player) sender, message);
            pluginManager.callEvent(e);
            if (e.isCancelled()) {
                return;
            }
        }
        String[] w = message.substring(1).split(" +");
        PluginCommand command = plugin.getCommand(w[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else {
            command.execute(sender, w[0], Arrays.copyOfRange(w, 1, w.length));
        }
    }

    /** A permission follows its default in plugin.yml; one it doesn't declare is for operators. */
    public boolean hasPermission(boolean op, String permission) {
        Map<String, Object> declared = plugin.getDescription().getPermissions().getOrDefault(permission, Collections.emptyMap());
        String d = String.valueOf(declared.getOrDefault("default", "op"));
        // Bukkit also makes an undeclared permission op-only, but it accepts more spellings of
        // default, such as notop, which count as false here.
        return d.equals("true") || d.equals("op") && op || d.equals("not op") && !op;
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public File getWorldContainer() {
        return folder;
    }
}
