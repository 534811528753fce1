package com.zenvara.epiclobby.listeners;

import com.zenvara.epiclobby.EpicLobby;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class cmdblocked implements Listener{
	private final EpicLobby pl;

    public cmdblocked(EpicLobby instance) {
        this.pl = instance;
    }
    
    @EventHandler
    public void onCmd(PlayerCommandPreprocessEvent e){
    	Player p = e.getPlayer();
    	if(p.hasPermission("epiclobby.blockcmds.bypass")){
    		return;
    	}
    	// The first matching entry cancels the command and sends the one message.
    	for(String cmd:pl.c.getStringList("blocked-cmds")){
    		// The message includes the leading slash; the match ignores case, as commands do.
    		if(e.getMessage().toLowerCase().contains(cmd.toLowerCase())){
    			e.setCancelled(true);
    			p.sendMessage(pl.prefix + ChatColor.translateAlternateColorCodes('&', pl.c.getString("messages.cmd-blocked").replace("%cmd%", cmd)));
    			return;
    		}
    	}
    }
}
