package unnamed;

import javax.microedition.lcdui.Graphics;

// The short effect of GameScreen.addFloat, centred on x, y: rises and ends
// within 0.8 s. kind 0 where a ghost was killed (a fading puff), 1 an explosion.
public final class FloatingText extends Widget {
    private final int kind;
    private final long start;
    private int age;

    public FloatingText(int x, int y, int kind) {
        this.x = x;
        this.y = y;
        this.kind = kind;
        start = Screen.now;
    }

    public final void update() {
        age = (int) (Screen.now - start);
    }

    public final boolean isDone() {
        return age >= 800;
    }

    public final void paint(Graphics g) {
        int r;
        if (kind == 1) {
            // The blast grows by 1 px every 50 ms, from 4 to 19, and turns from yellow to orange
            // to brown.
            r = 4 + age / 50;
            g.setColor(age < 300 ? 0xFFE040 : age < 550 ? 0xFF8000 : 0x804020);
        } else {
            // The puff shrinks from radius 6 to 2 by 799 ms.
            r = 6 - age / 160;
            g.setColor(0xE8F0FF);
        }
        // It rises 1 px every 40 ms (19 px at most), drawn around the origin the caller moved to
        // x, y.
        g.fillArc(-r, -r - age / 40, r << 1, r << 1, 0, 360);
    }
}
