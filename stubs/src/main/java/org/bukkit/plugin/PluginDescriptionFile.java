// Stand-in for the Bukkit API: what a plug-in's plugin.yml says of it.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

	private final String name;
	private final String version;
	private final String main;
	private final Set<String> commands;

	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(InputStream pluginYml) {
		Map<String, Object> yml = new Yaml().load(pluginYml);
		// A missing name gives the text "null" here; Bukkit rejects such a file.
		name = String.valueOf(yml.get("name"));
		version = String.valueOf(yml.get("version"));
		main = String.valueOf(yml.get("main"));
		commands = ((Map<String, Object>) yml.getOrDefault("commands", Map.of())).keySet();
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getMain() {
		return main;
	}

	public Set<String> getCommands() {
		return commands;
	}
}
