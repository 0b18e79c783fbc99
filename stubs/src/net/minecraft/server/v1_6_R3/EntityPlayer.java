// Stand-in for Minecraft 1.6.4's EntityPlayer: the handle behind a CraftPlayer.
package net.minecraft.server.v1_6_R3;

import org.bukkit.craftbukkit.v1_6_R3.entity.CraftPlayer;

public class EntityPlayer {
    public final PlayerConnection playerConnection;

    public EntityPlayer(CraftPlayer player) {
        this.playerConnection = new PlayerConnection(player);
    }
}
