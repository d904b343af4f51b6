// Stand-in for the Bukkit API: the base class of a plug-in's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private Logger logger;
	private FileConfiguration config;

	/** Called by the server once, before onEnable. */
	public final void init(Server server, PluginDescriptionFile description, File dataFolder, Logger logger) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		this.logger = logger;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	/** config.yml of the data folder, read at the first call and at reloadConfig. */
	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
	}

	/** Copies the file of this name out of the plug-in's jar into the data folder. */
	public void saveResource(String path, boolean replace) {
		File out = new File(dataFolder, path);
		if (out.exists() && !replace) {
			return;
		}
		out.getParentFile().mkdirs();
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
			if (in == null) {
				throw new IllegalArgumentException(path + " is not in the plug-in's jar");
			}
			Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			logger.severe("Could not save " + path + ": " + e);
		}
	}

	public Logger getLogger() {
		return logger;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Server getServer() {
		return server;
	}
}
