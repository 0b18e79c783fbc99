// Stand-in for Bukkit 1.6.4's ChatColor: the colours the plugin names, each printing as its section-sign code.
package org.bukkit;

public enum ChatColor {
    AQUA('b'), GRAY('7'), GREEN('a'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'), GOLD('6');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    /** Removes every colour code from a message, for printing it on the console. */
    public static String stripColor(String input) {
        // Unlike Bukkit, this misses uppercase codes.
        return input == null ? null : input.replaceAll("\u00a7[0-9a-fk-or]", "");
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
