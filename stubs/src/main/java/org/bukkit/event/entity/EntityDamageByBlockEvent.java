// Stand-in for the Bukkit API: damage done by a block.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByBlockEvent extends EntityDamageEvent {

	public EntityDamageByBlockEvent(Entity entity) {
		super(entity);
	}
}
