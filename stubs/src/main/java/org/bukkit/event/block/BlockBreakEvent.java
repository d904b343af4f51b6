// Stand-in for the Bukkit API: a player is about to break a block.
package org.bukkit.event.block;

import org.bukkit.entity.Player;

public class BlockBreakEvent extends BlockEvent {

	public BlockBreakEvent(Player player) {
		super(player);
	}
}
