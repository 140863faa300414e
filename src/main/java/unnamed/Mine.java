/*
 * Mine that arms on the first enemy overlapping it in its lane and, five seconds later, destroys
 * every enemy overlapping it at that moment. The blast passes its kill and score totals to
 * markBlastGoals, shows a float marker, vibrates and marks the mine spent. Enemy list access
 * happens under the game's enemy lock.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import pl.ctsms.tower.PlantsMidlet;

public final class Mine extends HintedUnit {
    private int kills;
    private int score = 0;

    private boolean armed;

    public Mine() {
        applyKind(3);
    }

    public final int getKind() {
        return 3;
    }

    public final void update() {
        // Scans while unarmed, or once 5000 ms have passed since arming, because arming resets
        // nextTime to the arming time.
        if (!armed || (armed && Screen.now - nextTime >= 5000L)) {
            synchronized (GameScreen.current.enemiesLock) {
                for (int j = 0; j < GameScreen.current.enemyLanes[lane].size(); j++) {
                    Entity entity = (Entity) GameScreen.current.enemyLanes[lane].elementAt(j);
                    // Horizontal overlap test of the two spans; the lane is already fixed by the
                    // list being scanned.
                    if (entity.x < x + width && entity.x + entity.width > x) {
                        if (!armed) {
                            nextTime = lastFrameTime = Screen.now;
                            armed = true;
                            // Arming only records the time and exits; no enemy is harmed on this
                            // pass.
                            return;
                        } else {
                            if (GameScreen.world == 2 && GameScreen.stage == 7) {
                                if (entity instanceof Phantom && !GameScreen.current.goals[1]) {
                                    GameScreen.current.markGoal(2, 7, 1);
                                }
                            }

                            score += Unit.getScore(entity.getKind());
                            GameScreen.current.killEnemy(entity);
                            // Re-checks slot j, since killEnemy may drop this entity from the lane
                            // vector and shift the next one down.
                            j--;
                            kills++;
                            continue;
                        }
                    }
                }
                // Runs even if no enemy overlaps at blast time, so kills may be 0.
                if (armed) {
                    GameScreen.current.addFloat((int) x + (width >> 1), lane, 1, height, false);
                    spent = true;
                    markBlastGoals(kills, score);
                    PlantsMidlet.canvas.vibrate(500);
                }
            }
        }

        // After arming, frame climbs to 3 one step per 160 ms; those steps reset lastFrameTime, so
        // the frame2 toggle below waits until frame reaches 3.
        if (armed && Screen.now - lastFrameTime > 160L) {
            if (frame < 3) {
                frame++;
                lastFrameTime = Screen.now;
            }
        }
        if (Screen.now - lastFrameTime > 160L) {
            lastFrameTime = Screen.now;
            frame2 = !frame2;
        }
    }

    public final void draw(Graphics g) {
        // An armed mine jitters by up to one pixel on each axis per draw.
        if (armed)
            g.drawImage(frames[3][frame2 ? 1 : 0], PlantsMidlet.randomInt(3) - 1, PlantsMidlet.randomInt(3) - 1, Graphics.LEFT|Graphics.TOP);
        else
            g.drawImage(frames[3][frame2 ? 1 : 0], 0, 0, Graphics.LEFT|Graphics.TOP);
    }

    private boolean frame2;
}
