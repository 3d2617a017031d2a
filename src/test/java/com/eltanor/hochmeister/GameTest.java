package com.eltanor.hochmeister;

import com.eltanor.hochmeister.example.ExampleGame;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Boots the game as the example does and runs one command through the server's dispatcher. */
public class GameTest {
    /** Config dir of the test JVM: the loader runs once per JVM. */
    public static final Path CONFIG = Path.of("target", "test-run", "config").toAbsolutePath();

    public static ExampleGame start() {
        return ExampleGame.start(CONFIG);
    }

    @Test
    void exampleBootsAndRunsACommand() {
        ExampleGame game = start();
        assertTrue(game.command("/warbands spawn condotieri").get(0).startsWith("El Condotieri admira su esmeralda"));
    }
}
