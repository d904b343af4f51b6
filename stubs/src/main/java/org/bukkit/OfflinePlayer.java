// Stand-in for the Bukkit API: a player the server has seen, online or not.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {

	String getName();

	UUID getUniqueId();

	/** This player while online, else null. */
	Player getPlayer();
}
