package unnamed;

// Kamikaze: blows up at the first plant it meets; GameScreen then removes
// the plant at cellRow, cellCol (or shakes it where a shield is shown) and the ghost.
public final class Kamikaze extends Entity {
    public boolean exploded;

    public Kamikaze() {
        super(103);
    }

    public final void enterCell(int col, int row) {
        // It explodes once. Later calls change nothing, and it never starts eating.
        if (!exploded) {
            exploded = true;
            cellCol = col;
            cellRow = row;
            GameScreen.current.addFloat((int) x + (width >> 1), lane, 1, height, true);
        }
    }
}
