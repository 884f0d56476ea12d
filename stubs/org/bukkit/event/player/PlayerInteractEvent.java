// Bukkit API stand-in.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.event.block.Action;

public class PlayerInteractEvent extends org.bukkit.event.Event {
	public Action action;
	public Block clickedBlock;

	public Action getAction() { return action; }
	public Block getClickedBlock() { return clickedBlock; }
}
