/*
 * Runs the plugin's lifecycle and holds the state that the command and listener classes read
 * through their plugin reference: the live config c, the colored prefix, the version and the
 * cached lobby Location. On enable it binds the commands and listeners, loads the lobby from the
 * config, replaces an outdated config.yml and asks a remote update endpoint whether the version
 * matches. reloadConfig is overridden so that c and prefix follow every reload. onDisable drops
 * all listeners, so onEnable can run again without registering them twice.
 */
package com.zenvara.epiclobby;

import com.zenvara.epiclobby.commands.blockcmds;
import com.zenvara.epiclobby.commands.lobby;
import com.zenvara.epiclobby.commands.setlobby;
import com.zenvara.epiclobby.commands.utils;
import com.zenvara.epiclobby.listeners.cmdblocked;
import com.zenvara.epiclobby.listeners.voidtp;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class EpicLobby extends JavaPlugin {

    /**
     * Field initializers run in declaration order, so c has to be set before prefix, which reads
     * messages.prefix from it.
     */
    public FileConfiguration c = this.getConfig();
    public String dirConfig;
    private PluginDescriptionFile yml = this.getDescription();

    /**
     * Taken again, with c, after every reloadConfig.
     */
    public String prefix = ChatColor.translateAlternateColorCodes('&', c.getString("messages.prefix"));
    public String ver = yml.getVersion();
    private String key = "key=YOUR_API_KEY&resource="; //Cheking for updates. KEY
    public boolean upd = false;

    public double x;
    public double y;
    public double z;
    public float yaw;
    public float pitch;
    public World world;
    /**
     * The cached lobby location that sethub builds; it stays null until a config with a lobby
     * section has been read.
     */
    public Location l;

    public void onEnable() {
        this.getLogger().info(ChatColor.GREEN + "EpicLobby+ [" + ver + "] has been succesfully ENABLED.");
        allreg();
        ymlreg();
        updcheck();
    }

    public void sethub() {
        // Without a lobby section nothing is touched, so l keeps its earlier value. Each
        // coordinate is read as text and parsed, and text that does not parse throws
        // NumberFormatException.
        if (c.contains("lobby")) {
            x = Double.valueOf(c.getString("lobby.x"));
            y = Double.valueOf(c.getString("lobby.y"));
            z = Double.valueOf(c.getString("lobby.z"));
            yaw = Float.valueOf(c.getString("lobby.yaw"));
            pitch = Float.valueOf(c.getString("lobby.pitch"));
            world = getServer().getWorld(c.getString("lobby.world"));
            l = new Location(world, x, y, z, yaw, pitch);
        }
    }

    @Override
    public void reloadConfig() {
        super.reloadConfig();
        // super.reloadConfig replaces the object that getConfig returns, so c is fetched again
        // here; without this, every class reading pl.c would keep the old values.
        c = getConfig();
        prefix = ChatColor.translateAlternateColorCodes('&', c.getString("messages.prefix"));
    }

    public void onDisable() {
        // Removing every listener of this plugin is what lets the reload command call onEnable
        // again without each listener being registered twice.
        HandlerList.unregisterAll(this);
        this.getLogger().info(ChatColor.YELLOW + "EpicLobby+ [" + ver + "] has been succesfully DISABLED.");
    }

    private void updcheck() {

        try {
            HttpURLConnection con = (HttpURLConnection) new URL("https://api.spigotmc.org/legacy/update.php?resource=66304").openConnection();
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.getOutputStream().write((key + 66304).getBytes("UTF-8"));
            // Only the first line of the reply is read. It is compared with the version from the
            // plugin description, ignoring case, and any difference, newer or older, sets upd.
            String v = new BufferedReader(new InputStreamReader(con.getInputStream())).readLine();
            con.disconnect();
            if (!v.equalsIgnoreCase(ver)) {
                upd = true;
                getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',
                        prefix + "&2A new version is available &8(&b" + v + "&8)&2. Download in: &ehttps://www.spigotmc.org/resources/epiclobby-1-8-x-1-12-x-hub-manager-easily-configurable-and-more.66304/&2."));
            } else {
                getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + "&aThe plugin is &bupdated&a."));
            }
        } catch (IOException ex) {
            getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + "&4ERROR: &cCould not make connection to &6SpigotMC.org"));
            ex.printStackTrace();
        }
    }


    public void allreg() {
        PluginManager pm = getServer().getPluginManager();

        //Commands
        this.getCommand("setlobby").setExecutor(new setlobby(this));
        // lobby serves both as the /lobby executor and as the join and respawn listener. A second
        // instance is registered for events below, which works because each instance holds only
        // the plugin reference.
        this.getCommand("lobby").setExecutor(new lobby(this));
        this.getCommand("epiclobby").setExecutor(new utils(this));
        this.getCommand("blockcmds").setExecutor(new blockcmds(this));

        //Listeners
        pm.registerEvents(new lobby(this), this);
        pm.registerEvents(new cmdblocked(this), this);
        pm.registerEvents(new voidtp(this), this);

        //Set Lobby
        sethub();
    }

    public void ymlreg() {
        final File f = new File(this.getDataFolder(), "config.yml");
        final File old = new File(this.getDataFolder(), "old_config.yml");
        dirConfig = f.getPath();

        // On first start the bundled defaults are written out and re-read, so the version check
        // below sees config-version from them.
        if (!f.exists()) {
            c.options().copyDefaults(true);
            saveDefaultConfig();
            this.reloadConfig();
        }

        // getInt returns 0 when the key is absent, so a config with no config-version also counts
        // as outdated. The file is renamed to old_config.yml, the defaults are written in its
        // place, and then it is reloaded so c and prefix follow.
        if (c.getInt("config-version") != 1){
            f.renameTo(old);
            saveDefaultConfig();
            this.reloadConfig();
            getLogger().info(ChatColor.translateAlternateColorCodes('&', prefix + "&cThe config version was changed. Config has been &ereloaded&c..."));
        }
    }

}
