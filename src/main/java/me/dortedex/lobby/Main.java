/*
 * A Bukkit lobby plugin that reads its settings into fields once in onEnable, and the event
 * handlers then only read them. On enable it sets every loaded world to a fixed time with clear
 * weather. It registers this class as a listener and opens the outgoing BungeeCord channel. When
 * portal mode is on, it also starts a repeating task that sends any player standing in a portal
 * block to the configured server. Most handlers cancel world or player changes outright. Chat is
 * reformatted with the player's PermissionsEx prefix, commands are checked against a whitelist
 * string, and non-op interaction is blocked except right-clicking signs.
 */
package me.dortedex.lobby;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockSpreadEvent;
import org.bukkit.event.block.LeavesDecayEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.event.world.StructureGrowEvent;
import org.bukkit.plugin.java.JavaPlugin;

import ru.tehkode.permissions.bukkit.PermissionsEx;

public class Main extends JavaPlugin implements Listener {
	private String allow_cmds;
	private String command_denied;

	private boolean void_tp;
	private int void_lowest;

	private String server;
	private boolean motd;
	private List<String> motd_list;
	private boolean title;
	private String title_up;
	private String title_down;

	private String chat_format;
	private boolean portal;
	private int time;

	/**
	 * Turns '&' colour codes in the prefix into the '§' form the client renders.
	 */
	public String getPrefix(Player p) {
		return PermissionsEx.getUser(p).getPrefix().replace("&", "§");
	}

