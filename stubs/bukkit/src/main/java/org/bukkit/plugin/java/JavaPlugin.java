// Stand-in for the Bukkit server API: the host sets a plug-in up before its constructor body runs.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {
    private static Server loadingServer;
    private static PluginDescriptionFile loadingDescription;

    private final Server server = loadingServer;
    private final PluginDescriptionFile description = loadingDescription;
    private final File dataFolder = new File(server.getWorldContainer(), "plugins/" + description.getName());
    private final File configFile = new File(dataFolder, "config.yml");
    private final Logger logger = Logger.getLogger(description.getName());
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;

    public JavaPlugin() {
        description.getCommands().forEach((name, yml) -> {
            PluginCommand command = new PluginCommand();
            commands.put(name, command);
            for (Object alias : (List<?>) yml.getOrDefault("aliases", Collections.emptyList())) {
                commands.put(alias.toString(), command);
            }
        });
    }

    public static JavaPlugin load(Server server, File file) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, JavaPlugin.class.getClassLoader());
        loadingServer = server;
        loadingDescription = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
        return (JavaPlugin) loader.loadClass(loadingDescription.getMain()).newInstance();
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginCommand getCommand(String name) {
        // Names match only as given; Bukkit lowercases the name and also tries the
        // plugin-name:command form.
        return commands.get(name);
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /** Reads config.yml into a new configuration, with the bundled one as its defaults. */
    public void reloadConfig() {
        io(() -> config = new FileConfiguration(configFile.exists() ? new FileInputStream(configFile) : null, new FileConfiguration(bundledConfig(), null)));
    }

    public void saveConfig() {
        // Bukkit logs a failed save and carries on; here it is thrown as UncheckedIOException.
        io(() -> getConfig().save(configFile));
    }

    public void saveDefaultConfig() {
        if (!configFile.exists()) {
            dataFolder.mkdirs();
            io(() -> Files.copy(bundledConfig(), configFile.toPath()));
        }
    }

    private InputStream bundledConfig() {
        return getClass().getClassLoader().getResourceAsStream("config.yml");
    }

    private interface IO {
        void run() throws IOException;
    }

    private static void io(IO action) {
        try {
            action.run();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
