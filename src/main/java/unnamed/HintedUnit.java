/*
 * Base for units that flag themselves spent once used up, plus a shared check that awards stage
 * goals after a blast. markBlastGoals compares the blast's kill count, or for one stage its score,
 * against a threshold for the current world and stage, and marks the goal only when it is not
 * already set.
 */
package unnamed;

public abstract class HintedUnit extends Unit {
    public boolean spent;

    public static void markBlastGoals(int kills, int score) {
        if (GameScreen.world == 0) {
            if (GameScreen.stage == 3 && kills >= 3) {
                if (!GameScreen.current.goals[1]) {
                    GameScreen.current.markGoal(0, 3, 1);
                }
            }

            if (GameScreen.stage == 7 && kills >= 6) {
                if (!GameScreen.current.goals[1]) {
                    GameScreen.current.markGoal(0, 7, 1);
                }
            }
        } else if (GameScreen.world == 1) {
            // This stage goes by blast score rather than kills.
            if (GameScreen.stage == 2 && score >= 20) {
                if (!GameScreen.current.goals[2]) {
                    GameScreen.current.markGoal(1, 2, 2);
                }
            }
        } else if (GameScreen.world == 2) {
            if (GameScreen.stage == 5  && kills >= 4) {
                if (!GameScreen.current.goals[2]) {
                    GameScreen.current.markGoal(2, 5, 2);
                }
            }
        }
    }
}
