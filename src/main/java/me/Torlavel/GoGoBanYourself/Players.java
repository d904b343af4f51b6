/*
 * Keeps per-player round state: a counter per UUID that moves between an online and an offline
 * YAML file as players join and leave, in-memory join immunity, a movement lock pinned to the join
 * location, and a kick countdown that starts once a counter nears banTimer. The event handlers
 * read immunity and gameState to cancel block edits and damage, while setPlayerCount,
 * setPlayerImmunity and checkForPlayerKickCountdown move the counters one step per call. Entries
 * that finish during a map loop are queued in the playerToRemove lists and dropped by
 * removePlayers after the loop. startGameCounter must run before startGame, because startGame
 * restores the values that startGameCounter saved.
 */
package me.Torlavel.GoGoBanYourself;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.potion.PotionEffect;

/**
 * Tracks each player's time counter, join immunity, movement lock and kick countdown. Counters
 * persist in YAML files keyed by UUID string; ban lists are plain text files with one UUID per
 * line. The Timer thread and the server's main thread both call in, so the methods that touch the
 * maps, lists and files are synchronized. endGame is not: it takes the CounterTask lock, which a
 * tick holds while calling in here.
 */
public class Players{

	private File dataPath;
	private File onlinePlayersCountersFile;
	private File offlinePlayersCountersFile;
	private ChatOutput chatOutput;
	/**
	 * Counter value at which a player's time runs out; the remaining time is always banTimer minus
	 * the stored counter.
	 */
	private int banTimer;
	private File banListFile;
	private File deathBanListFile;
	private boolean broadcastBans;
	private boolean banPlayers;
	private boolean deathBanPlayers;
	private int joinImmunity;
	/**
	 * Holds the configured immunity while startGameCounter forces 30; only startGameCounter fills
	 * it, so until then it keeps the int default 0.
	 */
	private int tempJoinImmunity;
	private boolean moveWhileImmune;
	/**
	 * Holds the configured movement rule while startGameCounter forces the lock on; startGame and
	 * endGame copy it back.
	 */
	private boolean tempMoveWhileImmune;
	/**
	 * Remaining immunity steps per player; setPlayerImmunity lowers them by one and playerIsImmune
	 * treats zero or less as expired.
	 */
	private HashMap<UUID, Integer> playerJoinImmunity = new HashMap<UUID, Integer>();
	/**
	 * Kick countdown per player, seeded from CounterTask.getMinuteCounter; its presence also stops
	 * setPlayerAsOffline and addPlayer from moving the file counter.
	 */
	private HashMap<UUID, Integer> playerKickCounters = new HashMap<UUID, Integer>();
	/**
	 * False means the player is held at the join location by onPlayerMove; true means they are
	 * free.
	 */
	private HashMap<UUID, Boolean> playerMovement = new HashMap<UUID, Boolean>();
	private HashMap<UUID, Location> playerJoinLocations = new HashMap<UUID, Location>();
	/**
	 * Removal queues, filled while a map's key set is being iterated and drained afterwards by
	 * removePlayers.
	 */
	private List<UUID> playerToRemoveKickCounters = new ArrayList<UUID>();
	private List<UUID> playerToRemoveJoinImmunity = new ArrayList<UUID>();
	private List<UUID> playerToRemoveLocation = new ArrayList<UUID>();
	private List<Player> onlinePlayersList = new ArrayList<Player>();
	Controller controller = Controller.getInstance();
	/**
	 * False while no round runs; block edits and all player damage are then cancelled.
	 */
	private boolean gameState;

	public Players(){
		dataPath = GoGoBanYourself.getDataPath(); 
		onlinePlayersCountersFile = new File(dataPath+"/onlinePlayersCounters.yml");
		offlinePlayersCountersFile = new File(dataPath+"/offlinePlayersCounters.yml");
		chatOutput = Controller.getChatOutput();
		banListFile = new File(dataPath+"/bannedPlayers.yml");
		deathBanListFile = new File(dataPath+"/deathBannedPlayers.yml");
		banTimer = Controller.getBanTimerFromConfig();
		broadcastBans = Controller.getBroadcastBansFromConfig();
		banPlayers = Controller.getBanPlayersFromConfig();
		deathBanPlayers = Controller.getDeathBanPlayersFromConfig();
		joinImmunity = Controller.getJoinImmunityFromConfig();
		moveWhileImmune = Controller.getMoveWhileImmuneFromConfig();
		// tempJoinImmunity is not set here, so startGame without a prior startGameCounter would
		// set joinImmunity to 0.
		tempMoveWhileImmune = moveWhileImmune;
	}

