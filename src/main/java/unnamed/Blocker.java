/*
 * A plant of kind 2 with 300 health that does nothing each tick and shows frame 0 from 225 health
 * up, frame 1 from 125, and frame 2 below that.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// Blokowiec: holds a ghost about 30 s through its health (Unblocker: 600, 60 s).
public final class Blocker extends Unit {
    public final int getKind() {
        return 2;
    }

    public Blocker() {
        setMaxHealth(300);
        applyKind(2);
    }

    public final void update() {
    }

    public final void draw(Graphics g) {
        g.drawImage(frames[2][(health < healthThresholds[0]) ? 2 : (health < healthThresholds[1]) ? 1 : 0],
                0, 0, Graphics.LEFT|Graphics.TOP);
    }

    private static int[] healthThresholds = {125, 225};
}
