// Stand-in server's player, as CraftBukkit names it: position, health, flight, effects, inventory and the
// messages it was sent.
package org.bukkit.craftbukkit.v1_6_R3.entity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.v1_6_R3.EntityPlayer;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_6_R3.CraftServer;
import org.bukkit.craftbukkit.v1_6_R3.inventory.CraftInventory;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class CraftPlayer implements Player {
    private final CraftServer server;
    private final String name;
    private final boolean op;
    private final EntityPlayer handle = new EntityPlayer(this);
    private final CraftInventory inventory = new CraftInventory(36, "container.inventory");
    private final Map<PotionEffectType, PotionEffect> effects = new ConcurrentHashMap<PotionEffectType, PotionEffect>();
    private final List<String> messages = new CopyOnWriteArrayList<String>();
    private volatile Location location, compassTarget;
    private volatile double health = 20;
    private volatile boolean dead, allowFlight, flying;
    private volatile float flySpeed = 0.1F, fallDistance;
    private volatile GameMode gameMode;
    private volatile Player killer;
    private volatile InventoryView openView;

    public CraftPlayer(CraftServer server, String name, boolean op, GameMode mode, Location location) {
        this.server = server;
        this.name = name;
        this.op = op;
        this.gameMode = mode;
        this.location = location;
    }

    public EntityPlayer getHandle() {
        return handle;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public Player getPlayer() {
        return this;
    }

    public boolean isOp() {
        return op;
    }

    public boolean hasPermission(String node) {
        return server.hasPermission(this, node);
    }

    public void sendMessage(String message) {
        messages.add(message);
        if (!message.isEmpty()) {
            server.log("[" + name + "] " + ChatColor.stripColor(message));
        }
    }

    /** A broadcast reaches the player too; the console prints it once. */
    public void receiveBroadcast(String message) {
        messages.add(message);
    }

    public List<String> getMessages() {
        return messages;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    /** A location without a world is refused. */
    public boolean teleport(Location to) {
        if (to == null || to.getWorld() == null) {
            return false;
        }
        location = to.clone();
        return true;
    }

    public Location getEyeLocation() {
        return location.clone().add(0, 1.62, 0);
    }

    public void setFallDistance(float distance) {
        fallDistance = distance;
    }

    public boolean isDead() {
        return dead;
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        this.health = health;
    }

    /** Health goes down by the damage; at 0 the player dies, with the damager as killer. */
    public void damage(double amount, Player damager) {
        health = Math.max(0, health - amount);
        server.log(name + " takes " + amount + " damage, health " + health);
        if (health == 0) {
            die(damager);
        }
    }

    /** Drops the inventory and stays dead until the client asks to respawn. */
    public void die(Player by) {
        health = 0;
        dead = true;
        killer = by;
        inventory.clear();
        server.log(name + " died" + (by == null ? "" : ", killed by " + by.getName()));
        server.callEvent(new org.bukkit.event.entity.PlayerDeathEvent(this));
    }

    public void respawn() {
        dead = false;
        health = 20;
        killer = null;
        location = server.getDefaultWorld().getSpawnLocation();
        server.log(name + " respawned");
    }

    public Player getKiller() {
        return killer;
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    public boolean hasPotionEffect(PotionEffectType type) {
        return effects.containsKey(type);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode mode) {
        gameMode = mode;
    }

    public InventoryView openInventory(Inventory top) {
        openView = new InventoryView(top, this);
        server.log(name + " sees the inventory '" + ChatColor.stripColor(top.getTitle()) + "': " + top);
        return openView;
    }

    public void closeInventory() {
        openView = null;
    }

    public InventoryView getOpenInventory() {
        return openView;
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    /** Taking flight away lands the player, as in Bukkit. */
    public void setAllowFlight(boolean flight) {
        allowFlight = flight;
        if (!flight) {
            flying = false;
        }
    }

    public boolean isFlying() {
        return flying;
    }

    public void setFlying(boolean value) {
        if (value && !allowFlight) {
            throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
        }
        flying = value;
    }

    public void setFlySpeed(float value) {
        flySpeed = value;
    }

    public Location getCompassTarget() {
        return compassTarget;
    }

    public void setCompassTarget(Location loc) {
        compassTarget = loc.clone();
    }

    public Entity getPassenger() {
        return null;
    }

    public void setVelocity(Vector velocity) {
    }

    /** What the console's look action prints. */
    public String describe() {
        return name + (op ? " (op)" : "") + " at " + location + ", health " + health + (dead ? " (dead)" : "") + ", " + gameMode
                + ", flight " + allowFlight + "/" + flying + " speed " + flySpeed + ", fall " + fallDistance
                + ", effects " + effects.values() + ", compass " + compassTarget + ", inventory " + inventory;
    }
}
