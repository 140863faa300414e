package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// The ghosts' rules, on the field as GameScreen runs them.
public class GhostTest extends GameTest {
    @Test
    public void aGhostEatsThePlantInItsWayAndWalksOn() {
        GameScreen game = quietLevel(0, 0);
        Unit plant = addPlant(2, 2, 3);
        plant.health = 10;
        Entity ghost = addGhost(100, 2, 170, 10);
        waitFor(() -> game.objects[2][3] == null);
        assertEquals(1, intField(game, "killCount"));
        double x = ghost.x;
        waitFor(() -> ghost.x < x - 10);
    }

    @Test
    public void cactusShotsKillAGhostForDrops() {
        GameScreen game = quietLevel(0, 0);
        addPlant(0, 2, 0);
        Entity ghost = addGhost(100, 2, 150, 100000);
        int drops = intField(game, "sunPoints");
        waitFor(() -> ghost.health < 100);
        assertEquals("ten shots kill it", 90, ghost.health);
        ghost.health = 10;
        waitFor(() -> !onField(ghost));
        assertEquals(drops + 5, intField(game, "sunPoints"));
    }
}
