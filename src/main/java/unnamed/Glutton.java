package unnamed;

import javax.microedition.lcdui.Graphics;

// Glodomor: eats the first ghost that reaches it, then chews 30 s, defenceless.
public final class Glutton extends Unit {
    private boolean chewing;

    // ghosts eaten on the current level (task "Zjedz 5 duchow", world 0 stage 5)
    private static int eaten;
    private static GameScreen countedIn;

    public Glutton() {
        applyKind(4);
    }

    public final int getKind() {
        return 4;
    }

    public final boolean isHungry() {
        return !chewing;
    }

    public final void eat(Entity entity) {
        GameScreen.current.killEnemy(entity);
        chewing = true;
        // The 30 s of chewing are counted from here.
        nextTime = Screen.now;

        // The count belongs to one GameScreen, so a new level starts it again at 0.
        if (countedIn != GameScreen.current) {
            countedIn = GameScreen.current;
            eaten = 0;
        }
        eaten++;
        // The goal is marked once; goals[2] stops repeats after the fifth ghost.
        if (GameScreen.world == 0 && GameScreen.stage == 5 && eaten >= 5 && !GameScreen.current.goals[2]) {
            GameScreen.current.markGoal(0, 5, 2);
        }
    }

    public final void update() {
        if (chewing && Screen.now - nextTime >= 30000L) {
            chewing = false;
        }

        // frames 0-2 while hungry, 3-5 while chewing
        if (Screen.now - lastFrameTime > 250L) {
            lastFrameTime = Screen.now;
            frame = (frame + 1) % 3;
        }
    }

    public final void draw(Graphics g) {
        g.drawImage(frames[4][chewing ? frame + 3 : frame], 0, 0, Graphics.LEFT|Graphics.TOP);
    }
}
