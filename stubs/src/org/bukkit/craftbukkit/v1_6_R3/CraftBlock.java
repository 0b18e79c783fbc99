// Stand-in server's block: a position in a CraftWorld, which is also its own state (a sign's lines).
package org.bukkit.craftbukkit.v1_6_R3;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;

public class CraftBlock implements Block, Sign {
    private final CraftWorld world;
    private final int x, y, z;

    public CraftBlock(CraftWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return Material.getMaterial(getTypeId());
    }

    public int getTypeId() {
        return world.getBlockTypeIdAt(x, y, z);
    }

    public void setType(Material type) {
        setTypeId(type.getId());
    }

    public boolean setTypeId(int type) {
        return setTypeIdAndData(type, (byte) 0, true);
    }

    /**
     * applyPhysics is ignored and true is always returned; CraftBukkit returns whether the block
     * changed.
     */
    public boolean setTypeIdAndData(int type, byte data, boolean applyPhysics) {
        world.setBlock(x, y, z, type, data);
        return true;
    }

    /**
     * Gives the live block rather than a snapshot as in CraftBukkit, so later world changes show
     * through it.
     */
    public BlockState getState() {
        return this;
    }

    /** Turns the block to air, reporting what it drops. */
    public boolean breakNaturally() {
        if (getTypeId() == 0) {
            return false;
        }
        world.getServer().log("The block at " + this + " breaks and drops " + getType());
        setTypeId(0);
        return true;
    }

    public String getLine(int index) {
        return world.getSignLines(x, y, z)[index];
    }

    public void setLines(String[] lines) {
        world.setSignLines(x, y, z, lines);
    }

    @Override
    public String toString() {
        return world.getName() + " " + x + " " + y + " " + z;
    }
}
