package unnamed;

// The final battle's defender: a Kaktus that, once set going (activate),
// patrols its lane between its cell and two cells further while no ghost is
// ahead, and stands and throws balls while one is.
public final class Roamer extends Cactus {
    private boolean roaming;
    private int step = 1;
    private long moveTime;

    public final void activate() {
        roaming = true;
    }

    public final void update() {
        super.update();

        // It moves one pixel every 100 ms, only while findTarget sees no ghost ahead.
        if (roaming && Screen.now - moveTime >= 100L && GameScreen.current.findTarget((int) x, lane, null) == null) {
            moveTime = Screen.now;
            x += step;
            // It turns at its own cell's left edge and at the edge two cells on, so column + 2
            // must exist in curveSamples.
            if (x <= Tables.curveSamples[lane][column] - (width >> 1)) {
                step = 1;
            } else if (x >= Tables.curveSamples[lane][column + 2] - (width >> 1)) {
                step = -1;
            }
        }
    }
}
