/*
 * Unit whose idle animation alternates frames 0 and 1 every 150 ms, with two flash frames that can
 * be shown on demand.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Splitter extends Unit {
    public Splitter() {
        applyKind(13);
    }

    public final int getKind() {
        return 13;
    }

    public final void flashTurned() {
        // Setting lastFrameTime 350 ms ahead holds frame 3 for about 500 ms, since update waits
        // until 150 ms past that time and then resets any nonzero frame to 0.
        lastFrameTime = Screen.now + 350L;
        frame = 3;
    }

    public final void flashMissed() {
        lastFrameTime = Screen.now + 350L;
        frame = 2;
    }

    public final void update() {
        if (Screen.now - lastFrameTime > 150L) {
            lastFrameTime = Screen.now;

            if (frame > 0) {
                frame = 0;
            } else {
                frame = 1;
            }
        }
    }

    public final void draw(Graphics g) {
        g.drawImage(frames[13][frame], 0, 0, Graphics.LEFT|Graphics.TOP);
    }
}
