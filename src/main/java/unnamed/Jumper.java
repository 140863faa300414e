package unnamed;

// Skoczek: jumps over the first plant it meets, then walks and eats as any ghost.
public final class Jumper extends Entity {
    private static final int JUMP_TIME = 600;
    private static final int JUMP_LENGTH = 28;

    // jumps on the current level (world 1 stage 7: at most 7)
    private static int jumps;
    private static GameScreen countedIn;

    private boolean jumped;
    private boolean inAir;
    private long jumpTime;
    private double jumpX;

    public Jumper() {
        super(104);
    }

    // True once it has used its jump.
    public final boolean hasJumped() {
        return jumped;
    }

    public final boolean isJumping() {
        return inAir;
    }

    public final void jump() {
        jumped = inAir = true;
        jumpTime = Screen.now;
        jumpX = x;
        if (GameScreen.world == 1 && GameScreen.stage == 7) {
            if (countedIn != GameScreen.current) {
                countedIn = GameScreen.current;
                jumps = 0;
            }
            // On the eighth jump of the level, task 2 of world 1 stage 7 (at most 7) is taken
            // back. The count restarts with each new GameScreen.
            if (++jumps >= 8 && GameScreen.current.goals[2]) {
                GameScreen.current.goals[2] = false;
                GameScreen.current.goalChanged = true;
            }
        }
    }

    public final void update() {
        // Before the jump and after landing, it walks and eats as any ghost.
        if (!inAir) {
            super.update();
            return;
        }
        animate();
        int t = (int) (Screen.now - jumpTime);
        // addDelay pushes jumpTime ahead, so t stays negative while held.
        if (t < 0) {
            return; // held in the air (Timer)
        }
        if (t >= JUMP_TIME) {
            t = JUMP_TIME;
            inAir = false;
            // Walking resumes one step after landing; without this, the first step would catch up
            // the whole jump time.
            nextTime = Screen.now + speed;
        }
        // It moves forward evenly: at t = 300 it is 14 px on.
        x = jumpX - JUMP_LENGTH * t / JUMP_TIME;
        // The arc peaks at t = 300: 48 * 300 * 300 / 360000 = 12. It returns to 0 on landing.
        lift = 48 * t * (JUMP_TIME - t) / (JUMP_TIME * JUMP_TIME); // an arc 12 px high
    }

    public final void addDelay(long delta) {
        super.addDelay(delta);
        jumpTime += delta;
    }
}
