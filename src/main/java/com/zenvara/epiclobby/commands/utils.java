/*
 * Handles the epiclobby command's subcommands. help and version print fixed text, and reload, the
 * only one that checks a permission, reloads the config and restarts the plugin in place. Any
 * other first argument, or none at all, gets the unknownCommand message.
 */
package com.zenvara.epiclobby.commands;

import com.zenvara.epiclobby.EpicLobby;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class utils implements CommandExecutor {

    private final EpicLobby pl;

    public utils(EpicLobby instance) {
        pl = instance;
    }

    public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {

        if (args.length > 0) {
            if (args[0].equalsIgnoreCase("help")) {
                s.sendMessage(
                        ChatColor.translateAlternateColorCodes('&',
                                " &8▪ &c/elp help &8» &7Display this message.\n" +
                                        " &8▪ &c/elp version &8» &7Version of the plugin.\n" +
                                        " &8▪ &c/elp reload &8» &7Reload the config files.\n" +
                                        " &8▪ &a/setlobby &8» &7Sets the lobby.\n" +
                                        " &8▪ &a/lobby &8» &7Teleports you to the lobby."));
                return true;
            }


            if (args[0].equalsIgnoreCase("version")) {
                s.sendMessage(ChatColor.translateAlternateColorCodes('&', " &8▪ &7Version: &a" + pl.ver + "\n" + " &8▪ &7Author: &aPluginAuthor"));
                return true;
            }


            // onDisable unregisters the listeners, so onEnable registers them, checks the config and
            // checks for updates again.
            if (args[0].equalsIgnoreCase("reload")) {
                if (s.hasPermission("epiclobby.admin")) {
                    // reloadConfig comes first so that onEnable, and sethub inside it, read the
                    // new file. onEnable also binds fresh executor instances to all four commands.
                    pl.reloadConfig();
                    pl.onDisable();
                    pl.onEnable();
                    // ver comes from the plugin description, so it stays the same across a reload.
                    s.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.prefix + "&7 The plugin has been &areloaded &7(&c" + pl.ver + "&7)."));
                    return true;

                } else {
                    s.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.prefix + pl.c.getString("messages.noPermission")));
                    return true;
                }
            }

            s.sendMessage(pl.prefix + ChatColor.translateAlternateColorCodes('&', pl.c.getString("messages.unknownCommand")));
            return true;
        }
        // An empty argument list lands here and gets the same reply as an unknown subcommand.
        s.sendMessage(pl.prefix + ChatColor.translateAlternateColorCodes('&', pl.c.getString("messages.unknownCommand")));
        return true;
    }

}
