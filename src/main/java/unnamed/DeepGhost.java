package unnamed;

// Zjawa: a tougher ghost; thirty Cactus shots kill it.
public final class DeepGhost extends Entity {
    public DeepGhost() {
        // Kind 101 selects row 1 (kind - 100) of the ghost frame and size tables.
        super(101);
        setMaxHealth(300);
    }
}
