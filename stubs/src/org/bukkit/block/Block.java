// Stand-in for Bukkit 1.6.4's Block: one block of a world.
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {
    Material getType();

    void setType(Material type);

    boolean setTypeId(int type);

    boolean setTypeIdAndData(int type, byte data, boolean applyPhysics);

    BlockState getState();

    boolean breakNaturally();
}
