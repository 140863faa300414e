package unnamed;

import javax.microedition.lcdui.Graphics;

// Generatorek: makes 25 drops every 20 s; FIRE on it collects them.
public final class Generator extends Unit {
    private boolean ready;

    public Generator() {
        applyKind(1);
    }

    public final int getKind() {
        return 1;
    }

    public final boolean isReady() {
        return ready;
    }

    // Hands the drops over and starts the next 20 s.
    public final int collectSun() {
        ready = false;
        // The next 20 s are counted from this moment.
        nextTime = Screen.now;
        return 25;
    }

    public final void update() {
        // Hint 5 is shown only until achievement 5 is reached.
        if (!ready && Screen.now - nextTime >= 20000L) {
            ready = true;
            if (!GameScreen.achieved[5]) {
                GameScreen.current.showHint(5);
            }
        }

        // frames 0-2 while producing, 3-5 while drops wait
        if (Screen.now - lastFrameTime > 200L) {
            lastFrameTime = Screen.now;
            // The frame stays 0 to 2; draw adds 3 for the ready frames.
            frame = (frame + 1) % 3;
        }
    }

    public final void draw(Graphics g) {
        g.drawImage(frames[1][ready ? frame + 3 : frame], 0, 0, Graphics.LEFT|Graphics.TOP);
    }
}
