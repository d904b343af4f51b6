// Stand-in for the Bukkit API: runs plug-in tasks on the server's main thread.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {

	/** Runs the task on the main thread in a later tick. */
	void runTask(Plugin plugin, Runnable task);
}
