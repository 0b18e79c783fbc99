/*
 * Drives kit management through /dg kit list, add and remove, with add taking its answers as chat
 * lines, and checks the .kit file it writes and the kits folder left behind.
 */
package me.dorsato.dg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class KitTest extends ServerTest {

    @Test
    public void kitsAreListedAddedInChatAndRemoved() throws Exception {
        start(true);
        act("connect alice op", "connect bob", "bob /dg kit list", "alice /dg kit list");
        assertTrue(heard("bob", "You don't have the permission to manage the kits!"));
        assertTrue(heard("alice", "- Miner"));

        // After the name, the lines "abc" and "262 abc" are passed over, "276" is echoed back as
        // the icon ID, the two-number lines end up in the file as semicolon pairs, and done saves.
        act("alice /dg kit add", "alice chat Archer", "alice chat abc", "alice chat 276", "alice chat 262 abc",
                "alice chat 276 1", "alice chat 1 5", "alice chat done");
        assertTrue(heard("alice", "ID: 276"));
        assertEquals("This is a generated config to controll the kit 'Archer'. Please do not try to modify something manually!\n\nArcher\n276\n\n1;5\n276;1",
                read("plugins/DeathGames/kits/Archer.kit"));
        act("alice /dg kit list");
        assertTrue(heard("alice", "- Archer"));

        act("alice /dg kit add", "alice chat exit", "alice /dg kit remove Miner");
        assertTrue(heard("alice", "Leaving..."));
        assertTrue(heard("alice", "Kit 'Miner' has been removed!"));
        assertFalse(new File("plugins/DeathGames/kits/Miner.kit").exists());
        // Four files remain: the three defaults left after Miner is removed, plus the new Archer.
        assertEquals(4, new File("plugins/DeathGames/kits").list().length);

        // With the kit folder gone, the list must still answer without an internal error.
        me.dorsato.dg.handlers.CommandHandler.deleteDirectory(new File("plugins/DeathGames/kits"));
        act("alice /dg kit list");
        assertFalse(heard("alice", "An internal error occurred"));
    }
}
