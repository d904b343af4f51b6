/*
 * Gives typed access to config.yml settings: each getter reads one key from plugin.getConfig()
 * when called, so results follow the current in-memory configuration, defaults for missing keys
 * included.
 */
package me.Torlavel.GoGoBanYourself;

// Reading out of the config.yml file

public class Config {

	/**
	 * Fixed when the Config is constructed; if the plugin instance is not yet set, every getter
	 * fails.
	 */
	private GoGoBanYourself plugin = GoGoBanYourself.getInstance();
	
	
	public boolean banPlayers() {
		
		return plugin.getConfig().getBoolean("banPlayers");
	}
	
	public boolean broadcastBans() {
		
		return plugin.getConfig().getBoolean("broadcastBans");
	}
	
	public boolean deathBanPlayers() {
		
		return plugin.getConfig().getBoolean("deathBanPlayers");
	}
	
	public int getBanDays() {
		
		return plugin.getConfig().getInt("banForDays");
	}
	
	public int getBanTimer() {
		
		return plugin.getConfig().getInt("banTimer");
	}
	
	public int getTimezoneDelay() {
		
		return plugin.getConfig().getInt("timezoneDelay");
	}
	
	public int getJoinImmunity() {
		
		return plugin.getConfig().getInt("joinImmunity");
	}
	
	public String getLanguage() {
		
		return plugin.getConfig().getString("language");
	}
	
	public boolean getMoveWhileImmune() {
		
		return plugin.getConfig().getBoolean("moveWhileImmune");
	}
}
