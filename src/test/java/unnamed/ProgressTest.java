/*
 * Drives the game flow around whole levels: wins are forced by meeting all goals and ending the
 * waves, losses by lives below zero, and the result dialogs are answered as a player would.
 * Progress lives in PlantsMidlet's static stars, savedLevel, savedStage, saveEnabled and inMenu
 * and in GameScreen.achieved; the midlet starts once per JVM, so freshProgress resets these before
 * each test. Private midlet methods are reached by reflection through call.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import pl.ctsms.tower.PlantsMidlet;

// Levels, stars and the checkpoint: winning, losing, saving, the level select and its star gate.
public class ProgressTest extends GameTest {
    @Before
    public void freshProgress() {
        for (int[] world : PlantsMidlet.stars) {
            Arrays.fill(world, 0);
        }
        Arrays.fill(GameScreen.achieved, true);
        PlantsMidlet.savedLevel = 0;
        PlantsMidlet.savedStage = 0;
        PlantsMidlet.saveEnabled = false;
        // inMenu is true on a replay from the level select, as
        // theLevelSelectReplaysAStageAndComesBackToIt shows.
        PlantsMidlet.inMenu = false;
    }

    @Test
    public void aWonLevelEarnsStarsAndTheNextStageFollowsAfterTutorial29() {
        GameScreen game = quietLevel(0, 0);
        GameScreen.achieved[29] = false;
        field(game, "sunPoints", 0); // a poor score: fewer than 3 stars bring tutorial 29
        win(game);
        // OK on the result dialog.
        answer(0);
        // At most six rounds of two presses; the loop ends once stage 1 has started.
        for (int line = 0; line < 6 && GameScreen.stage == 0; line++) { // '0': the whole line, the next
            waitFor(() -> game.introScreen == null || game.introScreen.state == 1);
            press(48);
            press(48);
        }
        waitFor(() -> GameScreen.stage == 1);
        assertTrue(GameScreen.achieved[29]);
        // The next stage runs on a new GameScreen.
        assertNotSame(game, GameScreen.current);
        assertEquals(0, GameScreen.world);
        assertEquals(1, GameScreen.stage);
        assertTrue(PlantsMidlet.stars[0][0] >= 1);
        assertEquals("stage 1 is no checkpoint", 0, PlantsMidlet.savedStage);
    }

    @Test
    public void theProgressIsReadBackAfterARestart() {
        PlantsMidlet.stars[1][4] = 2;
        // A first save, then a second with other values over it.
        PlantsMidlet.saveRecord(0);
        PlantsMidlet.stars[1][4] = 4;
        PlantsMidlet.stars[2][9] = 5;
        PlantsMidlet.savedLevel = 2;
        PlantsMidlet.savedStage = 6;
        PlantsMidlet.saveEnabled = true;
        GameScreen.achieved[12] = false;
        PlantsMidlet.saveRecord(0);
        // With the statics wiped, every value checked must come back from the record.
        freshProgress();
        call("loadRecord");
        assertEquals("the last save wins", 4, PlantsMidlet.stars[1][4]);
        assertEquals(5, PlantsMidlet.stars[2][9]);
        assertEquals(2, PlantsMidlet.savedLevel);
        assertEquals(6, PlantsMidlet.savedStage);
        assertTrue(PlantsMidlet.saveEnabled);
        // Only the cleared tutorial comes back false; its neighbour stays true.
        assertFalse(GameScreen.achieved[12]);
        assertTrue(GameScreen.achieved[13]);
    }

    @Test
    public void theLevelSelectReplaysAStageAndComesBackToIt() {
        PlantsMidlet.savedStage = 9;
        PlantsMidlet.instance.showMainMenu();
        press(-5);
        waitFor(() -> PlantsMidlet.canvas.dialog != null);
        // With no stars at all, the mission at checkpoint 9 is refused with dialog code 9.
        assertEquals("too few stars for the mission", 9, dialogCode());
        answer(0);
        assertTrue(PlantsMidlet.canvas.screen instanceof LevelSelectScreen);
        LevelSelectScreen.selected = 0;
        press(-4);
        // Waiting for Screen.busy to clear lets the move finish before FIRE.
        waitFor(() -> LevelSelectScreen.selected == 1 && !Screen.busy);
        press(-5);
        GameScreen game = GameScreen.current;
        assertEquals(1, GameScreen.stage);
        // A stage started from the level select is marked as a replay.
        assertTrue(PlantsMidlet.inMenu);
        // The level was started by the level select, not startLevel, so tasks and play bring it to
        // running with its waves held.
        play(tasks(), HELD);
        win(game);
        answer(0);
        // The win returns to the level select, not the next stage.
        assertTrue(PlantsMidlet.canvas.screen instanceof LevelSelectScreen);
        assertTrue(PlantsMidlet.stars[0][1] >= 1);
        assertEquals("a replay keeps the checkpoint", 9, PlantsMidlet.savedStage);
    }

    @Test
    public void aLostLevelGoesBackToTheCheckpoint() {
        GameScreen game = quietLevel(0, 2);
        game.setLives(-1);
        // Lives below zero bring dialog code 3; its option 1 restarts at the checkpoint, stage 0.
        waitFor(() -> PlantsMidlet.canvas.dialog != null && dialogCode() == 3);
        answer(1);
        assertNotSame(game, GameScreen.current);
        assertEquals(0, GameScreen.stage);
    }

    @Test
    public void startingOverKeepsTheStageAtTheCheckpointOrWithSaving() {
        GameScreen.world = 0;
        GameScreen.stage = 3;
        PlantsMidlet.savedStage = 3;
        call("startOver");
        assertEquals("the checkpoint itself", 3, GameScreen.stage);
        GameScreen.stage = 2;
        PlantsMidlet.savedStage = 0;
        // With saving on, a stage that is no checkpoint is kept too.
        PlantsMidlet.saveEnabled = true;
        call("startOver");
        assertEquals("saving on", 2, GameScreen.stage);
    }

    @Test
    public void theMissionWaitsForEnoughStars() {
        PlantsMidlet.stars[0][0] = 5; // the selected stage: no "Kup gwiazdki" on the right key
        LevelSelectScreen.selected = 0;
        GameScreen.world = 0;
        GameScreen.stage = 8;
        // Stage 8 won, the next is the mission: 5 stars of the 25 it needs send the player to the
        // level select.
        PlantsMidlet.markLevelWon();
        PlantsMidlet.instance.tryNextLevel();
        assertTrue("5 of 25 stars: the level select", PlantsMidlet.canvas.screen instanceof LevelSelectScreen);
        assertEquals(9, PlantsMidlet.savedStage);
        // The right key changes nothing while stars are short.
        press(-7);
        assertTrue(PlantsMidlet.canvas.screen instanceof LevelSelectScreen);
        // 3 stars on each of stages 0 to 8 make 27, enough: now the right key starts stage 9.
        Arrays.fill(PlantsMidlet.stars[0], 0, 9, 3);
        call("showLevelSelect");
        press(-7);
        assertSame(GameScreen.current, PlantsMidlet.canvas.screen);
        assertEquals(9, GameScreen.stage);
        // The mission is played as progress, not a replay.
        assertFalse(PlantsMidlet.inMenu);
    }

    @Test
    public void aWonMissionOpensTheNextWorld() {
        PlantsMidlet.savedStage = 9;
        GameScreen game = quietLevel(0, 9);
        win(game);
        answer(0);
        assertNotSame(game, GameScreen.current);
        // Winning stage 9 moves on to world 1, stage 0, and saves there.
        assertEquals(1, GameScreen.world);
        assertEquals(0, GameScreen.stage);
        assertEquals(1, PlantsMidlet.savedLevel);
        assertEquals(0, PlantsMidlet.savedStage);
    }

    @Test
    public void theCheckpointMovesOnAtStagesThreeAndSix() {
        nextFrom(2);
        assertEquals(3, PlantsMidlet.savedStage);
        assertEquals("7", PlantsMidlet.getStageLabel());
        nextFrom(3);
        assertEquals("no save at stage 4", 3, PlantsMidlet.savedStage);
        PlantsMidlet.saveEnabled = true;
        nextFrom(4);
        assertEquals("saving on: every stage", 5, PlantsMidlet.savedStage);
        GameScreen.stage = 7;
        assertEquals("Misja 2", PlantsMidlet.getStageLabel());
    }

    @Test
    public void everyLevelsWavesLoad() {
        PlantsMidlet.instance.showMainMenu();
        for (int world = 0; world < 4; world++) {
            // World 3 has two stages, the others ten: 32 levels in all.
            for (int stage = 0; stage < (world == 3 ? 2 : 10); stage++) {
                PlantsMidlet.instance.loadMapData(world, stage);
                String level = world + "-" + stage;
                assertTrue(level, PlantsMidlet.mapObjects.length > 0);
                for (short[] row : PlantsMidlet.mapObjects) {
                    assertTrue(level + " kind " + row[1], row[1] >= 100 && row[1] <= 106);
                    assertTrue(level + " lane " + row[0], row[0] >= -2 && row[0] <= 5);
                }
            }
        }
        PlantsMidlet.instance.loadMapData(3, 0);
        assertTrue("3-0 repeats from row 72", PlantsMidlet.mapObjects.length > 72);
        PlantsMidlet.instance.loadMapData(9, 0); // a test file, no line break after its last row
        assertEquals("[[3, 100, 10, 100], [-1, 106, 20, 200]]", Arrays.deepToString(PlantsMidlet.mapObjects));
    }

    // All goals met and the waves over: the result dialog (code 1) once it takes answers.
    private static void win(GameScreen game) {
        Arrays.fill(game.goals, true);
        // waveIndex at the row count means no wave is left to send.
        game.waveIndex = PlantsMidlet.mapObjects.length;
        waitFor(() -> PlantsMidlet.canvas.dialog != null && dialogCode() == 1);
    }

    // A won stage, then on as the result dialog's OK does.
    private static void nextFrom(int stage) {
        GameScreen.world = 0;
        GameScreen.stage = stage;
        PlantsMidlet.markLevelWon();
        PlantsMidlet.instance.tryNextLevel();
        assertEquals(stage + 1, GameScreen.stage);
    }

    // A private method of PlantsMidlet's, as the game calls it.
    private static void call(String name) {
        try {
            // getDeclaredMethod finds only methods declared in PlantsMidlet itself, none
            // inherited.
            Method method = PlantsMidlet.class.getDeclaredMethod(name);
            method.setAccessible(true);
            method.invoke(PlantsMidlet.instance);
        } catch (ReflectiveOperationException e) {
            // A reflection failure fails the test as an AssertionError.
            throw new AssertionError(e);
        }
    }
}
