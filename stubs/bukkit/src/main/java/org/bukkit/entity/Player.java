// Stand-in for the Bukkit server API: a player who joined from the console, as an operator or not.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerMoveEvent;

public class Player extends CommandSender {
    private final Server server;
    private final boolean op;
    private Location location;

    public Player(Server server, String name, boolean op, Location location) {
        super(name);
        this.server = server;
        this.op = op;
        this.location = location;
    }

    @Override
    public boolean hasPermission(String permission) {
        return server.hasPermission(op, permission);
    }

    public String getDisplayName() {
        return getName();
    }

    public Location getLocation() {
        return location;
    }

    public void teleport(Location location) {
        this.location = location;
        System.out.println(getName() + " teleported to " + location);
    }

    /** Walks to a place; a teleport made by a move handler wins over it. */
    public void move(Location to) {
        Location from = location;
        server.getPluginManager().callEvent(new PlayerMoveEvent(this, to));
        if (location == from) {
            location = to;
        }
    }
}
