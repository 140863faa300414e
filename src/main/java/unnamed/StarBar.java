/*
 * Draws five star slots 16 pixels apart and fills one more every 150 ms up to total, then sets the
 * screen's advanceReady.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import pl.ctsms.tower.PlantsMidlet;

// Animated five-star rating strip.
final class StarBar extends Widget {
    private Image[] starImages;
    private long lastTick;
    /**
     * Starts at -1, so the first tick still shows no star; with total 3 the steps are 0, 1, 2 and
     * 3, and the last one sets advanceReady.
     */
    private int shown = -1;
    private int total;

    // Builds the strip reveal animation for total earned stars.
    public StarBar(int total) {
        this.starImages = PlantsMidlet.splitFrames(PlantsMidlet.loadImage("stars"), 2, 11);
        this.lastTick = Screen.frameTime;
        this.width = 75;
        this.height = 10 + this.starImages[0].getHeight();
        this.total = total;
    }

    // Drops image references.
    public final void dispose() {
        this.starImages = null;
    }

    // Draws the animated strip.
    public final void paint(Graphics g) {
        if (Screen.frameTime - this.lastTick > 150 && this.shown < this.total) {
            this.lastTick = Screen.frameTime;
            this.shown++;
            if (this.shown >= this.total) {
                this.shown = this.total;
                PlantsMidlet.canvas.screen.advanceReady = true;
            }
        }
        for (int xx = 0; xx < 5; xx++) {
            g.drawImage(this.starImages[xx >= this.shown ? 1 : 0], xx << 4, 5, 20);
        }
    }
}
