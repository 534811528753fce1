/*
 * Edits the blocked-cmds string list in the config from a command: rem removes one entry, and add
 * appends one that is not yet present. After each change the list is written back, saved to disk
 * and reloaded, so pl.c and pl.prefix match the file. Replies come from configurable messages,
 * with %cmd% replaced by the given command text.
 */
package com.zenvara.epiclobby.commands;

import com.zenvara.epiclobby.EpicLobby;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Handles "add <command>" and "rem <command>" on the blocked-cmds list. It uses the
 * epiclobby.setlobby permission.
 */
public class blockcmds implements CommandExecutor {

    private final EpicLobby pl;

    public blockcmds(EpicLobby instance) {
        pl = instance;
    }

    public boolean onCommand(CommandSender s, Command command, String label, String[] args) {
        if (s.hasPermission("epiclobby.setlobby")) {
            // No arguments, or "add" and "rem" with the wrong argument count, print usage. Any other
            // first word gets unknownCommand.
            if (args.length == 0 || args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("rem")) {
                // Exactly two arguments are needed, so "/blockcmds add" and "/blockcmds add foo
                // bar" both fall through to the usage text. With no arguments, the length check
                // above stops args[0] from being read.
                if (args.length == 2) {
                    if (args[0].equalsIgnoreCase("rem")) {
                        List<String> cmd = pl.c.getStringList("blocked-cmds");
                        // remove drops one exact, case-sensitive match. Only a successful removal
                        // writes and saves the list, and the reply picks the removed or
                        // not-blocked message from the same flag.
                        boolean removed = cmd.remove(args[1]);
                        if (removed) {
                            pl.c.set("blocked-cmds", cmd);
                            pl.saveConfig();
                            pl.reloadConfig();
                        }
                        s.sendMessage(pl.prefix + ChatColor.translateAlternateColorCodes('&', pl.c.getString(removed ? "messages.cmd-blocked-removed" : "messages.cmd-not-blocked").replace("%cmd%", args[1])));
                        return true;
                    }
                    // Any first word that reaches this point is add. contains is case-sensitive,
                    // so "Spawn" is accepted even if "spawn" is already listed.
                    if (pl.c.getStringList("blocked-cmds").contains(args[1])) {
                        s.sendMessage(pl.prefix + ChatColor.translateAlternateColorCodes('&', pl.c.getString("messages.cmd-already-blocked").replace("%cmd%", args[1])));
                        return true;
                    } else {
                        List<String> cmd = pl.c.getStringList("blocked-cmds");
                        cmd.add(args[1]);
                        pl.c.set("blocked-cmds", cmd);
                        pl.saveConfig();
                        pl.reloadConfig();
                        s.sendMessage(pl.prefix + ChatColor.translateAlternateColorCodes('&', pl.c.getString("messages.cmd-blocked-added").replace("%cmd%", args[1])));
                        return true;
                    }
                } else {
                    s.sendMessage(
                            ChatColor.translateAlternateColorCodes('&', " &8▪ &c/blockcmds &8» &7Display this message.\n" +
                                    " &8▪ &c/blockcmds add <command> &8» &7Lock a command.\n" +
                                    " &8▪ &c/blockcmds rem <command> &8» &7Unlock a command."));
                    return true;
                }
            } else {
                s.sendMessage(pl.prefix + ChatColor.translateAlternateColorCodes('&', pl.c.getString("messages.unknownCommand")));
                return true;
            }
        } else {
            s.sendMessage(pl.prefix + ChatColor.translateAlternateColorCodes('&', pl.c.getString("messages.noPermission")));
            return true;
        }
    }
}
