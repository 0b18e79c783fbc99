package me.dorsato.dg.utils;

import me.dorsato.dg.Main;

import org.bukkit.Material;

public class Util {
    Main plugin;

    public Util(Main instance) {
        this.plugin = instance;
    }

    /**
     * Turns a material's name into words, so DIAMOND_SWORD becomes "Diamond Sword".
     */
    public String formatMaterialName(Material material) {
        String name = "";
        for (String word : material.name().split("_")) {
            // The first letter keeps its upper case, the rest is lowered, and a space goes only
            // between words.
            name += (name.isEmpty() ? "" : " ") + word.substring(0, 1) + word.substring(1).toLowerCase();
        }
        return name;
    }
}
