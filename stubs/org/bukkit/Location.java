// Bukkit API stand-in.
package org.bukkit;

import org.bukkit.block.Block;

public class Location {
	public World world;
	/**
	 * Only a height is kept, unlike Bukkit's Location with x, y and z.
	 */
	public int y;
	public Block block;

	public Location(World world, int y, Material type) {
		this.world = world;
		this.y = y;
		block = new Block(type);
	}

	public int getBlockY() { return y; }
	public Block getBlock() { return block; }
}
