// Stand-in for Bukkit 1.6.4's PotionEffectType: the effects the plugin names.
package org.bukkit.potion;

public final class PotionEffectType {
    public static final PotionEffectType SLOW = new PotionEffectType("SLOW");
    public static final PotionEffectType INVISIBILITY = new PotionEffectType("INVISIBILITY");

    private final String name;

    private PotionEffectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
