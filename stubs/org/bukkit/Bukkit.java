// Bukkit API stand-in: the whole server, and its start.
package org.bukkit;

import com.google.common.io.*;

import java.io.File;
import java.lang.reflect.Method;
import java.util.*;
import java.util.function.LongConsumer;

import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Bukkit {
	public static Bukkit server = new Bukkit();
	public List<World> worlds = new ArrayList<>();
	public List<Player> players = new ArrayList<>();
	public List<String> channels = new ArrayList<>();
	List<Listener> listeners = new ArrayList<>();
	List<LongConsumer> tasks = new ArrayList<>();
	long ticks;

	public static List<World> getWorlds() { return server.worlds; }
	public static List<Player> getOnlinePlayers() { return server.players; }
	public static Bukkit getPluginManager() { return server; }
	public static Bukkit getMessenger() { return server; }
	public static Bukkit getScheduler() { return server; }

	public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }
	public void registerOutgoingPluginChannel(JavaPlugin plugin, String channel) { channels.add(channel); }

	/**
	 * Returns no task id, unlike Bukkit, which returns an int.
	 */
	public void scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		long first = ticks + delay;
		tasks.add(tick -> {
			if (tick >= first && (tick - first) % period == 0) task.run();
		});
	}

	public void tick(long count) {
		while (count-- > 0) {
			ticks++;
			tasks.forEach(task -> task.accept(ticks));
		}
	}

	/**
	 * Every handler whose parameter is exactly the event's class runs in registration order, with
	 * no priorities and no skipping of cancelled events, unlike Bukkit, which honours
	 * EventPriority and ignoreCancelled.
	 */
	public void call(Event event) throws Exception {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == event.getClass()) {
					method.invoke(listener, event);
				}
			}
		}
	}

	public String chat(Player player, String message) throws Exception {
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent();
		event.player = player;
		event.text = "<%1$s> %2$s";
		call(event);
		return String.format(event.text, player.getName(), message);
	}

	public static void main(String[] args) throws Exception {
		Map<String, String> description = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
		World world = new World();
		server.worlds.add(world);
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.get("main")).newInstance();
		plugin.folder = new File("plugins", description.get("name"));
		plugin.onEnable();
		Player player = new Player(args.length > 0 ? args[0] : "Steve", world.spawn);
		server.players.add(player);
		PlayerJoinEvent join = new PlayerJoinEvent();
		join.player = player;
		server.call(join);
		player.shown.forEach(System.out::println);
		System.out.println(server.chat(player, "Hello!"));
		player.location = new Location(world, 64, Material.PORTAL);
		server.tick(plugin.getConfig().getInt("portal.scheduler-repeat"));
		ByteArrayDataInput sent = ByteStreams.newDataInput(player.sent);
		System.out.println(sent.readUTF() + " " + sent.readUTF());
	}
}