	/**
	 * Drains the three queues after a loop over the maps has finished. The lists are replaced
	 * rather than cleared. Every shown caller runs inside a synchronized method.
	 */
	private void removePlayers(){
		if(!playerToRemoveKickCounters.isEmpty()){
			for(UUID p : playerToRemoveKickCounters){
				if(playerKickCounters.containsKey(p)){
					playerKickCounters.remove(p);
				}
			}
			playerToRemoveKickCounters = new ArrayList<UUID>();
		}
		if(!playerToRemoveJoinImmunity.isEmpty()){
			for(UUID p : playerToRemoveJoinImmunity){
				if(playerJoinImmunity.containsKey(p)){
					playerJoinImmunity.remove(p);
				}
			}
			playerToRemoveJoinImmunity = new ArrayList<UUID>();
		}
		if(!playerToRemoveLocation.isEmpty()){
			for(UUID p : playerToRemoveLocation){
				if(playerJoinLocations.containsKey(p)){
					playerJoinLocations.remove(p);
				}
			}
			playerToRemoveLocation = new ArrayList<UUID>();
		}
	}

	/**
	 * Players who join during a round get joinImmunity steps and, if movement is locked, are
	 * pinned at their current location. A player whose kick countdown is still running keeps the
	 * file state untouched. Otherwise an offline counter is carried over. For example, with
	 * banTimer 60 and a stored 45, the online entry becomes 45 and the player sees 15 remaining.
	 * Without an offline counter, the player starts at 0.
	 */
	public synchronized void addPlayer(Player player){
		String playerID = player.getUniqueId().toString();
		onlinePlayersList.add(player);
		if(gameState){
			if(joinImmunity > 0){
				playerJoinImmunity.put(UUID.fromString(playerID), joinImmunity);
				chatOutput.playerImmuneJoinMessage(player, joinImmunity);
			}
			if(!moveWhileImmune){
				if(joinImmunity > 0){
					playerMovement.put(UUID.fromString(playerID), false);
					playerJoinLocations.put(UUID.fromString(playerID), Bukkit.getServer().getPlayer(UUID.fromString(playerID)).getLocation());					
				}
			}
		}
		if(!(checkIfPlayerAlreadyHasKickCounter(player))){
			try {
				// Creates both files if absent so loadConfiguration and save work on existing
				// files; createNewFile simply returns false when they already exist.
				onlinePlayersCountersFile.createNewFile();
				offlinePlayersCountersFile.createNewFile();
				FileConfiguration onlineCounters = YamlConfiguration.loadConfiguration(onlinePlayersCountersFile);
				FileConfiguration offlineCounters = YamlConfiguration.loadConfiguration(offlinePlayersCountersFile);
				if(!offlineCounters.contains(playerID)){
					onlineCounters.set(playerID, 0);
					if(gameState){
						// A fresh player is told the remaining time only while a round runs,
						// whereas a returning player is always told.
						chatOutput.showRemainingTime(player, banTimer);
					}
					onlineCounters.save(onlinePlayersCountersFile);
				}else{
					int val = offlineCounters.getInt(playerID);
					onlineCounters.set(playerID, val);
					// Setting a key to null removes it from the YAML section, so the counter lives
					// in only one file at a time.
					offlineCounters.set(playerID,  null);
					int remTimer = banTimer-val;
					chatOutput.showRemainingTime(player, remTimer);
					onlineCounters.save(onlinePlayersCountersFile);
					offlineCounters.save(offlinePlayersCountersFile);
				}
			}catch (IOException e) {
				chatOutput.consoleCreateFileError();
			}
		}
	}

	/**
	 * Rewrites the whole ban list: reads the current lines, truncates the file with a
	 * non-appending FileWriter, writes them back and adds the new UUID last. The UUID is added
	 * even if it is already listed.
	 */
	private void banPlayer(String playerID){ 
		List<String> bannedPlayers = getBannedPlayers();
		try {
			banListFile.createNewFile();
			FileWriter writer = new FileWriter(banListFile);
			for(String p : bannedPlayers){
				writer.append(p);
				writer.append(System.getProperty("line.separator"));
			}
			writer.append(playerID);
			writer.append(System.getProperty("line.separator"));
			writer.close();
		} catch (IOException e) {
			chatOutput.consoleSaveBannedPlayersFileError();
		}
	}

