/*
 * Runs three PHASE-long stages timed from phaseTime: it rises out of its hole, stands, then sinks.
 * At 2 * PHASE it takes the plant in its cell once, under objectsLock, and reports it through
 * onPlantHit. At 3 * PHASE finished is set, and draw sinks it with the taken plant carried along.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import pl.ctsms.tower.PlantsMidlet;

// Zlodziej: rises at a plant's cell (GameScreen places it), takes that plant
// underground and is gone; no shot reaches it (GameScreen.findTarget skips it).
public final class Thief extends Entity {
    private static final int PHASE = 700; // rising, standing, sinking

    public Unit target;
    public boolean finished;
    private boolean taken;

    public Thief() {
        super(106);
        ignored = true;
        if (holeImage == null) {
            holeImage = PlantsMidlet.splitFrames(PlantsMidlet.loadImage("dziura"), 3, 20)[0];
        }
    }

    public final void update() {
        if (mode == 2) {
            return;
        }
        int t = (int) (Screen.now - phaseTime);
        // The taken flag makes the grab happen once, even though update keeps running after 2 *
        // PHASE.
        if (t >= 2 * PHASE && !taken) {
            taken = true;
            GameScreen game = GameScreen.current;
            synchronized (game.objectsLock) {
                target = game.objects[lane][column];
                game.objects[lane][column] = null;
            }
            if (target != null) {
                game.onPlantHit(target);
            }
        }
        finished = t >= 3 * PHASE;
    }

    public final void draw(Graphics g) {
        if (mode == 2) {
            super.draw(g);
            return;
        }
        // Clamped so the depth stays at full height once the sink ends; at t = 1750 the depth is
        // height * 350 / 700, half under the ground.
        int t = Math.min((int) (Screen.now - phaseTime), 3 * PHASE);
        g.drawImage(holeImage, width >> 1, height - 5, Graphics.HCENTER|Graphics.VCENTER);
        drawSunk(g, ghostFrames[6][0], t < PHASE ? height * (PHASE - t) / PHASE
                : t > 2 * PHASE ? height * (t - 2 * PHASE) / PHASE : 0, target);
    }
}
