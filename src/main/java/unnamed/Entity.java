package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import pl.ctsms.tower.PlantsMidlet;

// A ghost: walks left along its lane one pixel every `speed` ms and eats
// the plants in its way (GameScreen.collideAt calls enterCell).
public abstract class Entity extends Unit {
    public int speed;
    // 0 walking, 2 a guard (burning shots don't kill it), 3 out of a hole
    public int behavior;
    // 2: a preview in the slot choice, drawn at its x, y
    public int mode;
    public int homeX;
    // the cell it eats (or blew up, Kamikaze)
    public int cellRow;
    public int cellCol;
    public boolean stopped;
    // set when a Splitter sent it to the next lane: GameScreen moves it there
    public boolean turning;
    public boolean movesDown;
    // passes plants: while it slides to its new lane, and the Thief
    public boolean ignored;

    // the hole the Thief rises from
    public static Image holeImage;

    private final int kind;
    private boolean eating;
    private boolean slowed;
    private int turnColumn = -1;
    long phaseTime;
    int lift;

    /**
     * The kind must be 100 or more. Kind - 100 indexes ghostFrames and ghostSizes, and every ghost
     * of one kind shares the loaded frames.
     */
    protected Entity(int kind) {
        this.kind = kind;
        // Frames load once per kind, on the first ghost of that kind.
        if (ghostFrames[kind - 100] == null) {
            loadGhostFrames(kind - 100);
        }
        width = ghostSizes[kind - 100][1];
        height = ghostFrames[kind - 100][0].getHeight();
        // The Thief and a ghost out of a hole (behavior 3) time their rising from this moment.
        phaseTime = Screen.now;
    }

    public final int getKind() {
        return kind;
    }

    final void animate() {
        // The frame changes at most once per 120 ms and wraps to 0 after the kind's last frame.
        if (Screen.now - lastFrameTime > 120L) {
            lastFrameTime = Screen.now;
            if (++frame >= ghostFrames[kind - 100].length) {
                frame = 0;
            }
        }
    }

    public void update() {
        animate();
        if (mode == 2) {
            return;
        }
        if (ignored && !turning) {
            // slides to the y of its new lane
            int laneY = Tables.dialOffsets[lane] + (Tables.dialWidths[lane] >> 1) - height;
            y += y < laneY ? 1 : y > laneY ? -1 : 0;
            ignored = (int) y != laneY;
        }
        long now = Screen.now;
        if (behavior == 3 && now - phaseTime < 1000L) {
            // While rising, nextTime follows the clock. Without this, the first step after the
            // second would catch up about 1000 / speed pixels at once.
            nextTime = now; // still rising out of its hole
            return;
        }
        if (now < nextTime) {
            return;
        }
        if (eating) {
            // One bite per second.
            nextTime = now + 1000L;
            Unit plant = GameScreen.current.objects[cellRow][cellCol];
            if (plant == null) {
                eating = false;
            } else if (plant.isShielded()) {
                // A shield takes the bites first, and the plant's health is untouched until the
                // shield is gone.
                if ((plant.shieldHealth -= damage) <= 0) {
                    plant.removeShield();
                }
            } else if ((plant.health -= damage) <= 0) {
                GameScreen.current.onPlantHit(plant);
                // Cleared under objectsLock, the lock the Thief also holds when it takes a plant
                // from the field.
                synchronized (GameScreen.current.objectsLock) {
                    GameScreen.current.objects[cellRow][cellCol] = null;
                }
                eating = false;
            }
        } else if (!stopped) {
            // Catches up whole missed periods plus one. For example, speed 40 and 90 ms late gives
            // 3 px, and nextTime moves 120 ms, ending 30 ms ahead.
            long steps = (now - nextTime) / speed + 1;
            x -= steps;
            nextTime += steps * speed;
        }
    }

    // Reached the plant at [row][col]: stops and eats it.
    public void enterCell(int col, int row) {
        // Only the first plant reached is taken; calls while eating change nothing.
        if (!eating) {
            eating = true;
            cellCol = col;
            cellRow = row;
        }
    }

