// Bukkit API stand-in.
package org.bukkit.event.player;

public class PlayerKickEvent extends org.bukkit.event.Event {
	public void setLeaveMessage(String text) { this.text = text; }
}