	public void onEnable() {
		for (World w : Bukkit.getWorlds()) {
			// With doDaylightCycle off, the world stays at tick 1000 instead of advancing.
			w.setTime(1000);
			w.setWeatherDuration(0);
			w.setThunderDuration(0);
			w.setStorm(false);
			w.setGameRuleValue("doDaylightCycle", "off");
		}

		Bukkit.getPluginManager().registerEvents(this, this);
		Bukkit.getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");

		saveDefaultConfig();
		// Kept as one raw string; isAllowedCommand searches it for whole-token matches rather than
		// splitting it.
		this.allow_cmds = getConfig().getString("chat.allowed-commands");
		this.command_denied = getConfig().getString("chat.denied-message").replace('&', '§');

		this.chat_format = getConfig().getString("chat.chat-format").replace('&', '§');

		this.void_tp = getConfig().getBoolean("void-tp.enable");
		this.void_lowest = getConfig().getInt("void-tp.lowest");

		this.portal = getConfig().getBoolean("portal.enable");
		this.server = getConfig().getString("portal.server");
		this.time = getConfig().getInt("portal.scheduler-repeat");

		this.motd = getConfig().getBoolean("motd.enable");
		this.motd_list = getConfig().getStringList("motd.list");
		this.title = getConfig().getBoolean("title.enable");
		this.title_up = getConfig().getString("title.up").replace('&', '§');
		this.title_down = getConfig().getString("title.down").replace('&', '§');

		if (portal) {
			// The same config value serves as both the initial delay and the period, in server
			// ticks.
			Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

				@Override
				public void run() {
					for (Player p : Bukkit.getOnlinePlayers()) {
						if (isPortal(p)) {
							sendServer(p);
						}
					}

				}
			}, time, time);
		}
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		e.setQuitMessage("");
	}

	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		// %msg% becomes the String.format slot for the message text. Percent signs in the prefix
		// and name are doubled so they print literally: a name "a%b" is stored as "a%%b" and shown
		// as "a%b".
		e.setFormat(chat_format.replace("%msg%", "%2$s").replace("%prefix%", getPrefix(e.getPlayer()).replace("%", "%%")).replace("%player%", e.getPlayer().getName().replace("%", "%%")));
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		e.setJoinMessage("");
		p.teleport(p.getWorld().getSpawnLocation());
		// Caps health at two points, which is one heart.
		p.setMaxHealth(2);
		if (title) {
			p.sendTitle(title_up.replace("%player%", p.getName()), title_down.replace("%player%", p.getName()));
		}
		if (motd) {
			for (String m : motd_list) {
				p.sendMessage(m);
			}
		}
	}

	@EventHandler
	public void onKick(PlayerKickEvent e) {
		e.setLeaveMessage("");
	}

	@EventHandler
	public void onBlockBurnEvent(BlockBurnEvent e) {
		e.setCancelled(true);
	}

	@EventHandler
	public void onBlockIgniteEvent(BlockIgniteEvent e) {
		e.setCancelled(true);
	}

	@EventHandler
	public void onStructureGrowEvent(StructureGrowEvent e) {
		e.setCancelled(true);
	}

	@EventHandler
	public void onLeavesDecayEvent(LeavesDecayEvent e) {
		e.setCancelled(true);
	}

	@EventHandler
	public void onBlockSpreadEvent(BlockSpreadEvent e) {
		e.setCancelled(true);
	}

	@EventHandler
	public void onDamage(EntityDamageEvent e) {
		e.setCancelled(true);
	}

	@EventHandler
	public void onFoodLevelChange(FoodLevelChangeEvent e) {
		e.setCancelled(true);
	}

	@EventHandler
	public void onWeatherChange(WeatherChangeEvent e) {
		e.setCancelled(true);
	}

	@EventHandler
	public void onFall(PlayerMoveEvent e) {
		// Only the block Y of the destination is checked. A move to Y=-5 with lowest set to 0
		// sends the player to the current world's spawn.
		if (void_tp && e.getTo().getBlockY() < void_lowest) {
			e.getPlayer().teleport(e.getPlayer().getWorld().getSpawnLocation());
		}
	}

	@EventHandler
	public void onCommand(PlayerCommandPreprocessEvent e) {
		// Keeps the leading slash and drops any arguments, so "/Spawn now" becomes "/spawn".
		String command = e.getMessage().split(" ")[0].toLowerCase();
		if (isAllowedCommand(command)) return;
		e.getPlayer().sendMessage(command_denied);
		e.setCancelled(true);
	}

	private boolean isAllowedCommand(String command) {
		// An empty string would match at index 0 of any whitelist, so it is rejected first.
		if (command.isEmpty()) return false;
		int i = allow_cmds.indexOf(command);
		while (i >= 0) {
			int end = i + command.length();
			// A hit counts only if the characters on both sides are not command characters. With
			// "/spawn, /hub", "/hub" matches at index 8, but "/sp" fails because 'a' follows it.
			if ((i == 0 || !isCommandChar(allow_cmds.charAt(i - 1)))
					&& (end == allow_cmds.length() || !isCommandChar(allow_cmds.charAt(end)))) {
				return true;
			}
			// Searching again from i + 1 tries each later occurrence, so a rejected partial match
			// does not hide a valid one further on.
			i = allow_cmds.indexOf(command, i + 1);
		}
		return false;
	}

	private boolean isCommandChar(char c) {
		return Character.isLetterOrDigit(c) || c == '/' || c == ':' || c == '_' || c == '-';
	}

	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		// Operators skip every restriction below.
		if (!e.getPlayer().isOp()) {
			// Non-ops may right-click signs; every other interaction they make is cancelled.
			if (e.getAction() == Action.RIGHT_CLICK_BLOCK && isSign(e.getClickedBlock())) {
				return;
			}
			e.setCancelled(true);
		}
	}

	public boolean isSign(Block b) {
		Material m = b.getType();
		if (m == Material.SIGN || m == Material.WALL_SIGN || m == Material.SIGN_POST) {
			return true;
		}
		return false;
	}

	public void sendServer(Player p) {
		try {
			ByteArrayDataOutput out = ByteStreams.newDataOutput();
			// Writes the BungeeCord "Connect" subchannel followed by the target server name, in
			// the order the proxy reads them.
			out.writeUTF("Connect");
			out.writeUTF(server);
			p.sendPluginMessage(this, "BungeeCord", out.toByteArray());
		} catch (NullPointerException e) {
		}
	}

	public boolean isPortal(Player p) {
		// Checks the block at the player's own position, so the player must be standing inside the
		// portal block.
		Block b = p.getLocation().getBlock();
		if (b != null && b.getType() == Material.PORTAL) {
			return true;
		}
		return false;
	}
}
