// Stand-in for a Bukkit server: loads the plug-ins in plugins/, plays the host's part for them and
// takes console lines (see the README). It is no game: there is one world, and players, moves,
// blocks, damage and deaths happen only when a console line says so.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer implements Server, PluginManager, BukkitScheduler {

	private final PrintStream out;
	private final Map<UUID, StandInPlayer> players = new ConcurrentHashMap<UUID, StandInPlayer>();
	final Set<String> ops = ConcurrentHashMap.newKeySet();
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<Runnable>();
	private final List<Map.Entry<Listener, Method>> handlers = new CopyOnWriteArrayList<Map.Entry<Listener, Method>>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			print(message);
		}

		@Override
		public boolean hasPermission(String permission) {
			return true;
		}
	};

	public StandInServer(PrintStream out) {
		this.out = out;
		Bukkit.setServer(this);
	}

	/** Run in a folder that holds plugins/*.jar; reads console lines until stop or the end of input. */
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(System.out);
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.load(jar);
		}
		BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread console = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line; (line = in.readLine()) != null;) {
					lines.add(line);
				}
			} catch (IOException e) {
				server.print("console: " + e);
			}
			lines.add("stop");
		});
		console.setDaemon(true);
		console.start();
		// This is the server's main thread: a tick at least every 50 ms, a console line between two.
		for (boolean running = true; running;) {
			String line = lines.poll(50, TimeUnit.MILLISECONDS);
			server.tick();
			running = line == null || server.line(line);
		}
		System.exit(0);
	}

	/** Loads the plug-in in this jar or classes folder and enables it. */
	public JavaPlugin load(File jar) throws Exception {
		// The plug-in's own classes come first from its jar, so each load has its own copies of them.
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(name)) {
					Class<?> loaded = findLoadedClass(name);
					if (loaded != null) {
						return loaded;
					}
					try {
						return findClass(name);
					} catch (ClassNotFoundException e) {
						return super.loadClass(name, resolve);
					}
				}
			}
		};
		PluginDescriptionFile description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		String name = description.getName();
		plugin.init(this, description, new File("plugins", name), new Logger(name, null) {
			@Override
			public void log(LogRecord record) {
				print("[" + name + "] " + record.getMessage());
			}
		});
		plugins.add(plugin);
		// An exception from onEnable propagates out of load, and out of main with it, unlike
		// Bukkit, which logs it and disables the plug-in.
		plugin.onEnable();
		return plugin;
	}

	/** Runs one console line; false once it was stop. */
	public boolean line(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			switch (words[0]) {
			case "":
				break;
			case "stop":
				for (JavaPlugin plugin : plugins) {
					plugin.onDisable();
				}
				return false;
			case "join":
				join(words[1]);
				break;
			case "op":
				ops.add(words[1]);
				break;
			case "as":
				command(online(words[1]), Arrays.copyOfRange(words, 2, words.length));
				break;
			case "quit":
				quit(online(words[1]));
				break;
			case "move":
				online(words[1]).location = new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
				break;
			case "break":
				print(words[1] + (callEvent(new BlockBreakEvent(online(words[1]))).isCancelled() ? " could not break the block" : " broke the block"));
				break;
			case "place":
				print(words[1] + (callEvent(new BlockPlaceEvent(online(words[1]))).isCancelled() ? " could not place the block" : " placed the block"));
				break;
			case "hurt":
				hurt(online(words[1]), words[2]);
				break;
			case "die":
				die(online(words[1]), words.length > 2 ? online(words[2]) : null);
				break;
			default:
				command(console, words);
			}
		} catch (RuntimeException e) {
			print("error: " + e);
		}
		return true;
	}

	/** Runs the tasks that were scheduled before this tick. */
	public void tick() {
		for (int n = tasks.size(); n > 0; n--) {
			try {
				tasks.poll().run();
			} catch (RuntimeException e) {
				print("error in a task: " + e);
			}
		}
	}

	void print(String text) {
		// Colour codes are left out of what is printed.
		out.println(text.replaceAll("\u00A7.", ""));
	}

	private void command(CommandSender sender, String[] words) {
		for (JavaPlugin plugin : plugins) {
			if (plugin.getDescription().getCommands().contains(words[0])) {
				// Only the command's own name matches, not its aliases, and a false result is
				// ignored, unlike Bukkit, which then sends the usage text.
				plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
				return;
			}
		}
		print("Unknown command: " + words[0]);
	}

	/** A player's UUID, derived from the name as an offline-mode server does. */
	public static UUID id(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	private StandInPlayer online(String name) {
		StandInPlayer player = players.get(id(name));
		if (player == null || !player.online) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	private void join(String name) {
		StandInPlayer player = players.computeIfAbsent(id(name), id -> new StandInPlayer(this, name, id));
		if (player.online) {
			throw new IllegalArgumentException(name + " is already online");
		}
		PlayerLoginEvent login = callEvent(new PlayerLoginEvent(player));
		if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
			print(name + " could not log in: " + login.getKickMessage());
			return;
		}
		player.online = true;
		callEvent(new PlayerJoinEvent(player));
	}

	/** A kick, like a real server's, also fires the quit event. */
	void kick(StandInPlayer player, String message) {
		// No PlayerKickEvent is fired first, unlike Bukkit, so a plug-in cannot cancel the kick or
		// change its message.
		if (player.online) {
			print(player.getName() + " was kicked: " + message);
			quit(player);
		}
	}

	private void quit(StandInPlayer player) {
		callEvent(new PlayerQuitEvent(player));
		player.online = false;
	}

	private void hurt(StandInPlayer player, String by) {
		EntityDamageEvent damage = callEvent(by.equals("block") ? new EntityDamageByBlockEvent(player) : new EntityDamageByEntityEvent(online(by), player));
		if (!damage.isCancelled()) {
			player.health--;
		}
		print(player.getName() + (damage.isCancelled() ? " took no damage" : " took damage") + ", health " + player.health);
	}

	private void die(StandInPlayer player, Player killer) {
		player.killer = killer;
		PlayerDeathEvent death = callEvent(new PlayerDeathEvent(player, player.getName() + " died"));
		if (death.getDeathMessage() != null) {
			broadcastMessage(death.getDeathMessage());
		}
	}

	private <T> T callEvent(T event) {
		// Handlers run in registration order for any event that their parameter type accepts, and
		// EventPriority and ignoreCancelled are not looked at, unlike Bukkit.
		for (Map.Entry<Listener, Method> handler : handlers) {
			if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.getValue().invoke(handler.getKey(), event);
				} catch (InvocationTargetException e) {
					print("error in " + handler.getValue().getName() + ": " + e.getCause());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return event;
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		// Only methods declared on the listener's own class are found, and the plugin argument is
		// unused, unlike Bukkit, which also takes inherited public handlers.
		for (Method method : listener.getClass().getDeclaredMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				// A listener's handlers may be private.
				method.setAccessible(true);
				handlers.add(Map.entry(listener, method));
			}
		}
	}

	@Override
	public void runTask(Plugin plugin, Runnable task) {
		tasks.add(task);
	}

	@Override
	public Player getPlayer(UUID id) {
		StandInPlayer player = players.get(id);
		return player == null ? null : player.getPlayer();
	}

	@Override
	public OfflinePlayer getOfflinePlayer(UUID id) {
		StandInPlayer player = players.get(id);
		return player == null ? new StandInPlayer(this, null, id) : player;
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return this;
	}

	@Override
	public void broadcastMessage(String message) {
		// Printed to the console only, unlike Bukkit, which also sends it to each online player.
		print("[broadcast] " + message);
	}
}
