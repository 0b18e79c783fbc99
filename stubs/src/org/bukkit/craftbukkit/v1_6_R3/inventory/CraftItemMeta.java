// Stand-in server's ItemMeta: a display name and lore.
package org.bukkit.craftbukkit.v1_6_R3.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.meta.ItemMeta;

public class CraftItemMeta implements ItemMeta {
    private String displayName;
    private List<String> lore;

    public boolean hasDisplayName() {
        return displayName != null;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<String>(lore);
    }

    @Override
    public ItemMeta clone() {
        CraftItemMeta copy = new CraftItemMeta();
        copy.setDisplayName(displayName);
        // The copy shares this lore list, whereas Bukkit gives a cloned meta its own copy of the
        // lore.
        copy.lore = lore;
        return copy;
    }

    @Override
    public String toString() {
        return "name=" + displayName + " lore=" + lore;
    }
}
