/*
 * Tests of the /dg subcommands as players and the console use them. They cover refusals for
 * unknown subcommands, the console and missing permissions, as well as lobby, spawn, list, stop,
 * leave, stats and the join greeting. Most tests start with start(true) or startArena, then count
 * or look for the chat lines a player was sent.
 */
package me.dorsato.dg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_6_R3.entity.CraftPlayer;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class CommandTest extends ServerTest {

    @Test
    public void helpAnswersWithTheHelpPage() throws Exception {
        start(true);
        act("connect bob", "bob /dg help");
        assertTrue(heard("bob", "=== DeathGames Help ==="));
        assertTrue(heard("bob", "join Join the game!"));
    }

    @Test
    public void wrongSubcommandsTheConsoleAndMissingPermissionsAreRefused() throws Exception {
        start(true);
        act("connect bob", "bob /dg", "bob /dg dance", "bob /dg kit remove", "bob /dg new", "bob /dg stop");
        // Bare /dg and /dg dance each give the help hint, while the other three are stopped by
        // permission checks, so the hint is counted exactly twice.
        assertEquals(2, times("bob", "Try: /dg help"));
        assertTrue(heard("bob", "You don't have the permission to manage the kits!"));
        assertTrue(heard("bob", "You don't have the permission to create a new arena!"));
        assertTrue(heard("bob", "You don't have the permission to stop a game!"));
        act("connect alice op", "alice /dg", "alice /dg dance", "alice /dg kit remove");
        // As op, /dg kit remove without a name also gets the hint, making three.
        assertEquals(3, times("alice", "Try: /dg help"));

        final List<String> answers = new ArrayList<String>();
        // A sender that only keeps its messages acts as the console, and the plugin answers it
        // with a single refusal line.
        server.dispatchCommand(new CommandSender() {
            public void sendMessage(String message) {
                answers.add(message);
            }
        }, "dg help");
        assertEquals(Arrays.asList("[DeathGames] Please use only in game!"), answers);
    }

    @Test
    public void setlobbyStoresThePosition() throws Exception {
        start(true);
        act("connect alice op", "alice move 7.5 64 -3", "alice /dg setlobby");
        assertTrue(heard("alice", "Successfully created lobby!"));
        String config = read("plugins/DeathGames/config.yml");
        // The lobby is saved as world, x, y and z keys nested under one section, in the exact YAML
        // lines matched here.
        assertTrue(config, config.contains("  world: world\n  x: 7.5\n  y: 64.0\n  z: -3.0"));
    }

    @Test
    public void spawnGoesToTheArenaSpawn() throws Exception {
        startArena();
        act("connect bob", "alice /dg spawn", "bob /dg spawn");
        // The arena spawn is 1 70 1 in the DeathGames world.
        assertEquals("DeathGames 1.0 70.0 1.0", player("alice").getLocation().toString());
        assertTrue(heard("bob", "You don't have the permission to return to spawn!"));
    }

    @Test
    public void listCountsPlayersAndSpectators() throws Exception {
        startArena();
        // Before a round begins both joiners are still spectators, so the player total is 0.
        act("connect bob", "connect carol", "bob /dg join", "carol /dg join", "alice /dg list");
        assertTrue(heard("alice", "Total: 0 players."));
        assertTrue(heard("alice", "2 are spectating the game."));
    }

    @Test
    public void stopSendsEveryoneBackWithTheirInventory() throws Exception {
        startArena();
        act("connect bob");
        // The bread is added before joining, so its return after /dg stop shows that the saved
        // inventory comes back.
        player("bob").getInventory().addItem(new ItemStack(Material.BREAD, 3));
        act("bob /dg join", "alice /dg stop");
        CraftPlayer bob = player("bob");
        assertEquals("world 5.0 64.0 5.0", bob.getLocation().toString());
        assertEquals(Material.BREAD, bob.getItemInHand().getType());
        // /dg stop also ends flight, spectator status and the countdown.
        assertFalse(bob.isFlying() || plugin.getPh().isSpectator("bob") || plugin.getGame().getCountStarted());
    }

    @Test
    public void leaveReturnsThePlayerAndLeavesAWinner() throws Exception {
        // A one-second countdown lets the round with three joiners start quickly.
        startArena("countdown: 1");
        act("alice /dg leave");
        assertTrue(heard("alice", "You are NOT in the game!"));
        act("connect bob", "connect carol", "connect dave");
        player("bob").getInventory().addItem(new ItemStack(Material.BREAD, 3));
        act("bob /dg join", "carol /dg join", "dave /dg join");
        // awaitRound(3) waits until all three have "played: 1" in players.yml.
        awaitRound(3);
        act("bob /dg leave");
        assertTrue(heard("bob", "You left the DeathGames."));
        assertEquals(Material.BREAD, player("bob").getItemInHand().getType());
        // With bob gone, carol quitting leaves dave alone, and he is named winner by defeating
        // carol.
        act("carol quit");
        assertTrue(heard("dave", "dave won the DeathGames by defeating carol !"));
    }

    @Test
    public void infoShowsTheCountsFromPlayersYml() throws Exception {
        new File("plugins/DeathGames").mkdirs();
        // The stats are written before the start, so the plugin reads them from players.yml.
        Files.write(new File("plugins/DeathGames/players.yml").toPath(),
                Arrays.asList("bob:", "  games:", "    played: 3", "    wins: 2", "    kills: 5"));
        start(true);
        act("connect carol", "carol /dg info bob", "carol /dg info");
        assertTrue(heard("carol", "Games played: 3"));
        assertTrue(heard("carol", "Games won: 2"));
        assertTrue(heard("carol", "Killed players: 5"));
        // /dg info with no name gets the help hint.
        assertTrue(heard("carol", "Try: /dg help"));
    }

    @Test
    public void participantsMayOnlyUseDgCommands() throws Exception {
        startArena();
        // bob's /spawn is refused as a non-DeathGames command during the game, while his /dg list
        // still works; alice's /spawn is not blocked and reaches the server as an unknown command.
        act("connect bob", "bob /dg join", "alice /dg join", "bob /spawn", "bob /dg list", "alice /spawn");
        assertTrue(heard("bob", "other commands that those from DeathGames are not allowed during the game!"));
        assertTrue(heard("bob", "Total: 0 players."));
        assertFalse(heard("alice", "not allowed"));
        assertTrue(heard("alice", "Unknown command."));
    }

    @Test
    public void joiningTheServerGivesTheWelcomeMessage() throws Exception {
        // [player] in the msg setting is replaced by the joining player's name.
        start(true, "msg: Hello [player], have fun!");
        act("connect bob");
        assertTrue(heard("bob", "Hello bob, have fun!"));
        // start restarts the server with a new config, and with msgState false no greeting is
        // sent.
        start(true, "msgState: false");
        act("connect bob");
        assertFalse(heard("bob", "Welcome"));
    }
}
