/*
 * Keeps spectators out of play and lets them pick a kit. A right click with a stick opens the
 * shared kit menu from plugin.getMenu(). A click on one of its icons stores the icon's display
 * name in the kit handler's chosen-kits map under the player's name. Damage is cancelled both when
 * a spectator is hit and when one is the attacker. Spectator status is always looked up by name
 * through plugin.getPh().
 */
package me.dorsato.dg.listeners;

import me.dorsato.dg.Main;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Spectators choose their kit with the stick or the menu, and take and deal no damage.
 */
public class SpectatorListener implements Listener {

    Main plugin;

    public SpectatorListener(Main instance) {
        plugin = instance;
    }

    @EventHandler
    public void onStickClick(PlayerInteractEvent e) {
        Player p = e.getPlayer();
        // A right click on air or on a block both count; left clicks, and any held item but a
        // stick, fall through.
        if (plugin.getPh().isSpectator(p.getName()) && (e.getAction().equals(Action.RIGHT_CLICK_AIR) || e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) && p.getItemInHand().getType().equals(Material.STICK)) {
            plugin.getMenu().show(p);
        }
    }

    @EventHandler
    public void onKitClick(InventoryClickEvent e) {
        //Only clicks in the kit menu, and no icon is ever taken from it
        if (!(e.getWhoClicked() instanceof Player) || !e.getInventory().equals(plugin.getMenu().getInv())) {
            return;
        }
        // The click is cancelled before the spectator check, so even a non-spectator can't move an
        // icon out of the menu.
        e.setCancelled(true);
        Player p = (Player) e.getWhoClicked();
        ItemStack icon = e.getCurrentItem();
        // Icons without a display name are skipped, since the name is the only thing stored for
        // the kit.
        if (plugin.getPh().isSpectator(p.getName()) && icon != null && icon.hasItemMeta() && icon.getItemMeta().hasDisplayName()) {
            //The icon's name is the kit's name, which Game.prepareKit reads
            String kit = icon.getItemMeta().getDisplayName();
            // The map is keyed by player name, so a later pick overwrites the earlier one.
            plugin.getKitHandler().getChosenKits().put(p.getName(), kit);
            p.sendMessage(plugin.getLogo() + ChatColor.GREEN + " You chose the kit " + ChatColor.GOLD + kit + ChatColor.GREEN + "!");
            p.closeInventory();
        }
    }

    @EventHandler
    public void onDamage(EntityDamageEvent event) {
        if (event.getEntity() instanceof Player && plugin.getPh().isSpectator(((Player) event.getEntity()).getName())) {
            event.setCancelled(true);
        }
    }

    /**
     * onDamage covers a spectator being hit; this handler stops a spectator's own hits on any
     * entity.
     */
    @EventHandler
    public void onAttack(EntityDamageByEntityEvent event) {
        if (event.getDamager() instanceof Player && plugin.getPh().isSpectator(((Player) event.getDamager()).getName())) {
            event.setCancelled(true);
        }
    }
}
