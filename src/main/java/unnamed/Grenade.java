/*
 * Burns a five-second fuse counted from nextTime and steps its frame as it burns. When the fuse is
 * out, it blasts every ghost that overlaps a band 15 px either side of it, on its own lane and the
 * lanes beside. It holds enemiesLock while it walks the lanes and kills. It then shows an
 * explosion, marks itself spent, passes the kills and score to markBlastGoals and vibrates.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import pl.ctsms.tower.PlantsMidlet;

// Granat: explodes 5 s after it is planted, killing the ghosts near it
// on its lane and on the lanes beside it.
public final class Grenade extends HintedUnit {
    public Grenade() {
        applyKind(5);
    }

    public final int getKind() {
        return 5;
    }

    public final void update() {
        int elapsed = (int) (Screen.now - nextTime);
        if (elapsed < 5000) {
            // With four frames, 2500 ms gives 2500 * 4 / 5000 = 2; elapsed is under 5000 here, so
            // the index stays below the frame count.
            frame = elapsed * unitSizes[5][0] / 5000; // the fuse burns down
            return;
        }

        int kills = 0;
        int score = 0;
        synchronized (GameScreen.current.enemiesLock) {
            // The lane range is clamped to 0..5, so a grenade on lane 0 covers only lanes 0 and 1.
            for (int l = Math.max(lane - 1, 0); l <= Math.min(lane + 1, 5); l++) {
                Vector enemies = GameScreen.current.enemyLanes[l];
                for (int j = 0; j < enemies.size(); j++) {
                    Entity entity = (Entity) enemies.elementAt(j);
                    // within a cell (15 px) of it
                    if (entity.x < x + width + 15 && entity.x + entity.width > x - 15) {
                        if (GameScreen.world == 2 && GameScreen.stage == 7) {
                            if (entity instanceof Phantom && !GameScreen.current.goals[1]) {
                                GameScreen.current.markGoal(2, 7, 1);
                            }
                        }

                        score += Unit.getScore(entity.getKind());
                        GameScreen.current.killEnemy(entity);
                        // Reads index j again, where the next ghost lands if killEnemy drops this
                        // one from the Vector.
                        j--;
                        kills++;
                    }
                }
            }
        }
        GameScreen.current.addFloat((int) x + (width >> 1), lane, 1, height, false);
        spent = true;
        markBlastGoals(kills, score);
        PlantsMidlet.canvas.vibrate(500);
    }

    public final void draw(Graphics g) {
        g.drawImage(frames[5][frame], 0, 0, Graphics.LEFT|Graphics.TOP);
    }
}
