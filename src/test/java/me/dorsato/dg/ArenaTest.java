/*
 * End-to-end tests of the arena world, its border, the join and list signs, and the scare events,
 * each driven through ServerTest's typed actions and polling await. Results are checked through
 * block type IDs, player locations, chat lines with colors stripped, and the files the plugin
 * writes under plugins/DeathGames.
 */
package me.dorsato.dg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import me.dorsato.dg.event.WebEvent;
import me.dorsato.dg.limiter.BorderCreator;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.potion.PotionEffectType;
import org.junit.Test;

public class ArenaTest extends ServerTest {

    @Test
    public void newRegeneratesTheArenaWithPlatformAndBorder() throws Exception {
        startArena("radius: 80");
        World arena = server.getWorld("DeathGames");
        // Under the spawn at 1 63 1 sits block 89, read back as glowstone in StartupTest; type-5
        // blocks lie three away on each axis, with air above them.
        assertEquals(89, arena.getBlockTypeIdAt(1, 63, 1));
        assertEquals(5, arena.getBlockTypeIdAt(4, 63, 1));
        assertEquals(5, arena.getBlockTypeIdAt(-3, 63, -3));
        assertEquals(0, arena.getBlockTypeIdAt(-3, 64, -3));
        // Index 4 of the border's world info holds the radius, so it matches the "radius: 80"
        // config line.
        assertEquals("80", BorderCreator.worldinfo.get("DeathGames")[4]);
        assertTrue(read("plugins/DeathGames/border.properties").contains("borderdata=DeathGames,1.0,64.0,1.0,80,DeathGames,round,"));

        // A block 46 marks the old world, so after /dg new the same spot must hold block 2 from
        // the regenerated one.
        arena.getBlockAt(30, 63, 30).setTypeId(46);
        act("alice /dg new");
        // A second "The world is ready!" marks the end of regeneration, and the World object must
        // differ from the old one.
        await("a new arena", () -> server.getWorld("DeathGames") != arena && server.getWorld("DeathGames") != null
                && times("alice", "The world is ready!") == 2);
        assertEquals(2, server.getWorld("DeathGames").getBlockTypeIdAt(30, 63, 30));
    }

    @Test
    public void theBorderPushesParticipantsInAndSendsOthersToTheLobby() throws Exception {
        startArena("radius: 100");
        // bob is a spectator inside the radius-100 border, then moves to 150 150, about 210 blocks
        // from the centre at 1 1 (hypot 149, 149), which is past it.
        act("connect bob", "connect carol", "bob /dg join", "bob move 50 70 50", "bob move 150 70 150");
        assertTrue(heard("bob", "You have reached the border of the DeathGames."));
        Location bob = player("bob").getLocation();
        assertEquals("DeathGames", bob.getWorld().getName());
        // The border pushes a participant back inside the circle around 1 1 rather than out of the
        // arena world.
        assertTrue(bob.toString(), Math.hypot(bob.getX() - 1, bob.getZ() - 1) < 100);

        // Riding past the border is stopped the same way.
        act("bob ride 160 70 140");
        bob = player("bob").getLocation();
        assertTrue(bob.toString(), Math.hypot(bob.getX() - 1, bob.getZ() - 1) < 100);

        // carol is not in the game, so crossing the border sends her to the lobby at 5 64 5 in
        // world, without invisibility.
        act("carol move 50 70 50 DeathGames", "carol move 150 70 150");
        assertEquals("world 5.0 64.0 5.0", player("carol").getLocation().toString());
        assertFalse(player("carol").hasPotionEffect(PotionEffectType.INVISIBILITY));
    }

    @Test
    public void signsAreFormattedForPlayersWithThePermission() throws Exception {
        startArena();
        // The second sign line names an action. Valid ones are rewritten with a capital, so join
        // becomes Join and LIST becomes List. An invalid action, or a player without the
        // permission, leaves air (ID 0) at the spot.
        act("connect bob", "alice sign 3 64 3 [DeathGames]|join||", "alice sign 4 64 3 [DeathGames]|LIST||",
                "alice sign 6 64 3 [DeathGames]|dance||", "bob sign 7 64 3 [DeathGames]|join||");
        World world = server.getWorld("world");
        assertEquals("Join", ((org.bukkit.block.Sign) world.getBlockAt(3, 64, 3).getState()).getLine(1));
        assertEquals("List", ((org.bukkit.block.Sign) world.getBlockAt(4, 64, 3).getState()).getLine(1));
        assertTrue(heard("alice", "'dance' is not valid!"));
        assertEquals(0, world.getBlockTypeIdAt(6, 64, 3));
        assertTrue(heard("bob", "You don't have the permission to create join-signs!"));
        assertEquals(0, world.getBlockTypeIdAt(7, 64, 3));

        // Clicking the join sign makes bob a spectator, and clicking the list sign prints the
        // spectator count.
        act("bob click 3 64 3", "alice click 4 64 3");
        assertTrue(plugin.getPh().isSpectator("bob"));
        assertTrue(heard("alice", "1 are spectating the game."));
    }

    @Test
    public void scareLaunchesOneOfTheNineEvents() throws Exception {
        start(true);
        // alice's /dg scare without a target gets the help hint, and bob, who is not op, may not
        // scare others.
        act("connect alice op", "connect bob", "bob move 10.5 64 10.5", "alice /dg scare", "bob /dg scare alice");
        assertTrue(heard("alice", "Try: /dg help"));
        assertTrue(heard("bob", "You don't have the permission to scare other players manually!"));
        World world = server.getWorld("world");
        int[] before = blocksAround(world);
        act("alice /dg scare bob");
        boolean moved = !player("bob").getLocation().toString().equals("world 10.5 64.0 10.5");
        boolean slowed = player("bob").hasPotionEffect(PotionEffectType.SLOW);
        // The test doesn't fix which event runs, so it accepts any of three traces: bob moved, bob
        // slowed, or a change in the blocks near him.
        assertTrue(moved || slowed || !java.util.Arrays.equals(before, blocksAround(world)));

        // the web is 4 wide, 3 high and 4 deep, from 2 below and behind the feet
        act("connect carol", "carol move 30.5 64 30.5");
        // From 30.5 64 30.5 the web spans x and z 28 to 31 and y 62 to 64, and all 48 of those
        // blocks must be ID 30.
        new WebEvent(player("carol"));
        for (int x = 28; x <= 31; x++) {
            for (int y = 62; y <= 64; y++) {
                for (int z = 28; z <= 31; z++) {
                    assertEquals(x + " " + y + " " + z, 30, world.getBlockTypeIdAt(x, y, z));
                }
            }
        }
    }

    /** The blocks within four of bob's feet. */
    private static int[] blocksAround(World world) {
        // 9 by 9 by 9 gives 729 slots, filled in x, y, z order so that two snapshots compare with
        // Arrays.equals.
        int[] blocks = new int[9 * 9 * 9];
        int i = 0;
        // x and z from 6 to 14 and y from 60 to 68 reach four blocks either side of 10 64 10,
        // where bob stands.
        for (int x = 6; x <= 14; x++) {
            for (int y = 60; y <= 68; y++) {
                for (int z = 6; z <= 14; z++) {
                    blocks[i++] = world.getBlockTypeIdAt(x, y, z);
                }
            }
        }
        return blocks;
    }
}
