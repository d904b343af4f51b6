/*
 * Stores the game state and the start-command block in data.yml, and the last seen day in
 * date.yml. Every getter and setter reloads the file from disk, so nothing is cached in memory and
 * values survive restarts. getDay builds today's time at hour timezoneDelay.
 * CheckForUpdateOfDateAndCounters compares that time with the stored string and resets the
 * counters when it differs.
 */
package me.Torlavel.GoGoBanYourself;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Data {

	File dataPath;

	File dataFile;

	File dateFile;

	int timezoneDelay;

	public Data() {
		// The starting value comes from the plugin config; Controller.reloadConfig overwrites it
		// through setTimezoneDelay.
		timezoneDelay = GoGoBanYourself.getInstance().getConfig().getInt("timezoneDelay");
		dataPath = GoGoBanYourself.getDataPath();
		dataFile = new File(dataPath + "/data.yml");
		dateFile = new File(dataPath + "/date.yml");
	}

	public void CheckForUpdateOfDateAndCounters() {
		Controller controller = Controller.getInstance();

		Calendar cal = getDay();

		FileConfiguration date = YamlConfiguration.loadConfiguration(dateFile);
		String checkedDate = date.getString("date");

		// Using .toString() to get the date in the same style as stored in the file
		String currentDate = cal.getTime().toString();

		// Example: with timezoneDelay 3, every call on the same local calendar day gives the same
		// string, because only the hour is fixed and the minute, second and millisecond are
		// zeroed. The counters therefore reset once, at the first hourly check after the day
		// changes. A changed timezoneDelay also changes the string, so it also counts as a change.
		if (!(checkedDate.equals(currentDate)))
		{
			// When the date has changed, the date in the file needs to change
			this.setCurrentDate();
			controller.resetCounters();

		}

	}

	/**
	 * getBoolean gives false when the key is missing, so a fresh data.yml leaves game starts
	 * unblocked.
	 */
	public boolean getBlockedCommandState()
	{
		FileConfiguration blockedState = YamlConfiguration.loadConfiguration(dataFile);
		return blockedState.getBoolean("blockGameStart");
	}
	
	private Calendar getDay()
	{
		Date today = new Date();
		Calendar cal = new GregorianCalendar();
			cal.setTime(today);
			
			//hour gets set to the timezone delay, minute, seconds and milliseconds get set to 0
			
			cal.set(Calendar.HOUR_OF_DAY, timezoneDelay);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			return cal;
	}
	
	public boolean getGameState() {
		FileConfiguration gameState = YamlConfiguration.loadConfiguration(dataFile);
		
		return gameState.getBoolean("gameStarted");
	}
	
	/**
	 * Writes the default only when the key is missing, so a block still set from before a restart
	 * is kept.
	 */
	public void setBlockedGameStartCommand()
	{
		FileConfiguration data = YamlConfiguration.loadConfiguration(dataFile);
			if(!(data.contains("blockGameStart"))){
				
				try{
					data.set("blockGameStart", false);
					data.save(dataFile);
					
				}catch (IOException e){
					GoGoBanYourself.getInstance().getLogger().info("Couldn't save date to \"data.yml\"");
				}
			}
	}

	/**
	 * On an IOException the file keeps its old value and the failure is only logged.
	 */
	public void setBlockedGameStartCommand(boolean val)
	{
		FileConfiguration data = YamlConfiguration.loadConfiguration(dataFile);
		
				try{
					data.set("blockGameStart", val);
					data.save(dataFile);
					
				}catch (IOException e){
					GoGoBanYourself.getInstance().getLogger().info("Couldn't save date to \"data.yml\"");
				}
			
	}
	
	public void setCurrentDate() {

		String cal = getDay().getTime().toString();
		try {
			// Creates date.yml if it does not exist, so the first start has a file to load and
			// save.
			dateFile.createNewFile();
			FileConfiguration date = YamlConfiguration.loadConfiguration(dateFile);
			date.set("date", cal);
			date.save(dateFile);

		} catch (IOException e) {
			GoGoBanYourself.getInstance().getLogger().info("Couldn't save date to \"date.yml\"");
		}
	}

	/**
	 * Like the no-argument setBlockedGameStartCommand, this only adds the default false when
	 * gameStarted is missing, so a game running before a restart stays running.
	 */
	public void setGameState()
	{
		try {
			dataFile.createNewFile();
			FileConfiguration gameState = YamlConfiguration.loadConfiguration(dataFile);
			if (!(gameState.contains("gameStarted"))) {
				gameState.set("gameStarted", false);
				gameState.save(dataFile);
			}
			
		} catch (IOException e) {
			GoGoBanYourself.getInstance().getLogger().info("Couldn't save date to \"data.yml\"");
		}
	}
	
	public void setTimezoneDelay(int delay){
		timezoneDelay = delay;
	}
	
	public void setGameState(boolean changedState){
		FileConfiguration gameState = YamlConfiguration.loadConfiguration(dataFile);
			try{
				gameState.set("gameStarted", changedState);
				gameState.save(dataFile);
				
			}catch (IOException e){
				GoGoBanYourself.getInstance().getLogger().info("Couldn't save date to \"data.yml\"");
			}
		
	}

}
