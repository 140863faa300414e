package unnamed;

// Widmo: very fast (its wave row gives the pace) and passes through plants
// (GameScreen never collides it): only shots kill it.
public final class Phantom extends Entity {
    public Phantom() {
        // Kind 102 selects row 2 of the ghost frame and size tables.
        super(102);
    }
}
