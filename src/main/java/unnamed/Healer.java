package unnamed;

import java.util.Vector;

// Uzdrowiciel: every second heals the ghosts near it (its lane and the lanes beside).
public final class Healer extends Entity {
    private long healTime;

    public Healer() {
        super(105);
    }

    public final void update() {
        // Taken before super.update moves nextTime on, so a held Healer heals nobody.
        boolean held = Screen.now < nextTime; // by a Timer, or between steps
        super.update();
        // Heals at most once a second, and never as a preview.
        if (mode != 2 && !held && Screen.now - healTime >= 1000L) {
            healTime = Screen.now;
            for (int l = Math.max(lane - 1, 0); l <= Math.min(lane + 1, 5); l++) {
                Vector enemies = GameScreen.current.enemyLanes[l];
                for (int i = 0; i < enemies.size(); i++) {
                    Entity entity = (Entity) enemies.elementAt(i);
                    if (Math.abs(entity.x - x) < 30.0) {
                        // Adds 10 health, capped at each ghost's maximum. This includes the Healer
                        // itself, at distance 0.
                        entity.health = Math.min(entity.health + 10, entity.getMaxHealth());
                    }
                }
            }
        }
    }
}
