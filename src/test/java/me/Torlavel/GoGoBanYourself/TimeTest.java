/*
 * Checks the daily time limit: minutes counted while online, the reminders and kick warning before
 * the limit, the ban and kick when it is reached, and the reset on a new day. Several tests set
 * banTimer to one or two minutes so that a few calls of seconds() reach it.
 */
package me.Torlavel.GoGoBanYourself;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class TimeTest extends PluginTest {

	@Test
	void whenTheTimeRunsOutThePlayerIsBannedAndKicked() throws Exception {
		start("banTimer: 2");
		startGame();
		run("join Bob");
		// Sixty seconds make one minute of the two allowed.
		seconds(60);
		assertTrue(run("as Bob gogo mycounter").contains("online for 1 minutes"));
		// The second minute reaches the limit: a kick warning from 30 seconds down to 1, then the
		// ban broadcast and the kick.
		String kick = seconds(60);
		assertTrue(kick.contains("[broadcast] [GoGo] You will be kicked in 30 seconds!"));
		assertTrue(kick.contains("[to Bob] [GoGo] You will be kicked in 1 seconds!"));
		assertTrue(kick.contains("[broadcast] [GoGo] Bob has used up their time and is banned until tomorrow."));
		assertTrue(kick.contains("Bob was kicked: Your time for today is up!"));
		assertEquals(List.of(StandInServer.id("Bob").toString()), Files.readAllLines(new File(DATA, "bannedPlayers.yml").toPath()));
	}

	@Test
	void theRemainingTimeIsShownEveryTenMinutes() throws Exception {
		start();
		startGame();
		run("join Bob");
		YamlConfiguration counters = data("onlinePlayersCounters.yml");
		counters.set(StandInServer.id("Bob").toString(), 9);
		counters.save(new File(DATA, "onlinePlayersCounters.yml"));
		// Bob's counter is set to 9; one more minute makes 10, leaving 60 - 10 = 50, a multiple of
		// ten, so the reminder shows, while the next minute, at 11, shows none.
		assertTrue(seconds(60).contains("[to Bob] [GoGo] You have 50 minutes left today."));
		assertFalse(seconds(60).contains("minutes left today"));
	}

	@Test
	void withoutBanPlayersARunOutPlayerIsOnlyKicked() throws Exception {
		start("banTimer: 1", "banPlayers: false");
		startGame();
		run("join Bob");
		String kick = seconds(60);
		assertTrue(kick.contains("Bob was kicked: Your time for today is up!"));
		assertFalse(kick.contains("banned until tomorrow"));
		// Without the ban Bob may log in again at once.
		assertFalse(run("join Bob").contains("could not log in"));
	}

	@Test
	void quittingDuringTheKickCountdownDoesNotEscapeTheBan() throws Exception {
		start("banTimer: 1");
		startGame();
		run("join Bob");
		seconds(10);
		run("quit Bob");
		// Ten plus fifty seconds make the one-minute limit, so the ban still falls after Bob quit.
		assertTrue(seconds(50).contains("[broadcast] [GoGo] Bob has used up their time and is banned until tomorrow."));
		assertTrue(run("join Bob").contains("Bob could not log in"));
	}

	@Test
	void aNewDayResetsTheCountersAndTheBanList() throws Exception {
		start();
		startGame();
		run("join Bob");
		seconds(60);
		Files.writeString(new File(DATA, "bannedPlayers.yml").toPath(), StandInServer.id("Alice") + "\n");
		// An old date makes the next minute count as a new day, resetting the counters and
		// emptying the ban list that names Alice.
		Files.writeString(new File(DATA, "date.yml").toPath(), "date: yesterday\n");
		assertTrue(seconds(60).contains("[broadcast] [GoGo] All counters have been reset!"));
		assertNotEquals("yesterday", data("date.yml").getString("date"));
		assertTrue(run("as Bob gogo mycounter").contains("online for 1 minutes"));
		assertFalse(run("join Alice").contains("could not log in"));
	}
}
