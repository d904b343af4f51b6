/*
 * Routes the plugin's command and Bukkit events to Players, Data and the CounterTask, and holds
 * the config values they share. GoGoBanYourself builds one Controller in onEnable, and CounterTask
 * and PlayerListener reach it through getInstance. The /gogo command is split by its single
 * argument; player senders must hold "GoGoBanYourself.<subcommand>" for the admin actions, while
 * console senders skip that check. A game start only arms the CounterTask countdown and blocks
 * further starts, and endGame resets players, counters and the start block and reloads config.
 */
package me.Torlavel.GoGoBanYourself;

import java.util.List;

import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;

public class Controller {

	//Instances
	private static Controller instance;
	private Players players;
	/**
	 * The Timer wrapper that runs CounterTask; GoGoBanYourself starts it in onEnable and stops it
	 * in onDisable.
	 */
	private Counter timer = new Counter();
	/**
	 * Static so that CounterTask and PlayerListener get this same ChatOutput through
	 * getChatOutput, and a language or message reload reaches every caller.
	 */
	private static ChatOutput chatOutput = new ChatOutput();
	private Data data;
	private GoGoBanYourself plugin;
	
	
	//Config variables
	private static Config config = new Config();

	/**
	 * The static config getters read whatever Config is current, so after reloadConfig they return
	 * the reloaded values.
	 */
	public static boolean getBanPlayersFromConfig() {
		return config.banPlayers();
	}

	public static int getBanTimerFromConfig() {
		return config.getBanTimer();
	}
	
	public static int getTimezoneDelayFromConfig()
	{
		return config.getTimezoneDelay();
	}

	public static boolean getBroadcastBansFromConfig() {
		return config.broadcastBans();
	}
	
	public static ChatOutput getChatOutput(){
		return chatOutput;
	}
	
	public static boolean getDeathBanPlayersFromConfig() {
		return config.deathBanPlayers();
	}


	/**
	 * Returns null until the constructor has run once.
	 */
	public static Controller getInstance() {
		return instance;
	}
	public static int getJoinImmunityFromConfig() {
		return config.getJoinImmunity();
	}
	
	
	public static boolean getMoveWhileImmuneFromConfig() {
		return config.getMoveWhileImmune();
	}

	/**
	 * Must run after GoGoBanYourself.onEnable has set the plugin instance and dataPath, because
	 * plugin and the Data constructor read them.
	 */
	public Controller() {
		players = new Players();
		data = new Data();
		instance = this;
		plugin = GoGoBanYourself.getInstance();

	}
	
	public void addPlayer(Player player) {
		players.addPlayer(player);
	}
	
	public void checkForPlayersKickCountdown() {
		players.checkForPlayerKickCountdown();
	}

	public int checkIfPlayerIsBanned(Player player) {
		return players.isBanned(player);
	}
	
