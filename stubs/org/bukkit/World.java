// Bukkit API stand-in.
package org.bukkit;

import java.util.*;

public class World {
	public long time;
	public int weatherDuration, thunderDuration;
	public boolean storm;
	public Map<String, String> rules = new HashMap<>();
	public Location spawn = new Location(this, 64, Material.STONE);

	public void setTime(long time) { this.time = time; }
	public void setWeatherDuration(int duration) { weatherDuration = duration; }
	public void setThunderDuration(int duration) { thunderDuration = duration; }
	public void setStorm(boolean storm) { this.storm = storm; }
	/**
	 * Accepts any rule name, unlike Bukkit, which returns false for an unknown rule.
	 */
	public void setGameRuleValue(String rule, String value) { rules.put(rule, value); }
	public Location getSpawnLocation() { return spawn; }
}