    // A Splitter at `column`: true when it sends the ghost to a lane beside.
    public final boolean turnAside(int column) {
        boolean up = lane > 0 && GameScreen.current.rowEnabled[lane - 1];
        boolean down = lane < 5 && GameScreen.current.rowEnabled[lane + 1];
        // A Splitter turns the ghost at most once per column. Nothing happens if neither
        // neighbouring lane (0 to 5) is enabled.
        if (column == turnColumn || !up && !down) {
            return false;
        }
        // It goes down when only down is open; when both are open it is 50/50.
        movesDown = down && (!up || PlantsMidlet.randomInt(2) == 0);
        turnColumn = column;
        turning = ignored = true;
        // It stops eating so it no longer bites the plant left on the old lane.
        eating = false;
        return true;
    }

    // A Slower's shot: half the pace.
    public final void slowDown() {
        // The slow applies once only. Speed doubles the ms per pixel, for example 40 to 80.
        if (!slowed) {
            slowed = true;
            speed <<= 1;
        }
    }

    // Holds it for ms from now.
    public final void setDelay(int ms) {
        // This replaces any wait already pending rather than adding to it.
        nextTime = Screen.now + ms;
    }

    public void addDelay(long delta) {
        // A hold also shifts the rising and animation clocks, so both resume where they stopped.
        super.addDelay(delta);
        phaseTime += delta;
        lastFrameTime += delta;
    }

    public void draw(Graphics g) {
        Image image = (slowed ? slowedFrames(kind - 100) : ghostFrames[kind - 100])[frame];
        if (mode == 2) {
            g.drawImage(image, (int) x, (int) y, Graphics.LEFT|Graphics.TOP);
        } else if (behavior == 3 && Screen.now - phaseTime < 1000L) {
            // The depth shrinks from full height to 0 over the first second. For example, height
            // 30 at 250 ms gives 22 px.
            drawSunk(g, image, (int) (height * (1000L - Screen.now + phaseTime) / 1000L), null);
        } else {
            // Drawn at the origin: the caller has moved the graphics to the ghost. Lift raises it
            // during a Jumper's jump.
            g.drawImage(image, 0, -lift, Graphics.LEFT|Graphics.TOP);
        }
    }

    // Draws image `depth` pixels under the ground (its bottom line), with the plant it carries.
    final void drawSunk(Graphics g, Image image, int depth, Unit carried) {
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        // clipRect intersects the current clip. Its bottom edge, -2h + 3h = h, is the ground line,
        // so whatever sinks below it is hidden.
        g.clipRect(-width, -2 * height, 3 * width, 3 * height);
        if (carried != null) {
            // The carried plant keeps its place relative to the ghost and sinks with it by the
            // same depth.
            int dx = (int) (carried.x - x), dy = (int) (carried.y - y) + depth;
            g.translate(dx, dy);
            carried.draw(g);
            g.translate(-dx, -dy);
        }
        g.drawImage(image, 0, depth, Graphics.LEFT|Graphics.TOP);
        g.setClip(cx, cy, cw, ch);
    }

    // Bluish copies of the frames, drawn while slowed.
    private static Image[] slowedFrames(int ghost) {
        // The tinted frames are built on first use per kind and kept in ghostCache.
        if (ghostCache[ghost] == null) {
            Image[] source = ghostFrames[ghost];
            ghostCache[ghost] = new Image[source.length];
            for (int i = 0; i < source.length; i++) {
                int w = source[i].getWidth(), h = source[i].getHeight();
                int[] pixels = new int[w * h];
                source[i].getRGB(pixels, 0, w, 0, 0, w, h);
                for (int j = 0; j < pixels.length; j++) {
                    // Keeps alpha, halves each colour channel and sets blue's top bit. The mask
                    // stops the signed shift from spilling alpha into red. For example, 0xFFFFFFFF
                    // becomes 0xFF7F7FFF.
                    pixels[j] = (pixels[j] & 0xFF000000) | ((pixels[j] >> 1) & 0x7F7F7F) | 0x80;
                }
                ghostCache[ghost][i] = Image.createRGBImage(pixels, w, h, true);
            }
        }
        return ghostCache[ghost];
    }
}
