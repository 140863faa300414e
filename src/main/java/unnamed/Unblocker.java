/*
 * Passive unit with 600 health that does nothing per tick and only shows wear as its health drops.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Unblocker extends Unit {
    public final int getKind() {
        return 9;
    }

    public Unblocker() {
        setMaxHealth(600);
        applyKind(9);
    }

    public final void update() {
    }

    public final void draw(Graphics g) {
        // Health below 250 shows frame 2, below 450 frame 1, otherwise frame 0; e.g. 300 gives
        // frame 1.
        g.drawImage(frames[9][(health < healthThresholds[0]) ? 2 : (health < healthThresholds[1]) ? 1 : 0],
                0, 0, Graphics.LEFT|Graphics.TOP);
    }

    private static int[] healthThresholds = {250, 450};
}
