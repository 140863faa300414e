package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import pl.ctsms.tower.PlantsMidlet;

// Czasowstrzymywacz: once planted, holds every ghost on the field for 10 s;
// spent, it stands in grey (grayFrames) as a plain plant.
public final class Timer extends Unit {
    public static Image[] grayFrames = null;

    private boolean spent;

    // ghosts held on the current level (task "Wstrzymaj 10 duchow", world 2 stage 3)
    private static int held;
    private static GameScreen countedIn;

    public Timer() {
        applyKind(12);
    }

    public final int getKind() {
        return 12;
    }

    public final void update() {
        // The first update does the whole hold, once.
        if (!spent) {
            spent = true;
            // The 10 s hold and its animation are counted from here.
            nextTime = Screen.now;
            if (countedIn != GameScreen.current) {
                countedIn = GameScreen.current;
                held = 0;
            }
            synchronized (GameScreen.current.enemiesLock) {
                for (int l = 0; l < 6; l++) {
                    Vector enemies = GameScreen.current.enemyLanes[l];
                    for (int j = 0; j < enemies.size(); j++) {
                        ((Entity) enemies.elementAt(j)).addDelay(10000L);
                        // Counts every ghost held by every Timer on this level, so a ghost held
                        // twice counts twice.
                        held++;
                    }
                }
            }
            // The goal is marked once; goals[1] stops repeats.
            if (GameScreen.world == 2 && GameScreen.stage == 3 && held >= 10 && !GameScreen.current.goals[1]) {
                GameScreen.current.markGoal(2, 3, 1);
            }

            // The grey frames are built once and shared by all Timers.
            if (grayFrames == null) {
                grayFrames = new Image[frames[12].length];
                for (int i = 0; i < grayFrames.length; i++) {
                    grayFrames[i] = PlantsMidlet.toGrayscale(frames[12][i]);
                }
            }
        }

        // ticks through its frames while the ghosts are held
        if (Screen.now - nextTime < 10000L && Screen.now - lastFrameTime > 250L) {
            lastFrameTime = Screen.now;
            // Wraps at the kind's frame count, unitSizes[12][0].
            frame = (frame + 1) % unitSizes[12][0];
        }
    }

    public final void draw(Graphics g) {
        // Grey only once its 10 s hold is over.
        g.drawImage((spent && Screen.now - nextTime >= 10000L ? grayFrames : frames[12])[frame], 0, 0, Graphics.LEFT|Graphics.TOP);
    }
}
