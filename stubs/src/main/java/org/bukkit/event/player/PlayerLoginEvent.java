// Stand-in for the Bukkit API: a player tries to log in; a disallowed login does not join.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLoginEvent extends PlayerEvent {

	public enum Result {
		ALLOWED, KICK_BANNED
	}

	private Result result = Result.ALLOWED;
	private String kickMessage;

	public PlayerLoginEvent(Player player) {
		super(player);
	}

	public Result getResult() {
		return result;
	}

	public String getKickMessage() {
		return kickMessage;
	}

	public void setKickMessage(String kickMessage) {
		this.kickMessage = kickMessage;
	}

	public void disallow(Result result, String message) {
		this.result = result;
		this.kickMessage = message;
	}
}
