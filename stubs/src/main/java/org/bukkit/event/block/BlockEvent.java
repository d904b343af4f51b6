// Stand-in for the Bukkit API: a player's cancellable change to a block.
package org.bukkit.event.block;

import org.bukkit.entity.Player;

public abstract class BlockEvent {

	private final Player player;
	private boolean cancelled;

	protected BlockEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
