package me.Torlavel.GoGoBanYourself;

import java.io.File;
import java.io.IOException;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class GoGoBanYourself extends JavaPlugin {

	private static GoGoBanYourself instance;

	/**
	 * Relative to the server's working directory.
	 */
	private static File path = new File("plugins/GoGoBanYourself");

	private static File dataPath;

	private static Controller controller;

	private ChatOutput chatOutput;

	public static Controller getController() {
		return controller;
	}

	public static GoGoBanYourself getInstance() {
		return instance;
	}

	public static File getPluginPath() {
		return path;
	}

	public static File getDataPath() {
		return dataPath;
	}

	private void createFiles() {

		File onlinePlayersCounters = new File(dataPath + "/onlinePlayersCounters.yml");
		File offlinePlayersCounters = new File(dataPath + "/offlinePlayersCounters.yml");
		try {
			onlinePlayersCounters.createNewFile();
			offlinePlayersCounters.createNewFile();

		} catch (IOException e) {
			chatOutput.consoleCreateFileError();
		}
	}

	public void getVersion(CommandSender sender) {
		
		String version = this.getDescription().getVersion();
		String pluginName = this.getDescription().getName();
		
		if(sender instanceof Player){
			chatOutput.showVersion((Player) sender, pluginName, version);
		}
		
		else

		chatOutput.showVersion(sender, pluginName, version);

	}

	/**
	 * The result of command is ignored; true is always returned.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandlabel, String[] args) {

		controller.command(sender, cmd, commandlabel, args);

		return true;
	}

	// reaches Controller, Controller stops Timer there
	public void onDisable() {
		// java.util.Timer runs on a non-daemon thread that keeps ticking after disable unless it
		// is cancelled.
		controller.getTimer().stopTimer();
		this.getLogger().info("wurde deaktiviert");
	}

	public void onEnable() {

		// Must come first, because Controller, Data and Counter read getInstance() during
		// construction.
		instance = this;
		
		// false keeps files that have already been edited.
		this.saveResource("config.yml", false);
		this.saveResource("messages.yml", false);
		this.getLogger().info("wurde aktiviert");

		chatOutput = new ChatOutput();
		// Set before createFiles and before Controller, whose Data reads getDataPath() in its
		// constructor.
		dataPath = new File(path + "/data(do not change)");
		dataPath.mkdirs();
		createFiles();

		controller = new Controller();

		// Makes sure the gameStarted key exists before getGameState reads it below.
		controller.getData().setGameState();

		// sets the default for the game start block if it is missing
		controller.getData().setBlockedGameStartCommand();

		// Needs to set the date first before starting the task
		controller.getData().setCurrentDate();

		// starts the Counter, which schedules the TimerTask CounterTask
		controller.getTimer().startTimer();

		// Needs to be set after the timer has been started, since the CounterTask instance is used here
		controller.setGameState(controller.getData().getGameState());

		// Registered last, since PlayerListener captures Controller.getInstance() when it is
		// built.
		new PlayerListener(this);
	}
}
