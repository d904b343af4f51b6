/*
 * Checks how the plug-in treats players: the files and game state it keeps across a restart,
 * refused logins, the immunity given on joining a running game, counters moved on quitting, death
 * bans, and the block and damage protections outside a game or while immune. Players are reached
 * through StandInServer.id(name), whose string keys their entries in the data files.
 */
package me.Torlavel.GoGoBanYourself;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;
import standin.StandInServer;

class PlayersTest extends PluginTest {

	@Test
	void enableWritesItsFilesAndRestoresTheGameAndDisableStopsTheTimer() throws Exception {
		start();
		// The enable line is German although the default config says language: en.
		assertTrue(output().contains("[GoGoBanYourself] wurde aktiviert"));
		// All six files exist after the first enable, before any player is seen.
		for (String file : List.of("config.yml", "messages.yml", "data(do not change)/data.yml", "data(do not change)/date.yml",
				"data(do not change)/onlinePlayersCounters.yml", "data(do not change)/offlinePlayersCounters.yml")) {
			assertTrue(new File(FOLDER, file).isFile(), file);
		}
		startGame();
		// A new server on the same folder: the immunity message on joining shows the running game
		// was restored from the files.
		restart();
		assertTrue(run("join Alice").contains("[to Alice] [GoGo] You are immune for 30 seconds."));
		assertTrue(run("stop").contains("[GoGoBanYourself] wurde deaktiviert"));
		// java.util.Timer threads are named "Timer-" plus a number; each must end within two
		// seconds of the stop, so disabling ends the plug-in's timer.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().startsWith("Timer-")) {
				thread.join(2000);
				assertFalse(thread.isAlive(), thread.getName());
			}
		}
	}

	@Test
	void bannedAndDeathBannedPlayersAreRefusedAtLogin() throws Exception {
		start("banTimer: 1");
		startGame();
		run("join Alice", "join Bob", "die Bob");
		seconds(60);
		// Alice used her one minute and Bob died, so each is refused with their own reason.
		String logins = run("join Alice", "join Bob");
		assertTrue(logins.contains("Alice could not log in: Your time for today is up. Come back tomorrow!"));
		assertTrue(logins.contains("Bob could not log in: You died and are out of the game!"));
	}

	@Test
	void joiningARunningGameGivesImmunityAndHoldsThePlayerInPlace() throws Exception {
		start();
		startGame();
		String join = run("join Bob");
		assertTrue(join.contains("[to Bob] [GoGo] You are immune for 30 seconds."));
		assertTrue(join.contains("[to Bob] [GoGo] You have 60 minutes left today."));
		// Bob is given an effect so the test can see immunity strip it.
		PotionEffectType speed = new PotionEffectType();
		StandInPlayer bob = (StandInPlayer) Bukkit.getPlayer(StandInServer.id("Bob"));
		bob.effects.put(speed, new PotionEffect(speed));
		// The check covers the move and one further second together, so it holds whether the move
		// itself or the task sends him back to 0 64 0.
		String moved = run("move Bob 5 64 5") + seconds(1);
		assertTrue(moved.contains("Bob teleported to 0 64 0"));
		assertTrue(moved.contains("[to Bob] [GoGo] Do not move while you are immune!"));
		assertTrue(bob.effects.isEmpty());
		// With the earlier second this makes thirty: the countdown is announced at 10 but not at
		// 11, and immunity then ends.
		String immunity = seconds(29);
		assertFalse(immunity.contains("immune for 11 more seconds"));
		assertTrue(immunity.contains("[broadcast] [GoGo] Bob is immune for 10 more seconds."));
		assertTrue(immunity.contains("[broadcast] [GoGo] Bob is no longer immune!"));
		assertFalse((run("move Bob 5 64 5") + seconds(1)).contains("teleported"));
	}

	@Test
	void quittingMovesTheCounterToTheOfflineFileAndRejoiningBringsItBack() throws Exception {
		start();
		startGame();
		run("join Bob");
		seconds(60);
		String bob = StandInServer.id("Bob").toString();
		// Quitting after one minute moves Bob's counter of 1 from the online file to the offline
		// one, under his id.
		run("quit Bob");
		assertEquals(1, data("offlinePlayersCounters.yml").getInt(bob));
		assertFalse(data("onlinePlayersCounters.yml").contains(bob));
		// Rejoining brings the 1 back, leaving 60 - 1 = 59 minutes.
		assertTrue(run("join Bob").contains("[to Bob] [GoGo] You have 59 minutes left today."));
		assertEquals(1, data("onlinePlayersCounters.yml").getInt(bob));
		assertFalse(data("offlinePlayersCounters.yml").contains(bob));
	}

	@Test
	void aPlayerWhoDiesIsDeathBannedAndKicked() throws Exception {
		start();
		run("join Alice", "join Bob");
		String death = run("die Bob Alice");
		assertTrue(death.contains("[broadcast] [GoGo] Bob was killed by Alice."));
		assertTrue(death.contains("[broadcast] [GoGo] Bob died and is out of the game."));
		assertTrue(death.contains("Bob was kicked: You died and are out of the game!"));
		// The server's own death broadcast is missing, so the plug-in cleared the death message.
		assertFalse(death.contains("[broadcast] Bob died"));
		// The death ban file is a plain list with one id per line, not YAML keys.
		assertEquals(List.of(StandInServer.id("Bob").toString()), Files.readAllLines(new File(DATA, "deathBannedPlayers.yml").toPath()));
	}

	@Test
	void withoutDeathBansADeathChangesNothingButTheServersMessageStaysOff() throws Exception {
		start("deathBanPlayers: false");
		run("join Bob");
		// Nothing is printed: no kick, no plug-in message and no server death line.
		assertEquals("", run("die Bob"));
		assertFalse(new File(DATA, "deathBannedPlayers.yml").exists());
	}

	@Test
	void noOneTakesDamageOutsideAGame() throws Exception {
		start();
		String hits = run("join Alice", "join Bob", "hurt Bob Alice", "hurt Bob block");
		assertTrue(hits.contains("[to Alice] [GoGo] This player is immune!"));
		// Splitting with limit -1 keeps trailing pieces, so n matches give n + 1 pieces; two
		// matches mean both Alice's hit and the block damage were cancelled.
		assertEquals(2, hits.split("Bob took no damage, health 20.0", -1).length - 1);
	}

	@Test
	void blocksCantBeBrokenOrPlacedOutsideAGame() throws Exception {
		start();
		String blocks = run("join Bob", "break Bob", "place Bob");
		assertTrue(blocks.contains("[to Bob] [GoGo] You can't break blocks now!\nBob could not break the block"));
		assertTrue(blocks.contains("[to Bob] [GoGo] You can't place blocks now!\nBob could not place the block"));
	}

	@Test
	void theStartCountdownHoldsAndProtectsEveryoneOnline() throws Exception {
		start();
		run("join Alice", "gogo startgame");
		seconds(1);
		assertTrue((run("move Alice 3 64 3") + seconds(1)).contains("Alice teleported to 0 64 0"));
		assertTrue(run("hurt Alice block").contains("Alice took no damage"));
	}

	@Test
	void anImmunePlayerCantBuildOrBeHurtUntilImmunityEnds() throws Exception {
		start();
		startGame();
		String immune = run("join Alice", "join Bob", "break Bob", "place Bob", "hurt Bob Alice");
		assertTrue(immune.contains("Bob could not break the block"));
		assertTrue(immune.contains("Bob could not place the block"));
		assertTrue(immune.contains("[to Alice] [GoGo] This player is immune!\nBob took no damage"));
		seconds(30);
		String free = run("break Bob", "place Bob", "hurt Bob Alice");
		assertTrue(free.contains("Bob broke the block"));
		assertTrue(free.contains("Bob placed the block"));
		assertTrue(free.contains("Bob took damage, health 19.0"));
		// Rejoining during the game makes Bob immune again.
		run("quit Bob", "join Bob");
		assertTrue(run("hurt Bob block").contains("Bob took no damage, health 20.0"));
	}

	@Test
	void withMoveWhileImmuneAnImmunePlayerMayMoveAndBuildButIsNotHurt() throws Exception {
		start("moveWhileImmune: true");
		startGame();
		String immune = run("join Bob", "move Bob 5 64 5") + seconds(1) + run("break Bob", "hurt Bob block");
		// With moveWhileImmune the move is not undone and he may build, but damage is still
		// blocked.
		assertFalse(immune.contains("teleported"));
		assertTrue(immune.contains("Bob broke the block"));
		assertTrue(immune.contains("Bob took no damage"));
	}
}
