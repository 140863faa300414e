/*
 * A plant of kind 0 that starts its throw animation when a ghost is found ahead on its lane and
 * releases a kind 0 Bullet on frame 2.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// Kaktus: throws a ball every 1.5 s while a ghost is ahead on its lane.
public class Cactus extends Unit {
    public int getKind() {
        return 0;
    }

    public Cactus() {
        applyKind(getKind());
    }

    public void update() {
        // Frame 0 is idle; once started, frames advance every 80 ms and wrap back to 0 after the
        // last.
        if (frame > 0 && Screen.now - lastFrameTime > 80L) {
            lastFrameTime = Screen.now;
            if (frame == 2) {
                GameScreen.current.addBullet(new Bullet(GameScreen.current.findTarget((int) x, lane, null), damage, lane,
                        (int) x + Tables.margins[2], (int) y + Tables.margins[3], 0));
            }

            frame++;
            if (frame > unitSizes[getKind()][0] - 1) {
                frame = 0;
            }
        }

        if (Screen.now >= nextTime) {
            // nextTime is reset to now before the check, so with no target it tries again every
            // tick; after a throw the next try waits 1500 ms.
            nextTime = Screen.now;
            if (GameScreen.current.findTarget((int) x, lane, null) != null) {
                frame = 1;
                lastFrameTime = Screen.now;
                nextTime += 1500L;
            }
        }
    }

    public void draw(Graphics g) {
        g.drawImage(frames[0][frame], 0, 0, Graphics.LEFT|Graphics.TOP);
    }
}
