package unnamed;

import javax.microedition.lcdui.Graphics;

// Arrow beside a dialog's option or a catalogue: 1 points left, 0 right.
// Drawn centred on x, its top at y (callers place it so).
public final class Button extends Widget {
    private final boolean left;

    public Button(int direction) {
        left = direction == 1;
        width = 7;
        height = 11;
    }

    public final void paint(Graphics g) {
        g.setColor(16766893);
        if (left) {
            // The triangle spans x - 3 to x + 3 and is 11 pixels high, so x is its middle.
            g.fillTriangle(-3, 5, 3, 0, 3, 10);
        } else {
            g.fillTriangle(3, 5, -3, 0, -3, 10);
        }
    }
}
