/*
 * Bukkit plugin entry point for the DeathGames minigame, holding the handlers, listeners and Vault
 * services and exposing them through getters. onEnable sets up in a fixed order: optional hourly
 * update checks, kit-size clamp, Vault hookup when money is enabled, command and listener
 * registration, config save, handler creation, optional stats, reloading a DeathGames world with
 * its border, first-run kit files, kit loading, then reading border.properties into BorderCreator.
 * ch, menu, stats, inventoryHandler and kitHandler stay null until onEnable assigns them.
 * onDisable returns players and spectators to the lobby with their saved inventories and closes
 * the stats socket.
 */
package me.dorsato.dg;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import me.dorsato.dg.handlers.CommandHandler;
import me.dorsato.dg.handlers.ConfigHandler;
import me.dorsato.dg.handlers.InventoryHandler;
import me.dorsato.dg.handlers.PlayerHandler;
import me.dorsato.dg.handlers.kit.KitHandler;
import me.dorsato.dg.limiter.BorderCreator;
import me.dorsato.dg.limiter.WorldLimitListener;
import me.dorsato.dg.listeners.CompassListener;
import me.dorsato.dg.listeners.PlayerListener;
import me.dorsato.dg.listeners.RegularListener;
import me.dorsato.dg.listeners.SpectatorListener;
import me.dorsato.dg.utils.Menu;
import me.dorsato.dg.utils.Stats;
import me.dorsato.dg.utils.Util;

import net.gravitydevelopment.updater.Updater;
import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;

/**
 * Besides the separate listener fields, the plugin registers itself as a listener in onEnable.
 */
public class Main extends JavaPlugin implements Listener {

    /**
     * These are built with this plugin when the plugin object is constructed, before onEnable
     * runs; they receive events only once onEnable registers them.
     */
    private SpectatorListener spectatorListener = new SpectatorListener(this);
    private RegularListener regularListener = new RegularListener(this);
    private PlayerListener playerListener = new PlayerListener(this);
    private WorldLimitListener worldLimitListener = new WorldLimitListener(this);
    private CompassListener compassListener = new CompassListener(this);
    /**
     * Each Vault service is filled only when money.enabled is true and a provider is registered;
     * otherwise it stays null.
     */
    public static Economy econ = null;
    public static Permission perms = null;
    public static Chat chat = null;

    /**
     * Set to true by the scheduled update task when the updater reports an available update; this
     * class never sets it back to false.
     */
    public boolean update = false;
    Updater updater = null;

