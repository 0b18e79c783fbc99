// Stand-in for Minecraft 1.6.4's PlayerConnection: takes the packets a client sends.
package net.minecraft.server.v1_6_R3;

import org.bukkit.craftbukkit.v1_6_R3.entity.CraftPlayer;

public class PlayerConnection {
    private final CraftPlayer player;

    public PlayerConnection(CraftPlayer player) {
        this.player = player;
    }

    /** A client command with a == 1 respawns a dead player. */
    public void a(Packet205ClientCommand packet) {
        if (packet.a == 1 && player.isDead()) {
            player.respawn();
        }
    }
}