	/**
	 * Always returns true, even for other command names, so Bukkit never prints the command's
	 * usage text. Subcommand names are matched case-insensitively, and only one argument is
	 * accepted.
	 */
	public boolean command(CommandSender sender, Command cmd, String commandlabel, String[] args)
	{
			//ist der CommandCase auch wirklich der des plugins
			if (cmd.getName().equalsIgnoreCase("gogo")) {
				
				if (args.length != 0) {

					// Two or more arguments are rejected before any subcommand is looked at, so
					// "startgame now" counts as a wrong argument count, not as startgame.
					if (args.length > 1)
					{
						if(sender instanceof Player){
							chatOutput.wrongAmountOfArguments((Player) sender);
							return true;
						}
						
							chatOutput.wrongAmountOfArguments(sender);
							return true;
						
					}
					
					if (args.length == 1 && args[0].equalsIgnoreCase("startgame"))
					{
						//Abfrage ob das Commando ausgefuehrt werden darf wenn es von einem Player eingegeben wird
						if(sender instanceof Player)
						{
							Player player = (Player) sender;

							if(player.hasPermission("GoGoBanYourself.startgame"))
							{
								startNewGame(sender);
								
								return true;
							}
							chatOutput.noPermission(player);
							return true;
							
						}
						startNewGame(sender);
						
						return true;
					}

					if (args.length == 1 && args[0].equalsIgnoreCase("endgame"))
					{
						//Abfrage ob das Commando ausgefuehrt werden darf wenn es von einem Player eingegeben wird
						if(sender instanceof Player)
						{
							Player player = (Player) sender;

							if(player.hasPermission("GoGoBanYourself.endgame"))
							{
								endGame(sender);
								return true;
							}
							chatOutput.noPermission(player);
							return true;
							
						}
						endGame(sender);
						return true;
					}
					
					//Reload messages-config
					if(args.length == 1 && args[0].equalsIgnoreCase("reloadmessages")){
						//Abfrage ob das Commando ausgefuehrt werden darf wenn es von einem Player eingegeben wird
						if(sender instanceof Player)
						{
							Player player = (Player) sender;
	
							if(player.hasPermission("GoGoBanYourself.reloadmessages"))
							{
								this.reloadMessages();
								chatOutput.reloadedMessages(player);
								
								return true;
							}
							chatOutput.noPermission(player);
							
							return true;
							
						}
						this.reloadMessages();
						chatOutput.reloadedMessages();
						
						return true;
					}
					
					//Reset all counters
					if (args.length == 1 && args[0].equalsIgnoreCase("resetcounters")) {
						
						//Abfrage ob der Sender das Recht besitzt dieses Commando auszufuehren
						if(sender instanceof Player)
						{
							Player player = (Player) sender;
							if(player.hasPermission("GoGoBanYourself.resetcounters"))
							{
									// Passes false, the same value the daily reset uses; endGame
									// instead passes true.
									players.resetCounters(false);
									
									return true;
							}
							chatOutput.noPermission(player);
							
							return true;
							
						}
						players.resetCounters(false);
						return true;
					}
					
					if (args.length == 1 && args[0].equalsIgnoreCase("version"))
					{
						// Needs no permission, like mycounter, help and bannedplayers.
						GoGoBanYourself.getInstance().getVersion(sender);
						return true;
					}
					
					//Zeigt im Chat die restlichen Banzeit des userdie als User im Chat eingebenden Players
					if (args.length == 1 && args[0].equalsIgnoreCase("mycounter"))
					{
						// mycounter shows the sender's own counter, so a console sender only gets
						// the player-only notice.
						if(sender instanceof Player)
						{
						players.showMyCounter((Player) sender);
						return true;
						}
						chatOutput.playerOnlyCommand();
						return true;
					}
					
					//Help
					if (args.length == 1 && args[0].equalsIgnoreCase("help"))
					{
						if(sender instanceof Player){
							chatOutput.help((Player) sender);
							return true;
						}
						chatOutput.help();
						return true;
					}
					
					if (args.length == 1 && args[0].equalsIgnoreCase("reloadconfig"))
					{
						if(sender instanceof Player)
						{
							if(((Player) sender).hasPermission("GoGoBanYourself.reloadconfig"))
							{
								reloadConfig();
								chatOutput.reloadedConfig((Player) sender);
								return true;
							}
							chatOutput.noPermission((Player) sender);
							return true;
							
						}
						
							this.reloadConfig();
							
							chatOutput.reloadedConfig();
							return true;
						
						
					}
					
					if (args.length == 1 && args[0].equalsIgnoreCase("bannedplayers"))
					{
						// Both lists are built before the sender check, so player and console get
						// the same content.
						String bannedPlayers = players.getBannedPlayersAsString();
						String deathBannedPlayers = players.getDeathBannedPlayersAsString();
						
						if(sender instanceof Player)
						{
							chatOutput.showBannedPlayers((Player) sender, bannedPlayers, deathBannedPlayers);
							return true;
						}
						
						chatOutput.showBannedPlayers(bannedPlayers, deathBannedPlayers);
						return true;
					}
					
					// Reached by any single argument that matched no subcommand above.
					if (sender instanceof Player){
						chatOutput.noSuchCommand((Player) sender);
						return true;
					}
						chatOutput.noSuchCommand(sender);
						return true;
				}
				// Only reached with zero arguments, since every non-empty path above has already
				// returned.
				if (args.length == 0)
				{
					if(sender instanceof Player)
					{
						chatOutput.wrongAmountOfArguments((Player) sender);
						return true;
					}
						chatOutput.wrongAmountOfArguments(sender);
						return true;
					
				}
			}
	
	return true;
	}
	
