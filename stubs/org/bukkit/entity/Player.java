// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.*;

import org.bukkit.*;
import org.bukkit.plugin.java.JavaPlugin;

public class Player {
	public String name;
	public boolean op;
	public Location location;
	public double maxHealth;
	/**
	 * Messages and titles are recorded here instead of being sent to a client.
	 */
	public List<String> shown = new ArrayList<>();
	public byte[] sent;

	public Player(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	public String getName() { return name; }
	public boolean isOp() { return op; }
	public World getWorld() { return location.world; }
	public Location getLocation() { return location; }
	public void teleport(Location location) { this.location = location; }
	public void setMaxHealth(double health) { maxHealth = health; }
	public void sendMessage(String message) { shown.add(message); }
	public void sendTitle(String title, String subtitle) { shown.add(title); shown.add(subtitle); }

	public void sendPluginMessage(JavaPlugin plugin, String channel, byte[] message) {
		if (!Bukkit.server.channels.contains(channel)) throw new IllegalArgumentException(channel);
		sent = message;
	}
}
