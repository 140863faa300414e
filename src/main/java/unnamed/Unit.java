/*
 * Base for plants, ghosts and badges: holds lane, column, health, damage and timing, and keeps
 * static per-kind tables of sprite names, frame counts, frame widths, cooldowns and scores. Sprite
 * sheets load lazily into the shared frames cache on first use by applyKind, addShield or
 * makeIcon. paint wraps the subclass draw with an optional vertical shake and, for non-Entity
 * units, a shield overlay whose image follows shieldHealth. createUnit maps a kind number to its
 * subclass, with plant kinds below 100 and ghost kinds from 100.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import pl.ctsms.tower.PlantsMidlet;

public abstract class Unit extends Widget {
    public int lane;
    public int column;

    /**
     * Indexed by plant kind 0 to 14; each name is also the image loaded for that kind.
     */
    public static final String[] unitNames = {"kaktus", "generator", "blokowiec", "mina", "glodomor", "granat",
            "spowalniacz", "worek", "dmuchawiec", "ublokowiec", "ukaktus", "deska", "czasow", "rozdzielacz", "tarcza"};
    public static final String[] ghostNames = {"duch", "ulduch", "widmo", "kamikaze", "jumper", "uzdrowiciel", "zlodziej"};
    /**
     * Per plant kind, the number of frames in the sheet and then the width of one frame; e.g. kind
     * 0 has 5 frames 24 pixels wide.
     */
    public static final int[][] unitSizes = {{5, 24}, {6, 17}, {3, 17}, {2, 15}, {6, 23}, {4, 17},
        {4, 28}, {2, 15}, {6, 19}, {3, 20}, {5, 25}, {1, 21}, {4, 17}, {4, 17}, {3, 15}};
    public static final int[][] ghostSizes = {{6, 18}, {7, 22}, {3, 21}, {7, 19}, {9, 22}, {5, 18}, {1, 20}};

    int maxHealth = 100;
    /**
     * Starts at the default 100; setMaxHealth resets both values together.
     */
    public int health = maxHealth;
    public int damage = 10;

    /**
     * 225 equals the 15 by 15 pixel block that makeIcon copies.
     */
    public int iconArea = 225;

    /**
     * Animation clock for the subclass; some subclasses set it into the future to hold a frame
     * longer.
     */
    public long lastFrameTime = 0L;

    public int frame = 0;

    private boolean shaking;
    private int shakeOffset;
    private int shakeStep;
    private int shakeMax;
    private long shakeStart;

    /**
     * The constructor sets it to the creation time; subclasses use it as a cooldown or age base,
     * and addDelay pushes it later.
     */
    public long nextTime;

    public int shieldHealth;

    boolean shielded = false;

    /**
     * Static, so it is read from the shield sprite and shared by all units.
     */
    private static int shieldHeight;
    private static final byte[] shieldLevels = {26, 54};

    /**
     * Lazily filled sprite cache per plant kind; slot 14 holds the shield frames.
     */
    public static final Image[][] frames = new Image[15][];
    public static final Image[][] ghostFrames = new Image[7][];
    public static final Image[][] ghostCache = new Image[ghostFrames.length][];

    public Unit() {
        // During the intro the creation time is taken from the pause start rather than from the
        // current clock.
        if (GameScreen.inIntro) {
            nextTime = GameScreen.current.pauseStart;
            return;
        }
        nextTime = PlantsMidlet.currentTime();
    }

    protected final void applyKind(int kind) {
        if (frames[kind] == null) {
            loadFrames(kind);
        }

        width = unitSizes[kind][1];
        // Height comes from the loaded frame image, not from the table.
        height = frames[kind][0].getHeight();
    }

    public final boolean isShielded() {
        return shielded;
    }

    public final void addShield() {
        // Calling this again on a shielded unit does not restore shieldHealth.
        if (shielded) return;

        shielded = true;
        shieldHealth = 120;

        if (frames[14] == null) {
            loadFrames(14);
        }

        shieldHeight = frames[14][0].getHeight();
    }

    public final void removeShield() {
        shielded = false;
    }

    public final int getMaxHealth() {
        return maxHealth;
    }

    public final void setMaxHealth(int health) {
        maxHealth = health;
        this.health = maxHealth;
    }

    public abstract void update();
    public abstract int getKind();
    public abstract void draw(Graphics g);

    public final void startShake() {
        shaking = true;
        shakeStart = Screen.now;
        shakeOffset = 0;

        // shakeMax becomes the smallest n for which 0+1+...+(n-1) reaches a quarter of the height;
        // e.g. height 24 gives amplitude 6 and sums of 0, 1, 3 and 6, so shakeMax is 4.
        final int amplitude = height >> 2;
        shakeMax = 0;
        shakeStep = 0;
        do {
            shakeStep += shakeMax++;
        } while (shakeStep < amplitude);

        // Random starting speed below shakeMax, so units that shake together fall out of step.
        shakeStep = PlantsMidlet.randomInt(shakeMax);
    }

    public final void paint(Graphics g) {
        if (shaking) {
            // Every 30 ms the offset rises by shakeStep, which then drops by 1, so the unit hops
            // up and comes back down; once the offset passes below 0, the hop restarts from 0 at
            // full speed.
            if (Screen.now - shakeStart > 30L) {
                shakeStart = Screen.now;

                shakeOffset += shakeStep;
                shakeStep--;
                if (shakeOffset < 0) {
                    shakeStep = shakeMax;
                    shakeOffset = 0;
                }
            }

            // A negative y lifts the image; the matching translate after drawing puts the origin
            // back for later painting.
            g.translate(0, -shakeOffset);
        }

        draw(g);

        if (!(this instanceof Entity)) {
            if (shielded) {
                // Shield frame 0 above 54 health, frame 1 above 26, otherwise frame 2; it is
                // centred on the unit's right edge, and y is (height - shieldHeight) >> 1 because
                // the shift binds more loosely than the minus.
                g.drawImage(frames[14][(shieldHealth > shieldLevels[1]) ? 0 : (shieldHealth > shieldLevels[0]) ? 1 : 2], width, height - shieldHeight >> 1, Graphics.HCENTER|Graphics.TOP);
            }
        }

        if (shaking) {
            g.translate(0, shakeOffset);
        }
    }

    public void addDelay(long delta) {
        nextTime += delta;
    }

    /**
     * Placement cooldown in ms by plant kind; kinds outside 0 to 14 give 0.
     */
    public static final int getCooldown(int unit) {
        int cooldown = 0;
        switch (unit) {
            case 0:
                cooldown = 15000;
                break;
            case 1:
                cooldown = 35000;
                break;
            case 2:
                cooldown = 30000;
                break;
            case 3:
                cooldown = 20000;
                break;
            case 4:
                cooldown = 20000;
                break;
            case 5:
                cooldown = 30000;
                break;
            case 6:
                cooldown = 15000;
                break;
            case 7:
                cooldown = 15000;
                break;
            case 8:
                cooldown = 50000;
                break;
            case 9:
                cooldown = 40000;
                break;
            case 10:
                cooldown = 30000;
                break;
            case 11:
                cooldown = 15000;
                break;
            case 12:
                cooldown = 40000;
                break;
            case 13:
                cooldown = 30000;
                break;
            case 14:
                cooldown = 30000;
                break;
        }
        return cooldown;
    }

    /**
     * Points per kind, which Mine adds for each enemy it kills; plant kinds 0 to 14 and ghost
     * kinds 100 to 105 are listed, and any other kind gives 0.
     */
    public static int getScore(int kind) {
        switch (kind) {
            case 0:
                return 40;
            case 1:
                return 60;
            case 2:
            case 4:
            case 6:
                return 25;
            case 3:
            case 7:
                return 20;
            case 5:
                return 30;
            case 8:
            case 9:
            case 12:
                return 40;
            case 10:
                return 80;
            case 11:
                return 15;
            case 13:
                return 45;
            case 14:
                return 35;
            case 100:
            case 101:
            case 103:
            case 104:
            case 105:
                return 5;
            case 102:
                return 10;
        }

        return 0;
    }

    /**
     * Cuts a 15 by 15 icon from the kind's first frame at the offset Tables.cellPairs gives,
     * loading the sheet if needed; with keep false the sheet is dropped from the cache afterwards
     * so it can be reclaimed.
     */
    public static final Image makeIcon(int unit, boolean keep) {

        if (unitNames[unit] == null) return null;

        if (frames[unit] == null) {
            loadFrames(unit);
        }

        Image image;
        int[] pixels = new int[225];
        frames[unit][0].getRGB(pixels, 0, 15, Tables.cellPairs[unit][0], Tables.cellPairs[unit][1], 15, 15);

        if (!keep) {
            frames[unit] = null;
        }

        image = Image.createRGBImage(pixels, 15, 15, true);
        System.gc();

        return image;
    }

    /**
     * Unknown kinds fall into the default and produce a Cactus, as do kinds 0, 11 and 14.
     */
    public static final Unit createUnit(int kind) {
        switch (kind) {
            case 0:
            default:
                return new Cactus();
            case 10:
                return new ThornCactus();
            case 101:
                return new DeepGhost();
            case 103:
                return new Kamikaze();
            case 105:
                return new Healer();
            case 104:
                return new Jumper();
            case 1:
                return new Generator();
            case 4:
                return new Glutton();
            case 7:
                return new Sack();
            case 2:
                return new Blocker();
            case 9:
                return new Unblocker();
            case 5:
                return new Grenade();
            case 3:
                return new Mine();
            case 6:
                return new Slower();
            case 8:
                return new Blower();
            case 12:
                return new Timer();
            case 13:
                return new Splitter();
            case 102:
                return new Phantom();
            case 106:
                return new Thief();
            case 100:
                return new Ghost();
        }
    }

    private static void loadFrames(int unit) {
        // splitFrames gets the sheet plus the kind's frame count and frame width.
        frames[unit] = PlantsMidlet.splitFrames(PlantsMidlet.loadImage(unitNames[unit]), unitSizes[unit][0], unitSizes[unit][1]);
    }

    public static final void loadGhostFrames(int ghost) {
        ghostFrames[ghost] = PlantsMidlet.splitFrames(PlantsMidlet.loadImage(ghostNames[ghost]), ghostSizes[ghost][0], ghostSizes[ghost][1]);
    }
}
