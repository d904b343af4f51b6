/*
 * Runs each /gogo subcommand from the console and as joined players, checking the printed replies
 * and the YAML files in the plug-in's data folder. Each test opens with start() for an empty
 * plug-in folder. It then feeds console lines through run(), which ticks the server after each,
 * and moves time on with seconds(), which runs the once-a-second task by hand. Both return only
 * what was printed since the previous call, so each assertion sees just the output of its own
 * steps; replies to a player appear as lines marked "[to Name]".
 */
package me.Torlavel.GoGoBanYourself;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class CommandsTest extends PluginTest {

	@Test
	void helpListsTheCommands() throws Exception {
		start();
		assertTrue(run("gogo help").contains("[GoGoBanYourself] /gogo startgame - Starts the game"));
		// A player who joined without op gets the same help, so help needs no permission.
		assertTrue(run("join Bob", "as Bob gogo help").contains("[to Bob] /gogo startgame - Starts the game"));
	}

	@Test
	void versionComesFromPluginYml() throws Exception {
		start();
		assertTrue(run("gogo version").contains("GoGoBanYourself v1.0"));
		assertTrue(run("join Bob", "as Bob gogo version").contains("[to Bob] GoGoBanYourself v1.0 by ExampleDev"));
	}

	@Test
	void startgameCountsDownStartsTheGameAndIsThenBlocked() throws Exception {
		start();
		// Alice is opped so the command is allowed; the countdown opens with a thunder sound sent
		// to her.
		assertTrue(run("join Alice", "op Alice", "as Alice gogo startgame").contains("[to Alice] sound AMBIENCE_THUNDER"));
		// Thirty runs of the once-a-second task cover the whole countdown: it announces 30, 20 and
		// 10, then every second from 9 to 1, which are the twelve values collected below, and the
		// start broadcast falls within the same thirty.
		String countdown = seconds(30);
		List<Integer> counted = new ArrayList<Integer>();
		Matcher seconds = Pattern.compile("\\[broadcast\\] \\[GoGo\\] The game starts in (\\d+) seconds!").matcher(countdown);
		while (seconds.find()) {
			counted.add(Integer.valueOf(seconds.group(1)));
		}
		assertEquals(List.of(30, 20, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1), counted);
		assertTrue(countdown.contains("[broadcast] [GoGo] The game has started!"));
		// The start is kept in data.yml, which is what lets a restarted server carry on the game.
		assertTrue(data("data.yml").getBoolean("gameStarted"));
		assertTrue(run("as Alice gogo startgame").contains("[to Alice] [GoGo] This commad is blocked while a game is  active!"));
		// The block holds for the console as well.
		assertTrue(run("gogo startgame").contains("This commad is blocked"));
	}

	@Test
	void endgameKicksEveryoneClearsTheGameAndReloadsTheConfig() throws Exception {
		start();
		startGame();
		run("join Alice");
		// A minute online gives Alice a counter of 1, which endgame must clear.
		seconds(60);
		// Only the file on disk changes here; the German texts below show that endgame rereads
		// config.yml before it kicks and broadcasts.
		edit("config.yml", "language: en", "language: de");
		String end = run("gogo endgame");
		assertTrue(end.contains("Alice was kicked: Das Spiel ist zu Ende!"));
		assertTrue(end.contains("[broadcast] [GoGo] Das Spiel wurde beendet!"));
		assertFalse(data("data.yml").getBoolean("gameStarted"));
		assertFalse(data("data.yml").getBoolean("blockGameStart"));
		// Alice is let back in with a counter of 0, so endgame cleared the counters too, and the
		// reloaded German text stays.
		assertTrue(run("join Alice", "as Alice gogo mycounter").contains("seit 0 Minuten"));
		// With blockGameStart false a new game can be started at once; the thunder shows its
		// countdown began.
		assertTrue(run("gogo startgame").contains("[to Alice] sound AMBIENCE_THUNDER"));
	}

	@Test
	void resetcountersSetsTheCountersToZero() throws Exception {
		start();
		startGame();
		run("join Alice");
		seconds(60);
		assertTrue(run("as Alice gogo mycounter").contains("online for 1 minutes"));
		assertTrue(run("gogo resetcounters").contains("[broadcast] [GoGo] All counters have been reset!"));
		assertTrue(run("as Alice gogo mycounter").contains("online for 0 minutes"));
	}

	@Test
	void resetcountersClearsOnlyTheBanListAndEndgameBothLists() throws Exception {
		// With a one-minute limit, sixty seconds get Alice banned while Bob is out by death, so
		// each list holds one name.
		start("banTimer: 1");
		startGame();
		run("join Alice", "join Bob", "die Bob");
		seconds(60);
		assertTrue(run("gogo bannedplayers").contains("Actually banned players: Alice\n Dead players: Bob"));
		run("gogo resetcounters");
		// resetcounters empties the ban list but keeps the dead.
		assertTrue(run("gogo bannedplayers").contains("Actually banned players: \n Dead players: Bob"));
		run("gogo endgame");
		assertTrue(run("gogo bannedplayers").contains("Actually banned players: \n Dead players: \n"));
	}

	@Test
	void reloadconfigPushesTheNewSettings() throws Exception {
		start();
		run("join Alice", "join Bob");
		// Neither edit counts until reloadconfig: afterwards the counter message is German and a
		// death no longer kicks.
		edit("config.yml", "language: en", "language: de");
		edit("config.yml", "deathBanPlayers: true", "deathBanPlayers: false");
		assertTrue(run("gogo reloadconfig").contains("Successfully reloaded config.yml!"));
		assertTrue(run("as Alice gogo mycounter").contains("[to Alice] [GoGo] Du bist heute seit 0 Minuten online."));
		assertFalse(run("die Bob").contains("kicked"));
	}

	@Test
	void reloadmessagesReachesEveryMessageIncludingTheStartCountdown() throws Exception {
		start();
		run("join Alice");
		edit("messages.yml", "You have been online for %COUNTER% minutes today.", "Online now %COUNTER%");
		edit("messages.yml", "broadcastGameStarted: The game has started!", "broadcastGameStarted: Off you go!");
		// Before reloadmessages the old text is still used.
		assertTrue(run("as Alice gogo mycounter").contains("You have been online for 0 minutes today."));
		assertTrue(run("gogo reloadmessages").contains("Successfully reloaded messages.yml!"));
		assertTrue(run("as Alice gogo mycounter").contains("[to Alice] [GoGo] Online now 0"));
		run("gogo startgame");
		// The countdown started after the reload uses the new start text too.
		assertTrue(seconds(30).contains("[broadcast] [GoGo] Off you go!"));
	}

	@Test
	void mycounterIsForPlayersOnly() throws Exception {
		start();
		assertTrue(run("join Alice", "as Alice gogo mycounter").contains("[to Alice] [GoGo] You have been online for 0 minutes today."));
		assertTrue(run("gogo mycounter").contains("This is a player only command!"));
	}

	@Test
	void bannedplayersNamesTheBannedPlayers() throws Exception {
		start();
		run("join Alice", "join Bob", "die Bob");
		assertTrue(run("gogo bannedplayers").contains("Actually banned players: \n Dead players: Bob"));
		assertTrue(run("as Alice gogo bannedplayers").contains("[to Alice] [GoGo] Actually banned players: \nDead players: Bob"));
	}

	@Test
	void mistakesAreTold() throws Exception {
		start();
		assertTrue(run("gogo").contains("Wrong amount of arguments!"));
		// Exactly one argument is accepted; none and two get the same message.
		assertTrue(run("gogo help now").contains("Wrong amount of arguments!"));
		assertTrue(run("gogo foo").contains("That command doesn't exist!"));
		assertTrue(run("join Bob", "as Bob gogo endgame").contains("[to Bob] [GoGo] You don't have the permission to do that!"));
	}

	@Test
	void aPlayerGetsTheMistakesAndNeedsThePermissionForEveryAdminCommand() throws Exception {
		start();
		run("join Bob");
		// Comparing the whole output shows that nothing else is printed for these mistakes.
		assertEquals("[to Bob] [GoGo] Wrong amount of arguments!\n", run("as Bob gogo"));
		assertEquals("[to Bob] [GoGo] Wrong amount of arguments!\n", run("as Bob gogo version now"));
		assertEquals("[to Bob] [GoGo] That command doesn't exist! /help for help.\n", run("as Bob gogo foo"));
		for (String command : List.of("startgame", "endgame", "resetcounters", "reloadconfig", "reloadmessages")) {
			assertEquals("[to Bob] [GoGo] You don't have the permission to do that!\n", run("as Bob gogo " + command), command);
		}
		// The refused startgame must not have set the start block.
		assertFalse(data("data.yml").getBoolean("blockGameStart"));
	}
}
