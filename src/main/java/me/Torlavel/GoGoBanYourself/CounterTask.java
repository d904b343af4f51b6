package me.Torlavel.GoGoBanYourself;

import java.util.TimerTask;

/**
 * Runs on the java.util.Timer thread, not the server's main thread. The counters are static and
 * survive a new CounterTask, while gameState belongs to each instance and is set through
 * setGameState. A tick, setGameState, startGame and endGame hold the running instance's lock, so
 * the main thread's changes are seen by the Timer thread and none is lost mid-tick.
 */
public class CounterTask extends TimerTask {

	Controller controller;
	
	//used to set the game state from outside
	public static CounterTask getInstance(){
		return instance;
	}
	Players players= new Players();
	private boolean gameState;
	private static boolean startcounter;
	private static CounterTask instance;
	private static int minuteCounter = 60;
	private static int countdown = 30;
	private ChatOutput chatOutput = Controller.getChatOutput();
	
	/**
	 * Controller.getInstance() must already be set.
	 */
	public CounterTask(){
		controller = Controller.getInstance();
		gameState = controller.getData().getGameState();
		startcounter = false;
		instance = this;
	}
	
	//integer counting down counters
	@Override
	public synchronized void run() {
		if(gameState == true){
			// Counts one-second ticks, so the day check below runs once every 60 ticks.
			minuteCounter--;
			//Reset counter each day,  day depending on delay
			if(minuteCounter == 0){
				
				controller.getData().CheckForUpdateOfDateAndCounters();
				controller.setPlayerCount();
				minuteCounter = 60;
			}
			controller.checkForPlayersKickCountdown();
			controller.removeBannedPlayers();
			controller.setPlayerImmunity(false);
			controller.onPlayerMove();
		}
		
		//When a game start is requested
		if(startcounter == true){

			// Broadcasts at 30, 20, and 10 down to 1. On the 30th tick, about 30 seconds after
			// startgame, the game starts and countdown returns to 30 for the next start.
			if(countdown == 30){
				chatOutput.broadcastGameStartedCountdown(countdown);
				controller.startGameCounter();
			}
			
			controller.onPlayerMove();
			// Immunity is renewed every second of the countdown and cleared every second of the
			// game.
			controller.setPlayerImmunity(true);
			
			countdown--;
			
			if(countdown == 20){
				chatOutput.broadcastGameStartedCountdown(countdown);
			}
			
			if(countdown <= 10 && countdown > 0){
				chatOutput.broadcastGameStartedCountdown(countdown);
			}
			
			if(countdown == 0){
				
				chatOutput.broadcastGameStarted();
				controller.setGameState(true);
				startcounter = false;
				controller.startGame();
				
				countdown = 30;
			}

		}
	}
	
	public synchronized void setGameState(boolean changedState){
		gameState = changedState;
	}
	
	public static void startGame(){
		synchronized(instance){
			startcounter = true;
		}
	}
	
	public static void endGame(){
		synchronized(instance){
			startcounter = false;
			countdown = 30;
		}
	}
	
	public static Integer getMinuteCounter(){

		return minuteCounter;
	}
}
