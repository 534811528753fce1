/*
 * Stores the sender's current location as the lobby. The world name, coordinates, yaw and pitch go
 * under lobby in the config, which is saved and then turned into pl.l by sethub, so join, respawn
 * and /lobby use the new spot at once.
 */
package com.zenvara.epiclobby.commands;

import com.zenvara.epiclobby.EpicLobby;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class setlobby implements CommandExecutor {
    private final EpicLobby pl;

    public setlobby(EpicLobby instance){
        pl = instance;
    }

    public boolean onCommand(CommandSender s, Command cmd, String label, String[] args){
        if(!(s instanceof Player)){
            // Non-players get false, so Bukkit shows the usage text.
            return false;
        }
        Player p = (Player) s;
        if(p.hasPermission("epiclobby.setlobby")){
            Location l = p.getLocation();
            pl.c.set("lobby.world", l.getWorld().getName());
            pl.c.set("lobby.x", l.getX());
            pl.c.set("lobby.y", l.getY());
            pl.c.set("lobby.z", l.getZ());
            pl.c.set("lobby.yaw", l.getYaw());
            pl.c.set("lobby.pitch", l.getPitch());
            pl.saveConfig();
            // Without this call, pl.l would keep the old location until sethub runs again.
            pl.sethub();
            s.sendMessage(pl.prefix + ChatColor.translateAlternateColorCodes('&', pl.c.getString("messages.lobby-set")));
            return true;
        } else {
            s.sendMessage(pl.prefix + ChatColor.translateAlternateColorCodes('&', pl.c.getString("messages.noPermission")));
            return true;
        }
    }
}
