/*
 * Builds and delivers the plugin's chat and console text. Most player-facing strings are templates
 * from messages.yml under a "german." or "english." key, chosen by the language field, with
 * %PLAYER%, %KILLER%, %COUNTDOWN% or %COUNTER% replaced by a value coloured red; the others are
 * hard-coded German/English pairs. Text is either returned to the caller for kick and ban screens,
 * sent to one player, broadcast to the server, or written to the plugin logger with ANSI colour
 * codes. Language and loaded templates stay fixed after construction until setLanguage or
 * setMessages replaces them.
 */
package me.Torlavel.GoGoBanYourself;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class ChatOutput {

	/**
	 * Config captures GoGoBanYourself.getInstance() when built, so a ChatOutput can only be
	 * created once the plugin instance exists.
	 */
	Config config = new Config();
	/**
	 * Every switch has only a case for the exact value "de"; any other value, including "en" or
	 * "DE", takes the default English branch.
	 */
	String language;

	/**
	 * Field initialisers run in this order before the constructor body: plugin folder, then
	 * messages.yml inside it, then the parsed YAML.
	 */
	File path = GoGoBanYourself.getPluginPath();
	File messageFile = new File(path + "/messages.yml");
	/**
	 * Parsed once per instance, so edits to messages.yml on disk show up only after setMessages
	 * re-reads the file.
	 */
	FileConfiguration messages = YamlConfiguration.loadConfiguration(messageFile);

	public ChatOutput() {
		// Copied once from the config, so reloading config.yml does not change this value;
		// setLanguage has to be called as well.
		language = config.getLanguage();
	}

	/**
	 * Returns the bare template without the [GoGo] prefix or colours; the caller decides where it
	 * is shown.
	 */
	public String banMessage() {
		String message = "";
		switch (language) {

		case "de":
			message = messages.getString("german.banMessage");
			break;

		default:
			message = messages.getString("english.banMessage");
			break;
		}

		return message;
	}

	public void blockedCommand() {
		GoGoBanYourself.getInstance().getLogger().info("\u001B[31mThis commad is blocked while a game is  active!\u001B[0m");
	}

	public void blockedCommand(CommandSender sender) {

		// Precondition: the sender must be a Player, otherwise the cast throws ClassCastException;
		// console senders use the no-argument overload.
		Player player = (Player) sender;
		switch (language) {

		case "de":
			player.sendMessage(ChatColor.YELLOW + "[GoGo] " + ChatColor.RED + "Dieser Befehl ist gesperrt waehrend ein Spiel laeuft!");
			break;

		default:
			player.sendMessage(ChatColor.YELLOW + "[GoGo] " + ChatColor.RED + "This commad is blocked while a game is  active!");
			break;
		}
	}

	public void broadcastBan(String playerName) {
		String message = "";
		switch (language) {

		case "de":
			message = messages.getString("german.broadcastBan");
			break;

		default:
			message = messages.getString("english.broadcastBan");
			break;
		}

		// The name is wrapped in red then yellow so the rest of the template returns to the prefix
		// colour; for a template "%PLAYER% was banned" and player Steve, "Steve" is red and " was
		// banned" yellow. replaceAll replaces every occurrence of the placeholder.
		message = message.replaceAll("%PLAYER%", ChatColor.RED + playerName + ChatColor.YELLOW);

		Bukkit.broadcastMessage(ChatColor.YELLOW+ "[GoGo] " + message);
	}

	public void broadcastCountersResettet() {
		String message = "";
		switch (language) {

		case "de":
			message = messages.getString("german.broadcastCountersResettet");
			break;

		default:
			message = messages.getString("english.broadcastCountersResettet");
			break;
		}

		// No placeholders here; the whole template is coloured green after the yellow prefix.
		Bukkit.broadcastMessage(ChatColor.YELLOW+ "[GoGo] " + ChatColor.GREEN + message);
	}

	public void broadcastDeath(String playerName) {
		String message = "";
		switch (language) {

		case "de":
			message = messages.getString("german.broadcastDeath");
			break;

		default:
			message = messages.getString("english.broadcastDeath");
			break;
		}

		message = message.replaceAll("%PLAYER%", ChatColor.RED + playerName + ChatColor.YELLOW);

		Bukkit.broadcastMessage(ChatColor.YELLOW + "[GoGo] " + message);
	}

	/**
	 * Not taken from messages.yml; the five lines are broadcast as separate chat messages in this
	 * order.
	 */
	public void broadcastGameEnded() {
		switch (language) {

		case "de":
			Bukkit.broadcastMessage(ChatColor.YELLOW + "[GoGo] Das Spiel wurde beendet!");
			Bukkit.broadcastMessage(ChatColor.YELLOW + "[GoGo] Alle Spieler wurden gekickt!");
			Bukkit.broadcastMessage(ChatColor.YELLOW + "[GoGo] Alle Counter und Bannlisten wurden zurueckgesetzt!");
			Bukkit.broadcastMessage(ChatColor.YELLOW + "[GoGo] Du kannst jetzt direkt ein neuen Spiel starten.");
			Bukkit.broadcastMessage(ChatColor.YELLOW + "[GoGo] Es ist dennoch empfohlen, den Server zuvor neu zu starten!");
			break;

		default:
			Bukkit.broadcastMessage(ChatColor.YELLOW + "[GoGo] The game ended!");
			Bukkit.broadcastMessage(ChatColor.YELLOW + "[GoGo] All players have been kicked!");
			Bukkit.broadcastMessage(ChatColor.YELLOW + "[GoGo] All counters and banlists have been resettet!");
			Bukkit.broadcastMessage(ChatColor.YELLOW + "[GoGo] You can now directly start a new game.");
			Bukkit.broadcastMessage(ChatColor.YELLOW + "[GoGo] But it's recommended to restart your server first!");
			break;
		}
	}

	public void broadcastGameStarted() {
		String message = "";
		switch (language) {

		case "de":
			message = messages.getString("german.broadcastGameStarted");
			break;

		default:
			message = messages.getString("english.broadcastGameStarted");
			break;
		}

		Bukkit.broadcastMessage(ChatColor.YELLOW + "[GoGo] " + message);
	}

	/**
	 * The number is turned into text and put in place of %COUNTDOWN%; for val 3 the broadcast
	 * shows a red "3" inside yellow text.
	 */
	public void broadcastGameStartedCountdown(int val) {
		String message = "";
		String count = String.valueOf(val);

		switch (language) {

		case "de":
			message = messages.getString("german.broadcastGameStartedCountdown");
			break;

		default:
			message = messages.getString("english.broadcastGameStartedCountdown");
			break;
		}

		message = message.replaceAll("%COUNTDOWN%", ChatColor.RED + count + ChatColor.YELLOW);

		Bukkit.broadcastMessage(ChatColor.YELLOW + "[GoGo] " + message);
	}

	public void broadcastJoinImmunity(String playerName, int val) {
		String message = "";
		String count = String.valueOf(val);
		switch (language) {

		case "de":
			message = messages.getString("german.broadcastJoinImmunity");
			break;

		default:
			message = messages.getString("english.broadcastJoinImmunity");
			break;
		}

		// Countdown is substituted before the player name; each value gets the same
		// red-then-yellow wrapping.
		message = message.replaceAll("%COUNTDOWN%", ChatColor.RED + count + ChatColor.YELLOW);
		message = message.replaceAll("%PLAYER%", ChatColor.RED + playerName + ChatColor.YELLOW);

		Bukkit.broadcastMessage(ChatColor.YELLOW+ "[GoGo] " + message);
	}

	public void broadcastJoinImmunityEnded(String playerName) {
		String message = "";
		switch (language) {

		case "de":
			message = messages.getString("german.broadcastJoinImmunityEnded");
			break;

		default:
			message = messages.getString("english.broadcastJoinImmunityEnded");
			break;
		}

		message = message.replaceAll("%PLAYER%", ChatColor.RED + playerName + ChatColor.YELLOW);

		Bukkit.broadcastMessage(ChatColor.YELLOW + "[GoGo] " + message);
	}

	public void broadcastKillDeath(String playerName, String killer) {
		String message = "";
		switch (language) {

		case "de":
			message = messages.getString("german.broadcastKillDeath");
			break;

		default:
			message = messages.getString("english.broadcastKillDeath");
			break;
		}

		// The killer is filled in first, then the victim, each in red with the surrounding text
		// returning to yellow.
		message = message.replaceAll("%KILLER%", ChatColor.RED + killer + ChatColor.YELLOW);
		message = message.replaceAll("%PLAYER%", ChatColor.RED + playerName + ChatColor.YELLOW);

		Bukkit.broadcastMessage(ChatColor.YELLOW + "[GoGo] " + message);
	}

	public void consoleCreateFileError() {
		// The console diagnostics here and below log at info level in English only, without colour
		// codes and without checking language.
		GoGoBanYourself.getInstance().getLogger().info("File(s) could not be created!");
	}

	public void consoleFileError() {
		GoGoBanYourself.getInstance().getLogger().info("Error in file \"onlinePlayersCounters.yml\"");
	}

	public void consoleSaveBannedPlayersFileError() {
		GoGoBanYourself.getInstance().getLogger().info("Error while saving file \"bannedPlayers.yml\"");
	}

	public void consoleSaveFileError() {
		GoGoBanYourself.getInstance().getLogger().info("Error while saving file \"onlinePlayersCounters.yml\"");
	}

	/**
	 * Same pattern as banMessage but reads the deathBanMessage key, returning the raw template for
	 * the caller to display.
	 */
	public String deathBanMessage() {
		String message = "";
		switch (language) {

		case "de":
			message = messages.getString("german.deathBanMessage");
			break;

		default:
			message = messages.getString("english.deathBanMessage");
			break;
		}

		return message;
	}

	/**
	 * This and the two block methods below send only to the acting player, with the template body
	 * in red after the yellow prefix.
	 */
	public void doNotMove(Player player) {
		String message = "";
		switch (language) {

		case "de":
			message = messages.getString("german.doNotMove");
			break;

		default:
			message = messages.getString("english.doNotMove");
			break;
		}

		player.sendMessage(ChatColor.YELLOW + "[GoGo] " + ChatColor.RED + message);
	}

	public void doNotBreakBlocks(Player player) {
		String message = "";
		switch (language) {

		case "de":
			message = messages.getString("german.doNotBreakBlocks");
			break;

		default:
			message = messages.getString("english.doNotBreakBlocks");
			break;
		}

		player.sendMessage(ChatColor.YELLOW + "[GoGo] " + ChatColor.RED + message);
	}

	public void doNotPlaceBlocks(Player player) {
		String message = "";
		switch (language) {

		case "de":
			message = messages.getString("german.doNotPlaceBlocks");
			break;

		default:
			message = messages.getString("english.doNotPlaceBlocks");
			break;
		}

		player.sendMessage(ChatColor.YELLOW + "[GoGo] " + ChatColor.RED + message);
	}

	public void generalError() {
		GoGoBanYourself.getInstance().getLogger().info("Error in GoGoBanYourself!");
	}

	/**
	 * Console help is always English; language is not consulted.
	 */
	public void help() {
		GoGoBanYourself.getInstance().getLogger().info("Possible commands:");
		GoGoBanYourself.getInstance().getLogger().info("/gogo version");
		GoGoBanYourself.getInstance().getLogger().info("/gogo mycounter - Shows you your actual online time");
		GoGoBanYourself.getInstance().getLogger().info("/gogo bannedplayers - shows the actually banned players");
		GoGoBanYourself.getInstance().getLogger().info("Admin only:");
		GoGoBanYourself.getInstance().getLogger().info("/gogo startgame - Starts the game");
		GoGoBanYourself.getInstance().getLogger().info("/gogo endgame - Ends a running game");
		GoGoBanYourself.getInstance().getLogger().info("/gogo resetcounters - Resets all counters and ban lists");
		GoGoBanYourself.getInstance().getLogger().info("/gogo reloadconfig - Reload config.yml");
		GoGoBanYourself.getInstance().getLogger().info("/gogo reloadmessages - Reload Messages.yml");
	}

	public void help(Player player) {
		player.sendMessage(ChatColor.YELLOW + "[GoGo] Possible commands:");
		player.sendMessage(ChatColor.AQUA + "[GoGo] /gogo version");
		player.sendMessage(ChatColor.AQUA + "[GoGo] /gogo mycounter - Shows you your actual online time");
		player.sendMessage(ChatColor.AQUA + "[GoGo] /gogo bannedplayers - shows the actually banned players");
		// From here on the player help lines carry no [GoGo] prefix.
		player.sendMessage(ChatColor.RED + "Admin only:");
		player.sendMessage(ChatColor.AQUA + "/gogo startgame - Starts the game");
		player.sendMessage(ChatColor.AQUA + "/gogo endgame - Ends a running game");
		player.sendMessage(ChatColor.AQUA + "/gogo resetcounters - Resets all counters and ban lists");
		player.sendMessage(ChatColor.AQUA + "/gogo reloadconfig - Reload config.yml");
		player.sendMessage(ChatColor.AQUA + "/gogo reloadmessages - Reload messages.yml");
	}

	/**
	 * Two independent checks: val 30 broadcasts to the whole server, val 10 or less messages only
	 * the given player, and values from 11 to 29 or above 30 print nothing. A caller counting 30
	 * down to 1 thus gives one broadcast at 30, silence until 10, then private messages for 10 to
	 * 1.
	 */
	public void kickCountdown(Player player, int val) {
		if (val == 30) {
			String message = "";
			String count = String.valueOf(val);

			switch (language) {

			case "de":
				message = messages.getString("german.kickCountdown");
				break;

			default:
				message = messages.getString("english.kickCountdown");
				break;
			}

			message = message.replaceAll("%COUNTDOWN%", ChatColor.RED + count + ChatColor.YELLOW);

			// At 30 the notice goes to every online player even though a single player was passed
			// in.
			Bukkit.broadcastMessage(ChatColor.YELLOW + "[GoGo] " + message);
		}
		if (val <= 10) {
			String message = "";
			String count = String.valueOf(val);

			switch (language) {

			case "de":
				message = messages.getString("german.kickCountdown");
				break;

			default:
				message = messages.getString("english.kickCountdown");
				break;
			}

			message = message.replaceAll("%COUNTDOWN%", ChatColor.RED + count + ChatColor.YELLOW);

			player.sendMessage(ChatColor.YELLOW + "[GoGo] " + message);
		}
	}

	/**
	 * Returns the raw template for a kick screen; kickMessageGameEnd below reads a separate key
	 * for kicks at game end.
	 */
	public String kickMessage() {
		String message = "";
		switch (language) {

		case "de":
			message = messages.getString("german.kickMessage");
			break;

		default:
			message = messages.getString("english.kickMessage");
			break;
		}

		return message;
	}

	public String kickMessageGameEnd() {
		String message = "";
		switch (language) {

		case "de":
			message = messages.getString("german.kickMessageGameEnd");
			break;

		default:
			message = messages.getString("english.kickMessageGameEnd");
			break;
		}

		return message;
	}


	public void noPermission(Player player) {
		// English only; no language switch.
		player.sendMessage(ChatColor.YELLOW + "[GoGo] " + ChatColor.RED + "You don't have the permission to do that!");
	}

	public void noSuchCommand(CommandSender sender) {
		// Written to the plugin logger rather than to the sender, in red with a trailing reset.
		GoGoBanYourself.getInstance().getLogger().info("\u001B[31mThat command doesn't exist! /help for help.\u001B[0m");
	}

	public void noSuchCommand(Player player) {
		switch (language) {

		case "de":
			player.sendMessage(ChatColor.YELLOW + "[GoGo] " + ChatColor.RED + "Diesen Befehl gibt es nicht! /help fuer Hilfe.");
			break;

		default:
			player.sendMessage(ChatColor.YELLOW + "[GoGo] " + ChatColor.RED + "That command doesn't exist! /help for help.");
			break;
		}
	}

	public void noTimersInFile() {
		GoGoBanYourself.getInstance().getLogger().info("There are no timers in counters file!");
	}

	public void playerImmuneJoinMessage(Player player, int val) {
		String message = "";
		String count = String.valueOf(val);

		switch (language) {

		case "de":
			message = messages.getString("german.playerImmuneJoinMessage");
			break;

		default:
			message = messages.getString("english.playerImmuneJoinMessage");
			break;
		}

		// val replaces %COUNTDOWN% in the message shown to the joining player only.
		message = message.replaceAll("%COUNTDOWN%", ChatColor.RED + count + ChatColor.YELLOW);

		player.sendMessage(ChatColor.YELLOW + "[GoGo] " + message);
	}

	public void playerIsImmune(Player damager) {
		String message = "";
		switch (language) {

		case "de":
			message = messages.getString("german.playerIsImmune");
			break;

		default:
			message = messages.getString("english.playerIsImmune");
			break;
		}

		// Sent to the player who tried to deal damage, not to the immune target.
		damager.sendMessage(ChatColor.YELLOW + "[GoGo] " + ChatColor.RED + message);
	}

	public void playerOnlyCommand() {
		GoGoBanYourself.getInstance().getLogger().info("\u001B[31mThis is a player only command!\u001B[0m");
	}

	public void reloadedConfig() {
		GoGoBanYourself.getInstance().getLogger().info("\u001B[32mSuccessfully reloaded config.yml!\u001B[0m");
	}

	public void reloadedConfig(Player player) {
		switch (language) {

		case "de":
			player.sendMessage(ChatColor.YELLOW + "[GoGo] " + ChatColor.GREEN + "Config.yml erfolgreich neu geladen!");
			break;

		default:
			player.sendMessage(ChatColor.YELLOW + "[GoGo] " + ChatColor.GREEN + "Successfully reloaded config.yml!");
			break;
		}
	}

	public void reloadedMessages() {
		GoGoBanYourself.getInstance().getLogger().info("\u001B[32mSuccessfully reloaded messages.yml!\u001B[0m");
	}

	public void reloadedMessages(Player player) {
		switch (language) {

		case "de":
			player.sendMessage(ChatColor.YELLOW + "[GoGo] " + ChatColor.GREEN + "Messages.yml erfolgreich neu geladen!");
			break;

		default:
			player.sendMessage(ChatColor.YELLOW + "[GoGo] " + ChatColor.GREEN + "Successfully reloaded messages.yml!");
			break;
		}
	}

	/**
	 * Overrides the language used by every following call; no check is made, so any value other
	 * than "de" yields English.
	 */
	public void setLanguage(String language) {
		this.language = language;
	}
	
	public void setMessages() {
		// Re-reads the same messages.yml file and replaces the templates used by all later calls
		// on this instance.
		messages = YamlConfiguration.loadConfiguration(messageFile);
	}

	public void showBannedPlayers(Player player, String bannedPlayers, String deathBannedPlayers) {
		switch (language) {

		case "de":
			// The two lists are inserted as given and joined by a newline so the dead players
			// follow on a second line.
			player.sendMessage(ChatColor.YELLOW + "[GoGo] Aktuell gebannte Spieler: " + ChatColor.RED + bannedPlayers + ChatColor.YELLOW + "\nTote Spieler: " + ChatColor.RED + deathBannedPlayers);
			break;

		default:
			player.sendMessage(ChatColor.YELLOW + "[GoGo] Actually banned players: " + ChatColor.RED + bannedPlayers + ChatColor.YELLOW + "\nDead players: " + ChatColor.RED + deathBannedPlayers);
			break;
		}

	}

	public void showBannedPlayers(String bannedPlayers, String deathBannedPlayers) {
		switch (language) {

		case "de":
			// The console version separates the two lists with the platform's line separator
			// instead of a chat newline.
			GoGoBanYourself.getInstance().getLogger().info("Aktuell gebannte Spieler: " + bannedPlayers + System.getProperty("line.separator") + " Tote Spieler: " + deathBannedPlayers);
			break;

		default:
			GoGoBanYourself.getInstance().getLogger().info("Actually banned players: " + bannedPlayers + System.getProperty("line.separator") + " Dead players: " + deathBannedPlayers);
			break;
		}

	}

	public void showMyCounter(Player player, int counter) {
		String count = String.valueOf(counter);
		String message = "";
		switch (language) {

		case "de":
			message = messages.getString("german.showMyCounter");
			break;

		default:
			message = messages.getString("english.showMyCounter");
			break;
		}

		// showMyCounter and showRemainingTime below both fill %COUNTER%, but from different
		// template keys.
		message = message.replaceAll("%COUNTER%", ChatColor.RED + count + ChatColor.YELLOW);

		player.sendMessage(ChatColor.YELLOW + "[GoGo] " + message);
	}

	public void showRemainingTime(Player player, int val) {
		String count = String.valueOf(val);
		String message = "";
		switch (language) {

		case "de":
			message = messages.getString("german.showRemainingTime");
			break;

		default:
			message = messages.getString("english.showRemainingTime");
			break;
		}

		message = message.replaceAll("%COUNTER%", ChatColor.RED + count + ChatColor.YELLOW);

		player.sendMessage(ChatColor.YELLOW + "[GoGo] " + message);
	}

	public void showVersion(CommandSender sender, String pluginName, String version) {
		GoGoBanYourself.getInstance().getLogger().info("\u001B[32m" + pluginName + " v" + version + "\u001B[35m by ExampleDev" + "\u001B[0m");
	}

	public void showVersion(Player player, String pluginName, String version){
		player.sendMessage(ChatColor.YELLOW + pluginName + " v" + version + ChatColor.LIGHT_PURPLE + " by ExampleDev");
	}

	public void wrongAmountOfArguments(CommandSender sender) {
		switch (language) {

		case "de":
			// Both variants log in red to the console; only the wording differs by language.
			GoGoBanYourself.getInstance().getLogger().info("\u001B[31mBitte nur ein Argument fuer diesen Befehl angeben!\u001B[0m");
			break;

		default:
			GoGoBanYourself.getInstance().getLogger().info("\u001B[31mWrong amount of arguments!\u001B[0m");
			break;
		}
	}

	public void wrongAmountOfArguments(Player player) {
		switch (language) {

		case "de":
			player.sendMessage(ChatColor.YELLOW + "[GoGo] " + ChatColor.RED + "Bitte nur ein Argument fuer diesen Befehl angeben!");
			break;

		default:
			player.sendMessage(ChatColor.YELLOW + "[GoGo] " + ChatColor.RED + "Wrong amount of arguments!");
			break;
		}
	}
}
