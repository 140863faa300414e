/*
 * Two-frame badge sprite with no behaviour, drawn as one of its frames and optionally mirrored
 * horizontally. The sheet is loaded once into a static array shared by all badges, and the badge
 * size is taken from the first frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import pl.ctsms.tower.PlantsMidlet;

public final class VipBadge extends Unit {
    public VipBadge(boolean light, boolean mirrored) {
        this.mirrored = mirrored;
        usePrimary = light;

        if (vipImages == null) {
            // Split into 2 frames of width 6.
            vipImages = PlantsMidlet.splitFrames(PlantsMidlet.loadImage("vip"), 2, 6);
        }

        width = vipImages[0].getWidth();
        height = vipImages[0].getHeight();
    }

    public final boolean isMirrored() {
        return mirrored;
    }

    public final void update() {
    }

    public final int getKind() {
        // -1 lies outside the kind tables, so this value matches no entry in them.
        return -1;
    }

    public final void draw(Graphics g) {
        g.drawRegion(vipImages[usePrimary ? 0 : 1], 0, 0, width, height,
                mirrored ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, 0, 0, Graphics.LEFT|Graphics.TOP);
    }

    private boolean usePrimary;
    private boolean mirrored;

    public static Image[] vipImages = null;
}
