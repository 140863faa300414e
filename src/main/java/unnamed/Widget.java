/*
 * Base for anything drawn at a position: drawAt shifts the origin to the widget's x and y,
 * truncated to whole pixels, lets paint draw at 0,0, then shifts back so siblings are unaffected.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Widget {
    public double x;
    public double y;
    public int width;
    public int height;
    /**
     * In WrappedText.paint, 0 means left aligned and 1 means horizontally centred.
     */
    public byte align = 0;
    public boolean advanceReady;

    public abstract void paint(Graphics g);

    public final void drawAt(Graphics g) {
        g.translate((int) x, (int) y);
        paint(g);
        g.translate(-(int) x, -(int) y);
    }

    public void dispose() {}
    public void onKey(int key) {}
}