	/**
	 * Scans the online counter file for entries within one step of the timer. For example, with
	 * banTimer 60 any value of 59 or more qualifies. An online player gets a kick counter on first
	 * sight and it is then lowered. An offline player is only lowered if a counter already exists,
	 * because setOfflinePlayersKickCountdown acts only on existing keys.
	 */
	public synchronized void checkForPlayerKickCountdown(){
		FileConfiguration banCounters = YamlConfiguration.loadConfiguration(onlinePlayersCountersFile);
		Set<String> players = banCounters.getKeys(false);
		for(Iterator<String> i = players.iterator(); i.hasNext();) {
			UUID playerID;
			Player player;
			String playerIDString = i.next();
			int val = banCounters.getInt(playerIDString);
			if(banTimer-val <= 1){
				if(checkIfPlayerIsOnline(playerIDString)){
					player = Bukkit.getServer().getPlayer(UUID.fromString(playerIDString));
					playerID = player.getUniqueId();
					if(!playerKickCounters.containsKey(playerID)){
						playerKickCounters.put(playerID,CounterTask.getMinuteCounter());
					}
					setOnlinePlayersKickCountdown(player,playerID);
				}else{
					OfflinePlayer offlinePlayer = Bukkit.getServer().getOfflinePlayer(UUID.fromString(playerIDString));
					playerID = offlinePlayer.getUniqueId();
					setOfflinePlayersKickCountdown(offlinePlayer,playerID);
				}
			}
		}
	}

	private boolean checkIfPlayerAlreadyHasKickCounter(Player player){
		UUID playerID = player.getUniqueId();
		if(playerKickCounters.containsKey(playerID)){
			return true;
		}
		return false;
	}

	/**
	 * Server.getPlayer returns null for anyone not currently connected.
	 */
	private boolean checkIfPlayerIsOnline(String playerIDString){
		if(Bukkit.getServer().getPlayer(UUID.fromString(playerIDString)) == null){
			return false;
		}
		return true;
	}

	/**
	 * Removes the player's online counter so a death-banned player leaves no counter behind. The
	 * kick is handed to runTask because Bukkit requires player actions on the main server thread.
	 */
	public void deathKickPlayer(Player player){
		try {
			FileConfiguration pl = YamlConfiguration.loadConfiguration(onlinePlayersCountersFile);
			String playerID = player.getUniqueId().toString();
			pl.set(playerID, null);
			pl.save(onlinePlayersCountersFile);
		} catch (IOException e) {
			chatOutput.consoleSaveFileError();	
		}
		Bukkit.getScheduler().runTask(GoGoBanYourself.getInstance(), new Runnable() {
			public void run() {
				player.kickPlayer(chatOutput.deathBanMessage());
			} 
		});
	}

	/**
	 * The immune-and-locked check and the no-round check are independent. When both hold, the
	 * event is cancelled twice and the message is sent twice.
	 */
	public synchronized void blockPlace(BlockPlaceEvent event){
		Player player = event.getPlayer();
		UUID playerID = player.getUniqueId();
		if(playerIsImmune(playerID)){
			if(!moveWhileImmune){
				event.setCancelled(true);
				chatOutput.doNotPlaceBlocks(player);
			}
		}
		if(!gameState){
			event.setCancelled(true);
			chatOutput.doNotPlaceBlocks(player);
		}
	}

	public synchronized void blockBreak(BlockBreakEvent event){
		Player player = event.getPlayer();
		UUID playerID = player.getUniqueId();
		if(playerIsImmune(playerID)){
			if(!moveWhileImmune){
				event.setCancelled(true);
				chatOutput.doNotBreakBlocks(player);
			}
		}
		if(!gameState){
			event.setCancelled(true);
			chatOutput.doNotBreakBlocks(player);
		}
	}
	/**
	 * Only the movement rule is restored here; joinImmunity keeps whatever value it has.
	 */
	public void endGame(){
		this.moveWhileImmune = tempMoveWhileImmune;
		CounterTask.endGame();
	}

