package unnamed;

// Duch: the basic ghost; ten Cactus shots kill it.
public final class Ghost extends Entity {
    public Ghost() {
        // Kind 100 selects row 0 of the ghost frame and size tables.
        super(100);
    }
}
