/*
 * Checks each plant's rules, planting by key presses or by writing plants into the grid, then
 * polling the running game. The private level helper hides GameTest's: it starts the stage with
 * its waves held back and clears every cell but the Roamers, so each test begins on an empty
 * field. Long waits are skipped by later, which moves a unit's nextTime back while holding
 * Screen.lock; plantAt drives the planting keys for the tasks that limit planting.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import pl.ctsms.tower.PlantsMidlet;

// The plants' rules, on the field as GameScreen runs them.
public class PlantTest extends GameTest {
    @Test
    public void cactiThrowEvery1500msAtAGhostAheadThornCactiTwiceAsHard() {
        GameScreen game = level(0, 0);
        int drops = intField(game, "sunPoints");
        press(-1); // lane 3 -> lane 2
        press(-5); // the only slot: planted at once
        Unit cactus = game.objects[2][0];
        assertTrue(cactus instanceof Cactus);
        // The cactus costs 40.
        assertEquals(drops - 40, intField(game, "sunPoints"));
        // A ghost 20 left of the cactus is behind it, where it must not fire.
        Entity behind = addGhost(100, 2, (int) cactus.x - 20, 100000);
        sleep(300);
        assertEquals("no ghost ahead: no shot", 0, shots(game, 2).size());
        Entity ghost = addGhost(100, 2, 150, 100000);
        // Kind 10, the thorn cactus, on lane 3 with a ghost of its own.
        addPlant(10, 3, 0);
        Entity thorned = addGhost(100, 3, 150, 100000);
        waitFor(() -> ghost.health == 90);
        long first = System.currentTimeMillis();
        waitFor(() -> thorned.health < 100);
        assertEquals("a thorn shot hurts twice", 80, thorned.health);
        waitFor(() -> ghost.health == 80);
        long interval = System.currentTimeMillis() - first;
        // Timed between two hits on the same ghost; 1400 to 2500 ms allows for polling around the
        // 1500 ms period.
        assertTrue("shot interval " + interval, interval >= 1400 && interval < 2500);
        assertEquals(100, behind.health);
    }

    @Test
    public void aGeneratorMakes25DropsEvery20sCollectedByFire() {
        GameScreen game = level(0, 1); // cursor on lane 1, column 0
        int drops = intField(game, "sunPoints");
        // Unlike level 0-0 with its single slot, FIRE on an empty cell here opens the slot choice.
        press(-5);
        assertEquals("slot choice", 2, game.state);
        // Right moves to the next slot, the Generator, which FIRE then plants for 60.
        press(-4);
        press(-5);
        Generator generator = (Generator) game.objects[1][0];
        assertEquals(drops - 60, intField(game, "sunPoints"));
        assertTrue("task: build a Generator", game.goals[1]);
        // 20 s back on its clock makes it ready now.
        later(generator, 20000);
        waitFor(generator::isReady);
        assertFalse("tutorial 5 already seen", GameScreen.inIntro);
        // FIRE on a ready Generator collects its 25 instead of opening the dig prompt.
        press(-5);
        assertEquals(drops - 60 + 25, intField(game, "sunPoints"));
        assertFalse(generator.isReady());
        press(-5); // not ready: the dig prompt, no drops
        assertEquals(3, game.state);
        // 60 paid and 25 back: 35 down in all.
        assertEquals(drops - 35, intField(game, "sunPoints"));
        press(-5); // "Nie"
        assertEquals(1, game.state);
        assertTrue(game.objects[1][0] == generator);

        // With tutorial 5 unseen, the next ready Generator opens it.
        GameScreen.achieved[5] = false;
        later(generator, 19000);
        sleep(150);
        // The 150 ms pause lets the game run before the check.
        assertFalse("not ready after 19 s", generator.isReady());
        later(generator, 1000);
        waitFor(() -> GameScreen.inIntro);
        assertEquals(5, game.introScreen.index);
    }

    @Test
    public void blockersHoldAGhostBiting10ASecond() {
        GameScreen game = level(0, 0);
        Unit blocker = addPlant(2, 2, 3);
        Unit unblocker = addPlant(9, 3, 3);
        assertEquals(300, blocker.health);
        assertEquals(600, unblocker.health);
        Entity ghost = addGhost(100, 2, (int) blocker.x + 5, 10);
        Entity ghost2 = addGhost(100, 3, (int) unblocker.x + 5, 10);
        // Bites of 10 each; the second must come about a second after the first while the bitten
        // ghost stands still.
        waitFor(() -> blocker.health == 290 && unblocker.health == 590);
        long first = System.currentTimeMillis();
        double x = ghost.x;
        waitFor(() -> blocker.health == 280);
        long interval = System.currentTimeMillis() - first;
        assertTrue("bite interval " + interval, interval >= 900 && interval < 2000);
        assertEquals(x, ghost.x, 0.0);
        waitFor(() -> unblocker.health == 580);
        // Both ghosts stay on the field: blockers hold, they do not kill.
        assertTrue(onField(ghost) && onField(ghost2));
    }

    @Test
    public void aGluttonEatsThenChews30sDefencelessAndFiveEatenClearItsTask() {
        GameScreen game = level(0, 5);
        Glutton glutton = (Glutton) addPlant(4, 2, 3);
        for (int i = 0; i < 5; i++) {
            assertFalse("eaten " + i, game.goals[2]);
            Entity ghost = addGhost(100, 2, (int) glutton.x + 5, 100000);
            waitFor(() -> !glutton.isHungry()); // it is removed first, then chewing starts
            assertFalse(onField(ghost));
            // First round: 29 s back, a check that it still chews, then the last second; later
            // rounds skip the whole 30 s at once.
            later(glutton, i == 0 ? 29000 : 30000);
            if (i == 0) {
                sleep(150);
                assertFalse("still chewing after 29 s", glutton.isHungry());
                later(glutton, 1000);
            }
            waitFor(glutton::isHungry);
        }
        assertTrue("task: eat 5 ghosts", game.goals[2]);

        Entity ghost = addGhost(100, 2, (int) glutton.x + 5, 100000);
        waitFor(() -> !glutton.isHungry());
        // A sixth ghost sets it chewing; at 10 health it now falls to a walking ghost's first
        // bite, and the biter stays.
        glutton.health = 10;
        Entity biter = addGhost(100, 2, (int) glutton.x + 5, 10);
        waitFor(() -> game.objects[2][3] == null);
        assertTrue(onField(biter));
    }

    @Test
    public void aGrenadeExplodesAfter5sKillingTheGhostsNearItOnItsLanes() {
        GameScreen game = level(2, 7);
        Unit grenade = addPlant(5, 2, 4);
        // 3 past the grenade's x puts a ghost in reach on each lane.
        int near = (int) grenade.x + 3;
        Entity phantom = addGhost(102, 2, near, 100000);
        Entity above = addGhost(100, 1, near, 100000);
        Entity below = addGhost(100, 3, near, 100000);
        Entity twoLanesUp = addGhost(100, 0, near, 100000);
        Entity twoLanesDown = addGhost(100, 4, near, 100000);
        // farther stands 20 beyond the grenade's right edge.
        Entity farther = addGhost(100, 2, (int) grenade.x + grenade.width + 20, 100000);
        sleep(300);
        assertTrue("the fuse burns 5 s", onField(phantom));
        // Skipping the 5 s fuse sets it off.
        later(grenade, 5000);
        waitFor(() -> game.objects[2][4] == null);
        assertFalse(onField(phantom) || onField(above) || onField(below));
        // Reach is its own lane and the lanes beside it, not two lanes off nor 20 past its width.
        assertTrue(onField(twoLanesUp) && onField(twoLanesDown) && onField(farther));
        // Level 2-7's task is met by the phantom dying in the blast.
        assertTrue("task: kill a Phantom by an explosion", game.goals[1]);
    }

    @Test
    public void aBlowerWaitsThenBurnsEveryGhostOnItsLane() {
        GameScreen game = level(0, 0);
        Unit blower = addPlant(8, 2, 0);
        Entity other = addGhost(100, 3, 100, 100000);
        sleep(300);
        // frame stays 0 while only lane 3 has a ghost.
        assertEquals("no ghost on its lane: it waits", 0, blower.frame);
        assertTrue(game.objects[2][0] == blower);
        Entity[] lane = {addGhost(100, 2, 60, 100000), addGhost(100, 2, 100, 100000), addGhost(100, 2, 140, 100000)};
        waitFor(() -> game.enemyLanes[2].isEmpty());
        assertNull("spent", game.objects[2][0]);
        assertTrue(onField(other));
        // entityKills counts exactly the three lane 2 ghosts.
        assertEquals(lane.length, intField(game, "entityKills"));
    }

    @Test
    public void aTimerHoldsTheGhostsOnTheFieldFor10s() {
        GameScreen game = level(2, 3);
        Entity[] ghosts = new Entity[10];
        for (int i = 0; i < ghosts.length; i++) {
            // i % 6 spreads the ten over lanes 0 to 5, at x 150 to 159.
            ghosts[i] = addGhost(100, i % 6, 150 + i, 10);
        }
        Unit timer = addPlant(12, 0, 0);
        waitFor(() -> game.goals[1]);
        double x = ghosts[9].x;
        // late comes after the hold and must walk 20 left while ghosts[9] stays put.
        Entity late = addGhost(100, 5, 160, 10);
        waitFor(() -> late.x < 140);
        assertEquals("held", x, ghosts[9].x, 0.0);
        // held is how far ghosts[9]'s clock is pushed past the timer's.
        long held = ghosts[9].nextTime - timer.nextTime;
        assertTrue("held for " + held, held > 9000 && held < 11000); // a ghost made mid-frame starts after its clock
    }

    @Test
    public void theRoamersPatrolTheirLaneAndStopToThrow() {
        GameScreen game = level(3, 1);
        for (int lane = 0; lane < 6; lane += 2) {
            // Level 3-1 starts with Roamers at column 1 of lanes 0, 2 and 4, which the level
            // helper keeps.
            assertTrue(game.objects[lane][1] instanceof Roamer);
        }
        Unit roamer = game.objects[0][1];
        double x = roamer.x;
        // On its own it patrols: its x grows by 2 or more.
        waitFor(() -> roamer.x >= x + 2);
        Entity ghost = addGhost(100, 0, 150, 100000);
        waitFor(() -> ghost.health < 100);
        double stopped = roamer.x;
        sleep(300);
        // Once its shot has hit, it stands still for 300 ms.
        assertEquals(stopped, roamer.x, 0.0);
    }

    @Test
    public void fireOnTheKingClosesTheDigPrompt() {
        GameScreen game = quietLevel(1, 4);
        // Level 1-4 has the king's VipBadge at lane 2, column 1.
        assertTrue(game.objects[2][1] instanceof VipBadge);
        field(game, "cursorRow", 2);
        field(game, "cursorCol", 1);
        // FIRE on the badge's cell opens the dig prompt, state 3.
        press(-5);
        assertEquals(3, game.state);
        // A second FIRE closes it back to state 1; the badge stays.
        press(-5);
        assertEquals(1, game.state);
        assertTrue(game.objects[2][1] instanceof VipBadge);
    }

    @Test
    public void plantingOverALimitFailsItsTask() {
        GameScreen game = level(1, 2); // at most 3 plants on lane 2
        boolean[] holes = game.occupied[1];
        // Plants on the free cells of row 1 until four stand; the task holds before each and fails
        // with the fourth.
        for (int col = 0, planted = 0; planted < 4; col++) {
            if (!holes[col]) {
                assertTrue("planted " + planted, game.goals[1]);
                plantAt(game, 1, col);
                planted++;
            }
        }
        assertFalse(game.goals[1]);
        game = level(2, 0); // at most 3 plants on lane 4; puddles at columns 2 and 5
        for (int col : new int[]{0, 1, 3, 4}) {
            assertTrue(game.goals[2]);
            plantAt(game, 3, col);
        }
        assertFalse(game.goals[2]);
        game = level(2, 6); // at most 10 puddles covered
        GameScreen.slotTypesOf(game)[1] = 11;
        for (int cell = 0, covered = 0; covered < 10; cell++) {
            // fixedCells marks the puddles; cell runs over a 9-column grid, so cell 20 is row 2,
            // column 2.
            if (LevelData.fixedCells[2][6][cell / 9][cell % 9]) {
                assertTrue("covered " + covered, game.goals[2]);
                plantAt(game, cell / 9, cell % 9);
                covered++;
            }
        }
        assertFalse(game.goals[2]);
    }

    // FIRE on a cell as a player plants there: the first slot's plant, or a plank on a puddle.
    private static void plantAt(GameScreen game, int row, int column) {
        field(game, "cursorRow", row);
        field(game, "cursorCol", column);
        // Every slot made ready and 1000 added, so no cooldown or price stops the planting.
        Arrays.fill((long[]) field(game, "slotReady"), 0L);
        game.addSun(1000);
        press(-5);
        // A second FIRE is pressed only where the first opened the slot choice, state 2.
        if (game.state == 2) {
            press(-5);
        }
        // Each planting must end back in state 1.
        assertEquals(1, game.state);
    }

    // A level running with the waves held back, its plants chosen, the field cleared but for the Roamers.
    private static GameScreen level(int world, int stage) {
        GameScreen game = quietLevel(world, stage);
        // Cleared under objectsLock, the lock addPlant holds when writing a cell.
        synchronized (game.objectsLock) {
            for (Unit[] lane : game.objects) {
                for (int j = 0; j < lane.length; j++) {
                    // Roamers stay, as theRoamersPatrolTheirLaneAndStopToThrow needs those of
                    // level 3-1.
                    if (!(lane[j] instanceof Roamer)) {
                        lane[j] = null;
                    }
                }
            }
        }
        return game;
    }

    // Moves a unit's clock back, as if ms had passed.
    private static void later(Unit unit, long ms) {
        synchronized (Screen.lock) {
            unit.nextTime -= ms;
        }
    }

    private static Vector shots(GameScreen game, int lane) {
        // The private shotLanes array: one Vector of shots per lane.
        return ((Vector[]) field(game, "shotLanes"))[lane];
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Interruption is rethrown unchecked, so tests need not declare it.
            throw new RuntimeException(e);
        }
    }
}
