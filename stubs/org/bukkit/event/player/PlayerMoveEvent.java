// Bukkit API stand-in.
package org.bukkit.event.player;

import org.bukkit.Location;

public class PlayerMoveEvent extends org.bukkit.event.Event {
	public Location to;

	public Location getTo() { return to; }
}
