/*
 * Passes Bukkit player and block events on to the Controller, which forwards them to Players. On
 * login it refuses players whom the Controller reports as banned, and on quit it marks the player
 * offline by UUID. The listener registers itself in its constructor.
 */
package me.Torlavel.GoGoBanYourself;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListener implements  Listener {
	
	
	/**
	 * The field initializer runs when the listener is built, so the Controller must already exist;
	 * onEnable creates it first.
	 */
	Controller controller = Controller.getInstance();
	ChatOutput chatOutput;
	
	//Constructor of the PlayerListener class
	public PlayerListener(GoGoBanYourself plugin)
	{
		//registers this listener at the server's plugin manager
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		
		chatOutput = Controller.getChatOutput();
	}
	
	@EventHandler
	private void onPlayerDamageByBlock(EntityDamageByBlockEvent event)
	{
		controller.onPlayerDamageByBlock(event);
	}

	@EventHandler
	private void onPlayerDamageByEntity(EntityDamageByEntityEvent event)
	{
					controller.onPlayerDamageByEntity(event);
	}
	
	@EventHandler
	private void onPlayerDeath(PlayerDeathEvent event)
	{
		// A null death message stops the server's death broadcast before Controller handles the
		// death.
		event.setDeathMessage(null);
					controller.onPlayerDeath(event);
	}

	@EventHandler
	private void onPlayerJoin(PlayerJoinEvent event)
	{
		Player player =event.getPlayer();

		controller.addPlayer(player);
	}
	
	@EventHandler
	private void onPlayerLogin(PlayerLoginEvent event)
	{
		//Prevents Player from joining when they are banned
		
			Player player = event.getPlayer();
			// 1 means a normal ban and 2 a death ban; any other value lets the login go ahead.
			int isBanned = controller.checkIfPlayerIsBanned(player);
			
			if(1 == isBanned){
				// disallow sets both the KICK_BANNED result and the message the refused player
				// sees.
				event.setKickMessage(chatOutput.banMessage());
				event.disallow(PlayerLoginEvent.Result.KICK_BANNED, chatOutput.banMessage());
				
			}
			
			if(2 == isBanned){
				event.setKickMessage(chatOutput.deathBanMessage());
				event.disallow(PlayerLoginEvent.Result.KICK_BANNED, chatOutput.deathBanMessage());
			}
	}
	
	@EventHandler
	private void onPlayerQuit(PlayerQuitEvent event)
	{
		Player player = event.getPlayer();
		// The key is the player's UUID as a string, so a later name change does not break the
		// match.
		controller.setPlayerAsOffline(player.getUniqueId().toString());
	}
	
	//Passes block breaks to the controller
	@EventHandler
	private void blockBreak(BlockBreakEvent event)
	{
			controller.blockBreak(event);
	}
	
	//Passes block places to the controller
	@EventHandler
	private void blockPlace(BlockPlaceEvent event){
			controller.blockPlace(event);
	}
	
}
