/*
 * Checks how ghosts act on the field: each test starts a level through GameTest with its waves
 * held back or replaced, writes plants and ghosts straight into the grid and lanes, and polls the
 * running game with waitFor. Where the game would make it wait, it moves a clock back instead: a
 * ghost's nextTime or phaseTime, or the level's levelStart.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

// The ghosts' rules, on the field as GameScreen runs them.
public class GhostTest extends GameTest {
    @Test
    public void aGhostEatsThePlantInItsWayAndWalksOn() {
        GameScreen game = level(0, 0, HELD);
        Unit plant = addPlant(2, 2, 3);
        // At 10 health the plant dies at the first bite.
        plant.health = 10;
        Entity ghost = addGhost(100, 2, 170, 10);
        waitFor(() -> game.objects[2][3] == null);
        assertEquals(1, intField(game, "plantsLost"));
        // Read only after the cell empties, so the wait below passes only if the ghost walks on
        // past where it ate.
        double x = ghost.x;
        waitFor(() -> ghost.x < x - 10);
    }

    @Test
    public void cactusShotsKillAGhostForDrops() {
        GameScreen game = level(0, 0, HELD);
        addPlant(0, 2, 0);
        // Speed 100000 keeps the ghost all but still; larger speed values are slower, as the
        // slower's shot shows by doubling the number.
        Entity ghost = addGhost(100, 2, 150, 100000);
        int drops = intField(game, "sunPoints");
        waitFor(() -> ghost.health < 100);
        // One hit takes 100 to 90, so ten shots kill a fresh ghost.
        assertEquals("ten shots kill it", 90, ghost.health);
        ghost.health = 10;
        waitFor(() -> !onField(ghost));
        // The kill adds exactly 5, counted from before the first hit.
        assertEquals(drops + 5, intField(game, "sunPoints"));
    }

    @Test
    public void theLevelsWaveBringsAGhostThatWalksIn() {
        GameScreen game = level(0, 0);
        field(game, "levelStart", (Long) field(game, "levelStart") - 5000L); // its first row is due at 5 s
        waitFor(() -> first(game, 2) != null || first(game, 3) != null);
        Entity ghost = first(game, 2) != null ? first(game, 2) : first(game, 3);
        assertEquals(100, ghost.getKind());
        // A wave ghost starts at the right edge: its homeX equals the game's width.
        assertEquals(game.width, ghost.homeX);
        waitFor(() -> ghost.x < ghost.homeX - 1);
    }

    @Test
    public void aGhostOutOfAHoleRisesThereThenWalks() {
        GameScreen game = level(1, 0, new short[]{-2, 100, 5, 20}, HELD);
        // All holes are cleared but lane 3, column 8, so the ghost can rise only there.
        for (boolean[] row : game.occupied) {
            Arrays.fill(row, false);
        }
        game.occupied[3][8] = true; // the one hole
        waitFor(() -> first(game, 3) != null);
        Entity ghost = first(game, 3);
        assertEquals(3, ghost.behavior);
        assertEquals(Tables.curveSamples[3][8] - (ghost.width >> 1), ghost.homeX);
        waitFor(() -> ghost.x < ghost.homeX);
        // By the time it first walks, at least a second has passed since its rise began.
        assertTrue("rose for a second first", Screen.now - ghost.phaseTime >= 1000L);
    }

    @Test
    public void aShieldIsEatenBeforeThePlant() {
        level(0, 0, HELD);
        Unit plant = addPlant(2, 2, 3);
        plant.addShield();
        plant.shieldHealth = 10;
        Entity ghost = addGhost(100, 2, 70, 10);
        waitFor(() -> !plant.isShielded());
        // The shield took the bite; the plant kept its full health.
        assertEquals(plant.getMaxHealth(), plant.health);
        ghost.nextTime = 0L; // the next bite now
        waitFor(() -> plant.health == plant.getMaxHealth() - 10);
    }

    @Test
    public void aGhostLeavingAtTheLeftCostsALife() {
        GameScreen game = level(0, 0, HELD);
        int lives = game.lives;
        // At x 3 it reaches the left edge almost at once.
        Entity ghost = addGhost(100, 2, 3, 10);
        waitFor(() -> game.lives == lives - 1); // set after it leaves the lane
        assertFalse(onField(ghost));
    }

    @Test
    public void aSlowersShotHalvesThePaceWithoutHurting() {
        level(0, 0, HELD);
        addPlant(6, 2, 0);
        Entity ghost = addGhost(100, 2, 60, 100000);
        waitFor(() -> ghost.speed != 100000);
        // Exactly one doubling, 100000 to 200000, with health still at 100.
        assertEquals(200000, ghost.speed);
        assertEquals(100, ghost.health);
    }

    @Test
    public void aTimerHoldsTheGhosts() throws InterruptedException {
        level(0, 0, HELD);
        Entity ghost = addGhost(100, 2, 150, 10);
        // The timer stands on lane 3, yet it stops the ghost on lane 2.
        addPlant(12, 3, 0);
        Thread.sleep(100);
        double x = ghost.x;
        Thread.sleep(300);
        // Over 300 ms the held ghost must not move at all.
        assertEquals(x, ghost.x, 0.0);
        ghost.nextTime -= 10000L; // the hold is over
        waitFor(() -> ghost.x < x - 5);
    }

    @Test
    public void aSplitterSendsAGhostToTheNextEnabledLane() {
        GameScreen game = level(0, 0, HELD); // lanes 2 and 3 only
        Unit splitter = addPlant(13, 2, 3);
        Entity ghost = addGhost(100, 2, 70, 10);
        // From lane 2 the next enabled lane is 3; the wait also needs ignored to be false before
        // the checks run.
        waitFor(() -> game.enemyLanes[3].contains(ghost) && !ghost.ignored);
        // Its y is the one addGhost gives a ghost on lane 3, so it was moved onto that lane's
        // line.
        assertEquals(Tables.dialOffsets[3] + (Tables.dialWidths[3] >> 1) - ghost.height, (int) ghost.y);
        // The splitter stays in its cell, unbitten.
        assertEquals(splitter, game.objects[2][3]);
        assertEquals(splitter.getMaxHealth(), splitter.health);
    }

    @Test
    public void aPhantomPassesThroughPlants() {
        level(0, 0, HELD);
        Unit plant = addPlant(2, 2, 3);
        Entity phantom = addGhost(102, 2, 70, 10);
        // Ten units past the plant's left edge, the phantom has gone through the plant's cell.
        waitFor(() -> phantom.x < plant.x - 10);
        assertEquals(plant.getMaxHealth(), plant.health);
    }

    @Test
    public void aKamikazeBlowsUpThePlantUnlessShielded() {
        GameScreen game = level(0, 0, HELD);
        addPlant(2, 2, 3);
        Entity kamikaze = addGhost(103, 2, 70, 10);
        waitFor(() -> !onField(kamikaze));
        assertNull(game.objects[2][3]);
        assertEquals(1, intField(game, "plantsLost"));
        // On lane 3 a shielded plant survives the blast and shakes, and plantsLost stays at 1.
        Unit shielded = addPlant(2, 3, 3);
        shielded.addShield();
        Entity second = addGhost(103, 3, 70, 10);
        waitFor(() -> !onField(second));
        assertEquals(shielded, game.objects[3][3]);
        assertTrue("shakes", (Boolean) field(shielded, "shaking"));
        assertEquals(1, intField(game, "plantsLost"));
    }

    @Test
    public void aJumperJumpsTheFirstPlantAndEatsTheNext() {
        GameScreen game = level(0, 0, HELD);
        Unit jumped = addPlant(2, 2, 4);
        // From x 82 the ghost meets column 4 first and column 2 next; at 10 health the second dies
        // at the first bite.
        addPlant(2, 2, 2).health = 10;
        addGhost(104, 2, 82, 10);
        waitFor(() -> game.objects[2][2] == null);
        assertEquals(jumped.getMaxHealth(), jumped.health);
    }

    @Test
    public void theEighthJumpOnLevel2x8FailsItsTask() {
        GameScreen game = level(1, 7, HELD);
        addPlant(2, 2, 4);
        addPlant(2, 2, 1).health = 100000; // the landed ones stop there
        // Each jumper is added only after the one before has jumped; goals[2] holds for seven
        // jumps and fails at the eighth.
        for (int i = 0; i < 8; i++) {
            Jumper jumper = (Jumper) addGhost(104, 2, 82, 10);
            waitFor(jumper::hasJumped);
            assertEquals(i < 7, game.goals[2]);
        }
        assertTrue(game.goalChanged);
    }

    @Test
    public void aHealerHealsTheGhostsNearIt() {
        level(0, 0, HELD);
        Entity near = addGhost(100, 3, 150, 100000), full = addGhost(100, 1, 150, 100000);
        // far shares the healer's lane 40 to its right and twoLanes is two lanes off; only near,
        // one lane off at the same x, is in reach.
        Entity far = addGhost(100, 2, 190, 100000), twoLanes = addGhost(100, 4, 150, 100000);
        near.health = far.health = twoLanes.health = 50;
        full.health = 95;
        addGhost(105, 2, 150, 50);
        // One heal is 10: near goes from 50 to 60, while full rises only from 95 to its maximum of
        // 100.
        waitFor(() -> near.health == 60);
        assertEquals(100, full.health);
        assertEquals(50, far.health);
        assertEquals(50, twoLanes.health);
        waitFor(() -> near.health == 70); // and a second later again
    }

    @Test
    public void aThiefTakesAPlantUndergroundOutOfReach() {
        GameScreen game = level(0, 0, new short[]{2, 106, 0, 100}, HELD);
        for (int col = 0; col < 4; col++) {
            addPlant(2, 2, col);
        }
        waitFor(() -> first(game, 2) != null);
        Thief thief = (Thief) first(game, 2);
        // While it is underground, findTarget finds nothing on lane 2, so no shot can aim at it.
        assertNull("no shot reaches it", game.findTarget(0, 2, null));
        thief.phaseTime -= 1400L; // risen and standing
        waitFor(() -> !onField(thief));
        for (int col = 0; col < 4; col++) {
            // Only the cell at the thief's column is emptied.
            assertEquals(col == thief.column, game.objects[2][col] == null);
        }
        assertEquals(1, intField(game, "plantsLost"));
    }

    @Test
    public void theGuardsWithstandFireAndKillingBothIsATask() {
        GameScreen game = level(3, 0, HELD);
        // Level 3-0 opens with a guard at the front of lanes 2 and 3.
        Entity left = first(game, 2), right = first(game, 3);
        assertEquals(2, left.behavior);
        double x = left.x;
        addPlant(8, 2, 6);
        // Kind 8 burns its lane and is spent; the wait also needs the shot lane empty, so the burn
        // has fully passed before the guard is checked.
        waitFor(() -> game.objects[2][6] == null && ((Vector[]) field(game, "shotLanes"))[2].isEmpty());
        assertTrue(onField(left));
        assertEquals(300, left.health);
        assertEquals(x, left.x, 0.0);
        addPlant(0, 2, 6);
        left.health = 10;
        waitFor(() -> !onField(left));
        // One guard down does not clear goals[1].
        assertFalse(game.goals[1]);
        addPlant(0, 3, 6);
        right.health = 10;
        waitFor(() -> game.goals[1] && game.goalChanged);
    }

    @Test
    public void aBurningShotKillsEveryGhostOnItsLane() {
        level(0, 0, HELD);
        Entity first = addGhost(100, 2, 100, 100000), second = addGhost(101, 2, 130, 100000);
        Entity other = addGhost(100, 3, 100, 100000);
        addPlant(8, 2, 0);
        // Both lane 2 ghosts, one of them kind 101, must burn, while lane 3's is untouched.
        waitFor(() -> !onField(first) && !onField(second));
        assertTrue(onField(other));
    }

    @Test
    public void aFloatingTextEndsWithinASecond() {
        GameScreen game = level(0, 0, HELD);
        Vector floats = (Vector) field(game, "floatTexts");
        long start = System.currentTimeMillis();
        game.addFloat(80, 2, 1, 10, true);
        assertEquals(1, floats.size());
        waitFor(floats::isEmpty);
        // 1300 ms leaves 300 ms over the second for frames and polling.
        assertTrue(System.currentTimeMillis() - start < 1300L);
    }

    private static Entity first(GameScreen game, int lane) {
        // Index 0 of the lane's vector, or null on an empty lane.
        Vector ghosts = game.enemyLanes[lane];
        return ghosts.isEmpty() ? null : (Entity) ghosts.elementAt(0);
    }
}