	/**
	 * Returns one entry per line of the file, blank lines included. A missing file yields an empty
	 * list, and an IOException prints the trace and returns the lines read so far.
	 */
	public List<String> getBannedPlayers(){
		List<String> bannedPlayers = new ArrayList<String>(); 
		if(banListFile.isFile()){
			try {
				BufferedReader in = new BufferedReader(new FileReader(banListFile));
				String zeile = null;
				while ((zeile = in.readLine()) != null) {
					bannedPlayers.add(zeile);
				}
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bannedPlayers;
	}

	/**
	 * Joins names with ", ". The counter i starts at 1 and a separator is added only while i is
	 * below the size, so three entries give "A, B, C". Every line must parse with UUID.fromString,
	 * which throws on anything else.
	 */
	public String getBannedPlayersAsString(){
		String bannedPlayersString = "";
		int i = 1;
		List<String> bannedPlayers = getBannedPlayers();
		for (String playerIDString : bannedPlayers) {
			String playerName = Bukkit.getServer().getOfflinePlayer(UUID.fromString(playerIDString)).getName();
			if(i < bannedPlayers.size()){
				bannedPlayersString += playerName+", ";
				i++;
			}else{
				bannedPlayersString += playerName;
			}
		}
		return bannedPlayersString;
	}

	/**
	 * Same line-per-entry reading as getBannedPlayers, for the death-ban file.
	 */
	public List<String> getDeathBannedPlayers(){
		List<String> deathBannedPlayers = new ArrayList<String>(); 
		if(deathBanListFile.isFile()){
			try {
				BufferedReader in = new BufferedReader(new FileReader(deathBanListFile));
				String zeile = null;
				while ((zeile = in.readLine()) != null) {
					deathBannedPlayers.add(zeile);
				}
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return deathBannedPlayers;
	}

	/**
	 * Same joining scheme as getBannedPlayersAsString, applied to the death-ban list.
	 */
	public String getDeathBannedPlayersAsString(){
		String deathBannedPlayersString = "";
		int i = 1;
		List<String> deathBannedPlayers = getDeathBannedPlayers();
		for (String playerIDString : deathBannedPlayers) {
			String playerName = Bukkit.getServer().getOfflinePlayer(UUID.fromString(playerIDString)).getName();
			if(i < deathBannedPlayers.size()){
				deathBannedPlayersString += playerName+", ";
				i++;
			}else{
				deathBannedPlayersString += playerName;
			}
		}
		return deathBannedPlayersString;
	}

	/**
	 * Returns a new list so callers such as kickAllPlayers iterate over a snapshot while
	 * setPlayerAsOffline removes entries from onlinePlayersList.
	 */
	public List<Player> getOnlinePlayers(){
		List<Player> onlinePlayers = new ArrayList<Player>();
		for(Player player : onlinePlayersList){
			onlinePlayers.add(player);
		}
		return onlinePlayers;
	}

	/**
	 * Returns 0 for no ban, 1 for the time-ban list and 2 for the death-ban list. The time-ban
	 * list is checked first, so a UUID in both lists gives 1.
	 */
	public synchronized int isBanned(Player player){
		String playerID = player.getUniqueId().toString();
		List<String> bannedPlayers = getBannedPlayers();
		if(bannedPlayers.contains(playerID)){
			return 1;
		}else{
			List<String> deathBannedPlayers = getDeathBannedPlayers();
			if(deathBannedPlayers.contains(playerID)){
				return 2;
			}
		}
		return 0;
	}

	public void kickAllPlayers(){
		List<Player> onlinePlayers = getOnlinePlayers();
		for(Player p : onlinePlayers){
			kickGameEnd(p);
		}
	}

	/**
	 * The kick runs later on the main thread, so the player is still online when this returns.
	 */
	public void kickGameEnd(Player player){
		Bukkit.getScheduler().runTask(GoGoBanYourself.getInstance(), new Runnable() {
			public void run() {
				player.kickPlayer(chatOutput.kickMessageGameEnd ());
			} 
		});
	}

	public void kickPlayer(Player player){
		Bukkit.getScheduler().runTask(GoGoBanYourself.getInstance(), new Runnable() {
			public void run() {
				player.kickPlayer(chatOutput.kickMessage());
			} 
		});
	}

	/**
	 * Damage is cancelled and health is set to 20 whenever the player is immune or no round runs.
	 */
	public synchronized void onPlayerDamageByBlock(EntityDamageByBlockEvent event){
		Entity victim = event.getEntity();
		if(victim instanceof Player){
			Player player = (Player) victim;
			UUID playerID = player.getUniqueId();
			if(playerIsImmune(playerID) || !(gameState)){
				event.setCancelled(true);
				player.setHealth(20);
			}
		}
	}

	/**
	 * The attacker is told about the immunity only when the damager itself is a Player; a
	 * projectile's damager is the projectile entity, so its shooter gets no message.
	 */
	public synchronized void onPlayerDamageByEntity(EntityDamageByEntityEvent event){
		Entity victim = event.getEntity();
		if(victim instanceof Player){
			Player player = (Player) victim;
			UUID playerID = player.getUniqueId();
			if(playerIsImmune(playerID) || !(gameState)){
				event.setCancelled(true);
				player.setHealth(20);
				Entity ent = event.getDamager();
				if(ent instanceof Player ){
					Player damager = (Player) ent;
					chatOutput.playerIsImmune(damager);
				}
			}
		}
	}

	/**
	 * Does nothing unless death bans are enabled. Otherwise it appends the UUID to the death-ban
	 * file with the same rewrite pattern as banPlayer, then drops the counter and kicks the
	 * player. With a killer, both the kill broadcast and the plain death broadcast are sent.
	 */
	public synchronized void onPlayerDeath(PlayerDeathEvent event){
		if(this.deathBanPlayers){
			List<String> deathBannedPlayers = getDeathBannedPlayers();
			Player player = event.getEntity();
			String playerID = player.getUniqueId().toString();
			try {
				deathBanListFile.createNewFile();
				FileWriter writer = new FileWriter(deathBanListFile);
				for(String p : deathBannedPlayers){
					writer.append(p);
					writer.append(System.getProperty("line.separator"));
				}
				writer.append(playerID);
				writer.append(System.getProperty("line.separator"));
				writer.close();
			} catch (IOException e) {
				chatOutput.consoleSaveBannedPlayersFileError();
			}
			deathKickPlayer(player);
			Player killer = event.getEntity().getKiller();
			if(killer instanceof Player){
				String playerName = player.getName();
				String killerName = killer.getName();
				this.chatOutput.broadcastKillDeath(playerName,killerName);
			}
			chatOutput.broadcastDeath(player.getName());
		}
	}

	/**
	 * Takes no event and checks every locked player on each call. Only block coordinates are
	 * compared, so moving inside the join block is allowed. For example, going from x 10.2 to 10.9
	 * stays in block 10, but reaching 11.0 teleports the player back.
	 */
	public synchronized void onPlayerMove(){
		if(!moveWhileImmune){
			if(joinImmunity > 0){
				if(!playerMovement.isEmpty()){

					Player player = null;
					boolean val = true;
					UUID playerID = null;

					Set<UUID> playerIDs = playerMovement.keySet();
					for(Iterator<UUID> i = playerIDs.iterator(); i.hasNext();){
						playerID = i.next();
						player = Bukkit.getServer().getPlayer(playerID);
						val = playerMovement.get(playerID);
						if(val == false){
							Location joinLocation = playerJoinLocations.get(playerID);
							double x = playerJoinLocations.get(playerID).getBlockX();
							double y = playerJoinLocations.get(playerID).getBlockY();
							double z = playerJoinLocations.get(playerID).getBlockZ();
							if(!(x == player.getLocation().getBlockX()) || !(y == player.getLocation().getBlockY()) || !(z == player.getLocation().getBlockZ())){
								// The stored join location takes the current yaw and pitch, so
								// turning the head is never undone by the teleport.
								joinLocation.setYaw(player.getLocation().getYaw());
								joinLocation.setPitch(player.getLocation().getPitch());
								player.teleport(joinLocation);
								chatOutput.doNotMove(player);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Expired entries, at zero or below, are removed here lazily, so later calls find no key and
	 * return false.
	 */
	public synchronized boolean playerIsImmune(UUID playerID){
		if(playerJoinImmunity.containsKey(playerID)){
			int val = playerJoinImmunity.get(playerID);
			if(val > 0){
				return true;
			}else{
				if(val <= 0){
					playerJoinImmunity.remove(playerID);
				}
			}
		}
		return false;
	}

	/**
	 * The offline file drops counters equal to banTimer or equal to 0; the online file drops only
	 * counters equal to banTimer. With banTimer 60, offline entries of 60 and 0 go while 30 stays.
	 * A value above banTimer stays in both files because only equality is tested.
	 */
	public synchronized void removeBannedPlayers(){
		try {
			FileConfiguration counters = YamlConfiguration.loadConfiguration(offlinePlayersCountersFile);
			Set<String> players = counters.getKeys(false);
			for(Iterator<String> i = players.iterator(); i.hasNext();){
				String playerID = i.next();
				int val = counters.getInt(playerID);
				if(val == banTimer || val == 0){
					counters.set(playerID, null);
				}
			}
			counters.save(offlinePlayersCountersFile);
		} catch (IOException e) {
			chatOutput.consoleSaveFileError();
		}
		try {
			FileConfiguration counters = YamlConfiguration.loadConfiguration(onlinePlayersCountersFile);
			Set<String> players = counters.getKeys(false);
			for(Iterator<String> i = players.iterator(); i.hasNext();){
				String playerID = i.next();
				int val = counters.getInt(playerID);
				if(val == banTimer){
					counters.set(playerID, null);
				}
			}
			counters.save(onlinePlayersCountersFile);
		} catch (IOException e) {
			chatOutput.consoleSaveFileError();
		}
	}

	/**
	 * Removes every key and saves, leaving an empty offline counter file.
	 */
	public synchronized void removePlayersFromOfflineList(){
		try {
			FileConfiguration counters = YamlConfiguration.loadConfiguration(offlinePlayersCountersFile);
			Set<String> players = counters.getKeys(false);
			for(Iterator<String> i = players.iterator(); i.hasNext();){
				String playerID = i.next();
				counters.set(playerID, null);
			}
			counters.save(offlinePlayersCountersFile);
		} catch (IOException e) {
			chatOutput.consoleSaveFileError();
		}
	}

	/**
	 * The removal queues and the saved temp values are left untouched.
	 */
	public synchronized void resetAllMapsAndLists(){
		playerJoinImmunity = new HashMap<UUID, Integer>();
		playerKickCounters = new HashMap<UUID, Integer>();
		playerMovement = new HashMap<UUID, Boolean>();
		playerJoinLocations = new HashMap<UUID, Location>();
		onlinePlayersList = new ArrayList<Player>();
	}

	/**
	 * Truncates the files by writing an empty string. The death-ban list is cleared only at game
	 * end, so a mid-round reset keeps death bans.
	 */
	private void resetBanlist(boolean isGameEnd){
		try {
			banListFile.createNewFile();
			FileWriter writer = new FileWriter(banListFile);
			writer.write("");
			writer.close();
		} catch (IOException e) {
			chatOutput.generalError();
		}
		if(isGameEnd){
			try {
				deathBanListFile.createNewFile();
				FileWriter writer2 = new FileWriter(deathBanListFile);
				writer2.write("");
				writer2.close();
			} catch (IOException e) {
				chatOutput.generalError();
			}
		}
	}

	/**
	 * Online players keep their entries, set to 0, while offline entries are deleted outright. The
	 * online save is skipped when there are no entries. The broadcast is sent only for a reset
	 * during a round.
	 */
	public synchronized void resetCounters(boolean isGameEnd){
		String playerID;
		try {
			FileConfiguration onlineCounters = YamlConfiguration.loadConfiguration(onlinePlayersCountersFile);
			Set<String> players = onlineCounters.getKeys(false);
			if(!players.isEmpty()){
				for(Iterator<String> i = players.iterator(); i.hasNext();){
					playerID = i.next();
					onlineCounters.set(playerID, 0);
				}
				onlineCounters.save(onlinePlayersCountersFile);
			}
			FileConfiguration offlineCounters = YamlConfiguration.loadConfiguration(offlinePlayersCountersFile);
			players = offlineCounters.getKeys(false);
			for(Iterator<String> i = players.iterator(); i.hasNext();){
				playerID = i.next();
				offlineCounters.set(playerID, null);
			}
			offlineCounters.save(offlinePlayersCountersFile);
			resetBanlist(isGameEnd);
			if(!(isGameEnd)){
				chatOutput.broadcastCountersResettet();
			}
		}catch(IOException e){
			chatOutput.consoleCreateFileError();
		}
	}

	public void setBanPlayers(boolean banPlayers) {
		this.banPlayers = banPlayers;
	}

	public void setBanTimer(int banTimer) {
		this.banTimer = banTimer;
	}

	public void setBroadcastBans(boolean broadcastBans) {
		this.broadcastBans = broadcastBans;
	}

	public void setDeathBanPlayers(boolean deathBanPlayers) {
		this.deathBanPlayers = deathBanPlayers;
	}

	public synchronized void setGameState(boolean changedState){
		this.gameState=changedState;
	}

	public void setJoinImmunity(int joinImmunity) {
		this.joinImmunity = joinImmunity;
	}

	public void setMoveWhileImmune(boolean moveWhileImmune) {
		this.moveWhileImmune = moveWhileImmune;
	}

	/**
	 * Put on an existing key replaces only the value, so the key-set loop continues undisturbed;
	 * removal waits for removePlayers. At -1 the player is banned if bans are on.
	 * setPlayerAsOffline then finds the kick counter still present and leaves the file counters as
	 * they are.
	 */
	private void setOfflinePlayersKickCountdown(OfflinePlayer player,UUID playerID){
		String playerName = player.getName();
		Set<UUID> players = playerKickCounters.keySet();
		for(Iterator<UUID> i = players.iterator(); i.hasNext();){
			UUID listedPlayerID = i.next();
			if(listedPlayerID.equals(playerID)){
				int val = playerKickCounters.get(listedPlayerID);
				val--;
				playerKickCounters.put(listedPlayerID,val);
				if(val == -1){
					if(!playerToRemoveKickCounters.contains(listedPlayerID)){
						playerToRemoveKickCounters.add(listedPlayerID);
					}
					if(banPlayers){
						banPlayer(playerID.toString());
						setPlayerAsOffline(playerID.toString());
						if(this.broadcastBans){
							chatOutput.broadcastBan(playerName);
						}
					}
				}
			}
		}
		removePlayers();
	}

	/**
	 * Counts down one step per call. From a seed of 3 the values are 2 and 1, each shown to the
	 * player, then 0 with no message, then -1. At -1 the counter is queued for removal, the player
	 * is banned if enabled, and the player is kicked even when bans are off.
	 */
	private void setOnlinePlayersKickCountdown(Player player,UUID playerID){
		Set<UUID> players = playerKickCounters.keySet();
		for(Iterator<UUID> i = players.iterator(); i.hasNext();){
			UUID listedPlayerID = i.next();
			if(listedPlayerID.equals(playerID)){
				int val = playerKickCounters.get(listedPlayerID);
				val--;
				playerKickCounters.put(listedPlayerID,val);
				if(val > 0){
					chatOutput.kickCountdown(player,val);
				}else if(val == -1){
					if(!playerToRemoveKickCounters.contains(listedPlayerID)){
						playerToRemoveKickCounters.add(listedPlayerID);
					}
					if(banPlayers){
						banPlayer(playerID.toString());
						if(broadcastBans){
							chatOutput.broadcastBan(player.getName());
						}
					}
					kickPlayer(player);
				}
			}
		}
		removePlayers();
	}
	/**
	 * Clears the in-memory state for the UUID. The file counter moves from online to offline only
	 * when no kick countdown runs. A running countdown keeps it in the online file, where
	 * checkForPlayerKickCountdown still sees it. A missing online key reads as 0 and is written to
	 * the offline file as 0.
	 */
	public synchronized void setPlayerAsOffline(String playerID){
		playerJoinImmunity.remove(UUID.fromString(playerID));
		for(Iterator<Player> it = onlinePlayersList.iterator(); it.hasNext();){
			if(it.next().getUniqueId().equals(UUID.fromString(playerID))){
				it.remove();
			}
		}
		if(!(moveWhileImmune)){
			if(joinImmunity > 0){
				playerMovement.remove(UUID.fromString(playerID));
				playerJoinLocations.remove(UUID.fromString(playerID));
			}
		}
		if(!playerKickCounters.containsKey(UUID.fromString(playerID))){
			try {
				FileConfiguration onlineCounters = YamlConfiguration.loadConfiguration(onlinePlayersCountersFile);
				FileConfiguration offlineCounters = YamlConfiguration.loadConfiguration(offlinePlayersCountersFile);
				int val = onlineCounters.getInt(playerID);
				offlineCounters.set(playerID, val);
				onlineCounters.set(playerID, null);
				offlineCounters.save(offlinePlayersCountersFile);
				onlineCounters.save(onlinePlayersCountersFile);
			} catch (IOException e) {
				chatOutput.consoleCreateFileError();
			}
		}
	}

	/**
	 * Adds one to every online-file counter and saves after each entry. Every tenth value except
	 * banTimer itself triggers a remaining-time message. For example, with banTimer 60 a value of
	 * 50 shows 10. A NullPointerException in one entry is reported and the loop moves on, with
	 * that entry's increment already saved.
	 */
	public synchronized void setPlayerCount(){
		try {
			FileConfiguration counters = YamlConfiguration.loadConfiguration(onlinePlayersCountersFile);
			Set<String> players = counters.getKeys(false);
			for(Iterator<String> i = players.iterator(); i.hasNext();){
				String playerID = i.next();
				int val = counters.getInt(playerID);
				try{
					val++;
					counters.set(playerID, val);
					counters.save(onlinePlayersCountersFile);
					if(((val%10) == 0) && (!(val == banTimer))){
						Player player = Bukkit.getServer().getPlayer(UUID.fromString(playerID));
						chatOutput.showRemainingTime(player, (banTimer-val));
					}
				}catch(NullPointerException e){
					chatOutput.consoleFileError();
				}
			}
		} catch (IOException e) {
			chatOutput.consoleSaveFileError();
		}
	}

	/**
	 * Lowers every immunity entry by one and fully restores health and clears potion effects on
	 * each call. Broadcasts cover the last ten steps and are suppressed during the start
	 * countdown. After the 30 steps set by startGameCounter the value reaches 0.
	 */
	public synchronized void setPlayerImmunity(boolean isStartCountdown){
		Set<UUID> playerIDs = playerJoinImmunity.keySet();
		for(Iterator<UUID> i = playerIDs.iterator(); i.hasNext();){
			UUID playerID = i.next();
			String playerName = Bukkit.getServer().getPlayer(playerID).getName();
			int val = playerJoinImmunity.get(playerID);
			val--;
			playerJoinImmunity.put(playerID,val);
			if((val <= 10) && (val > 0) && !isStartCountdown){
				chatOutput.broadcastJoinImmunity(playerName,val);
			}
			Player player = Bukkit.getPlayer(playerID);
			player.setHealth(20);
			for(PotionEffect effect : player.getActivePotionEffects()){
				player.removePotionEffect(effect.getType());

			}
			// At zero the entry is queued for removal; the join location only when movement is
			// locked.
			if(val == 0){
				if(!playerToRemoveJoinImmunity.contains(playerID)){
					playerToRemoveJoinImmunity.add(playerID);
				}
				if(!(moveWhileImmune)){
					if(joinImmunity > 0){
						// Setting the flag to true frees the player before the queued location
						// removal, so onPlayerMove skips them from now on.
						playerMovement.put(playerID, true);
						if(!playerToRemoveLocation.contains(playerID)){
							playerToRemoveLocation.add(playerID);
						}
					}
				}
				if(!isStartCountdown){
					chatOutput.broadcastJoinImmunityEnded(playerName);
				}
			}
		}
		removePlayers();
	}

	/**
	 * Scans the keys with a case-insensitive match; a player without an online entry gets no
	 * message.
	 */
	public synchronized void showMyCounter(Player player){
		FileConfiguration onlineCounters = YamlConfiguration.loadConfiguration(onlinePlayersCountersFile);
		Set<String> players = onlineCounters.getKeys(false);
		for(Iterator<String> i = players.iterator(); i.hasNext();){
			String p = i.next();
			String playerID = player.getUniqueId().toString();
			if(p.equalsIgnoreCase(playerID)){
				int counter = onlineCounters.getInt(playerID);
				chatOutput.showMyCounter(player, counter);
			}
		}
	}

	/**
	 * Copies back the values saved by startGameCounter, ending the forced lock and 30-step
	 * immunity.
	 */
	public synchronized void startGame(){
		this.moveWhileImmune = this.tempMoveWhileImmune;
		this.joinImmunity = this.tempJoinImmunity;
	}

	/**
	 * Gives every online player 30 immunity steps pinned at their current location. It saves the
	 * configured rules and forces the lock and 30 steps onto anyone joining before startGame.
	 */
	public synchronized void startGameCounter(){
		if(!onlinePlayersList.isEmpty()){
			Iterator<Player> i = onlinePlayersList.iterator();
			while(i.hasNext()){
				UUID playerID = i.next().getUniqueId();
				playerJoinImmunity.put(playerID, 30);
				playerMovement.put(playerID, false);
				playerJoinLocations.put(playerID, Bukkit.getServer().getPlayer(playerID).getLocation());
			}
		}
		this.tempMoveWhileImmune = moveWhileImmune;
		this.moveWhileImmune = false;
		this.tempJoinImmunity = joinImmunity;
		this.joinImmunity = 30;
	}
}
