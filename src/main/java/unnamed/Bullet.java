package unnamed;

import javax.microedition.lcdui.Graphics;

// A plant's shot: flies right along its lane to its target (GameScreen.updateBullet
// hits it). kind 0 hurts, 1 slows (slowDown), 2 burns every ghost on the lane.
public final class Bullet extends Widget {
    private static final int[] colors = {0x3C9A1E, 0x8CD8FF, 0xFF6A00};

    public Entity target;
    public final int damage;
    public final int lane;
    public final int kind;
    public boolean hitStarted;
    public long hitTime;
    // burning shot: the ghosts burnt, and the x of its last positions (its flame)
    public int chainCount;
    public int[] trail;
    private long lastTime;

    public Bullet(Entity target, int damage, int lane, int x, int y, int kind) {
        this.target = target;
        this.damage = damage;
        this.lane = lane;
        this.x = x;
        this.y = y;
        this.kind = kind;
        width = height = 4;
        lastTime = Screen.now;
        if (kind == 2) {
            // All four trail points start at x, so the flame has no length at first.
            trail = new int[] {x, x, x, x};
        }
    }

    public final void update() {
        if (!hitStarted) {
            // Once the hit has started the shot stops where it is.
            x += (Screen.now - lastTime) / 8.0; // 125 px a second
        }
        lastTime = Screen.now;
        if (trail != null) {
            // Shifts the trail one place, dropping the oldest x.
            System.arraycopy(trail, 0, trail, 1, trail.length - 1);
            trail[0] = (int) x;
        }
    }

    // Reached its target: it bursts there and hits 200 ms later.
    public final void startHit() {
        hitStarted = true;
        hitTime = Screen.clockMillis;
    }

    public final void addDelay(long delta) {
        lastTime += delta;
        // Both times move by the pause, so the flight and the 200 ms hit wait go on where they
        // stopped.
        hitTime += delta;
    }

    public final void paint(Graphics g) {
        if (trail != null) {
            g.setColor(0xFFD200);
            // The flame runs from the oldest trail x to the shot, drawn relative to the shot's x.
            g.fillRect(trail[trail.length - 1] - (int) x, 1, (int) x - trail[trail.length - 1], 2);
        }
        g.setColor(colors[kind]);
        if (hitStarted) {
            g.fillArc(-2, -2, 8, 8, 0, 360);
        } else {
            g.fillArc(0, 0, width, height, 0, 360);
        }
    }
}
