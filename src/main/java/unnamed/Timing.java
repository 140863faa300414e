package unnamed;

// Easing of the menus, the level select and the splash: read from its end
// to its start it rises from 0 to 100 (per cent of the way done).
public final class Timing {
    /**
     * Nine steps in all; the first must stay 100 and the last 0.
     */
    public static final int[] frameDelays = {100, 77, 56, 39, 25, 14, 6, 2, 0};
}
