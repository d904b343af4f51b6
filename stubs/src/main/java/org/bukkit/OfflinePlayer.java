// Stand-in for the Bukkit API: a player the server has seen, online or not.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {

	String getName();

	UUID getUniqueId();
}
