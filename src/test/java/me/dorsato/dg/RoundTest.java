/*
 * Tests a round's life: joining as a spectator, choosing kits, the countdown, the peaceful phase,
 * the clock and the endgame, deaths, the compass, payouts and the round's end. Each test waits on
 * the plugin's timers with awaitRound or await, then checks inventories, game modes, effects, chat
 * and players.yml.
 */
package me.dorsato.dg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import me.dorsato.dg.limiter.BorderCreator;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.MemoryEconomy;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_6_R3.entity.CraftPlayer;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.Test;

public class RoundTest extends ServerTest {

    /** bob picks Mushroom with the kit stick, carol (in creative) Miner through /dg choose. */
    private void joinTwo(String... config) throws Exception {
        startArena(config);
        act("connect bob", "connect carol creative", "bob /dg join", "bob click air", "bob slot 1",
                "carol /dg join", "carol /dg choose", "carol slot 3");
    }

    @Test
    public void joinMakesAFlyingInvisibleSpectatorWithTheKitStick() throws Exception {
        start(true);
        act("connect bob", "bob /dg join");
        // Without an arena the join is refused and bob stays out.
        assertTrue(heard("bob", "The DeathGames are not ready!"));
        assertFalse(plugin.getPh().isSpectator("bob"));

        startArena();
        act("connect bob");
        // The bread shows what happens to the stored inventory: after joining only the stick is
        // held, and slot 1 is empty.
        player("bob").getInventory().addItem(new ItemStack(Material.BREAD, 3));
        act("bob /dg join");
        CraftPlayer bob = player("bob");
        assertTrue(plugin.getPh().isSpectator("bob"));
        assertEquals("DeathGames 1.0 70.0 1.0", bob.getLocation().toString());
        assertTrue(bob.isFlying() && bob.hasPotionEffect(PotionEffectType.INVISIBILITY));
        assertEquals(Material.STICK, bob.getItemInHand().getType());
        assertNull(bob.getInventory().getItem(1));
        // A single joiner does not start the countdown.
        assertFalse(plugin.getGame().getCountStarted());
    }

    @Test
    public void kitChosenInTheMenuIsGivenAtTheStart() throws Exception {
        joinTwo("countdown: 1");
        act("alice /dg choose");
        // alice is not a spectator, so she can't open the menu by command.
        assertTrue(heard("alice", "You aren't a spectator!"));
        assertTrue(heard("bob", "You chose the kit Mushroom!"));
        // Choosing a kit closes the menu.
        assertNull(player("bob").getOpenInventory());
        assertEquals("Mushroom", plugin.getMenu().getInv().getItem(1).getItemMeta().getDisplayName());
        awaitRound(2);
        // Once the round starts, each chosen kit shows in slot 3: a brown mushroom for bob, a
        // stone pickaxe for carol.
        assertEquals(Material.BROWN_MUSHROOM, player("bob").getInventory().getItem(3).getType());
        assertEquals(Material.STONE_PICKAXE, player("carol").getInventory().getItem(3).getType());
    }

    @Test
    public void roundStartsWithPeaceThenTheClockAndTheEndgame() throws Exception {
        joinTwo("countdown: 1", "peacefulTime: 2");
        assertTrue(heard("bob", "The DeathGames will start in 1 seconds!"));
        // Holding the lock on server for 1.5 seconds, longer than the 1 second countdown, shows
        // that the start can't run while the lock is held.
        synchronized (server) {
            // the start waits for the busy server thread
            Thread.sleep(1500);
            assertFalse(plugin.getGame().getStarted());
        }
        awaitRound(2);
        CraftPlayer carol = player("carol");
        // The start turns spectators into survival players with a compass in hand, no flight and
        // no invisibility.
        assertEquals(GameMode.SURVIVAL, carol.getGameMode());
        assertEquals(Material.COMPASS, carol.getItemInHand().getType());
        assertFalse(carol.getAllowFlight() || carol.hasPotionEffect(PotionEffectType.INVISIBILITY));
        assertTrue(read("plugins/DeathGames/players.yml").contains("played: 1"));
        act("connect dave");
        player("dave").getInventory().addItem(new ItemStack(Material.BREAD, 3));
        // A join after the start makes dave a spectator, and a second join is refused.
        act("dave /dg join", "dave /dg join");
        assertTrue(heard("dave", "The game already started, you joined as a spectator!"));
        assertTrue(heard("dave", "You are already in the game!"));
        // peacefulTime 2 counts down to "1 seconds left!" before protection ends; the game clock
        // then reports ten minutes to the endgame.
        await("the peace's end", () -> heard("carol", "1 seconds left!") && heard("carol", "Your protection has been disabled!"));
        await("the game clock", () -> heard("carol", "10 minutes left until the endgame!"));

        act("carol move 20 70 20");
        // endgame is called directly with 1, 256, 1: carol at 20 70 20 is sent to the spawn at 1
        // 70 1, and the border radius becomes 20.
        plugin.getGame().endgame(1, 256, 1);
        assertEquals("DeathGames 1.0 70.0 1.0", carol.getLocation().toString());
        assertEquals("20", BorderCreator.worldinfo.get("DeathGames")[4]);
        assertTrue(heard("carol", "The border has been limited to 20!"));
        act("alice /dg stop");
        // dave is only a spectator, yet he still gets his bread back at stop.
        assertEquals(Material.BREAD, player("dave").getItemInHand().getType());
    }

