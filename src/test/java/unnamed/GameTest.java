package unnamed;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;

import pl.ctsms.tower.PlantsMidlet;

// Starts the game as the host does (MicroEmulator headless, its RMS in memory), once a JVM.
public abstract class GameTest {
    @BeforeClass
    public static void startMidlet() {
        // Only the first test class in a JVM boots the emulator; later classes reuse the static
        // canvas.
        if (PlantsMidlet.canvas == null) {
            org.microemu.app.Headless.main(new String[]{"--usesystemclassloader", "--propertiesjad",
                    "RoslinyVsDuchy.jad", "pl.ctsms.tower.PlantsMidlet"});
        }
        // Headless.main may return before the canvas and its first screen are set, so no key is
        // pressed until both exist.
        waitFor(() -> PlantsMidlet.canvas != null && PlantsMidlet.canvas.screen != null);
    }

    // A key as the phone sends it.
    static void press(int key) {
        PlantsMidlet.canvas.keyPressed(key);
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000L; // a loaded machine may be slow
        while (!condition.getAsBoolean()) {
            // A condition still false after 30 s fails the test with "timed out" rather than
            // hanging.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    // Starts a level with every tutorial seen (a replay from the level select where replay)
    // and waits for its tasks dialog.
    static GameScreen startLevel(int world, int stage, boolean replay) {
        // With every tutorial marked seen, no intro interrupts the level; PlantTest clears one
        // entry to bring intro 5 back.
        Arrays.fill(GameScreen.achieved, true);
        GameScreen.world = world;
        GameScreen.stage = stage;
        PlantsMidlet.instance.startGame(replay);
        return tasks();
    }

    // The level shown at its tasks dialog (state 0), its 3 s title cut short on its clock.
    static GameScreen tasks() {
        GameScreen game = GameScreen.current;
        waitFor(() -> game.state == 7);
        // Moving levelStart 3000 ms back makes the title look 3 s old, so it ends at the next
        // frame. The value must be passed as a Long.
        field(game, "levelStart", (Long) field(game, "levelStart") - 3000L);
        waitFor(() -> game.state == 0 && PlantsMidlet.canvas.dialog != null);
        return game;
    }

    // Answers the dialog shown once it takes answers.
    static void answer(int option) {
        Dialog dialog = PlantsMidlet.canvas.dialog;
        // Presses sent before the dialog is enabled may not reach it.
        waitFor(() -> dialog.enabled);
        dialog.setSelectedOption(option);
        press(-5);
        // Returns only once this dialog is gone or replaced, so the next step sees the screen the
        // answer led to.
        waitFor(() -> PlantsMidlet.canvas.dialog != dialog);
    }

    // The wave row of a level whose waves are held back: one ghost, due in 50 minutes.
    static final short[] HELD = {2, 100, 30000, 100};

    // A level running, its waves held back: the test brings the ghosts.
    static GameScreen quietLevel(int world, int stage) {
        return level(world, stage, HELD);
    }

    // A level running, none of its own waves where rows are given.
    static GameScreen level(int world, int stage, short[]... rows) {
        return play(startLevel(world, stage, false), rows);
    }

    // The game at its tasks dialog answered, running (no free plant, the album's plants
    // chosen in order): rows are its waves, none its own.
    static GameScreen play(GameScreen game, short[]... rows) {
        // With no rows given, the level keeps its own waves.
        if (rows.length > 0) {
            PlantsMidlet.mapObjects = rows;
        }
        PlantsMidlet.allyUnlocked = false;
        answer(0);
        waitFor(() -> game.state == 1 || game.state == 6);
        // State 6 is the plant choice. FIRE takes the plant under the cursor, then the cursor
        // moves right four times and down once, giving rows of five.
        for (int i = 0; game.state == 6 && !game.helpOverlay.allFilled(); i++) {
            press(-5);
            press(i % 5 == 4 ? -2 : -4); // the sixth: the grid's next row
        }
        if (game.state == 6) {
            // -7 confirms the filled choice; state 1 is play.
            press(-7);
            waitFor(() -> game.state == 1);
        }
        return game;
    }

    // A ghost walking in on lane at x, as the waves bring one.
    static Entity addGhost(int kind, int lane, int x, int speed) {
        GameScreen game = GameScreen.current;
        Entity ghost = (Entity) Unit.createUnit(kind);
        ghost.speed = speed;
        ghost.lane = lane;
        ghost.x = ghost.homeX = x;
        // Centres the ghost's feet on the lane's band: the band's offset plus half its width,
        // minus the ghost's height.
        ghost.y = Tables.dialOffsets[lane] + (Tables.dialWidths[lane] >> 1) - ghost.height;
        // The game loop walks these lanes, so the ghost is added under the same lock.
        synchronized (game.enemiesLock) {
            game.enemyLanes[lane].addElement(ghost);
        }
        // Called after the ghost is in the lane, so the retargeting can see it.
        game.retargetBullets(lane);
        return ghost;
    }

    // A plant standing in its cell, as GameScreen places one.
    static Unit addPlant(int kind, int lane, int column) {
        return addPlant(Unit.createUnit(kind), lane, column);
    }

    static Unit addPlant(Unit plant, int lane, int column) {
        GameScreen game = GameScreen.current;
        plant.lane = lane;
        plant.column = column;
        // Centres the plant on its column's curve sample, with its feet 5 px below the lane band's
        // offset.
        plant.x = Tables.curveSamples[lane][column] - (plant.width >> 1);
        plant.y = Tables.dialOffsets[lane] + 5 - plant.height;
        synchronized (game.objectsLock) {
            game.objects[lane][column] = plant;
        }
        return plant;
    }

    static boolean onField(Entity ghost) {
        return GameScreen.current.enemyLanes[ghost.lane].contains(ghost);
    }

    // The result code of the dialog shown.
    static int dialogCode() {
        return (Integer) field(PlantsMidlet.canvas.dialog, "resultCode");
    }

    // A private field of the game's, read as the HUD shows it.
    static int intField(Object owner, String name) {
        return (Integer) field(owner, name);
    }

    // A private field read, or set to value.
    static Object field(Object owner, String name, Object... value) {
        try {
            Class<?> c = owner.getClass();
            // Climbs to the class that declares name. If no class does, c ends as null and this
            // throws NullPointerException, not AssertionError.
            while (Arrays.stream(c.getDeclaredFields()).noneMatch(f -> f.getName().equals(name))) {
                c = c.getSuperclass();
            }
            Field field = c.getDeclaredField(name);
            field.setAccessible(true);
            if (value.length > 0) {
                // set unboxes the value for a primitive field, so its box type must match, e.g. a
                // Long for levelStart.
                field.set(owner, value[0]);
            }
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
