package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;

import pl.ctsms.tower.PlantsMidlet;

// Starts the game as the host does (MicroEmulator headless, its RMS in memory), once a JVM.
public abstract class GameTest {
    @BeforeClass
    public static void startMidlet() {
        if (PlantsMidlet.canvas == null) {
            org.microemu.app.Headless.main(new String[]{"--usesystemclassloader", "--propertiesjad",
                    "RoslinyVsDuchy.jad", "pl.ctsms.tower.PlantsMidlet"});
        }
        waitFor(() -> PlantsMidlet.canvas != null && PlantsMidlet.canvas.screen != null);
    }

    // A key as the phone sends it.
    static void press(int key) {
        PlantsMidlet.canvas.keyPressed(key);
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    // Starts a level with every tutorial seen and waits for its tasks dialog (state 0).
    static GameScreen startLevel(int world, int stage) {
        Arrays.fill(GameScreen.achieved, true);
        GameScreen.world = world;
        GameScreen.stage = stage;
        PlantsMidlet.instance.startGame(false);
        waitFor(() -> GameScreen.current != null && GameScreen.current.state == 0 && PlantsMidlet.canvas.dialog != null);
        return GameScreen.current;
    }

    // Starts a level and answers its tasks dialog: the waves come.
    static GameScreen playLevel(int world, int stage) {
        GameScreen game = startLevel(world, stage);
        press(-5);
        waitFor(() -> game.state == 1 || game.state == 6);
        return game;
    }
}
