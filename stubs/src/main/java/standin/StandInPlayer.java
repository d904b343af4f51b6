// Stand-in for a Bukkit server: a player, known to the server from the first time its name is seen.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class StandInPlayer implements Player {

	private final StandInServer server;
	private final String name;
	private final UUID id;
	volatile boolean online;
	volatile Location location = new Location(0, 64, 0);
	volatile Player killer;
	volatile double health = 20;
	/** The potion effects on this player; nothing in the stand-in's world gives any, a test may. */
	public final Map<PotionEffectType, PotionEffect> effects = new ConcurrentHashMap<PotionEffectType, PotionEffect>();

	StandInPlayer(StandInServer server, String name, UUID id) {
		this.server = server;
		this.name = name;
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public UUID getUniqueId() {
		return id;
	}

	public Player getPlayer() {
		return online ? this : null;
	}

	@Override
	public void sendMessage(String message) {
		server.print("[to " + name + "] " + message);
	}

	@Override
	public boolean hasPermission(String permission) {
		// The permission asked for is ignored and only op status counts, unlike Bukkit, which
		// checks the named permission.
		return server.ops.contains(name);
	}

	@Override
	public Location getLocation() {
		return location.clone();
	}

	@Override
	public boolean teleport(Location to) {
		location = to.clone();
		server.print(name + " teleported to " + to.getBlockX() + " " + to.getBlockY() + " " + to.getBlockZ());
		return true;
	}

	@Override
	public void playSound(Location at, Sound sound, float volume, float pitch) {
		server.print("[to " + name + "] sound " + sound);
	}

	@Override
	public void kickPlayer(String message) {
		server.kick(this, message);
	}

	@Override
	public void setHealth(double health) {
		// Unchecked here, unlike Bukkit, which throws IllegalArgumentException for health below
		// zero or above the maximum.
		this.health = health;
	}

	@Override
	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<PotionEffect>(effects.values());
	}

	@Override
	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	@Override
	public Player getKiller() {
		return killer;
	}
}
