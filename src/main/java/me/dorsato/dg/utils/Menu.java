package me.dorsato.dg.utils;

import me.dorsato.dg.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The kit chooser: a chest of kitSize rows of 9 slots, which KitHandler.init fills with one icon a kit.
 */
public class Menu {
    Main plugin;
    Inventory inv;

    public Menu(Main instance) {
        this.plugin = instance;
        // kitSize counts whole rows of 9, so 2 rows give 18 slots; the holder is null because no
        // block or entity owns the menu.
        this.inv = Bukkit.createInventory(null, plugin.getConfig().getInt("kitSize") * 9, ChatColor.GOLD + "DeathGames Kits");
    }

    /**
     * The icon's display name is the kit's name, which SpectatorListener records when it is clicked.
     */
    public ItemStack createItem(int id, String name) {
        ItemStack is = new ItemStack(Material.getMaterial(id), 1);
        ItemMeta meta = is.getItemMeta();
        meta.setDisplayName(name);
        is.setItemMeta(meta);
        return is;
    }

    public Inventory getInv() {
        return inv;
    }

    /**
     * Every player opens this one shared inventory, which is why SpectatorListener compares clicks
     * against getInv.
     */
    public void show(Player p) {
        p.openInventory(inv);
    }
}
