// Stand-in Minecraft server behind the Bukkit API: it loads plugins from jars (or a folder of classes), hands
// events to their handlers, runs their commands and sync tasks (20 ticks a second, on its own thread), keeps
// worlds and players, and carries out the players' actions typed as lines (see perform).
package org.bukkit.craftbukkit.v1_6_R3;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import net.milkbowl.vault.Vault;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.MemoryEconomy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_6_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_6_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_6_R3.inventory.CraftInventory;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.vehicle.VehicleMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class CraftServer implements Server, PluginManager, BukkitScheduler, ServicesManager {
    private final List<CraftPlayer> players = new CopyOnWriteArrayList<CraftPlayer>();
    private final Map<String, CraftWorld> worlds = new ConcurrentHashMap<String, CraftWorld>();
    private final List<JavaPlugin> plugins = new CopyOnWriteArrayList<JavaPlugin>();
    private final List<Object[]> handlers = new CopyOnWriteArrayList<Object[]>();
    private final Map<Class<?>, RegisteredServiceProvider<?>> services = new ConcurrentHashMap<Class<?>, RegisteredServiceProvider<?>>();
    private final Queue<Object[]> tasks = new ConcurrentLinkedQueue<Object[]>();
    private final Map<String, CraftEntity> vehicles = new ConcurrentHashMap<String, CraftEntity>();
    private final AtomicInteger taskIds = new AtomicInteger();
    private final CraftWorld defaultWorld;
    private final Thread ticker;
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            log("[console] " + ChatColor.stripColor(message));
        }
    };

    /** Starts with the world "world"; with Vault, a plugin named Vault and its in-memory economy. */
    public CraftServer(boolean withVault) {
        Bukkit.setServer(this);
        defaultWorld = (CraftWorld) createWorld(new WorldCreator("world"));
        if (withVault) {
            Vault vault = new Vault();
            vault.initialize(this, new PluginDescriptionFile("Vault", "1.0", Vault.class.getName()), new File("plugins", "Vault"), null, null);
            vault.setEnabled(true);
            plugins.add(vault);
            services.put(Economy.class, new RegisteredServiceProvider<Economy>(Economy.class, new MemoryEconomy()));
        }
        ticker = new Thread(new Runnable() {
            public void run() {
                tick();
            }
        }, "Server thread");
        ticker.setDaemon(true);
        ticker.start();
    }

    public void log(String line) {
        System.out.println(line);
    }

    private void tick() {
        while (true) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
                return;
            }
            synchronized (this) {
                for (int due = tasks.size(); due > 0; due--) {
                    Object[] task = tasks.poll();
                    try {
                        ((Runnable) task[1]).run();
                    } catch (Throwable ex) {
                        log("Task of " + ((Plugin) task[0]).getName() + " threw " + ex);
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    // ---- plugins

    /** Loads a plugin jar, or a folder of its classes, that holds a plugin.yml. */
    public JavaPlugin loadPlugin(File source) throws Exception {
        // Neither depend nor softdepend in plugin.yml is checked, unlike Bukkit, which enables a
        // plugin only after the plugins it depends on.
        URLClassLoader loader = new URLClassLoader(new URL[] {source.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).newInstance();
        plugin.initialize(this, description, new File("plugins", description.getName()), source, loader);
        plugins.add(plugin);
        return plugin;
    }

    public void enablePlugin(JavaPlugin plugin) {
        log("[" + plugin.getName() + "] Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
        plugin.setEnabled(true);
        try {
            plugin.onEnable();
        } catch (Throwable ex) {
            log("Error occurred while enabling " + plugin.getName() + ": " + ex);
            ex.printStackTrace();
            disablePlugin(plugin);
        }
    }

    /** Calls onDisable once, then drops the plugin's handlers and tasks. */
    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) {
            return;
        }
        log("[" + plugin.getName() + "] Disabling " + plugin.getName());
        ((JavaPlugin) plugin).setEnabled(false);
        try {
            plugin.onDisable();
        } catch (Throwable ex) {
            log("Error occurred while disabling " + plugin.getName() + ": " + ex);
            ex.printStackTrace();
        }
        // Handlers and queued tasks go, but the plugin's service registrations stay, unlike
        // Bukkit, which also unregisters its services.
        for (Object[] handler : handlers) {
            if (handler[0] == plugin) {
                handlers.remove(handler);
            }
        }
        for (Object[] task : tasks) {
            if (task[0] == plugin) {
                tasks.remove(task);
            }
        }
    }

    public Plugin getPlugin(String name) {
        for (JavaPlugin plugin : plugins) {
            if (plugin.getName().equals(name)) {
                return plugin;
            }
        }
        return null;
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                handlers.add(new Object[] {plugin, listener, method});
            }
        }
    }

    /** Every handler whose parameter accepts the event gets it, in registration order. */
    public void callEvent(Event event) {
        for (Object[] handler : handlers) {
            Method method = (Method) handler[2];
            // EventHandler priority and ignoreCancelled are not read, so handlers run in
            // registration order and a cancelled event still reaches every one. Bukkit orders
            // handlers by priority and skips those marked ignoreCancelled once the event is
            // cancelled.
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(handler[1], event);
                } catch (InvocationTargetException ex) {
                    log("Could not pass event " + event.getEventName() + " to " + ((Plugin) handler[0]).getName() + ": " + ex.getCause());
                    ex.getCause().printStackTrace();
                } catch (IllegalAccessException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }
    }

    /** A node that a plugin.yml declares takes its default (true, false, op, not op); any other, op. */
    public boolean hasPermission(CraftPlayer player, String node) {
        // Only plugin.yml defaults and op status count here, with no permission attachments or
        // per-player grants as in Bukkit.
        for (JavaPlugin plugin : plugins) {
            Map<String, Object> permission = plugin.getDescription().getPermissions().get(node);
            if (permission != null && permission.get("default") != null) {
                String value = String.valueOf(permission.get("default")).toLowerCase(Locale.ROOT);
                return value.equals("true") || (value.equals("op") && player.isOp()) || (value.equals("not op") && !player.isOp());
            }
        }
        return player.isOp();
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public BukkitScheduler getScheduler() {
        return this;
    }

    public ServicesManager getServicesManager() {
        return this;
    }

    /**
     * A disabled plugin's task is still queued and later run, where Bukkit's scheduler throws
     * IllegalPluginAccessException.
     */
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) {
        tasks.add(new Object[] {plugin, task});
        return taskIds.incrementAndGet();
    }

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) services.get(service);
    }

    // ---- worlds and players

    public World getWorld(String name) {
        return name == null ? null : worlds.get(name.toLowerCase(Locale.ROOT));
    }

    public CraftWorld getDefaultWorld() {
        return defaultWorld;
    }

    /** A loaded world is given back as it is; otherwise its folder is read, or a flat world is made. */
    public World createWorld(WorldCreator creator) {
        CraftWorld world = worlds.get(creator.name().toLowerCase(Locale.ROOT));
        if (world != null) {
            return world;
        }
        if (creator.generator() != null) {
            log("No generator plugin named '" + creator.generator() + "', using the flat generator");
        }
        try {
            world = new CraftWorld(this, creator.name());
        } catch (IOException ex) {
            throw new IllegalStateException("Cannot read world " + creator.name(), ex);
        }
        worlds.put(creator.name().toLowerCase(Locale.ROOT), world);
        log("Preparing level \"" + creator.name() + "\"");
        return world;
    }

    public boolean unloadWorld(String name, boolean save) {
        return unloadWorld(getWorld(name), save);
    }

    /** The default world stays loaded. */
    public boolean unloadWorld(World world, boolean save) {
        // Players still in the world don't stop the unload and no WorldUnloadEvent fires, unlike
        // CraftBukkit, which returns false while the world holds players.
        if (world == null || world == defaultWorld || worlds.remove(world.getName().toLowerCase(Locale.ROOT)) == null) {
            return false;
        }
        if (save) {
            try {
                ((CraftWorld) world).save();
            } catch (IOException ex) {
                log("Could not save " + world.getName() + ": " + ex);
            }
        }
        log("Unloaded world " + world.getName());
        return true;
    }

    public Player[] getOnlinePlayers() {
        return players.toArray(new Player[0]);
    }

    /** An exact name first, else the first online player whose name starts with it. */
    public Player getPlayer(String name) {
        for (CraftPlayer player : players) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        // Join order decides between prefix matches, where Bukkit picks the shortest matching
        // name. With alicia joined before alice, "ali" gives alicia here but alice in Bukkit.
        for (CraftPlayer player : players) {
            if (player.getName().toLowerCase(Locale.ROOT).startsWith(name.toLowerCase(Locale.ROOT))) {
                return player;
            }
        }
        return null;
    }

    public int broadcastMessage(String message) {
        log("[broadcast] " + ChatColor.stripColor(message));
        for (CraftPlayer player : players) {
            player.receiveBroadcast(message);
        }
        // Counts every online player; CraftBukkit sends a broadcast only to holders of
        // bukkit.broadcast.user and counts those.
        return players.size();
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner is dropped, whereas in CraftBukkit the inventory keeps it as its holder.
        return new CraftInventory(size, title);
    }

    /** Runs a command line (without its slash) for a player or the console. */
    public void dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(words[0]);
            if (command != null && plugin.isEnabled()) {
                try {
                    command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
                } catch (Throwable ex) {
                    sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
                    log("Unhandled exception executing command '" + line + "' in plugin " + plugin.getName() + ": " + ex);
                    ex.printStackTrace();
                }
                return;
            }
        }
        sender.sendMessage("Unknown command. Type \"help\" for help.");
    }

    // ---- typed actions

    /**
     * Carries out one typed line: "connect NAME [op] [creative]"; "NAME /command ..."; "NAME chat TEXT";
     * "NAME move X Y Z [WORLD]"; "NAME ride X Y Z"; "NAME click air" or "NAME click X Y Z" (a right-click
     * with the held item); "NAME sign X Y Z LINE|LINE|LINE|LINE"; "NAME slot N" (a click on the open
     * inventory); "NAME hold N" (hotbar slot N, 0-8); "NAME attack OTHER [DAMAGE]"; "NAME die"; "NAME targeted" (by a mob); "NAME quit";
     * "look NAME"; "block WORLD X Y Z"; "/command ..." from the console; "wait SECONDS".
     */
    public void perform(String line) throws InterruptedException {
        String[] w = line.trim().split("\\s+");
        if (w[0].isEmpty() || w[0].startsWith("#")) {
            return;
        }
        if (w[0].equals("wait")) {
            Thread.sleep((long) (Double.parseDouble(w[1]) * 1000));
            return;
        }
        synchronized (this) {
            try {
                act(line.trim(), w);
            } catch (RuntimeException ex) {
                log("Can't do '" + line + "': " + ex);
            }
        }
    }

    private void act(String line, String[] w) {
        if (w[0].equals("connect")) {
            List<String> options = Arrays.asList(w).subList(2, w.length);
            // Only PlayerJoinEvent fires on connect; CraftBukkit fires PlayerLoginEvent before it.
            CraftPlayer player = new CraftPlayer(this, w[1], options.contains("op"),
                    options.contains("creative") ? GameMode.CREATIVE : GameMode.SURVIVAL, defaultWorld.getSpawnLocation());
            players.add(player);
            log(w[1] + " joined the game");
            callEvent(new PlayerJoinEvent(player));
            return;
        }
        if (w[0].startsWith("/")) {
            dispatchCommand(console, line.substring(1));
            return;
        }
        if (w[0].equals("block")) {
            CraftWorld world = (CraftWorld) getWorld(w[1]);
            int x = Integer.parseInt(w[2]), y = Integer.parseInt(w[3]), z = Integer.parseInt(w[4]);
            log("Block " + line.substring(6) + ": " + Material.getMaterial(world.getBlockTypeIdAt(x, y, z)) + " ("
                    + world.getBlockTypeIdAt(x, y, z) + ":" + world.getBlockDataAt(x, y, z) + ") " + Arrays.toString(world.getSignLines(x, y, z)));
            return;
        }
        CraftPlayer player = (CraftPlayer) getPlayer(w[0].equals("look") ? w[1] : w[0]);
        if (player == null) {
            log("No player " + (w[0].equals("look") ? w[1] : w[0]) + " is online");
        } else if (w[0].equals("look")) {
            log(player.describe());
        } else if (w[1].startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, line.substring(w[0].length()).trim());
            callEvent(event);
            if (!event.isCancelled()) {
                dispatchCommand(player, event.getMessage().substring(1));
            }
        } else {
            playerAction(player, w, line);
        }
    }

    private void playerAction(CraftPlayer player, String[] w, String line) {
        String action = w[1];
        if (action.equals("chat")) {
            String text = line.substring(line.indexOf("chat") + 4).trim();
            // Only PlayerChatEvent fires, not the AsyncPlayerChatEvent that CraftBukkit fires for
            // each chat line.
            PlayerChatEvent event = new PlayerChatEvent(player, text);
            callEvent(event);
            if (!event.isCancelled()) {
                broadcastMessage("<" + player.getName() + "> " + text);
            }
        } else if (action.equals("move")) {
            World world = w.length > 5 ? getWorld(w[5]) : player.getWorld();
            player.teleport(new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
            callEvent(new PlayerMoveEvent(player));
        } else if (action.equals("ride")) {
            CraftEntity vehicle = vehicles.get(player.getName());
            if (vehicle == null) {
                vehicle = new CraftEntity(player.getLocation(), player);
                vehicles.put(player.getName(), vehicle);
            }
            vehicle.teleport(new Location(player.getWorld(), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
            callEvent(new VehicleMoveEvent(vehicle));
        } else if (action.equals("click")) {
            boolean air = w[2].equals("air");
            callEvent(new PlayerInteractEvent(player, air ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK,
                    air ? null : player.getWorld().getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]))));
        } else if (action.equals("sign")) {
            CraftBlock block = (CraftBlock) player.getWorld().getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
            String[] parts = line.split("\\s+", 6);
            String[] lines = Arrays.copyOf((parts.length > 5 ? parts[5] : "").split("\\|", -1), 4);
            for (int i = 0; i < 4; i++) {
                lines[i] = lines[i] == null ? "" : lines[i];
            }
            block.setType(Material.SIGN_POST);
            SignChangeEvent event = new SignChangeEvent(block, player, lines);
            callEvent(event);
            if (!event.isCancelled() && block.getType() == Material.SIGN_POST) {
                block.setLines(event.getLines());
                log("The sign at " + block + " reads: " + ChatColor.stripColor(Arrays.toString(event.getLines())));
            }
        } else if (action.equals("slot")) {
            InventoryView view = player.getOpenInventory();
            if (view == null) {
                log(player.getName() + " has no inventory open");
                return;
            }
            InventoryClickEvent event = new InventoryClickEvent(view, Integer.parseInt(w[2]));
            callEvent(event);
            if (!event.isCancelled()) {
                ItemStack taken = view.getTopInventory().getItem(event.getSlot());
                view.getTopInventory().setItem(event.getSlot(), null);
                log(player.getName() + " takes " + taken);
            }
        } else if (action.equals("hold")) {
            int slot = Integer.parseInt(w[2]);
            if (slot < 0 || slot > 8) {
                log("The hotbar slots are 0 to 8");
                return;
            }
            ((CraftInventory) player.getInventory()).setHeldItemSlot(slot);
            log(player.getName() + " holds " + player.getItemInHand());
        } else if (action.equals("attack")) {
            CraftPlayer victim = (CraftPlayer) getPlayer(w[2]);
            EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(player, victim, w.length > 3 ? Double.parseDouble(w[3]) : 4);
            callEvent(event);
            if (event.isCancelled()) {
                log("The attack on " + victim.getName() + " is cancelled");
            } else {
                victim.damage(event.getDamage(), player);
            }
        } else if (action.equals("die")) {
            player.die(null);
        } else if (action.equals("targeted")) {
            EntityTargetEvent event = new EntityTargetEvent(player);
            callEvent(event);
            log("A zombie " + (event.isCancelled() ? "ignores " : "targets ") + player.getName());
        } else if (action.equals("quit")) {
            callEvent(new PlayerQuitEvent(player));
            players.remove(player);
            vehicles.remove(player.getName());
            log(player.getName() + " left the game");
        } else {
            log("Unknown action '" + action + "'");
        }
    }

    /** Disables the plugins and saves the worlds. */
    public synchronized void shutdown() {
        for (int i = plugins.size() - 1; i >= 0; i--) {
            disablePlugin(plugins.get(i));
        }
        for (CraftWorld world : worlds.values()) {
            try {
                world.save();
            } catch (IOException ex) {
                log("Could not save " + world.getName() + ": " + ex);
            }
        }
        ticker.interrupt();
    }
}
