package com.zenvara.epiclobby.listeners;

import com.zenvara.epiclobby.EpicLobby;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Sends a player who falls below y 0, into the void, back to the lobby.
 */
public class voidtp implements Listener {
    private final EpicLobby pl;

    public voidtp(EpicLobby instance) {
        this.pl = instance;
    }

    @EventHandler
    public void onMove(PlayerMoveEvent e) {
        if (pl.c.contains("lobby") && e.getTo().getY() < 0) {
            e.getPlayer().teleport(pl.l);
        }
    }
}
