// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
	public File folder;
	Config config;

	public void onEnable() {}

	public void saveDefaultConfig() {
		File file = new File(folder, "config.yml");
		if (file.exists()) return;
		folder.mkdirs();
		try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
			Files.copy(in, file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public Config getConfig() {
		if (config == null) config = new Config(new File(folder, "config.yml"));
		return config;
	}

	public static class Config {
		Object yaml;

		public Config(File file) {
			try (InputStream in = new FileInputStream(file)) {
				yaml = new Yaml().load(in);
			} catch (IOException e) {
			}
		}

		Object get(String key) {
			Object value = yaml;
			for (String part : key.split("\\.")) {
				value = value instanceof Map ? ((Map<?, ?>) value).get(part) : null;
			}
			return value;
		}

		public String getString(String key) { return Objects.toString(get(key), null); }
		public boolean getBoolean(String key) { return Boolean.TRUE.equals(get(key)); }
		/**
		 * A missing key throws here, unlike Bukkit, which returns 0.
		 */
		public int getInt(String key) { return ((Number) get(key)).intValue(); }
		/**
		 * A missing key gives null here, unlike Bukkit's empty list.
		 */
		public List<String> getStringList(String key) { return (List<String>) get(key); }
	}
}
