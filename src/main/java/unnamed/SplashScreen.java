/*
 * Plays four logos in turn, each growing through the Timing.frameDelays curve, then shows the main
 * menu; any key skips to the menu. The constructor copies each logo's pixels into
 * midlet.logoPixels. prepareFrame builds a scaled buffer for the current logo, and paint steps the
 * frame every 30 ms, pauses on each finished logo and draws finished logos at full size. dispose
 * drops the pixel buffers.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import pl.ctsms.tower.PlantsMidlet;

public final class SplashScreen extends Widget {

    private final PlantsMidlet midlet;
    /**
     * Width and height of each logo image.
     */
    private int[][] logoSizes;
    /**
     * The logo being animated; logos before it are drawn at full size.
     */
    private int logoIndex;
    private long nextChangeTime;
    private int frameIndex;
    private int textWidth;
    private int textHeight;
    private int[] scaledRgb;


    public SplashScreen(final PlantsMidlet midlet) {

        this.midlet = midlet;

        logoSizes = new int[4][2];
        logoIndex = 0;
        frameIndex = 0;

        midlet.logoPixels = new int[4][];

        for (int index = 0; index < 4; ++index) {

            final Image logoImage = PlantsMidlet.loadImage("logo" + (index + 1));
            logoSizes[index][0] = logoImage.getWidth();
            logoSizes[index][1] = logoImage.getHeight();

            // One int per pixel, width * height; getRGB below uses the width as the scan length,
            // so the rows are packed with no gaps.
            midlet.logoPixels[index] = new int[logoSizes[index][0] = logoImage.getWidth()
                    * (logoSizes[index][1])];

            logoImage.getRGB(midlet.logoPixels[index],
                    0,
                    logoSizes[index][0] = logoImage.getWidth(),
                    0,
                    0,
                    logoSizes[index][0] = logoImage.getWidth(),
                    logoSizes[index][1]);
        }

        // Prepares the first frame so the first paint already has a scaled buffer.
        prepareFrame();
        System.gc();
    }

    public final void dispose() {
        logoSizes = null;
        scaledRgb = null;
        midlet.logoPixels = null;
    }

    public final void paint(final Graphics g) {

        g.setColor(0);
        PlantsMidlet.fillRect(g,
                0,
                0,
                Screen.width,
                Screen.height);

        // Steps only when more than 30 ms have passed since nextChangeTime, so moving that time
        // forward creates a pause.
        if (Screen.now - nextChangeTime > 30L) {

            if (++frameIndex > Timing.frameDelays.length - 1) {

                // After the fourth logo it returns before prepareFrame, with the index kept at 3.
                if (++logoIndex > 3) {

                    logoIndex = 3;
                    midlet.showMainMenu();
                    return;
                }

                frameIndex = 0;
                nextChangeTime = Screen.now;
            } else if (frameIndex == Timing.frameDelays.length - 1) {

                // Holds the finished logo for about 830 ms (3030 ms for the last one) and
                // vibrates.
                nextChangeTime = Screen.now + (logoIndex == 3 ? 3000 : 800);
                PlantsMidlet.canvas.vibrate(70);
            } else {

                nextChangeTime = Screen.now;
            }

            prepareFrame();
        }

        // Draws each finished logo at its table position.
        for (int index = 0; index < logoIndex; ++index) {

            g.drawRGB(midlet.logoPixels[index], 0,
                    logoSizes[index][0],
                    Tables.logoPositions[index][0],
                    Tables.logoPositions[index][1],
                    logoSizes[index][0],
                    logoSizes[index][1], true);
        }

        // Skips drawing when the scaled size is empty.
        if (textWidth > 0 && textHeight > 0) {
            g.drawRGB(scaledRgb, 0, textWidth,
                    Tables.logoPositions[logoIndex][0] + (logoSizes[logoIndex][0] - textWidth >> 1),
                    Tables.logoPositions[logoIndex][1] + (logoSizes[logoIndex][1] - textHeight >> 1),
                    textWidth,
                    textHeight, true);
        }
    }

    /**
     * Prepares the next animation frame by scaling the current logo.
     */
    private void prepareFrame() {
        // Frame 0 reads the last entry of the curve; the scaled width and height come from
        // percentOf applied to the logo size.
        final int scale = Timing.frameDelays[Timing.frameDelays.length - frameIndex - 1];
        textWidth = PlantsMidlet.percentOf(scale, logoSizes[logoIndex][0]);
        textHeight = PlantsMidlet.percentOf(scale, logoSizes[logoIndex][1]);
        scaledRgb = PlantsMidlet.scaleImageBuffer(midlet.logoPixels[logoIndex],
                logoSizes[logoIndex][0],
                logoSizes[logoIndex][1],
                scale,
                textWidth,
                textHeight);
    }

    public final void onKey(int keyCode) {
        // Any key skips to the main menu.
        midlet.showMainMenu();
    }
}
