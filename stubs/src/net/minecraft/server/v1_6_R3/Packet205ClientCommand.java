// Stand-in for Minecraft 1.6.4's client command packet: a == 1 asks to respawn.
package net.minecraft.server.v1_6_R3;

public class Packet205ClientCommand {
    public int a;
}
