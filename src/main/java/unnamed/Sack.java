/*
 * Placed item that lasts four seconds from creation, looping its animation every 250 ms and
 * drawing a growing hole beneath it. On expiry it frees its grid cell under the field lock and
 * flags itself spent.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Sack extends HintedUnit {
    private int elapsed;

    public Sack() {
        applyKind(7);
        frame = 0;
    }

    public final int getKind() {
        return 7;
    }

    public final void update() {
        if (Screen.now - lastFrameTime > 250L) {
            lastFrameTime = Screen.now;

            frame++;

            // unitSizes[7][0] is the frame count (2), so frame runs 0, 1, 0 and so on.
            if (frame > unitSizes[7][0] - 1) {
                frame = 0;
            }
        }

        // nextTime holds the creation time set by the Unit constructor.
        elapsed = (int) (Screen.now - nextTime);
        if (elapsed > 4000) {
            synchronized (GameScreen.current.fieldLock) {
                GameScreen.current.occupied[lane][column] = false;
            }
            spent = true;
        }
    }

    public final void draw(Graphics g) {
        // E.g. elapsed 2000 passes 1333 but not 2666, so the middle hole image is drawn.
        if (elapsed > stageTimes[1]) {
            g.drawImage(GameScreen.current.holeImages[2], width >> 1, height - 5, Graphics.HCENTER|Graphics.VCENTER);
        } else if (elapsed > stageTimes[0]) {
            g.drawImage(GameScreen.current.holeImages[1], width >> 1, height - 5, Graphics.HCENTER|Graphics.VCENTER);
        }

        g.drawImage(frames[7][frame], 0, 0, Graphics.LEFT|Graphics.TOP);
    }

    /**
     * Thresholds in ms that split the 4000 ms life into three hole stages.
     */
    private static int[] stageTimes = {1333, 2666};
}
