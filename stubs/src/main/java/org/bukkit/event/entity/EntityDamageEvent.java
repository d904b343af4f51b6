// Stand-in for the Bukkit API: an entity is about to take damage.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public abstract class EntityDamageEvent {

	private final Entity entity;
	private boolean cancelled;

	protected EntityDamageEvent(Entity entity) {
		this.entity = entity;
	}

	public Entity getEntity() {
		return entity;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