    @Test
    public void roundWithOneJoinerCantStart() throws Exception {
        startArena("countdown: 1");
        act("connect bob");
        player("bob").getInventory().addItem(new ItemStack(Material.BREAD, 3));
        // The second /dg start meets the running countdown.
        act("bob /dg join", "alice /dg start", "alice /dg start");
        assertTrue(heard("alice", "Countdown already started!"));
        // With one joiner the countdown ends in refusal, and bob goes back to the lobby with his
        // inventory and without spectator status.
        await("the refusal", () -> heard("bob", "The DeathGames can't start with 1 or less player/-s..."));
        assertEquals("world 5.0 64.0 5.0", player("bob").getLocation().toString());
        assertEquals(Material.BREAD, player("bob").getItemInHand().getType());
        assertFalse(plugin.getPh().isSpectator("bob") || plugin.getGame().getCountStarted());
    }

    @Test
    public void peaceProtectsGamePlayers() throws Exception {
        joinTwo("countdown: 1", "peacefulTime: 30");
        awaitRound(2);
        act("bob attack carol 5");
        // A plain damage event and a target event on carol are fired directly; during peace both
        // must be cancelled, and carol keeps 20 health.
        EntityDamageEvent fall = new EntityDamageEvent(player("carol"), 5);
        EntityTargetEvent target = new EntityTargetEvent(player("carol"));
        server.callEvent(fall);
        server.callEvent(target);
        assertEquals(20, player("carol").getHealth(), 0);
        assertTrue(fall.isCancelled() && target.isCancelled());
    }

    @Test
    public void deathsAreHandledAndTheLastPlayerWinsAndIsPaid() throws Exception {
        new File("plugins/DeathGames/kits").mkdirs();
        // A Knight kit whose icon and item are both 267 is written before the start, and bob picks
        // it at slot 0 of the menu.
        Files.write(new File("plugins/DeathGames/kits/Knight.kit").toPath(), Arrays.asList("", "", "Knight", "267", "", "267;1"));
        // Money is on, with 5.0 a kill and 20.0 a win, and peacefulTime 0 lets attacks count at
        // once.
        startArena("countdown: 1", "peacefulTime: 0", "money:", "  enabled: true", "  kill: 5.0", "  win: 20.0");
        act("connect bob", "connect carol", "connect dave", "bob /dg join", "bob click air", "bob slot 0", "carol /dg join", "dave /dg join");
        awaitRound(3);
        act("dave die");
        assertTrue(heard("bob", "dave died!"));
        // A dead participant respawns in the lobby world.
        await("dave's respawn", () -> !player("dave").isDead() && player("dave").getWorld().getName().equals("world"));
        assertEquals("world 5.0 64.0 5.0", player("dave").getLocation().toString());

        // bob holds slot 1, and his 20 damage kills carol, leaving him the winner.
        act("bob hold 1", "bob attack carol 20");
        assertTrue(heard("alice", "carol has been killed by bob with Iron Sword"));
        assertTrue(heard("alice", "bob won the DeathGames by defeating carol !"));
        assertTrue(heard("bob", "+ 5.00 Dollars") && heard("bob", "+20.00 Dollars"));
        // 5 for the kill plus 20 for the win gives a balance of 25.
        assertEquals(25, ((MemoryEconomy) server.getRegistration(Economy.class).getProvider()).getBalance("bob"), 0);
        String stats = read("plugins/DeathGames/players.yml");
        assertTrue(stats.contains("kills: 1") && stats.contains("wins: 1"));
        assertEquals("world", player("bob").getWorld().getName());
        await("carol in the lobby", () -> player("carol").getLocation().toString().equals("world 5.0 64.0 5.0"));
        // After the win a new arena is made, so alice hears "The world is ready!" a second time.
        await("a new arena", () -> server.getWorld("DeathGames") != null && times("alice", "The world is ready!") == 2);
    }

    @Test
    public void compassTracksTheNearestPlayerUntilTheTargetGoes() throws Exception {
        startArena("countdown: 1", "peacefulTime: 30");
        act("connect bob", "connect carol", "connect dave", "bob /dg join", "carol /dg join", "dave /dg join");
        awaitRound(3);
        // Seen from 3 3, carol at 9 9 is about 8.5 away and dave at 30 30 about 38, so the compass
        // picks carol and then follows her move to 10 9.
        act("bob move 3 70 3", "carol move 9 70 9", "dave move 30 70 30", "bob click air", "carol move 10 70 9");
        assertTrue(heard("bob", "Targeting carol!"));
        assertEquals("DeathGames 10.0 70.0 9.0", player("bob").getCompassTarget().toString());
        act("carol quit");
        // When the target quits, the tracker is told the target is away.
        assertTrue(heard("bob", "Your target seems to be away"));

        // The target leaving for the lobby world counts as away too.
        act("dave click air", "bob move 5 64 5 world");
        assertTrue(heard("dave", "Targeting bob!"));
        assertTrue(heard("dave", "Your target seems to be away"));
    }

    @Test
    public void spectatorsTakeAndDealNoDamage() throws Exception {
        startArena();
        // Attacks both ways between a spectator and alice leave both at full health, 20.
        act("connect bob", "bob /dg join", "bob attack alice 5", "alice attack bob 5");
        assertEquals(20, player("alice").getHealth(), 0);
        assertEquals(20, player("bob").getHealth(), 0);
    }
}
