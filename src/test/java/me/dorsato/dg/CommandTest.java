package me.dorsato.dg;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommandTest extends ServerTest {

    @Test
    public void helpAnswersWithTheHelpPage() throws Exception {
        start(true);
        act("connect bob", "bob /dg help");
        assertTrue(heard("bob", "=== DeathGames Help ==="));
        assertTrue(heard("bob", "join Join the game!"));
    }
}
