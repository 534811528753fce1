/*
 * Sends players to the cached lobby location on join, on respawn and on the lobby command, and
 * shows the configured welcome lines on join. Each path first checks that the config has a lobby
 * section and then uses pl.l, which sethub fills.
 */
package com.zenvara.epiclobby.commands;

import com.zenvara.epiclobby.EpicLobby;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class lobby implements Listener, CommandExecutor {

    private final EpicLobby pl;

    public lobby(EpicLobby instance) {
        pl = instance;
    }

    /**
     * HIGHEST priority runs this after the lower-priority join handlers, so this teleport comes
     * after theirs.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        if (pl.c.contains("lobby")) {
            p.teleport(pl.l);
        }

        // The flag is compared as text, ignoring case. Each line is colored before the
        // placeholders are filled, so & codes in a player's name or display name stay as typed.
        if (pl.c.getString("welcome-message").equalsIgnoreCase("true")) {
            if (p.hasPermission("epiclobby.motd")) {
                for (String motd : pl.c.getStringList("messages.welcome-message")) {
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', motd).replace("%player_name%", p.getName()).replace("%player_displayname%", p.getDisplayName()));
                }
            }
        }

    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onRespawn(PlayerRespawnEvent e) {
        if (pl.c.contains("lobby")) {
            e.setRespawnLocation(pl.l);
            e.getPlayer().teleport(pl.l);
        }
    }


    public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {
        if (pl.c.contains("lobby")) {
            if (s.hasPermission("epiclobby.lobby")) {
                // Console and other non-player senders get false, which makes Bukkit print the
                // command's usage. This is checked only after the lobby and permission checks.
                if (!(s instanceof Player)) {
                    return false;
                }
                Player p = (Player) s;
                p.teleport(pl.l);
                s.sendMessage(pl.prefix + ChatColor.translateAlternateColorCodes('&', pl.c.getString("messages.lobby-teleport")));
                return true;
            } else {
                s.sendMessage(pl.prefix + ChatColor.translateAlternateColorCodes('&', pl.c.getString("messages.noPermission")));
                return true;
            }
        } else {
            s.sendMessage(pl.prefix + ChatColor.translateAlternateColorCodes('&', pl.c.getString("messages.lobby-not-set")));
            return true;
        }
    }
}
