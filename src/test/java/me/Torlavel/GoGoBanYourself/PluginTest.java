package me.Torlavel.GoGoBanYourself;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.TimerTask;
import java.util.stream.Stream;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;

import standin.StandInServer;

/**
 * Starts the plug-in from target/classes in the stand-in server, as the server loads a jar, with
 * the working directory target/test-run. Each start has its own copies of the plug-in's classes, so
 * their static state does not reach from one test to the next.
 */
abstract class PluginTest {

	static final File FOLDER = new File("plugins/GoGoBanYourself");
	static final File DATA = new File(FOLDER, "data(do not change)");

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	StandInServer server;
	private TimerTask counterTask;

	/** A fresh plug-in folder; settings such as "banTimer: 2" replace lines of the default config.yml. */
	void start(String... settings) throws Exception {
		if (FOLDER.exists()) {
			try (Stream<Path> files = Files.walk(FOLDER.toPath())) {
				files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
			}
		}
		if (settings.length > 0) {
			String config = Files.readString(Path.of("../classes/config.yml"));
			for (String setting : settings) {
				config = config.replaceAll("(?m)^" + setting.split(":")[0] + ":.*$", setting);
			}
			FOLDER.mkdirs();
			Files.writeString(new File(FOLDER, "config.yml").toPath(), config);
		}
		restart();
	}

	/** Stops the server, if one runs, and starts a new one on the same folder. */
	void restart() throws Exception {
		if (server != null) {
			server.line("stop");
		}
		server = new StandInServer(new PrintStream(out, true));
		ClassLoader plugin = server.load(new File("../classes")).getClass().getClassLoader();
		// The test drives the once-a-second task itself, so its timer must not.
		counterTask = (TimerTask) plugin.loadClass(getClass().getPackageName() + ".CounterTask").getMethod("getInstance").invoke(null);
		counterTask.cancel();
	}

	@AfterEach
	void stop() {
		server.line("stop");
	}

	/** Console lines, each followed by a server tick; returns what was printed since the last call. */
	String run(String... lines) {
		for (String line : lines) {
			server.line(line);
			server.tick();
		}
		return output();
	}

	/** Seconds of the plug-in's once-a-second task, each followed by a server tick. */
	String seconds(int count) {
		for (int i = 0; i < count; i++) {
			counterTask.run();
			server.tick();
		}
		return output();
	}

	String output() {
		String text = out.toString();
		out.reset();
		return text;
	}

	/** A game with no one online, started from the console. */
	void startGame() {
		run("gogo startgame");
		seconds(30);
	}

	static YamlConfiguration data(String file) {
		return YamlConfiguration.loadConfiguration(new File(DATA, file));
	}

	static void edit(String file, String from, String to) throws IOException {
		Path path = new File(FOLDER, file).toPath();
		Files.writeString(path, Files.readString(path).replace(from, to));
	}
}
