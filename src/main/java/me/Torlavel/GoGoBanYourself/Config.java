package me.Torlavel.GoGoBanYourself;

// Reading out of the config.yml file

public class Config {

	/**
	 * Taken from the plugin instance when the Config is built, so the plugin must exist by then.
	 */
	private GoGoBanYourself plugin = GoGoBanYourself.getInstance();
	
	
	/**
	 * Each getter reads plugin.getConfig() anew, so a reload is seen at the next call. Missing
	 * keys give false, 0 or null unless defaults supply them.
	 */
	public boolean banPlayers() {
		
		boolean banplayers = plugin.getConfig().getBoolean("banPlayers");		
		return banplayers;
	}
	
	public boolean broadcastBans() {
		
		boolean doBroadcast = plugin.getConfig().getBoolean("broadcastBans");		
		return doBroadcast;
	}
	
	public boolean deathBanPlayers() {
		
		boolean banplayers = plugin.getConfig().getBoolean("deathBanPlayers");		
		return banplayers;
	}
	
	public int getBanDays() {
		
		int banForDays = plugin.getConfig().getInt("banForDays");
		return banForDays;
	}
	
	public int getBanTimer() {
		
		int banTimer = plugin.getConfig().getInt("banTimer");
		return banTimer;
	}
	
	public int getTimezoneDelay() {
		
		int timezoneDelay = plugin.getConfig().getInt("timezoneDelay");
		return timezoneDelay;
	}
	
	public int getJoinImmunity() {
		
		int joinImmunity = plugin.getConfig().getInt("joinImmunity");
		return joinImmunity;
	}
	
	public String getLanguage() {
		
		// A null here reaches ChatOutput's language switch and makes it throw.
		String language = plugin.getConfig().getString("language");
		return language;
	}
	
	public boolean getMoveWhileImmune() {
		
		boolean moveWhileImmune = plugin.getConfig().getBoolean("moveWhileImmune");
		return moveWhileImmune;
	}
}