    BorderCreator bc = new BorderCreator(this);
    CommandHandler commandHandler = new CommandHandler(this);
    PlayerHandler ph = new PlayerHandler(this);
    /**
     * These stay null until onEnable assigns them; stats is assigned only when the stats option is
     * "true".
     */
    ConfigHandler ch = null;
    Menu menu = null;
    Stats stats = null;
    InventoryHandler inventoryHandler = null;
    KitHandler kitHandler = null;
    Util util = new Util(this);
    Game game = new Game(this);
    String logo = ChatColor.YELLOW + "[" + ChatColor.GOLD + "DeathGames" + ChatColor.YELLOW + "]";
  
    
    @Override
    public void onDisable() {
        System.out.println("Removing all players from the DeathGames...");
        // Only players the PlayerHandler lists as a spectator or player are touched, and both
        // roles are removed either way.
        for (Player p : getServer().getOnlinePlayers()) {
            if (getPh().isSpectator(p.getName()) || getPh().isPlayer(p.getName())) {
                getPh().removeSpectator(p.getName());
                getPh().removePlayer(p.getName());
                p.sendMessage(getLogo() + ChatColor.YELLOW + "You left the DeathGames because of reloading the plugin.");
                // The game flags are reset inside the loop, so they change only when at least one
                // online player was in the game.
                getGame().setCountStarted(false);
                getGame().setStarted(false);
                p.teleport(getLobby());
                p.setAllowFlight(false);
                p.setFlying(false);
                p.removePotionEffect(PotionEffectType.INVISIBILITY);
                // Clearing before restoreInventory takes the game items out before the inventory
                // held by InventoryHandler is given back.
                p.getInventory().clear();
                getInventoryHandler().restoreInventory(p);
            }
        }
        try {
            // Stats is only created when the stats option is true, and its socket only once a
            // connection was made; it is closed whether or not anyone was in the game.
            if (getStats() != null && getStats().getSocketServer() != null) {
                getStats().getSocketServer().close();
            }
        } catch (IOException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    @Override
    public void onEnable() {
        // The updater is created here and again by the scheduled task, which first runs 1 ms later
        // and then hourly.
        if(getConfig().getBoolean("updateCheck")) {
            updater = new Updater(this, 65298, getFile(), Updater.UpdateType.NO_DOWNLOAD, false);
            scheduleUpdate();
        }
        // Caps kitSize at 3, so 5 becomes 3; the change reaches disk through the saveConfig call
        // further down.
        if (getConfig().getInt("kitSize") > 3) {
            getConfig().set("kitSize", 3);
            System.out.println("[DeathGames] The kit-size was bigger than 3! "
                    + "Has been setted to the maximum! (3)");
        }
        // With money enabled, a missing Vault economy disables the plugin and returns before the
        // command and listeners are registered; the permission and chat setup results are ignored.
        if (getConfig().getBoolean("money.enabled")) {
            if (!setupEconomy()) {
                System.out.println("[DeathGames] Disabled due to no Vault dependency found! Get Vault or disable money in the config.yml!");
                getServer().getPluginManager().disablePlugin(this);
                return;
            }
            setupPermissions();
            setupChat();
        }
        getServer().getPluginManager().registerEvents(this, this);
        // The dg command must be declared in plugin.yml, or getCommand returns null here.
        getCommand("dg").setExecutor(commandHandler);
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(spectatorListener, this);
        pm.registerEvents(regularListener, this);
        pm.registerEvents(worldLimitListener, this);
        pm.registerEvents(compassListener, this);
        // After CompassListener, whose quit handler must still see the quitting player in the game.
        pm.registerEvents(playerListener, this);
        // Copies missing defaults into config.yml and saves it, which also persists the kitSize
        // clamp.
        getConfig().options().copyDefaults(true);
        saveConfig();
        ch = new ConfigHandler(this, "players.yml");
        inventoryHandler = new InventoryHandler();
        kitHandler = new KitHandler(this);
        // lastkilled is blanked in the main config on each enable; the save that follows writes
        // the players.yml handler, not config.yml.
        getConfig().set("lastkilled", "");
        getCh().saveConfig();
        // Only the exact string "true" turns stats on; otherwise stats stays null, which onDisable
        // checks before closing the socket.
        if (getConfig().getString("stats").equals("true")) {
            stats = new Stats(this, getConfig().getString("key"));
            stats.start();
        }
        // The relative path resolves against the server's working directory; an existing
        // DeathGames folder is loaded as a world and its border is rebuilt.
        File f = new File("DeathGames");
        if (f.exists() && f.isDirectory()) {
            System.out.println("[DeathGames] Loading previous DeathGames-Map....");
            getServer().createWorld(new WorldCreator("DeathGames"));
            World world = getServer().getWorld("DeathGames");
            Location loc = new Location(getServer().getWorld("DeathGames"), 1, 256, 1);
            // The border is centred at x 1, z 1 with y taken from the highest block there;
            // getHighestBlockYAt uses only X and Z, so the 256 in loc has no effect, and radius is
            // passed as the config string.
            getBc().createBorder(1, world.getHighestBlockYAt(loc), 1, getConfig().getString("radius"));
            System.out.println("[DeathGames] Radius has been set.");
        }
        // Basic kits are written only when the kits folder is missing, so a folder that exists but
        // is empty gets none.
        File folder = new File(getDataFolder() + File.separator + "kits");
        if (!folder.exists()) {
            System.out.println("[DeathGames] Creating basic kits...");
            folder.mkdirs();
            // Each entry is "itemId amount"; the list is reused and cleared between kits. The
            // second argument to createBasicKits is the kit's icon ID.
            List<String> items = new ArrayList();
            items.add("39 12");
            items.add("40 12");
            items.add("290 1");
            try {
                createBasicKits("Mushroom", 39, items);
            } catch (IOException ex) {
                Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
            }
            items.clear();
            items.add("297 6");
            items.add("296 12");
            items.add("295 32");
            try {
                createBasicKits("Baker", 297, items);
            } catch (IOException ex) {
                Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
            }
            items.clear();
            items.add("17 10");
            items.add("275 1");
            items.add("6 14");
            try {
                createBasicKits("Woodcutter", 17, items);
            } catch (IOException ex) {
                Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
            }
            items.clear();
            items.add("274 1");
            items.add("4 30");
            items.add("263 4");
            try {
                createBasicKits("Miner", 274, items);
            } catch (IOException ex) {
                Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        menu = new Menu(this);
        // An IOException or NullPointerException from kit loading is swallowed, so startup
        // continues regardless.
        try {
            kitHandler.init();
        } catch (FileNotFoundException ex) {
            
        } catch (IOException | NullPointerException ex) {
            
        }
        try {
                // The directory and an empty border.properties are created only when
                // plugins/DeathGames is absent; if the directory exists without the file, opening
                // it throws and no border data is loaded.
                boolean exists = (new File("plugins/DeathGames/")).exists();
                if (!exists) {
                    // Create a new file
                    (new File("plugins/DeathGames")).mkdir();

                    BufferedWriter out = new BufferedWriter(new FileWriter("plugins/DeathGames/border.properties"));
                    out.write("");
                    out.close();
                }
        
                BufferedReader in = new BufferedReader(new FileReader("plugins/DeathGames/border.properties"));
                String strLine;
                // Each borderdata line holds seven comma fields; e.g.
                // borderdata=u,10,64,-5,300,DeathGames,s stores {u,10,64,-5,300,DeathGames,s}
                // under key DeathGames, and a later line for the same world replaces it.
                while ((strLine = in.readLine()) != null) {
                    String[] pparse = strLine.split("=");
                    // Lines with other keys are skipped; a borderdata line with fewer than seven
                    // fields throws ArrayIndexOutOfBoundsException, which the IOException handler
                    // does not catch.
                    if (pparse[0].equals("borderdata")) {
                        BorderCreator.propertiesExist = true;
                        String[] pdata = pparse[1].split(",");
                        String username = pdata[0];
                        String xpos = pdata[1];
                        String ypos = pdata[2];
                        String zpos = pdata[3];
                        String size = pdata[4];
                        String theworld = pdata[5];
                        String shape = pdata[6];
                        BorderCreator.worldinfo.put(theworld, new String[]{username, xpos, ypos, zpos, size, theworld, shape});
                    }
                }
                in.close();
            } catch (IOException ex) {
            }
    }
    
    @Override
    public FileConfiguration getConfig() {
        return super.getConfig();
    }
    
    public PlayerHandler getPh() {
        return ph;
    }
    
    public ConfigHandler getCh() {
        return ch;
    }
    
    public Game getGame() {
        return game;
    }
    
    public CommandHandler getCommandHandler() {
        return commandHandler;
    }
    
    public Util getUtil() {
        return util;
    }
    
    public Stats getStats() {
        return stats;
    }

    public BorderCreator getBc() {
        return bc;
    }
    
    public String getLogo() {
        return logo;
    }
    
    public Menu getMenu() {
        return menu;
    }
    
    public KitHandler getKitHandler() {
        return kitHandler;
    }

    /**
     * Builds a new Location from the lobby keys on each call; if lobby.world is not loaded, the
     * location's world is null.
     */
    public Location getLobby() {
        return new Location(this.getServer().getWorld(this.getConfig().getString("lobby.world")), this.getConfig().getDouble("lobby.x"), this.getConfig().getDouble("lobby.y"), this.getConfig().getDouble("lobby.z"));
    }
    public static Economy getEcon() {
        return econ;
    }
    public InventoryHandler getInventoryHandler() {
        return inventoryHandler;
    }

    /**
     * Writes kits/kitName.kit, replacing any file of that name: a header line, a blank line, the
     * name, the icon ID, then one id;amount line per item in reverse list order. For Mushroom the
     * item lines come out 290;1, 40;12, 39;12, each preceded by a line separator, so an empty line
     * follows the ID and the file has no trailing newline.
     */
    private void createBasicKits(String kitName, int kitID, List<String> items) throws IOException {
        FileWriter writer = new FileWriter(this.getDataFolder() + File.separator + "kits" + File.separator + kitName + ".kit");
        writer.write("This is a generated config to controll the kit '" + kitName + "'. Please do not try to modify something manually!" + System.getProperty("line.separator"));
        writer.append("" + System.getProperty("line.separator"));
        writer.append(kitName + System.getProperty("line.separator"));
        writer.append(Integer.toString(kitID) + System.getProperty("line.separator"));
        ListIterator<String> it = items.listIterator(items.size());
        while (it.hasPrevious()) {
            String name = it.previous();
            // Each entry must contain a space; the part before it becomes the id and the part
            // after it the amount.
            String[] nameSplit = name.split(" ");
            writer.append(System.getProperty("line.separator") + nameSplit[0] + ";" + nameSplit[1]);
        }
        writer.close();
    }
    
    /**
     * The task runs on the Timer's own thread, 1 ms after scheduling and then every 3,600,000 ms
     * (one hour), replacing updater each time.
     */
    public void scheduleUpdate() {
        TimerTask action = new TimerTask() {
            @Override
            public void run() {
                updater = new Updater(Main.this, 65298, getFile(), Updater.UpdateType.NO_DOWNLOAD, false);
                if(updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE) {
                    update = true;
                }
            }
        };
        Timer caretaker= new Timer();
        caretaker.schedule(action, 1, 3600000);    
    }
    
    /**
     * Downloads through the Updater with NO_VERSION_CHECK, so no version comparison is made first.
     */
    public void update() {
        new Updater(this, 65298, this.getFile(), Updater.UpdateType.NO_VERSION_CHECK, true);
    }
    
    /**
     * Returns false when Vault is absent, no Economy provider is registered, or the provider is
     * null; econ is set as a side effect.
     */
    private boolean setupEconomy() {
        if (this.getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }
    
    /**
     * Same lookup for Chat; onEnable ignores the result, leaving chat null when no provider
     * exists.
     */
    private boolean setupChat() {
        RegisteredServiceProvider<Chat> rsp = getServer().getServicesManager().getRegistration(Chat.class);
        if (rsp == null) {
            return false;
        }
        chat = rsp.getProvider();
        return chat != null;
    }
    
    /**
     * Same lookup for Permission; perms stays null without a provider.
     */
    private boolean setupPermissions() {
        RegisteredServiceProvider<Permission> rsp = getServer().getServicesManager().getRegistration(Permission.class);
        if (rsp == null) {
            return false;
        }
        perms = rsp.getProvider();
        return perms != null;
    }


    
}
