/*
 * Drives the lobby plugin's Main through the stubbed server and checks what the stubs record.
 * JUnit makes a new instance per test, so each test gets a fresh server, world and player. The
 * enable step writes a one-user permissions file into a temporary folder and points the plugin
 * there before onEnable.
 */
package me.dortedex.lobby;

import static org.junit.Assert.*;

import com.google.common.io.*;

import java.nio.file.Files;

import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.*;
import org.bukkit.event.player.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

import ru.tehkode.permissions.bukkit.PermissionsEx;

public class MainTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Setting the static field lets Bukkit's static getters and Player.sendPluginMessage reach
	 * this test's server.
	 */
	Bukkit server = Bukkit.server = new Bukkit();
	World world = new World();
	Player player = new Player("Steve", new Location(world, 70, Material.STONE));
	Main main = new Main();

	@Before
	public void enable() throws Exception {
		world.storm = true;
		server.worlds.add(world);
		server.players.add(player);
		PermissionsEx.permissions = folder.newFile();
		// The expected chat line '§c[50%] Steve§7: §fhi' needs the & code turned into § and the %
		// to survive the String.format in Bukkit.chat.
		Files.write(PermissionsEx.permissions.toPath(), "users: {Steve: {prefix: '&c[50%] '}}".getBytes());
		// Must come before onEnable, since config.yml is resolved against this folder.
		main.folder = folder.getRoot();
		main.onEnable();
	}

	<E extends Event> E call(E event) throws Exception {
		event.player = player;
		server.call(event);
		return event;
	}

	@Test
	public void enableFixesTimeAndWeather() {
		assertEquals(1000, world.time);
		assertFalse(world.storm);
		assertEquals("off", world.rules.get("doDaylightCycle"));
	}

	@Test
	public void joinTeleportsAndShowsTitle() throws Exception {
		assertEquals("", call(new PlayerJoinEvent()).text);
		assertSame(world.spawn, player.location);
		// Index 0 is the title, because sendTitle adds the subtitle after it.
		assertEquals("§6Welcome Steve!", player.shown.get(0));
		assertEquals("", call(new PlayerQuitEvent()).text);
		assertEquals("", call(new PlayerKickEvent()).text);
	}

	@Test
	public void chatShowsPrefix() throws Exception {
		assertEquals("§c[50%] Steve§7: §fhi", server.chat(player, "hi"));
	}

	PlayerCommandPreprocessEvent command(String message) throws Exception {
		PlayerCommandPreprocessEvent command = new PlayerCommandPreprocessEvent();
		command.message = message;
		return call(command);
	}

	@Test
	public void onlyAllowedCommandsPass() throws Exception {
		// Matching ignores case and arguments but needs the whole command word: /SPAWN now passes,
		// while /spawnpoint does not.
		assertFalse(command("/SPAWN now").cancelled);
		assertTrue(command("/spawnpoint").cancelled);
		assertEquals("§cUnknown command.", player.shown.get(0));
	}

	@Test
	public void worldIsProtected() throws Exception {
		assertTrue(call(new BlockBurnEvent()).cancelled);
	}

	@Test
	public void fallBelowLowestGoesToSpawn() throws Exception {
		PlayerMoveEvent move = new PlayerMoveEvent();
		move.to = new Location(world, 0, Material.STONE);
		assertNotSame(world.spawn, call(move).player.location);
		// Height 0 leaves the player in place; -1 sends them to spawn.
		move.to = new Location(world, -1, Material.STONE);
		assertSame(world.spawn, call(move).player.location);
	}

	PlayerInteractEvent rightClick(Material type) throws Exception {
		PlayerInteractEvent click = new PlayerInteractEvent();
		click.action = Action.RIGHT_CLICK_BLOCK;
		click.clickedBlock = new Block(type);
		return call(click);
	}

	@Test
	public void nonOpsMayOnlyRightClickSigns() throws Exception {
		// Steve is not op, which is the stub's default.
		assertFalse(rightClick(Material.WALL_SIGN).cancelled);
		assertTrue(rightClick(Material.STONE).cancelled);
	}

	@Test
	public void portalSendsToServer() throws Exception {
		player.location = new Location(world, 70, Material.PORTAL);
		// The plugin's repeating task must have run within 20 ticks; otherwise sent stays null and
		// the reads cannot pass.
		server.tick(20);
		ByteArrayDataInput sent = ByteStreams.newDataInput(player.sent);
		assertEquals("Connect", sent.readUTF());
		assertEquals("survival", sent.readUTF());
	}
}
