// Stand-in for the Bukkit API: an online player.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface Player extends OfflinePlayer, Entity, CommandSender {

	/** A copy: changing it does not move the player. */
	Location getLocation();

	boolean teleport(Location location);

	void playSound(Location location, Sound sound, float volume, float pitch);

	void kickPlayer(String message);

	void setHealth(double health);

	Collection<PotionEffect> getActivePotionEffects();

	void removePotionEffect(PotionEffectType type);

	/** The player who killed this one, or null. */
	Player getKiller();
}