	private void endGame(CommandSender sender)
	{
		// Players are kicked while the game is still marked running, before setGameState(false)
		// and the resets below.
		players.kickAllPlayers();
		
		this.setGameState(false);
		players.endGame();
		players.removePlayersFromOfflineList();
		players.resetCounters(true);
		players.resetAllMapsAndLists();
				
		// Clears the block that startNewGame set, so startgame works again.
		data.setBlockedGameStartCommand(false);
		
		// Reloads the config at the end of each game, so config edits made during a game take
		// effect for the next one.
		this.reloadConfig();
		
		chatOutput.broadcastGameEnded();
	}
	
	public Data getData() {
		return data;
	}
	
	public Counter getTimer() {
		return timer;
	}

	public void kickPlayer(Player player) {
		players.kickPlayer(player);
	}
	
	public void onPlayerDamageByBlock(EntityDamageByBlockEvent event)
	{
		players.onPlayerDamageByBlock(event);
	}
	
	public void onPlayerDamageByEntity(EntityDamageByEntityEvent event){
		players.onPlayerDamageByEntity(event);
	}

	public void onPlayerDeath(PlayerDeathEvent event) {
		
		players.onPlayerDeath(event);
	}

	public void onPlayerMove() {
		players.onPlayerMove();
	}

	/**
	 * Rereads config.yml and then pushes each value into Players, Data and ChatOutput. Those
	 * objects are given the values through setters, so without this push they would keep their old
	 * settings.
	 */
	private void reloadConfig() {
		plugin.reloadConfig();
		config = new Config();
		
		players.setBanPlayers(config.banPlayers());
		players.setBanTimer(config.getBanTimer());
		players.setBroadcastBans(config.broadcastBans());
		players.setJoinImmunity(config.getJoinImmunity());
		players.setMoveWhileImmune(config.getMoveWhileImmune());
		players.setDeathBanPlayers(config.deathBanPlayers());
		
		data.setTimezoneDelay(config.getTimezoneDelay());
		
		chatOutput.setLanguage(config.getLanguage());
	}
	
	//Settings
	private void reloadMessages(){
		chatOutput.setMessages();
	}

	public void removeBannedPlayers() {
		players.removeBannedPlayers();
	}
	
	//When the day changes these counters will reset
	public void resetCounters() {
		players.resetCounters(false);
	}

	/**
	 * Writes the state to data.yml, then to Players, then to the running CounterTask.
	 * CounterTask.getInstance() is set only once the Counter timer has built a task, so this must
	 * be called after startTimer.
	 */
	public void setGameState(boolean changedState) {
		data.setGameState(changedState);
		players.setGameState(changedState);
		CounterTask.getInstance().setGameState(changedState);
	}

	public void setPlayerAsOffline(String playerID) {
		players.setPlayerAsOffline(playerID);
	}

	public void setPlayerCount() {
		players.setPlayerCount();
	}

	public void setPlayerImmunity(boolean isStartCountdown) {
		players.setPlayerImmunity(isStartCountdown);

	}

	public void startGame() {
		players.startGame();
	}

	public void startGameCounter() {
		players.startGameCounter();
	}

	//Starting the countdown for a new game
	@SuppressWarnings("deprecation")
	private void startNewGame(CommandSender sender) {

		// The block flag is read from data.yml, so a start stays blocked across restarts until
		// endGame clears it. Example: startgame during the 30-second countdown or a running game
		// only gets the blocked message.
		if(!(data.getBlockedCommandState())){
			
			// Only sets the countdown flag; the CounterTask tick on the Timer thread then
			// broadcasts, counts down and calls setGameState(true) when the countdown reaches
			// zero.
			CounterTask.startGame();
			data.setBlockedGameStartCommand(true);
			List<Player> onlinePlayers = players.getOnlinePlayers();
			//this sound is only played on Players
			for (Player p : onlinePlayers) {
				// Two thunder sounds at each player's own location, the same volume but pitch 0
				// and 70, played only to online players.
				p.playSound(p.getLocation(), Sound.AMBIENCE_THUNDER, 100, 0);
				p.playSound(p.getLocation(), Sound.AMBIENCE_THUNDER, 100, 70);
			}
			
		}
		
		else if(sender instanceof Player){
			 chatOutput.blockedCommand(sender);
		}
		
		else chatOutput.blockedCommand();
	}

	/**
	 * Block place and break events are handed to Players unchanged.
	 */
	public void blockPlace(BlockPlaceEvent event) {
		players.blockPlace(event);
	}

	public void blockBreak(BlockBreakEvent event) {
		players.blockBreak(event);
	}
}
