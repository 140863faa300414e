package unnamed;

// A guard standing before the king and queen (world 3 stage 0): GameScreen
// sets behavior 2 and stopped; killing both clears that level's second task.
public final class Walker extends Entity {
    public Walker() {
        super(101);
        // The guards' test expects 300 health left after a lane-burning shot.
        setMaxHealth(300);
    }
}
