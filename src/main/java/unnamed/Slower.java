/*
 * Shooter that plays a short animation and fires one bullet whenever its cooldown has passed and
 * findTarget reports an enemy in its lane. The bullet leaves midway through the animation, aimed
 * at the target, and shots are at least 1500 ms apart.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Slower extends Unit {
    public final int getKind() {
        return 6;
    }

    public Slower() {
        applyKind(6);
    }

    public final void update() {
        // Frame 0 is idle; nonzero frames advance every 80 ms, so the bullet at frame 2 leaves
        // about 80 ms after a shot starts, and frame wraps to 0 after 3.
        if (frame > 0 && Screen.now - lastFrameTime > 80L) {
            lastFrameTime = Screen.now;
            if (frame == 2)  {
                GameScreen.current.addBullet(new Bullet(GameScreen.current.findTarget((int) x, lane, null), damage, lane, (int) x + Tables.margins[0], (int) y + Tables.margins[1], 1));
            }

            frame++;
            if (frame > unitSizes[6][0] - 1) {
                frame = 0;
            }
        }

        // Without a target nextTime is set to now, so the check repeats on every update until one
        // appears.
        if (Screen.now >= nextTime) {
            nextTime = Screen.now;
            if (GameScreen.current.findTarget((int) x, lane, null) != null) {
                frame = 1;
                lastFrameTime = Screen.now;
                nextTime += 1500L;
            }
        }
    }

    public final void draw(Graphics g) {
        g.drawImage(frames[6][frame], 0, 0, Graphics.LEFT|Graphics.TOP);
    }
}
