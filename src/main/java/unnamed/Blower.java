package unnamed;

import javax.microedition.lcdui.Graphics;

// Dmuchawiec: once a ghost is ahead on its lane, blows a burning ball
// (Bullet kind 2) that kills every ghost on the lane, then is gone.
public final class Blower extends HintedUnit {
    public Blower() {
        applyKind(8);
    }

    public final int getKind() {
        return 8;
    }

    public final void update() {
        // Frame 0 waits for a target; once started, the animation runs to its end.
        if (frame == 0 && GameScreen.current.findTarget((int) x, lane, null) == null) {
            return;
        }
        if (Screen.now - lastFrameTime > 120L) {
            lastFrameTime = Screen.now;
            // The ball leaves on frame 3, from the middle of the plant.
            if (frame == 3) {
                GameScreen.current.addBullet(new Bullet(GameScreen.current.findTarget((int) x, lane, null), damage, lane,
                        (int) x + (width >> 1), (int) y, 2));
            }

            frame++;
            if (frame > unitSizes[8][0] - 1) {
                frame = unitSizes[8][0] - 1;
                // It stays on its last frame and is marked spent.
                spent = true;
            }
        }
    }

    public final void draw(Graphics g) {
        g.drawImage(frames[8][frame], 0, 0, Graphics.LEFT|Graphics.TOP);
    }
}
