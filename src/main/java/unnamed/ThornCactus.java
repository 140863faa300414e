/*
 * Cactus variant with its own sprite set and double damage, reusing the Cactus update logic.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ThornCactus extends Cactus {
    public final int getKind() {
        return 10;
    }
    
    public ThornCactus() {
        applyKind(10);
        frame = 0;
        // Doubles whatever damage is set when the constructor reaches this line, e.g. 10 becomes
        // 20.
        damage <<= 1;
    }

    public final void update() {
        super.update();
    }

    public final void draw(Graphics g) {
        g.drawImage(frames[10][frame], 0, 0, Graphics.LEFT|Graphics.TOP);
    }
}
