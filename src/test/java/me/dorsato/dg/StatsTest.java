/*
 * Tests the plugin's stats link in two cases. With a StatsServer listening, turning stats on must
 * fill and save a key, and a two-player game must be counted once under that key. Disabling the
 * plugin must then close its socket. With no StatsServer running, a round must still start.
 */
package me.dorsato.dg;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import standin.StatsServer;

public class StatsTest extends ServerTest {

    @Test
    public void statsTakeANewKeyAndCountTheGames() throws Exception {
        final StatsServer stats = new StatsServer();
        new Thread(stats).start();
        try {
            startArena("stats: 'true'", "countdown: 1");
            await("the key", () -> !plugin.getConfig().getString("key").isEmpty());
            final String key = plugin.getConfig().getString("key");
            // The key must also reach config.yml on disk, not only the in-memory configuration.
            await("the saved key", () -> read("plugins/DeathGames/config.yml").contains("key: " + key));
            act("connect bob", "connect carol", "bob /dg join", "carol /dg join");
            await("the game counted", () -> stats.count(key, "DG ADD GAMES_AMOUNT") == 1);
            act("alice /dg stop");
            server.disablePlugin(plugin);
            assertTrue(plugin.getStats().getSocketServer().isClosed());
        } finally {
            stats.close();
        }
    }

    @Test
    public void aRoundStartsWhileTheStatsServerIsDown() throws Exception {
        startArena("stats: 'true'", "countdown: 1");
        act("connect bob", "connect carol", "bob /dg join", "carol /dg join");
        awaitRound(2);
    }
}
