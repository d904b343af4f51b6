// Stand-in for the Bukkit API: the server as plug-ins see it.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

	/** The online player with this id, or null. */
	Player getPlayer(UUID id);

	OfflinePlayer getOfflinePlayer(UUID id);

	PluginManager getPluginManager();

	BukkitScheduler getScheduler();

	void broadcastMessage(String message);
}
