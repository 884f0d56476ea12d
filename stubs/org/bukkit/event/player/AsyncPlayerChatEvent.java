// Bukkit API stand-in.
package org.bukkit.event.player;

public class AsyncPlayerChatEvent extends org.bukkit.event.Event {
	/**
	 * Stores any format, unlike Bukkit, which rejects an invalid format pattern.
	 */
	public void setFormat(String text) { this.text = text; }
}
