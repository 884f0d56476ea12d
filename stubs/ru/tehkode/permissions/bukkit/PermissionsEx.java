// PermissionsEx plug-in stand-in.
package ru.tehkode.permissions.bukkit;

import java.io.File;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin.Config;

public class PermissionsEx {
	public static File permissions = new File("plugins/PermissionsEx/permissions.yml");
	String prefix;

	/**
	 * Returns this class rather than PermissionsEx's own user type.
	 */
	public static PermissionsEx getUser(Player player) {
		PermissionsEx user = new PermissionsEx();
		user.prefix = new Config(permissions).getString("users." + player.getName() + ".prefix");
		return user;
	}

	public String getPrefix() { return prefix == null ? "" : prefix; }
}
