// Stand-in for Bukkit 1.6.4's Material: the blocks and items that the plugin, its starter kits and its
// events name, with Minecraft 1.6.4's numeric ids.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

public enum Material {
    AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), WOOD(5), SAPLING(6), BEDROCK(7), LOG(17), LEAVES(18),
    WEB(30), BROWN_MUSHROOM(39), RED_MUSHROOM(40), STEP(44), TNT(46), FIRE(51), SIGN_POST(63), WALL_SIGN(68),
    GLOWSTONE(89), IRON_FENCE(101), COAL(263), STONE_PICKAXE(274), STONE_AXE(275), DIAMOND_SWORD(276), STICK(280), WOOD_HOE(290), SEEDS(295), WHEAT(296),
    BREAD(297), COMPASS(345);

    private static final Map<Integer, Material> BY_ID = new HashMap<Integer, Material>();
    private final int id;

    static {
        for (Material material : values()) {
            BY_ID.put(material.id, material);
        }
    }

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The material with that id, or null for an id it doesn't know. */
    public static Material getMaterial(int id) {
        return BY_ID.get(id);
    }
}
