/*
 * Runs one level of the game for the static world and stage: it builds the board, reads keys
 * through a numbered state, and on each paint both advances the simulation and draws it. The board
 * is a 6×9 grid of units plus one Vector of enemies and one of bullets per lane, each guarded by
 * its own lock, because units, bullets and dialogs call back into findTarget, addBullet,
 * killEnemy, addSun and markGoal. Control runs from the constructor through the title slide
 * (states 8, 7, 9) and a task dialog or hint bubble to startWave, which enters play in state 1.
 * paintField then spawns enemies from PlantsMidlet.mapObjects, resolves hits and goal counters,
 * and hands off to showResult. Pauses store a timestamp, and on resume every timer is shifted by
 * the time spent paused; dispose drops the level's images and static caches.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import pl.ctsms.tower.PlantsMidlet;

/*                                                                                    */
/* GameScreen - экран самого игрового процесса                                        */
/*                                                                                    */
public final class GameScreen extends Widget {
    /**
     * Index of the current mission; most per-level tables below are indexed [world][stage], and
     * static helpers such as buildTitle and calcSlotLimit read it directly.
     */
    public static int world = 0;
    /**
     * Index of the level within the mission. Stage 9 selects the slot-delivery variant (mode 1),
     * and stage 4 selects a preset board in worlds 0 to 2.
     */
    public static int stage = 0;
    /**
     * Set to the newest instance by the constructor and cleared by dispose, so showHintText and
     * onPlantHit can read it from static or shared code.
     */
    public static GameScreen current = null;
    /**
     * Level variant, fixed in the constructor. 1 fills slots over time from LevelData.spawnPlan
     * with no cost or cooldown; 2 is a 180-second survival timer; 3 and 4 start on preset boards
     * (in 4 lives are hidden and losing a VipBadge fails goal 0); 5 loops the wave list endlessly;
     * 6 is world 3 stage 1. Every other level is 0.
     */
    private int mode = 0;
    // state:
    //  0 - диалог с заданиями (начало уровня)
    //  1 - обычный режим
    //  2 - выбор слота
    //  3 - диалог выкапывания растения
    //  4 - пауза под внешним диалогом
    //  5 - диалог результата
    //  6 - выбор растений перед уровнем
    //  7 - показ названия уровня
    //  8 - въезд названия уровня
    //  9 - выезд названия уровня
    // 10 - внутриигровое меню
    // 11 - меню дополнений
    public int state = 8;
    // [ряд][колонка]
    public Unit[][] objects = new Unit[6][9];
    /**
     * Hole cells are filled by initLevel and startWave and read by paintField, which can spawn
     * enemies out of them. In worlds 1 and 3, pressing fire on a hole cell plants the kind-7 slot
     * instead of opening the picker.
     */
    public boolean[][] occupied = new boolean[6][9]; // ямы
    /**
     * Set when a kind-11 slot is used on a cell from LevelData.fixedCells. A puddle cell with no
     * plank takes no other plant, and some world 2 goals count planks.
     */
    private boolean[][] marked = new boolean[6][9]; // доски на лужах
    /**
     * Cursor moves skip disabled rows, and placeFreePlant avoids them. initLevel always leaves at
     * least rows 2 and 3 enabled, which keeps the row-skipping loops in onKey finite.
     */
    public boolean[] rowEnabled = new boolean[6];
    /**
     * Live enemies per lane, in spawn order. Reads and writes go through enemiesLock.
     */
    public Vector[] enemyLanes = new Vector[6];
    /**
     * Live bullets per lane, guarded by shotsLock and indexed by each bullet's lane.
     */
    private Vector[] shotLanes = new Vector[6];
    /**
     * One flag per mission objective. Entry 0 (survive) starts true. Entries preset true in
     * initLevel are "avoid X" goals that can only be lost; the others start false and are earned
     * through markGoal. showResult treats the level as won only when every entry is true.
     */
    public boolean[] goals;
    /**
     * Base time for wave spawns, the survival countdown and the title hold. It is reset in
     * startWave and pushed forward by each pause's length.
     */
    private long levelStart = -1L;
    /**
     * Frame timestamp shared by the title slide (30 ms steps) and the cursor animation (120 ms
     * steps); the two never run in the same state.
     */
    private long animStamp = 0L;
    /**
     * Set once all waves have spawned and every lane is empty, or after hint 27 or 28 closes.
     * Either way it leads paintField to showResult.
     */
    private boolean noEnemies;
    /**
     * Raised when lives reach exactly 0. The next paint turns it into a single paused offer dialog
     * before the next escaped enemy can push lives below 0.
     */
    private boolean almostLost;
    /**
     * True when more kinds are unlocked than slots exist. startWave then opens the AlbumScreen
     * picker in state 6 instead of starting play.
     */
    private boolean slotChoice;
    /**
     * Turns on the fireworks drawn by paintParticles after the final battle's waves are cleared.
     */
    private boolean particlesActive;
    /**
     * Set whenever a goal flips during play. paintField then calls showResult once no floating
     * texts remain.
     */
    public boolean goalChanged = false;
    /**
     * Current water drops. addSun keeps sunText in step with it, and placeSelected spends from it.
     */
    private int sunPoints;
    /**
     * Accumulated only through addScore, which clamps it at 0. Kills add column bonuses, and
     * showResult applies penalties and the sun bonus before converting it to stars.
     */
    private int score = 0;
    private int cursorCol = 0;
    private int cursorRow = 0;
    /**
     * Cursor animation frame from 0 to 2. paintSelection uses frameIndex + 3 so the two cursor
     * layers stay in step.
     */
    private int frameIndex = 0;
    /**
     * Can drop below 0: an escape at 0 lives gives -1, and showResult then fails goal 0. setLives
     * shows the value clamped to 0.
     */
    public int lives = 10;
    /**
     * Plants destroyed by enemies. It drives the "you can still lose N" messages in onPlantHit and
     * the goal losses checked each frame in paintField.
     */
    private int plantsLost = 0;
    /**
     * Index of the next row of PlantsMidlet.mapObjects to spawn. Its distance from the table
     * length is the remaining-enemies counter on the HUD.
     */
    public int waveIndex = 0;
    /**
     * Kind 0 or kind 10 plantings in world 0 stage 0; three of them complete goal 1.
     */
    private int matchCount = 0;
    public int spawnTotal = 0;
    /**
     * Kind 2 plantings in world 0 stage 2; two of them complete goal 1.
     */
    private int rowHits = 0;
    /**
     * Plantings in column 3, counted for world 1 stage 0 and world 2 stage 1; the third one
     * completes goal 2.
     */
    private int hitCount = 0;
    /**
     * Kind 1 plantings in world 0 stage 7; five complete goal 2.
     */
    private int streakCount = 0;
    /**
     * Phantoms killed in world 0 stage 8; nine complete goal 1.
     */
    private int ghostKills = 0;
    /**
     * Every kill on this board. In world 0 stage 0 the twelfth kill triggers hint 2.
     */
    private int entityKills = 0;
    /**
     * Kind 7 plantings in world 1, checked against 5 in stage 1 and 4 in stage 3.
     */
    private int typeSevenCount = 0;
    /**
     * Plantings in row 1 of world 1 stage 2; the fourth one clears the preset goal 1.
     */
    private int waitCount = 0;
    /**
     * Kind 9 plantings in world 1 stage 6; five complete goal 2.
     */
    private int typeNineCount = 0;
    public int extraCount = 0;
    /**
     * Kind 10 plantings in world 1 stage 8; five complete goal 1.
     */
    private int typeTenCount = 0;
    /**
     * Plantings on planked cells in world 2 stage 0. It must exceed 10, so the eleventh completes
     * goal 1.
     */
    private int patternHits = 0;
    /**
     * Plantings in row 3 of world 2 stage 0. It must exceed 3, so the fourth clears the preset
     * goal 2.
     */
    private int exitHits = 0;
    /**
     * Kind-11 planks laid in worlds 2 and 3. It is checked against 8, 10 and 7 in world 2 stages
     * 1, 6 and 8.
     */
    private int specialCount = 0;
    /**
     * Enemies that changed lane after a Splitter. Twenty complete goal 1 in world 2 stage 6.
     */
    private int spiritsMoved = 0;
    /**
     * Shields added in world 2 stage 8; eight complete goal 1.
     */
    private int typeFourteenCount = 0;
    /**
     * Slot cap from calcSlotLimit. It sizes every per-slot array outside mode 1.
     */
    private int maxSlots = 3;
    /**
     * Number of slots shown in the slot bar. In mode 1 it counts filled queue entries and changes
     * as slots arrive and are used.
     */
    private int slotCount;
    /**
     * Kind held by each slot. In mode 1 this is a 4-entry queue packed to the left with -1 marking
     * empty entries.
     */
    private int[] slotTypes;
    /**
     * X offset that centres each slot's cost text inside its 15-pixel icon.
     */
    private int[] slotNameX;
    /**
     * Regrowth time per slot in milliseconds, already halved when faster regrowth is owned.
     */
    private int[] slotCooldown;
    /**
     * Clock time of each slot's last use. A slot can plant again once clockMillis minus this value
     * reaches slotCooldown.
     */
    private long[] slotReady;
    /**
     * Five HUD frames: sun, a corner icon, the picker marker, lives and the wave counter.
     */
    private Image[] hudIcons = new Image[5];
    private Image[] sideImages;
    private Image[] slotImages;
    private Image[] cursorImages;
    public Image[] holeImages;
    public Image background;
    public Image selectorImage;
    public Image albumImage;
    private Image puddleImage;
    private Image plankImage;
    private Image dropImage;
    public Image cactoImage = null;
    public Image cactoActiveImage;
    private String[] slotNames;
    /**
     * Identity map from slot index to unit kind (entry i holds i). Code indexes slotUnlocked with
     * it, and canPlaceSlot tests its entries.
     */
    public static int[] slotIds = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};
    /**
     * Parallel to slotIds. initLevel sets it from progress, or all true after a finished
     * playthrough.
     */
    public boolean[] slotUnlocked = new boolean[slotIds.length];
    private String title;
    public AlbumScreen helpOverlay;
    /**
     * Start of the current pause or hint. resumeFromPause measures the gap from here and shifts
     * every timer by it.
     */
    public long pauseStart;
    /**
     * State to return to when a pause dialog or the in-game menu closes.
     */
    private int savedState;
    /**
     * Guards the objects grid against writes from dialogs and input while paintField iterates it.
     */
    public Object objectsLock = new Object();
    public Object enemiesLock = new Object();
    private Object shotsLock = new Object();
    private Object floatLock = new Object();
    /**
     * Guards the slot queue in mode 1, where paintField inserts arrivals while input removes used
     * slots.
     */
    private Object slotsLock;
    /**
     * Guards hole and plank reads in paintBoard and in the hole-spawn scan.
     */
    public Object fieldLock;
    /**
     * Scratch fields for findTarget, written only while enemiesLock is held.
     */
    private int bestDist;
    private int bestIndex;
    /**
     * Tells the main-menu confirmation whether a third "save" option was offered.
     */
    public static boolean offerSave = false;
    private int menuIndex;
    /**
     * Top-left of the centred menu panel. paint translates by it before drawing the list.
     */
    private int listX;
    private int listY;
    /**
     * Width of the highlight column behind the items: the widest item plus 32, but never less than
     * half the panel width.
     */
    private int listColWidth;
    private int listTextX;
    /**
     * Vertical gap between menu rows, spreading the panel's spare height evenly.
     */
    private int listRowGap;
    /**
     * Labels of the open menu: pause items in state 10, shop items in state 11.
     */
    private String[] menuItems;
    private int[] menuItemX;
    /**
     * Percent of screen width for each step of the title slide. The values ease from 100 down to
     * 0; state 8 walks them forward and state 9 walks them backward as a negative offset.
     */
    private static final int[] slideCurve = {100, 77, 56, 39, 25, 14, 6, 2, 0};
    /**
     * Next index into slideCurve. Once it passes the end the slide is over.
     */
    private int slideStep;
    /**
     * Current title x shift in pixels. It starts at full width, so the title begins off-screen to
     * the right.
     */
    private int slideOffset;
    private int listItemY;
    /**
     * Live firework particles. Entries from 0 to particleCount-1 are packed by the compaction at
     * the end of paintParticles.
     */
    private int particleCount;
    private boolean[] particleDead;
    private int[] particleX;
    private int[] particleBaseY;
    /**
     * Highest altitude a rocket has reached. Integer.MAX_VALUE marks a spark, which never bursts
     * and instead ages out.
     */
    private int[] particlePeakY;
    private int[] particleVx;
    private int[] particleVy;
    private int[] particleColor;
    private long[] particleStart;
    /**
     * 33 colours: three rows of 11. Rockets pick indexes 0 to 10, and sparks add 0, 11 or 22 to
     * choose a row.
     */
    private static int[] colors = {16711680, 16766976, 11992832, 5046016, 65424, 65535, 38143, 9983, 4718847, 16711900,
            16711790, 8323072, 8350208, 5996288, 2522880, 32582, 32639, 19071, 4991, 2162815, 8323182, 8323127,
            16744319, 16771455, 14352255, 10878847, 8388549, 8388607, 8374783, 8360703, 10584063, 16744429, 16744374};
    private int titleX;
    private int titleY;
    /**
     * Score popups. While any remain, paintField holds off showResult.
     */
    private Vector floatTexts;
    /**
     * Next row of LevelData.spawnPlan[world] to deliver in mode 1.
     */
    private int spawnIndex;
    /**
     * Static so that a star bonus earned in showResult outlives this instance and is paid out by
     * the next level's startWave.
     */
    private static boolean pendingStarBonus;
    /**
     * Stars behind the pending bonus. Below 5 it pays 10 drops per star; 5 gives a free kind-0
     * plant.
     */
    private static int pendingStars;
    /**
     * Left x of the slot bar, centring slotCount icons of 15 pixels with 3-pixel gaps.
     */
    private int slotStartX;
    /**
     * Slot chosen in the picker. Fire on a hole, puddle or shield target also sets it directly to
     * the matching slot.
     */
    private int selectedSlot;
    /**
     * Cached HUD strings, rebuilt only when their value changes.
     */
    private String livesText;
    private String sunText;
    private String waveText;
    private int timerX;
    private int hudTextY;
    /**
     * When set, the matching HUD element flashes: 1000 ms visible, 300 ms hidden.
     */
    boolean blinkLives;
    boolean blinkSun;
    boolean blinkTimer;
    private boolean blinkOn;
    private long blinkTime;
    private int promptX;
    private int promptY;
    private int yesX;
    private int noX;
    private int addX;
    private int yesWidth;
    private int noWidth;
    private int addWidth;
    /**
     * Highlighted answer in the dig prompt: 0 digs, 1 keeps the plant, 2 adds a shield when that
     * option is shown.
     */
    private int choice;
    /**
     * True when the plant under the cursor is unshielded and a kind-14 slot exists. It adds the
     * third answer to the dig prompt.
     */
    private boolean showShieldOption;
    /**
     * Hint flags. showHint sets an index and saves at once, and callers check the flag so each
     * hint shows only once.
     */
    public static boolean[] achieved = new boolean[30];
    /**
     * True while a hint bubble is up. Units, enemies, bullets and floating texts are drawn but not
     * updated, and spawning stops.
     */
    public static boolean inIntro = false;
    /**
     * The open hint bubble, or null. paintIntro animates it and disposes it when it finishes.
     */
    SpeechBubble introScreen;
    /**
     * Slide easing for the hint bubble in percent over 13 steps. The slide-in reads it backward
     * and the slide-out forward.
     */
    public static final int[] bubbleSlideCurve = {0, 1, 3, 6, 11, 17, 25, 34, 44, 56, 69, 84, 100};
    public static final short[][] lineDelays = {
        {3000, 3000, 3000, 3000, 3000, 3000, 3000, 3000, 3000, -1, 3000, 3000},
        {3000, 3000}, {3000, -1, 3000}, {3000, 3000, 3000, 2500},
        {3000, 2000, 3000, 3000, 3000}, {3000, -1}, {3000, 3000},
        {3000, 3000, 3000, 3000, 3000, 1500}, {1500}, {1500},
        {1500}, {3000, 3000, 3000, 3000}, {3000, 3000, 3000},
        {3000, 3000, 3000}, {3000, 3000, 3000, 3000},
        {3000, 3000, 3000, 3000}, {3000, 3000, 3000, 3000},
        {3000, 3000, 3000, 2500}, {3000, 3000, 3000, 2500},
        {3000, 3000, 2500}, {3000, 2500}, {3000, 3000, 3000, 2500},
        {3000, 3000, 3000, 2500}, {3000, 3000, 3000, 3000,
            3000, 3000, 3000, 3000, 3000, -1, 3000}, {3000, 3000, 2500},
        {3000}, {3000, 3000, 3000, 2500},
        {3000, 3000, 3000, 3000, 3000, 2500}, {3000, 3000, 3000}, {3000, 3000, 3000, 3000, 3000, 3000}
    };
    public static Object staticLockObject = new Object();
    /**
     * Star display on the win dialog. It is kept so dispose can free it.
     */
    private StarBar resultPopup;
    private CheckList tasksPopup;

    /**
     * Order matters here: mode must be chosen before updateLabels and initLevel, which branch on
     * it, and the fonts must be measured before the prompt layout below.
     */
    public GameScreen() {
        new Object();
        slotsLock = new Object();
        fieldLock = new Object();
        menuIndex = 0;
        slideStep = 0;
        // slideCurve[0] is 100, so the title starts one full screen width to the right.
        slideOffset = Screen.screenWidth * slideCurve[slideStep] / 100;
        floatTexts = new Vector();
        spawnIndex = 0;
        selectedSlot = 0;
        blinkLives = false;
        blinkSun = false;
        blinkTimer = false;
        blinkOn = false;
        choice = 0;
        introScreen = null;
        resultPopup = null;
        tasksPopup = null;
        PlantsMidlet.canvas.reset();
        // Published before the level loads so static helpers called during setup can reach this
        // instance.
        current = this;
        width = Screen.screenWidth;
        height = Screen.screenHeight;
        inIntro = false;
        // Level data loads before the lanes, labels and initLevel, which read the level tables.
        PlantsMidlet.instance.loadMapData(world, stage);
        // Variant by level. For example, world 1 stage 4 gives mode 4, world 3 stage 0 gives 5,
        // world 3 stage 1 gives 6, and any stage 9 gives 1; the stage-4 check runs first, so world
        // 3 stage 4 stays 0.
        if (stage == 9) {
            mode = 1;
        } else if (stage == 4) {
            switch (world) {
                case 0:
                    mode = 3;
                    break;
                case 1:
                    mode = 4;
                    break;
                case 2:
                    mode = 2;
                    break;
                default:
                    break;
            }
        } else if (world == 3) {
            if (stage == 0) {
                mode = 5;
            } else {
                mode = 6;
            }
        } else {
            mode = 0;
        }
        for (int i = 0; i < 6; ++i) {
            enemyLanes[i] = new Vector();
            shotLanes[i] = new Vector();
        }
        // The shift binds after the subtraction, so this centres the dig prompt: width 176 and
        // text 80 give (176 - 80) >> 1 = 48.
        promptX = width - PlantsMidlet.smallFont.textWidth("Wykopa\u0107 ro\u015blink\u0119?") >> 1;
        // Leaves room for the prompt and its answer row at the bottom, 2 pixels above the edge.
        promptY = height - (PlantsMidlet.smallFontHeight << 1) - 2;
        yesWidth = PlantsMidlet.smallFont.textWidth("Tak");
        noWidth = PlantsMidlet.smallFont.textWidth("Nie");
        addWidth = PlantsMidlet.smallFont.textWidth("Dodaj tarcz\u0119");
        background = createMapImage();
        selectorImage = PlantsMidlet.loadImage("unitSelector");
        hudIcons = PlantsMidlet.splitFrames(PlantsMidlet.loadImage("icons"), 5, Tables.fillLengths[0]);
        // Centres the large font against the HUD icon height with a 1-pixel nudge: an icon of 16
        // and a font of 12 give ((16 - 12) >> 1) + 1 = 3.
        hudTextY = (hudIcons[0].getHeight() - PlantsMidlet.largeFontHeight >> 1) + 1;
        updateLabels();
        initLevel();
        cursorImages = PlantsMidlet.splitFrames(PlantsMidlet.loadImage("sel"), 6, 18);
        title = buildTitle(true);
        titleX = Screen.screenWidth - PlantsMidlet.largeFont.textWidth(title) >> 1;
        titleY = Screen.screenHeight - PlantsMidlet.largeFontHeight >> 1;
        if (mode != 1) {
            // Total width is slotCount × 15 plus 3 per gap: 3 slots give 51, and a 176-wide screen
            // gives (176 - 51) >> 1 = 62. Mode 1 starts empty and recomputes this as slots arrive.
            slotStartX = width - (slotCount * 15 + (slotCount - 1) * 3) >> 1;
        }
    }

    private static String buildTitle(boolean flag) {
        if (world == 3) {
            return new StringBuffer("Ostateczne starcie").append(stage == 0 ? " I" : " II").toString();
        }
        switch (stage) {
            case 9:
                return new StringBuffer("Misja ").append(world + 2).toString();
            default:
                return new StringBuffer().append(flag ? new StringBuffer().append(world + 1)
                .append(" - ").toString() : "").append(stage + 1).toString();
        }
    }

    /**
     * The first two levels of world 0 paint row overlays over the map into an off-screen image of
     * screen size, so the background is one image; every other level uses the map as loaded.
     * Anchor 20 is TOP|LEFT, and later overlays paint over earlier ones.
     */
    public final Image createMapImage() {
        if (world == 0 && (stage == 0 || stage == 1)) {
            Image locImg = Image.createImage(width, height);
            Graphics locG = locImg.getGraphics();
            locG.drawImage(PlantsMidlet.loadImage("map"), 0, 0, 20);
            if (stage == 0) {
                locG.drawImage(PlantsMidlet.loadImage("mapRow1"), Tables.coordPairs[0][0], Tables.coordPairs[0][1], 20);
                locG.drawImage(PlantsMidlet.loadImage("mapRow2"), Tables.coordPairs[1][0], Tables.coordPairs[1][1], 20);
                locG.drawImage(PlantsMidlet.loadImage("mapRow6"), Tables.coordPairs[3][0], Tables.coordPairs[3][1], 20);
                locG.drawImage(PlantsMidlet.loadImage("mapRow5"), Tables.coordPairs[2][0], Tables.coordPairs[2][1], 20);
            } else if (stage == 1) {
                locG.drawImage(PlantsMidlet.loadImage("mapRow1"), Tables.coordPairs[0][0], Tables.coordPairs[0][1], 20);
                locG.drawImage(PlantsMidlet.loadImage("mapRow6"), Tables.coordPairs[3][0], Tables.coordPairs[3][1], 20);
            }
            return locImg;
        }
        return PlantsMidlet.loadImage("map");
    }

    /**
     * Frees the level's arrays and images, and also the static frame caches in Unit, VipBadge,
     * Timer and Entity so the next level reloads them. After this, objects and the lanes are null
     * and the instance can no longer be painted.
     */
    public final void dispose() {
        particleStart = null;
        particleDead = null;
        current = null;
        objects = null;
        goals = null;
        rowEnabled = null;
        shotLanes = null;
        enemyLanes = null;
        particleColor = null;
        particleVy = null;
        particleVx = null;
        particlePeakY = null;
        particleBaseY = null;
        particleX = null;
        slotCooldown = null;
        slotNameX = null;
        slotTypes = null;
        cursorImages = null;
        VipBadge.vipImages = null;
        Timer.grayFrames = null;
        holeImages = null;
        slotImages = null;
        hudIcons = null;
        slotNames = null;
        slotReady = null;
        cactoActiveImage = null;
        cactoImage = null;
        plankImage = null;
        puddleImage = null;
        selectorImage = null;
        background = null;
        dropImage = null;
        slotsLock = null;
        objectsLock = null;
        enemiesLock = null;
        shotsLock = null;
        waveText = null;
        sunText = null;
        livesText = null;
        title = null;
        floatTexts = null;
        // Each row of Unit.frames is emptied before the row itself is dropped; ghostCache rows are
        // cleared alongside ghostFrames row by row.
        for (int i = 0; i < Unit.frames.length; ++i) {
            if (Unit.frames[i] != null) {
                for (int j = 0; j < Unit.frames[i].length; ++j) {
                    Unit.frames[i][j] = null;
                }
                Unit.frames[i] = null;
            }
        }
        for (int i = 0; i < Unit.ghostFrames.length; ++i) {
            if (Unit.ghostFrames[i] != null) {
                for (int j = 0; j < Unit.ghostFrames[i].length; ++j) {
                    Unit.ghostFrames[i][j] = null;
                    if (Unit.ghostCache[i] != null) {
                        Unit.ghostCache[i][j] = null;
                    }
                }
                Unit.ghostFrames[i] = null;
                Unit.ghostCache[i] = null;
            }
        }
        Entity.holeImage = null;
        if (resultPopup != null) {
            resultPopup.dispose();
            resultPopup = null;
        }
        if (tasksPopup != null) {
            tasksPopup.dispose();
            tasksPopup = null;
        }
    }

    /**
     * Starting drops: bonusDrops plus a base of 100, or 130 from world 1 stage 3 on and after any
     * finished playthrough, plus 30 in world 2 stage 7 when friendOrdered. For example, bonusDrops
     * 5 in world 2 stage 7 with friendOrdered gives 5 + 130 + 30 = 165.
     */
    public static int calcStartSun() {
        return PlantsMidlet.bonusDrops + (world == 1 && stage > 2 || world == 2 || world == 3 ||
        PlantsMidlet.timesFinished > 0 ? 130 : 100) + (world == 2 && stage == 7 && PlantsMidlet.friendOrdered ? 30 : 0);
    }

    /**
     * Sets up rows, goals, unlocks, slot arrays, holes and planks for the level. The constructor
     * calls it after mode is known and before the title shows.
     */
    private void initLevel() {
        PlantsMidlet.canvas.drawEnabled = true;
        for (int i = 0; i < rowEnabled.length; ++i) {
            rowEnabled[i] = true;
        }
        // One flag per objective string. Goal 0 starts met and stays met unless lives go below 0
        // or a VipBadge is lost in mode 4.
        goals = new boolean[GameStrings.missionObjectives[world][stage].length];
        goals[0] = true;
        maxSlots = calcSlotLimit();
        // After a finished playthrough every kind and extra is unlocked. Otherwise unlocks follow
        // how far the player has come.
        if (PlantsMidlet.timesFinished > 0) {
            for (int i = 0; i < slotUnlocked.length; ++i) {
                slotUnlocked[i] = true;
            }
            PlantsMidlet.ghostPreviewUnlocked = true;
            PlantsMidlet.allyUnlocked = true;
            PlantsMidlet.bookUnlocked = true;
        } else {
            // A later world unlocks everything an earlier world's stages do. For example, world 0
            // stage 3 passes the checks for indexes 1 to 3 (stage > 0, 1 and 2), so kinds 0 to 3
            // are available, while any world from 1 on has kinds 0 to 6.
            slotUnlocked[0] = true;
            if (world > 0 || world == 0 && stage > 0) {
                slotUnlocked[1] = true;
            }
            if (world > 0 || world == 0 && stage > 1) {
                slotUnlocked[2] = true;
            }
            if (world > 0 || world == 0 && stage > 2) {
                slotUnlocked[3] = true;
            }
            if (world > 0 || world == 0 && stage > 4) {
                slotUnlocked[4] = true;
            }
            if (world > 0 || world == 0 && stage > 6) {
                slotUnlocked[5] = true;
            }
            if (world > 0 || world == 0 && stage > 7) {
                slotUnlocked[6] = true;
            }
            if (world > 0 || world == 0 && stage > 8) {
                PlantsMidlet.ghostPreviewUnlocked = true;
            }
            if (world > 1 || world == 1 && stage > 0) {
                slotUnlocked[7] = true;
            }
            if (world > 1 || world == 1 && stage > 3) {
                slotUnlocked[8] = true;
            }
            if (world > 1 || world == 1 && stage > 5) {
                slotUnlocked[9] = true;
            }
            if (world > 1 || world == 1 && stage > 7) {
                slotUnlocked[10] = true;
            }
            if (world > 1 || world == 1 && stage > 8) {
                PlantsMidlet.bookUnlocked = true;
            }
            if (world > 2 || world == 2 && stage > 0) {
                slotUnlocked[11] = true;
            }
            if (world > 2 || world == 2 && stage > 1) {
                PlantsMidlet.allyUnlocked = true;
            }
            if (world > 2 || world == 2 && stage > 2) {
                slotUnlocked[12] = true;
            }
            if (world > 2 || world == 2 && stage > 5) {
                slotUnlocked[13] = true;
            }
            if (world > 2 || world == 2 && stage > 7) {
                slotUnlocked[14] = true;
            }
        }
        // Outside mode 1, all per-slot arrays are sized to the slot cap. Mode 1 uses a 4-entry
        // queue, with icons indexed by kind rather than by slot.
        if (mode != 1) {
            sunPoints = calcStartSun();
            slotTypes = new int[maxSlots];
            slotImages = new Image[maxSlots];
            slotNames = new String[maxSlots];
            slotNameX = new int[maxSlots];
            slotCooldown = new int[maxSlots];
            slotReady = new long[maxSlots];
        } else {
            slotTypes = new int[4];
            slotImages = new Image[slotIds.length];
        }
        // Goals preset true here are lost through play: for example, world 0 stage 5 goal 1 falls
        // when plantsLost reaches 8, and world 1 stage 2 goal 1 falls after a fourth planting in
        // row 1.
        switch (world) {
            case 0: {
                switch (stage) {
                    case 0: {
                        // The opening level uses only rows 2 and 3, and the cursor starts on row
                        // 3. randomEnemyLane limits stage 0 to lanes 2 and 3 to match.
                        rowEnabled[0] = false;
                        rowEnabled[1] = false;
                        rowEnabled[4] = false;
                        rowEnabled[5] = false;
                        cursorCol = 0;
                        cursorRow = 3;
                        break;
                    }
                    // Rows 1 to 4 are open, matching randomEnemyLane's range of 1 to 4 for stage
                    // 1.
                    case 1: {
                        rowEnabled[0] = false;
                        rowEnabled[5] = false;
                        cursorCol = 0;
                        cursorRow = 1;
                        break;
                    }
                    case 5: {
                        goals[1] = true;
                        break;
                    }
                    case 8: {
                        goals[2] = true;
                        break;
                    }
                }
                break;
            }
            case 1: {
                switch (stage) {
                    case 0:
                    case 2:
                    case 3:
                    case 6: {
                        goals[1] = true;
                        break;
                    }
                    case 7:
                    case 8: {
                        goals[2] = true;
                        break;
                    }
                }
                break;
            }
            case 2: {
                switch (stage) {
                    case 0: {
                        goals[2] = true;
                        break;
                    }
                    case 5: {
                        goals[1] = true;
                        break;
                    }
                    case 6: {
                        goals[2] = true;
                        break;
                    }
                }
                break;
            }
        }
        setLives(LevelData.lives[world][stage]);
        sunText = new StringBuffer().append(sunPoints).toString();
        // slotNo counts unlocked kinds in kind order, and the first maxSlots of them fill the
        // slots. For example, 5 unlocked kinds with a cap of 4 give kinds 0 to 3 and set
        // slotChoice, so the player picks in state 6 and icons are built when the pick is
        // confirmed.
        int slotNo = 0;
        for (int i = 0; i < slotUnlocked.length; ++i) {
            if (slotUnlocked[i]) {
                if (slotNo < maxSlots && mode != 1) {
                    slotTypes[slotNo] = slotIds[i];
                }
                if (mode == 1) {
                    // Mode 1 prebuilds a tinted icon for every unlocked kind, because any of them
                    // may arrive later.
                    slotImages[i] = PlantsMidlet.recolorImage(Unit.makeIcon(slotIds[i], true), PlantsMidlet.hsvParams);
                }
                ++slotNo;
            }
        }
        if (mode != 1) {
            slotCount = Math.min(slotNo, maxSlots);
            if (slotNo > maxSlots) {
                slotChoice = true;
            } else {
                for (int i = 0; i < slotCount; ++i) {
                    slotImages[i] = PlantsMidlet.recolorImage(Unit.makeIcon(slotTypes[i], true), PlantsMidlet.hsvParams);
                    slotNames[i] = new StringBuffer().append(Unit.getScore(slotTypes[i])).toString();
                    // Centres the cost text in the 15-pixel slot: text 9 wide gives (15 - 9) >> 1
                    // = 3.
                    slotNameX[i] = 15 - PlantsMidlet.smallFont.textWidth(slotNames[i]) >> 1;
                    // Faster regrowth halves each cooldown: 7000 becomes 3500.
                    slotCooldown[i] = Unit.getCooldown(slotTypes[i]) / (PlantsMidlet.fasterRegrowth ? 2 : 1);
                }
            }
        } else {
            // Mode 1 starts with an empty queue; paintField fills it on LevelData.spawnPlan's
            // schedule.
            slotCount = 0;
            for (int i = 0; i < slotTypes.length; ++i) {
                slotTypes[i] = -1;
            }
        }
        // World 1 holes are either the fixed mode-4 layout or holeCounts random cells. A taken
        // cell makes the search step right and wrap to the next row: from a taken (2,8) it tries
        // (3,0), and from (5,8) it tries (0,0).
        if (world == 1) {
            if (mode == 4) {
                occupied[0][5] = true;
                occupied[1][6] = true;
                occupied[2][8] = true;
                occupied[3][7] = true;
                occupied[4][7] = true;
                occupied[5][4] = true;
                occupied[5][6] = true;
            } else {
                for (int i = 0; i < LevelData.holeCounts[world][stage]; ++i) {
                    int row = PlantsMidlet.randomInt(6);
                    int col = PlantsMidlet.randomInt(9);
                    while (occupied[row][col]) {
                        if (++col > 8) {
                            col = 0;
                            if (++row > 5) {
                                row = 0;
                            }
                        }
                    }
                    occupied[row][col] = true;
                }
            }
            // Three 20-pixel hole frames. Only frame 0 is drawn, by paintBoard.
            holeImages = PlantsMidlet.splitFrames(PlantsMidlet.loadImage("dziura"), 3, 20);
        } else if (world == 2) {
            puddleImage = PlantsMidlet.loadImage("kaluza");
            plankImage = PlantsMidlet.loadImage("deska");
            // The first world 2 level begins with eight planks already laid over its puddles.
            if (stage == 0) {
                marked[0][1] = true;
                marked[1][0] = true;
                marked[2][1] = true;
                marked[2][3] = true;
                marked[3][2] = true;
                marked[4][0] = true;
                marked[5][2] = true;
                marked[5][3] = true;
            }
        } else if (world == 3 && (stage == 0 || stage == 1)) {
            holeImages = PlantsMidlet.splitFrames(PlantsMidlet.loadImage("dziura"), 3, 20);
            puddleImage = PlantsMidlet.loadImage("kaluza");
            plankImage = PlantsMidlet.loadImage("deska");
            occupied[1][7] = true;
            occupied[1][6] = true;
            occupied[2][6] = true;
            occupied[3][6] = true;
            occupied[4][7] = true;
            occupied[4][6] = true;
        }
        // Asks for garbage collection after the image loads above.
        System.gc();
    }

    /**
     * Counts the true entries of slotUnlocked.
     */
    public final int countUnlockedSlots() {
        int count = 0;
        for (int i = 0; i < this.slotUnlocked.length; ++i) {
            if (this.slotUnlocked[i]) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Base cap is 3 plus bought extras, raised by progress to at least 4, 5 or 6 and never above
     * 6. For example, 1 extra in world 1 stage 0 gives 4, the same level at stage 2 gives 5, and
     * any finished playthrough gives 6.
     */
    public static int calcSlotLimit() {
        int limit = 3 + PlantsMidlet.extraSlots;
        if (PlantsMidlet.timesFinished > 0) {
            limit = 6;
        } else {
            if ((world > 0 || world == 0 && stage > 5) && limit < 4) {
                limit = 4;
            }
            if ((world > 1 || world == 1 && stage > 1) && limit < 5) {
                limit = 5;
            }
            if ((world > 2 || world == 2 && stage > 3) && limit < 6) {
                limit = 6;
            }
        }
        if (limit > 6) {
            limit = 6;
        }
        return limit;
    }

    /**
     * A right shift halves each cooldown in place, rounding down: 7500 becomes 3750 and 7501 also
     * becomes 3750. It does nothing before the slot arrays exist.
     */
    public final void halveCooldowns() {
        if (slotCooldown != null) {
            for (int i = 0; i < slotCooldown.length; ++i) {
                this.slotCooldown[i] >>= 1;
            }
        }
    }

    /**
     * Places a gift plant: kind 0 when the flag is set, otherwise a random unlocked kind other
     * than 5, 7, 8, 11 and 12 (and 1 in mode 1), falling back to kind 0 after 100 rejected draws.
     */
    private void placeFreePlant(boolean flag) {
        int tries = 0;
        int kind;
        if (flag) {
            kind = 0;
        } else {
            do {
                kind = PlantsMidlet.randomInt(slotIds.length);
            } while ((!slotUnlocked[kind] || kind == 11 || kind == 8 || kind == 7 ||
            kind == 5 || kind == 12 || mode == 1 && kind == 1) && ++tries != 100);
            if (tries == 100) {
                kind = 0;
            }
        }
        int attempts = 0;
        int row;
        int col;
        // Draws cells from the first 4 columns. It repeats while the cell has a hole or a disabled
        // row, for up to 100 draws, and in worlds above 1 also while the cell is in fixedCells.
        do {
            row = PlantsMidlet.randomInt(6);
            col = PlantsMidlet.randomInt(4);
        } while ((occupied[row][col] || !rowEnabled[row]) &&
        ++attempts != 100 || world > 1 && LevelData.fixedCells[world][stage][row][col]);
        // After 100 failed draws, scans enabled rows from the top, across all 9 columns, for the
        // first cell with neither a hole nor a fixed cell.
        if (attempts == 100) {
            labelOuter:
            for (int i = 0; i < 6; ++i) {
                if (rowEnabled[i]) {
                    for (int j = 0; j < 9; ++j) {
                        if (!occupied[i][j] && !LevelData.fixedCells[world][stage][i][j]) {
                            row = i;
                            col = j;
                            break labelOuter;
                        }
                    }
                }
            }
        }
        placeUnit(Unit.createUnit(kind), row, col);
    }

    /**
     * The text is clamped at 0 while the count itself may go to -1, so the HUD shows "0" on the
     * losing frame.
     */
    public final void setLives(int lives) {
        this.lives = lives;
        livesText = new StringBuffer().append(Math.max(0, this.lives)).toString();
    }

    /**
     * If slotChoice is set, opens the kind picker and returns; confirming there clears the flag
     * and calls this again. Otherwise it enters play, restarts the wave clock, drops any gift
     * plant and preset units, queues level hints and pays out a pending star bonus.
     */
    public final void startWave() {
        if (slotChoice) {
            state = 6;
            helpOverlay = new AlbumScreen(this);
            // Hints shown over the picker. Each checks achieved, so it appears only on the first
            // visit.
            if (world == 0) {
                if (stage == 3 && !achieved[7]) {
                    showHint(7);
                }
                if (stage == 5 && !achieved[11]) {
                    showHint(11);
                    return;
                }
            } else if (world == 1) {
                if (stage == 0 && !achieved[14]) {
                    showHint(14);
                }
                if (stage == 1 && !achieved[16]) {
                    showHint(16);
                    return;
                }
            } else if (world == 2 && stage == 0 && !achieved[17]) {
                showHint(17);
            }
            return;
        }
        state = 1;
        // Wave times count from here, so the time spent on the title and task dialogs is not
        // included.
        levelStart = Screen.clockMillis;
        if (mode != 1) {
            // Drop overlay for slots the player cannot yet afford. Mode 1 has no costs and skips
            // it.
            dropImage = PlantsMidlet.loadImage("kropelka");
        }
        if (PlantsMidlet.allyUnlocked) {
            placeFreePlant(false);
        }
        if (world == 0) {
            if (stage == 1 && !achieved[4]) {
                showHint(4);
            }
            if (stage == 2 && !achieved[6]) {
                showHint(6);
            }
            if (stage == 8 && !achieved[12]) {
                showHint(12);
            }
            if (stage == 9 && !achieved[13]) {
                showHint(13);
            }
            // Preset board for world 0 stage 4: eleven units in the first columns, put down before
            // its hint.
            if (stage == 4 && mode == 3) {
                placeUnit(Unit.createUnit(0), 0, 0);
                placeUnit(Unit.createUnit(3), 0, 2);
                placeUnit(Unit.createUnit(0), 1, 0);
                placeUnit(Unit.createUnit(2), 1, 1);
                placeUnit(Unit.createUnit(0), 2, 0);
                placeUnit(Unit.createUnit(1), 2, 1);
                placeUnit(Unit.createUnit(2), 3, 0);
                placeUnit(Unit.createUnit(2), 3, 1);
                placeUnit(Unit.createUnit(0), 4, 0);
                placeUnit(Unit.createUnit(0), 5, 0);
                placeUnit(Unit.createUnit(0), 5, 1);
                if (!achieved[21]) {
                    showHint(21);
                }
            }
        } else if (world == 1) {
            if (stage == 0 && !achieved[15]) {
                showHint(15);
            }
            // The mode-4 board, with two VipBadge units in rows 2 and 3 that onPlantHit guards as
            // goal 0.
            if (mode == 4) {
                placeUnit(Unit.createUnit(0), 1, 2);
                placeUnit(Unit.createUnit(0), 1, 1);
                placeUnit(Unit.createUnit(0), 2, 2);
                placeUnit(Unit.createUnit(0), 3, 2);
                placeUnit(Unit.createUnit(0), 4, 2);
                placeUnit(Unit.createUnit(0), 4, 1);
                placeUnit(Unit.createUnit(2), 1, 3);
                placeUnit(Unit.createUnit(2), 2, 3);
                placeUnit(Unit.createUnit(2), 3, 3);
                placeUnit(Unit.createUnit(2), 4, 3);
                placeUnit(Unit.createUnit(1), 2, 0);
                placeUnit(Unit.createUnit(1), 3, 0);
                placeUnit(new VipBadge(false, false), 2, 1);
                placeUnit(new VipBadge(true, false), 3, 1);
                if (!achieved[22]) {
                    showHint(22);
                }
            }
        } else if (world == 2) {
            if (stage == 0 && !achieved[18]) {
                showHint(18);
            } else if (stage == 2 && !achieved[19]) {
                showHint(19);
            } else if (stage == 8 && !achieved[23]) {
                showHint(23);
            }
            if (stage == 4) {
                if (mode == 2) {
                    placeUnit(Unit.createUnit(0), 0, 1);
                    placeUnit(Unit.createUnit(2), 0, 2);
                    placeUnit(Unit.createUnit(1), 1, 0);
                    placeUnit(Unit.createUnit(3), 1, 2);
                    placeUnit(Unit.createUnit(6), 2, 0);
                    placeUnit(Unit.createUnit(9), 2, 2);
                    placeUnit(Unit.createUnit(10), 3, 1);
                    placeUnit(Unit.createUnit(0), 4, 2);
                    placeUnit(Unit.createUnit(4), 5, 2);
                    placeUnit(Unit.createUnit(0), 5, 0);
                }
                if (!achieved[20]) {
                    showHint(20);
                }
            }
        } else if (world == 3) {
            if (stage == 0) {
                placeUnit(new VipBadge(false, true), 2, 8);
                placeUnit(new VipBadge(true, true), 3, 8);
                // Two waiting Walkers, one in each of lanes 2 and 3, at column 7. Their behavior 2
                // is what killEnemy checks for before it completes goal 1 here.
                Walker[] walkers = new Walker[2];
                for (int i = 0; i < walkers.length; ++i) {
                    walkers[i] = new Walker();
                    walkers[i].lane = i + 2;
                    walkers[i].x = Tables.curveSamples[i + 2][7] - (walkers[i].width >> 1);
                    walkers[i].y = Tables.dialOffsets[i + 2] + (Tables.dialWidths[i + 2] >> 1) - walkers[i].height;
                    walkers[i].behavior = 2;
                    walkers[i].stopped = true;
                    walkers[i].setDelay(5000);
                }
                enemyLanes[2].addElement(walkers[0]);
                enemyLanes[3].addElement(walkers[1]);
                if (!achieved[24]) {
                    showHint(24);
                }
            } else if (stage == 1) {
                // Adds four holes beyond the six from initLevel, then places three active Roamers
                // beside preset units.
                occupied[0][7] = true;
                occupied[2][5] = true;
                occupied[4][6] = true;
                occupied[5][5] = true;
                Roamer roamer1;
                (roamer1 = new Roamer()).activate();
                placeUnit(roamer1, 0, 1);
                Roamer roamer2;
                (roamer2 = new Roamer()).activate();
                placeUnit(roamer2, 2, 1);
                Roamer roamer3;
                (roamer3 = new Roamer()).activate();
                placeUnit(roamer3, 4, 1);
                placeUnit(Unit.createUnit(10), 1, 1);
                placeUnit(Unit.createUnit(10), 3, 1);
                placeUnit(Unit.createUnit(10), 5, 1);
                placeUnit(Unit.createUnit(1), 2, 0);
                placeUnit(Unit.createUnit(6), 0, 0);
                placeUnit(Unit.createUnit(6), 5, 0);
                placeUnit(Unit.createUnit(3), 3, 0);
                if (!achieved[26]) {
                    showHint(26);
                }
            }
        }
        // Pays the bonus from the previous level's result. For example, 3 stars give addSun(30),
        // while 5 stars place a kind-0 plant. It is not paid in menu play.
        if (pendingStarBonus && !PlantsMidlet.inMenu) {
            pendingStarBonus = false;
            if (pendingStars < 5) {
                addSun(pendingStars * 10);
                return;
            }
            placeFreePlant(true);
        }
    }

    /**
     * Called when an enemy destroys a plant. While the loss allowance lasts it shows how many more
     * plants may go. The thresholds match the goal losses checked in paintField: in world 1 stage
     * 0, after 2 losses it shows 6 - 2 = 4.
     */
    public final void onPlantHit(Unit unit) {
        ++plantsLost;
        if (world == 0) {
            if (stage == 5) {
                if (plantsLost < 8) {
                    showHintText(8);
                }
            } else if (stage == 8 && plantsLost < 10) {
                showHintText(10);
            }
        } else if (world == 1) {
            if (stage == 0) {
                if (plantsLost < 6) {
                    showHintText(6);
                }
            } else if (stage == 3) {
                if (plantsLost < 12) {
                    showHintText(12);
                }
            } else if (stage == 8 && plantsLost < 25) {
                showHintText(25);
            }
        } else if (world == 2 && stage == 5 && current.plantsLost < 18) {
            showHintText(18);
        }
        // In mode 4 the VipBadge units must survive, so losing one fails the survive goal and
        // triggers the result.
        if (mode == 4 && unit instanceof VipBadge) {
            goals[0] = false;
            goalChanged = true;
        }
    }

    /**
     * Shows the allowance minus current.plantsLost: a limit of 12 with 5 lost gives 7.
     */
    private static final void showHintText(final int limit) {
        PlantsMidlet.canvas.showMessage(new StringBuffer("Mo\u017cesz jeszcze straci\u0107 ").append(limit - current.plantsLost)
                .append(" ro\u015blinek").toString(), 13411840);
    }

    /**
     * Keeps the score at 0 or above after every change, so penalties cannot push it negative.
     */
    private void addScore(int delta) {
        score = Math.max(this.score + delta, 0);
    }

    /**
     * Freezes the board under a dialog. State 4 makes paint draw nothing and onKey ignore keys,
     * and the change is made under Screen.lock, which paintIntro also takes.
     */
    public final void pauseForDialog() {
        pauseStart = Screen.clockMillis;
        savedState = state;
        synchronized (Screen.lock) {
            state = 4;
        }
    }

    /**
     * Shifts the level clock and every unit, bullet and enemy timer by the pause length, so a wave
     * due 10 s into play still comes after 10 s of play. With purchase true, or after a hint, the
     * slot timers and the state are left as they were.
     */
    public final void resumeFromPause(boolean purchase) {
        long elapsed = PlantsMidlet.currentTime() - pauseStart;
        levelStart += elapsed;
        int lane;
        for (lane = 0; lane < 6; ++lane) {
            for (int j = 0; j < 9; ++j) {
                if (objects[lane][j] != null) {
                    objects[lane][j].addDelay(elapsed);
                }
            }
        }
        for (lane = 0; lane < shotLanes.length; ++lane) {
            if (shotLanes[lane].size() > 0) {
                for (int n = 0; n < shotLanes[lane].size(); ++n) {
                    ((Bullet) shotLanes[lane].elementAt(n)).addDelay(elapsed);
                }
            }
        }
        for (lane = 0; lane < enemyLanes.length; ++lane) {
            if (enemyLanes[lane].size() > 0) {
                for (int n = 0; n < enemyLanes[lane].size(); ++n) {
                    ((Entity) enemyLanes[lane].elementAt(n)).addDelay(elapsed);
                }
            }
        }
        // Only a real pause restores the saved state and shifts slot regrowth.
        if (!purchase) {
            if (mode != 1) {
                for (lane = 0; lane < slotReady.length; ++lane) {
                    slotReady[lane] += elapsed;
                }
            }
            synchronized (Screen.lock) {
                state = savedState;
            }
        }
    }

    /**
     * Accepts negative amounts for spending. Sun goals are checked on every change: in world 0
     * stage 3, reaching 200 completes goal 2.
     */
    public final void addSun(int sun) {
        sunPoints += sun;
        sunText = new StringBuffer().append(sunPoints).toString();
        if (world == 0) {
            if (stage == 3 && sunPoints >= 200 && !goals[2]) {
                markGoal(0, 3, 2);
            }
            if (stage == 6 && sunPoints >= 300 && !goals[2]) {
                markGoal(0, 6, 2);
            }
        } else if (world == 1) {
            if (stage == 1 && sunPoints >= 250 && !goals[2]) {
                markGoal(1, 1, 2);
            }
            if (stage == 7 && sunPoints >= 500 && !goals[1]) {
                markGoal(1, 7, 1);
            }
        } else if (world == 2 && stage == 3 && sunPoints >= 600 && !goals[2]) {
            markGoal(2, 3, 2);
        }
    }

    /**
     * Places a unit at a cell. Its x is centred on the cell's curve sample and its foot sits 5
     * pixels below the lane offset. Whatever was in the cell before is replaced.
     */
    private void placeUnit(Unit unit, int lane, int col) {
        unit.lane = lane;
        unit.column = col;
        unit.x = Tables.curveSamples[lane][col] - (unit.width >> 1);
        unit.y = Tables.dialOffsets[lane] + 5 - unit.height;
        synchronized (objectsLock) {
            objects[lane][col] = unit;
        }
    }

    /**
     * Returns the enemy with the smallest x in the lane among those with x + 1 at or past the
     * given x, or the one passed as ignore, which stays eligible even when behind. Thieves are
     * never chosen. For example, with enemies at 40 and 90 and an x of 50, it returns the one at
     * 90; with an empty lane it returns null.
     */
    public final Entity findTarget(int col, int lane, final Entity ignore) {
        synchronized (enemiesLock) {
            if ((enemyLanes[lane].size() != 0) == false) {
                return null;
            }
            bestDist = Integer.MAX_VALUE;
            bestIndex = -1;
            for (int i = 0; i < enemyLanes[lane].size(); ++i) {
                Entity entity = (Entity) enemyLanes[lane].elementAt(i);
                if ((entity.x + 1.0 >= col || ignore == entity) && !(entity instanceof Thief) &&
                bestDist > entity.x) {
                    bestIndex = i;
                    bestDist = (int) entity.x;
                }
            }
            return bestIndex == -1 ? null : (Entity) enemyLanes[lane].elementAt(bestIndex);
        }
    }

    public final void addBullet(Bullet bullet) {
        synchronized (shotsLock) {
            shotLanes[bullet.lane].addElement(bullet);
        }
    }

    /**
     * Keys go first to an open hint bubble and then, unless the board is paused, to the handler
     * for the current state. Key 35 is '#', 42 is '*' and 48 is '0' in MIDP.
     */
    public final void onKey(final int key) {
        if (inIntro && introScreen.state == 1) {
            switch (key) {
                // Scrolls long hint text back up one font line, stopping at 0.
                case 35: {
                    if (introScreen.text.lines.length > 4 && introScreen.text.scrollY < 0) {
                        introScreen.text.scrollY += PlantsMidlet.smallFontHeight;
                        if (introScreen.text.scrollY >= 0) {
                            introScreen.text.scrollY = 0;
                        }
                    }
                    break;
                }
                // Scrolls down one line, stopping where the last line meets the bubble bottom. For
                // example, 6 lines of 12 pixels in a bubble 60 high give a floor of -72 + 56 =
                // -16.
                case 42: {
                    if (introScreen.text.lines.length > 4) {
                        introScreen.text.scrollY -= PlantsMidlet.smallFontHeight;
                        int n = introScreen.height - 4;
                        int n2 = introScreen.text.lines.length * PlantsMidlet.smallFontHeight;
                        if (introScreen.text.scrollY <= -n2 + n) {
                            introScreen.text.scrollY = -n2 + n;
                        }
                    }
                    break;
                }
                // The first press finishes the typing. A later press moves on, except on lines
                // that wait for an action (delay -1) or show a trailing arrow, which advance by
                // timer.
                case 48: {
                    if (introScreen.text.isFinished()) {
                        if (lineDelays[introScreen.index][introScreen.charIndex] != -1 &&
                        !introScreen.hasTrailingArrow()) {
                            introScreen.nextLine();
                        }
                        break;
                    }
                    introScreen.text.start();
                    break;
                }
                default:
                    break;
            }
        }
        if (this.state != 4) {
            // Opens the shop from play, the picker or the dig prompt. It draws a dot grid over the
            // screen, frees the background (returnToMap rebuilds it) and pauses; during a hint it
            // only saves the state, because the board is already frozen.
            if (key == -6 && (this.state == 1 || this.state == 2
            || this.state == 3)) {
                PlantsMidlet.canvas.drawEnabled = false;
                Graphics g = PlantsMidlet.canvas.graphics;
                g.setColor(0);
                // затемнение экрана сеткой точек
                for (int i = 0; i < Screen.screenHeight; ++i) {
                    // Each row starts at row % 3 and steps by 3, so the dots shift diagonally and
                    // darken a third of the pixels.
                    for (int j = i % 3; j < Screen.screenWidth; j += 3) {
                        g.drawLine(j, i, j, i);
                    }
                }
                background = null;
                System.gc();
                if (!inIntro) {
                    pauseForDialog();
                } else {
                    savedState = state;
                }
                setMenuItems(GameStrings.shopLabels);
                state = 11;
                menuIndex = 0;
                return;
            }
            switch (this.state) {
                case 1: {
                    switch (key) {
                        // Fire on the board. It is ignored during the listed hints. A hole or an
                        // unplanked puddle plants its special kind if a slot holds it. An empty
                        // cell plants directly with one slot or opens the picker. An occupied cell
                        // collects from a ready Generator or opens the dig prompt.
                        case -5: {
                            if (inIntro && (introScreen.index == 3 ||
                            introScreen.index == 12 || introScreen.index == 15 ||
                            introScreen.index == 18 || introScreen.index == 19 ||
                            introScreen.index == 20 || introScreen.index == 21 ||
                            introScreen.index == 22 || introScreen.index == 24 ||
                            introScreen.index == 25 || introScreen.index == 26 ||
                            introScreen.index == 27 || introScreen.index == 4 ||
                            introScreen.index == 23 && introScreen.charIndex != 9)) {
                                return;
                            }
                            // Holes accept only kind 7, with no picker. If no slot holds kind 7
                            // the key does nothing.
                            if ((world == 1 || world == 3) && occupied[cursorRow][cursorCol]) {
                                boolean found = false;
                                for (int i = 0; i < slotTypes.length; ++i) {
                                    if (slotTypes[i] == 7) {
                                        found = true;
                                        selectedSlot = i;
                                        break;
                                    }
                                }
                                if (found) {
                                    plantSelected();
                                }
                                return;
                            }
                            // An unplanked puddle accepts only kind 11, used the same way as kind
                            // 7 on holes.
                            if ((world == 2 || world == 3) && LevelData.fixedCells[world][stage][cursorRow][cursorCol]
                            && !marked[cursorRow][cursorCol]) {
                                boolean found = false;
                                for (int i = 0; i < slotTypes.length; ++i) {
                                    if (slotTypes[i] == 11) {
                                        found = true;
                                        selectedSlot = i;
                                        break;
                                    }
                                }
                                if (found) {
                                    plantSelected();
                                }
                                return;
                            }
                            selectedSlot = 0;
                            if (objects[cursorRow][cursorCol] == null) {
                                if (slotCount == 1 && mode != 1) {
                                    if (inIntro && introScreen.index == 0) {
                                        if (introScreen.charIndex == 9) {
                                            if (cursorRow != 2) {
                                                introScreen.setText("Ehhh...\nCo ja powiedzia\u0142em? Na g\u00f3rnym polu!");
                                                return;
                                            }
                                            placeSelected();
                                            introScreen.nextLine();
                                            return;
                                        }
                                        if (introScreen.charIndex >= 9) {
                                            placeSelected();
                                            return;
                                        }
                                        return;
                                    }
                                    placeSelected();
                                    return;
                                }
                                // In mode 1 the picker opens only when the queue holds at least
                                // one slot.
                                if (mode == 1) {
                                    boolean allEmpty = true;
                                    for (int i = 0; i < slotTypes.length; ++i) {
                                        if (slotTypes[i] != -1) {
                                            allEmpty = false;
                                            break;
                                        }
                                    }
                                    if (allEmpty) {
                                        return;
                                    }
                                }
                                state = 2;
                                return;
                            }
                            int row = cursorRow;
                            int col = cursorCol;
                            boolean collected;
                            Generator generator;
                            if (objects[row][col] != null && objects[row][col] instanceof Generator
                                    && (generator = (Generator) objects[row][col]).isReady()) {
                                if (inIntro && introScreen.index == 5) {
                                    if (introScreen.charIndex == 0) {
                                        collected = true;
                                    } else {
                                        introScreen.nextLine();
                                        current.addSun(generator.collectSun());
                                        collected = true;
                                    }
                                } else {
                                    current.addSun(generator.collectSun());
                                    collected = true;
                                }
                            } else {
                                collected = false;
                            }
                            // Any other occupied cell opens the dig prompt. The shield answer is
                            // offered only when a kind-14 slot exists and the plant has no shield
                            // yet.
                            if (!collected) {
                                showShieldOption = false;
                                if (!objects[cursorRow][cursorCol].isShielded()) {
                                    for (int i = 0; i < slotTypes.length; ++i) {
                                        if (slotTypes[i] == 14) {
                                            selectedSlot = i;
                                            showShieldOption = true;
                                            break;
                                        }
                                    }
                                }
                                if (showShieldOption) {
                                    // Three answers separated by one yesWidth each: width 176 with
                                    // widths 20, 18 and 60 gives a total of 138, so yesX = 19, noX
                                    // = 59 and addX = 97.
                                    yesX = width - (yesWidth + noWidth + addWidth + 2 * yesWidth) >> 1;
                                    noX = yesX + (yesWidth << 1);
                                    addX = noX + yesWidth + noWidth;
                                } else {
                                    // Two answers around the centre: width 176 and yesWidth 20
                                    // give yesX = 58 and noX = 98.
                                    yesX = (width - yesWidth >> 1) - yesWidth;
                                    noX = width + yesWidth >> 1;
                                }
                                // The prompt opens on "keep", so an immediate second fire never
                                // digs.
                                choice = 1;
                                state = 3;
                            }
                            return;
                        }
                        case -4: {
                            // The column wraps past 8 back to 0, and the other way from 0 to 8.
                            if (++cursorCol > 8) {
                                cursorCol = 0;
                            }
                            return;
                        }
                        case -3: {
                            if (--cursorCol < 0) {
                                cursorCol = 8;
                            }
                            return;
                        }
                        case -2: {
                            // Steps down past disabled rows, wrapping at 5; initLevel always
                            // leaves an enabled row, so the loop ends.
                            do {
                                if (++cursorRow > 5) {
                                    cursorRow = 0;
                                }
                            } while (!rowEnabled[cursorRow]);
                            return;
                        }
                        case -1: {
                            do {
                                if (--cursorRow < 0) {
                                    cursorRow = 5;
                                }
                            } while (!rowEnabled[cursorRow]);
                            return;
                        }
                    }
                    return;
                }
                // Slot picker. One key cancels; fire plants unless the slot holds kind 7 or 11,
                // which can only be used by firing on a hole or puddle; left and right wrap over
                // slotCount.
                case 2: {
                    switch (key) {
                        case -7: {
                            state = 1;
                            return;
                        }
                        case -5: {
                            if (inIntro && introScreen.index == 25) {
                                return;
                            }
                            // Kinds 7 and 11 are reached only through the hole and puddle paths
                            // above.
                            if (slotTypes[selectedSlot] != 7 && slotTypes[selectedSlot] != 11) {
                                plantSelected();
                            }
                            return;
                        }
                        case -4: {
                            if (++selectedSlot > slotCount - 1) {
                                selectedSlot = 0;
                            }
                            return;
                        }
                        case -3: {
                            if (--selectedSlot < 0) {
                                selectedSlot = slotCount - 1;
                            }
                            return;
                        }
                    }
                    return;
                }
                case 3: {
                    switch (key) {
                        // Digging refunds half the cost, rounded down: a cost of 75 returns 37.
                        // VipBadge units cannot be dug. Every answer returns to play.
                        case -5: {
                            if (objects[cursorRow][cursorCol] != null
                            && !(objects[cursorRow][cursorCol] instanceof VipBadge)) {
                                if (choice == 0) {
                                    if (inIntro && introScreen.index == 2 && introScreen.charIndex == 1) {
                                        if (cursorRow != 2) {
                                            introScreen.setText("Ehhh...\nCo ja powiedzia\u0142em? Na g\u00f3rnym polu!");
                                            return;
                                        }
                                        introScreen.nextLine();
                                    }
                                    addSun(Unit.getScore(objects[cursorRow][cursorCol].getKind()) >> 1);
                                    synchronized (objectsLock) {
                                        objects[cursorRow][cursorCol] = null;
                                    }
                                } else if (choice == 2) {
                                    // The shield answer reuses the kind-14 slot that selectedSlot
                                    // was set to when the prompt opened.
                                    plantSelected();
                                }
                            }
                            state = 1;
                            return;
                        }
                        case -4: {
                            if (++choice > (showShieldOption ? 2 : 1)) {
                                choice = 0;
                            }
                            return;
                        }
                        case -3: {
                            if (--choice < 0) {
                                if (showShieldOption) {
                                    choice = 2;
                                    return;
                                }
                                choice = 1;
                            }
                            return;
                        }
                    }
                    return;
                }
                case 5: {
                    if (!inIntro) { // tutorial 29 pages through its lines
                        PlantsMidlet.instance.destroyApp(true);
                    }
                    return;
                }
                // The kind picker confirms only when AlbumScreen reports every slot filled. The
                // hardest world 2 level also requires a kind-14 slot before play starts.
                case 6: {
                    if (key == -7 && helpOverlay.allFilled()) {
                        if (world == 2 && stage == 8) {
                            boolean hasShield = false;
                            for (int i = 0; i < slotCount; ++i) {
                                if (this.slotTypes[i] == 14) {
                                    hasShield = true;
                                }
                            }
                            if (!hasShield) {
                                PlantsMidlet.canvas.showDialog("Ta plansza jest wyj\u0105tkowo trudna. Lepiej wybierz tarcz\u0119!",
                                        Dialog.okOnly, 0, false, false);
                                return;
                            }
                        }
                        helpOverlay.dispose();
                        helpOverlay = null;
                        // Builds cost text, cooldowns and icons for the chosen kinds, the same way
                        // initLevel does when no picking is needed.
                        for (int i = 0; i < slotCount; ++i) {
                            slotNames[i] = new StringBuffer().append(Unit.getScore(slotTypes[i])).toString();
                            slotNameX[i] = 15 - PlantsMidlet.smallFont.textWidth(slotNames[i]) >> 1;
                            slotCooldown[i] = Unit.getCooldown(slotTypes[i]) / (PlantsMidlet.fasterRegrowth ? 2 : 1);
                            slotImages[i] = PlantsMidlet.recolorImage(Unit.makeIcon(slotTypes[i], true), PlantsMidlet.hsvParams);
                        }
                        slotChoice = false;
                        PlantsMidlet.canvas.setSoftKeys(null, null);
                        System.gc();
                        startWave();
                        return;
                    }
                    // Another key opens the book if it is unlocked, freeing the background first;
                    // all other keys go to the picker overlay.
                    if (key == -6 && PlantsMidlet.bookUnlocked && !inIntro) {
                        this.background = null;
                        System.gc();
                        PlantsMidlet.instance.showBook();
                        return;
                    }
                    helpOverlay.onKey(key);
                    return;
                }
                // Pause menu (state 10) and shop (state 11) share up and down wrapping; fire runs
                // the highlighted entry.
                case 10:
                case 11: {
                    switch (key) {
                        case -5: {
                            if (this.state == 10) {
                                switch (this.menuIndex) {
                                    case 0: {
                                        // Restart. Without saves, outside a repeat stage, it first
                                        // asks whether to enable saving, because otherwise
                                        // progress falls back to the saved stage.
                                        if (!PlantsMidlet.isRepeatStage() && !PlantsMidlet.saveEnabled) {
                                            PlantsMidlet.canvas.showDialog(new StringBuffer("W\u0142\u0105czy\u0107 opcj\u0119 zapisu gry? Dzi\u0119ki temu b\u0119dzie mo\u017cna powtarza\u0107 plansze dowoln\u0105 ilo\u015b\u0107 razy! Bez tego cofniesz si\u0119 do ")
                                                    .append(stageOrdinal(PlantsMidlet.savedStage)).append(" planszy.").toString(),
                                                    new String[]{"Tak",
                                                    new StringBuffer("Nie, zaczn\u0119 od ").append(PlantsMidlet.savedStage + 1)
                                                    .append(" planszy").toString(), "Anuluj"}, 15, false, false);
                                            return;
                                        }
                                        PlantsMidlet.canvas.drawEnabled = true;
                                        PlantsMidlet.instance.startGame(PlantsMidlet.inMenu);
                                        return;
                                    }
                                    case 1: {
                                        showLevelPrompt(false);
                                        return;
                                    }
                                    case 2: {
                                        this.setMenuItems(GameStrings.shopLabels);
                                        this.state = 11;
                                        this.menuIndex = 0;
                                        return;
                                    }
                                    case 3: {
                                        // The main-menu confirmation offers saving as a third
                                        // answer only outside menu play, and defaults to "yes"
                                        // when saving is offered, otherwise to "no".
                                        offerSave = !PlantsMidlet.saveEnabled && !PlantsMidlet.isRepeatStage();
                                        PlantsMidlet.canvas.showDialog(PlantsMidlet.inMenu ? "Na pewno chcesz i\u015b\u0107 do menu g\u0142\u00f3wnego?"
                                                : offerSave
                                                ? new StringBuffer("Przechodz\u0105c do menu g\u0142\u00f3wnego stracisz sw\u00f3j post\u0119p i zaczniesz od ")
                                                .append(stageOrdinal(PlantsMidlet.savedStage)).append(" planszy tej misji! Zapisa\u0107 gr\u0119?")
                                                .toString()
                                                : "Na pewno chcesz i\u015b\u0107 do menu g\u0142\u00f3wnego? B\u0119dziesz musia\u0142 zacz\u0105\u0107 t\u0119 plansz\u0119 od pocz\u0105tku.",
                                                offerSave && !PlantsMidlet.inMenu ? new String[]{"Tak", "Nie", "Anuluj"} : Dialog.yesNo, 14,
                                                false, false);
                                        PlantsMidlet.canvas.dialog.selectedOption = offerSave ? 0 : 1;
                                        return;
                                    }
                                    case 4: {
                                        this.returnToMap();
                                        return;
                                    }
                                }
                                return;
                            }
                            // Shop entries, in order: more starting drops, faster regrowth, saving
                            // now, an extra slot and back. An entry already bought, or the slot
                            // entry at the cap or before stage 4 of world 0, shows a single-button
                            // notice instead.
                            switch (this.menuIndex) {
                                case 0: {
                                    PlantsMidlet.canvas.showDialog(new StringBuffer("Na ka\u017cdej planszy dostajesz ").append(calcStartSun())
                                            .append(" kropel wody. Chcesz dostawa\u0107 o 50 lub 150 wi\u0119cej?")
                                            .toString(), GameStrings.rewardOptions, 16, false, false);
                                    PlantsMidlet.canvas.dialog.setSelectedOption(1);
                                    return;
                                }
                                case 1: {
                                    if (PlantsMidlet.fasterRegrowth) {
                                        PlantsMidlet.canvas.showDialog("Ten dopalacz zosta\u0142 ju\u017c wykupiony", Dialog.okOnly, 0, false, false);
                                        return;
                                    }
                                    PlantsMidlet.canvas.showDialog("Odpowiednia gleba i ro\u015blinki b\u0119d\u0105 2x szybciej si\u0119 regenerowa\u0142y. Chcesz tak\u0105 ziemi\u0119?",
                                            Dialog.yesNo, 17, false, false);
                                    return;
                                }
                                case 2: {
                                    if (PlantsMidlet.saveEnabled) {
                                        PlantsMidlet.canvas.showDialog("Ten dopalacz zosta\u0142 ju\u017c wykupiony", Dialog.okOnly, 0, false, false);
                                        return;
                                    }
                                    PlantsMidlet.canvas.showDialog(new StringBuffer("Masz ju\u017c do\u015b\u0107 ").append(stageOrdinal(PlantsMidlet.savedStage))
                                            .append(" planszy? Kolejny zapis gry").append(PlantsMidlet.isCheckpointStage() ? "" : " dopiero")
                                            .append(" na planszy ").append(PlantsMidlet.getStageLabel())
                                            .append(". Po co si\u0119 m\u0119czy\u0107, zapisa\u0107 gr\u0119 teraz?")
                                            .toString(), Dialog.yesNo, 18, false, false);
                                    return;
                                }
                                case 3: {
                                    int slots;
                                    // For example, a cap of 5 in world 1 offers a sixth slot; a
                                    // cap of 6 shows the maximum notice.
                                    if ((slots = calcSlotLimit()) < 6 && (world != 0 || stage >= 4)) {
                                        PlantsMidlet.canvas.showDialog(new StringBuffer("Posiadasz ").append(slots).append(" ")
                                                .append(slots == 5 ? "slot\u00f3w" : "sloty")
                                                .append(" do zagospodarowania. Chcesz mie\u0107 o jeden wi\u0119cej?")
                                                .toString(), Dialog.yesNo, 28, false, false);
                                        return;
                                    }
                                    PlantsMidlet.canvas.showDialog(slots >= 6 ? "Posiadasz maksymaln\u0105 ilo\u015bc slot\u00f3w."
                                            : "Z tego dopalacza mo\u017cesz skorzysta\u0107 dopiero od 5 planszy.",
                                            Dialog.okOnly, 0, false, false);
                                    return;
                                }
                                case 4: {
                                    this.setMenuItems(GameStrings.pauseItems);
                                    this.state = 10;
                                    // Going back from the shop highlights entry 2, the pause-menu
                                    // entry that opened it.
                                    this.menuIndex = 2;
                                    return;
                                }
                            }
                            return;
                        }
                        case -2: {
                            if (++this.menuIndex > this.menuItems.length - 1) {
                                this.menuIndex = 0;
                            }
                            return;
                        }
                        case -1: {
                            if (--this.menuIndex < 0) {
                                this.menuIndex = this.menuItems.length - 1;
                            }
                            return;
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * Closes the in-game menu. It rebuilds the background freed when the menu opened, then resumes
     * from the pause, or during a hint just restores the saved state.
     */
    public final void returnToMap() {
        background = createMapImage();
        menuItems = null;
        menuItemX = null;
        PlantsMidlet.canvas.drawEnabled = true;
        if (!inIntro) {
            resumeFromPause(false);
            return;
        }
        state = savedState;
    }

    /**
     * Lays out a centred list. For example, a panel 150 high, 5 items and a font of 12 give a row
     * gap of (150 - 60 - 14) / 6 = 12.
     */
    private void setMenuItems(String[] items) {
        menuItems = items;
        menuItemX = new int[menuItems.length];
        listColWidth = 0;
        for (int i = 0; i < items.length; i++) {
            if (PlantsMidlet.smallFont.textWidth(items[i]) > listColWidth) {
                listColWidth = PlantsMidlet.smallFont.textWidth(items[i]);
            }
        }
        listColWidth += 32;
        if (listColWidth < Screen.panelWidth >> 1) {
            listColWidth = Screen.panelWidth >> 1;
        }
        for (int i = 0; i < items.length; i++) {
            // Centres each label within the highlight column.
            menuItemX[i] = listColWidth - PlantsMidlet.smallFont.textWidth(menuItems[i]) >> 1;
        }
        listTextX = Screen.panelWidth - listColWidth >> 1;
        listRowGap = (Screen.panelHeight - items.length * PlantsMidlet.smallFontHeight - 14) / (items.length + 1);
        listX = Screen.screenWidth - Screen.panelWidth >> 1;
        listY = Screen.screenHeight - Screen.panelHeight >> 1;
    }

    /**
     * Outside mode 1 this defers to placeSelected, which checks cost and cooldown. In mode 1 it
     * uses the queued slot for free and removes it: using slot 0 of [3, 5, 9, -1] leaves [5, 9,
     * -1, -1].
     */
    private void plantSelected() {
        if (this.mode != 1) {
            this.placeSelected();
            return;
        }
        synchronized (this.slotsLock) {
            if (this.slotTypes[this.selectedSlot] == 11) {
                this.marked[this.cursorRow][this.cursorCol] = true;
            } else if (this.slotTypes[this.selectedSlot] == 14) {
                // A shield needs a plant. With an empty cell it returns at once and the slot stays
                // in the queue.
                if (this.objects[this.cursorRow][this.cursorCol] == null) {
                    return;
                }
                this.objects[this.cursorRow][this.cursorCol].addShield();
            } else {
                this.placeUnit(Unit.createUnit(this.slotTypes[this.selectedSlot]),
                this.cursorRow, this.cursorCol);
            }
            // Shifts the later entries left over the used one, then empties the last entry and
            // recentres the bar.
            if (this.selectedSlot < 3) {
                for (int n = this.selectedSlot; n < 3; ++n) {
                    this.slotTypes[n] = this.slotTypes[n + 1];
                }
            }
            this.slotTypes[3] = -1;
            --this.slotCount;
            this.slotStartX = this.width - (this.slotCount * 15 + (this.slotCount - 1) * 3) >> 1;
            this.state = 1;
        }
    }

    /**
     * Plants, shields or lays a plank from the selected slot, spends its cost and starts its
     * regrowth, then advances the per-level goal counters.
     */
    private void placeSelected() {
        int kind;
        final int cost = Unit.getScore(kind = slotTypes[selectedSlot]);
        // Ready once regrowth has elapsed: planted at 10000 with cooldown 5000, it is still not
        // ready at 13000.
        boolean canPlant = Screen.clockMillis - slotReady[selectedSlot] >= slotCooldown[selectedSlot];
        // In the first final-battle level, kinds 3, 4 and 5 cannot go in columns 5 to 8 of rows 1
        // to 4; instead a hint explains why.
        if (world == 3 && stage == 0 && (kind == 5 || kind == 3 || kind == 4) && cursorRow > 0
                && cursorRow < 5 && cursorCol > 4) {
            showHint(25);
            return;
        }
        // Fails when the cell is taken (a shield may still go on a plant), drops are short or
        // regrowth is not done. If regrowth is the cause and faster regrowth isn't owned, it
        // offers it; if drops are short, it offers more, defaulting to the third answer.
        if (objects[cursorRow][cursorCol] != null && kind != 14 || sunPoints < cost || !canPlant) {
            if (!canPlant && !PlantsMidlet.fasterRegrowth) {
                if (!inIntro) {
                    pauseForDialog();
                }
                PlantsMidlet.canvas.showDialog("Ro\u015blinka nie zregenerowa\u0142a si\u0119 jeszcze, ale nic straconego! Odpowiednia gleba i ro\u015blinki b\u0119d\u0105 2x szybciej si\u0119 regenerowa\u0142y. Chcesz tak\u0105 ziemi\u0119?",
                        Dialog.yesNo, 17, false, false);
                return;
            }
            if (sunPoints < cost) {
                if (!inIntro) {
                    pauseForDialog();
                }
                PlantsMidlet.canvas.showDialog("Nie masz ju\u017c kropelek! Dokupi\u0107 50, 120 albo 350 kropelek?", GameStrings.purchaseOptions, 29, false, false);
                PlantsMidlet.canvas.dialog.setSelectedOption(2);
            }
        } else {
            // In worlds 2 and 3, kind 11 lays a plank on the cell instead of placing a unit.
            if ((world == 2 || world == 3) && kind == 11) {
                ++specialCount;
                if (world == 2 && stage == 1 && specialCount >= 8 && !goals[1]) {
                    markGoal(2, 1, 1);
                }
                if (world == 2 && stage == 6 && specialCount >= 10 && goals[2]) {
                    goals[2] = false;
                    goalChanged = true;
                } else if (world == 2 && stage == 8 && !goals[2] && specialCount >= 7) {
                    markGoal(2, 8, 2);
                }
                marked[cursorRow][cursorCol] = true;
            } else if (kind == 14) {
                if (objects[cursorRow][cursorCol] == null) {
                    return;
                }
                objects[cursorRow][cursorCol].addShield();
            } else {
                placeUnit(Unit.createUnit(kind), cursorRow, cursorCol);
            }
            // Spends the cost and restarts this slot's regrowth from now.
            addSun(-cost);
            slotReady[selectedSlot] = Screen.clockMillis;
            state = 1;
            if (world == 0) {
                if (stage == 0) {
                    if (kind == 0 || kind == 10) {
                        ++matchCount;
                    }
                    if (matchCount >= 3 && !goals[1]) {
                        markGoal(0, 0, 1);
                    }
                } else if (stage == 1 && kind == 1 && !goals[1]) {
                    markGoal(0, 1, 1);
                } else if (stage == 2 && kind == 2) {
                    if (++rowHits >= 2 && !goals[1]) {
                        markGoal(0, 2, 1);
                    }
                } else if (stage == 7 && kind == 1 && ++streakCount >= 5 && !goals[2]) {
                    markGoal(0, 7, 2);
                }
                if (slotCount > 1 && inIntro && introScreen.index == 0 && introScreen.charIndex == 9) {
                    if (cursorRow != 2) {
                        introScreen.setText("Ehhh...\nCo ja powiedzia\u0142em? Na g\u00f3rnym polu!");
                        return;
                    }
                    introScreen.nextLine();
                    return;
                }
            } else if (world == 1) {
                if (kind == 7) {
                    ++typeSevenCount;
                }
                // Several goals below return as soon as they are marked. This skips the later
                // checks, but those belong to other stages.
                if (stage == 0 && !goals[2]) {
                    if (cursorCol == 3 && ++hitCount >= 3) {
                        markGoal(1, 0, 2);
                        return;
                    }
                } else {
                    if (stage == 1 && typeSevenCount >= 5 && !goals[1]) {
                        markGoal(1, 1, 1);
                        return;
                    }
                    // Row 1 plantings in world 1 stage 2 count toward losing the preset goal 1.
                    if (stage == 2 && cursorRow == 1) {
                        if (++waitCount > 3 && goals[1]) {
                            goals[1] = false;
                            goalChanged = true;
                            return;
                        }
                    } else {
                        if (stage == 3 && typeSevenCount >= 4 && !goals[2]) {
                            markGoal(1, 3, 2);
                            return;
                        }
                        if (stage == 5) {
                            if (cursorCol == 5 && !goals[2]) {
                                markGoal(1, 5, 2);
                                return;
                            }
                        } else if (stage == 6) {
                            if (kind == 9) {
                                ++typeNineCount;
                            }
                            if (typeNineCount >= 5 && !goals[2]) {
                                markGoal(1, 6, 2);
                                return;
                            }
                        } else if (stage == 8) {
                            if (kind == 10) {
                                ++typeTenCount;
                            }
                            if (typeTenCount >= 5 && !goals[1]) {
                                markGoal(1, 8, 1);
                                return;
                            }
                        }
                    }
                }
            } else if (world == 2) {
                if (stage == 0) {
                    if (marked[cursorRow][cursorCol] && ++patternHits > 10 && !goals[1]) {
                        markGoal(2, 0, 1);
                    }
                    if (cursorRow == 3 && ++exitHits > 3 && goals[2]) {
                        goals[2] = false;
                        goalChanged = true;
                        return;
                    }
                } else if (stage == 1 && !goals[2] && kind != 11) {
                    if (cursorCol == 3 && ++hitCount >= 3) {
                        markGoal(2, 1, 2);
                        return;
                    }
                } else {
                    // The plank goal needs every fixed puddle of this level planked; it is checked
                    // after each plank.
                    if (stage == 2 && !goals[2] && kind == 11) {
                        boolean allCovered = true;
                        labelOuter:
                        for (int row = 0; row < LevelData.fixedCells[world][stage].length; ++row) {
                            for (int col = 0; col < LevelData.fixedCells[world][stage][row].length; ++col) {
                                if (LevelData.fixedCells[world][stage][row][col] && !marked[row][col]) {
                                    allCovered = false;
                                    break labelOuter;
                                }
                            }
                        }
                        if (allCovered) {
                            markGoal(2, 2, 2);
                        }
                        return;
                    }
                    // Completes when columns 0 and 1 hold a unit in all six rows.
                    if (stage == 7 && !goals[2]) {
                        boolean filled = true;
                        for (int row = 0; row < 6; ++row) {
                            if (objects[row][0] == null || objects[row][1] == null) {
                                filled = false;
                                break;
                            }
                        }
                        if (filled) {
                            markGoal(2, 7, 2);
                        }
                        return;
                    }
                    if (stage == 8 && kind == 14) {
                        if (!goals[1] && ++typeFourteenCount >= 8) {
                            markGoal(2, 8, 1);
                        }
                        if (inIntro && introScreen.index == 23 && introScreen.charIndex == 9) {
                            introScreen.nextLine();
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the level's objectives in a paged dialog, adding a save-point page when saving is off,
     * outside the final level and outside menu play. State 0 keeps the board still behind it.
     */
    private void showTaskDialog() {
        state = 0;
        WrappedText page1;
        (page1 = new WrappedText(new StringBuffer()
                .append(stage != 9 && world != 3 ? new StringBuffer("Misja ").append(world + 1).append(" - Plansza ").toString()
                : "").append(buildTitle(false)).toString(), Screen.panelWidth - 10, PlantsMidlet.largeFont)).align = 1;
        WrappedText page2 = new WrappedText(new StringBuffer("Zadania: \n").append(LevelData.taskText(world,
        stage)).toString(), Screen.panelWidth - 10 - 1, PlantsMidlet.smallFont);
        Object page3 = null;
        Widget[] pages;
        if (!PlantsMidlet.saveEnabled && (world != 3 || stage != 1) && !PlantsMidlet.inMenu) {
            WrappedText savePage;
            (savePage = new WrappedText(new StringBuffer().append(PlantsMidlet.isRepeatStage()
            ? "Plansza z zapisem gry" : new StringBuffer("Kolejna plansza z zapisem gry: ").append(PlantsMidlet.getStageLabel()).toString())
            .append("\n").toString(), Screen.panelWidth - 10, PlantsMidlet.smallFont)).align = 1;
            pages = new Widget[]{page1, savePage, page2};
        } else {
            pages = new Widget[]{page1, page2};
        }
        PlantsMidlet.canvas.showDialogs(pages, Dialog.okOnly, 2, false, true);
    }

    /**
     * Sets the goal and announces its objective text, indexed [w][s][status] from the caller's own
     * world and stage.
     */
    public final void markGoal(int w, int s, int status) {
        this.goals[status] = true;
        PlantsMidlet.canvas.showMessage(new StringBuffer().append(GameStrings.missionObjectives[w][s][status]).append(" - ZALICZONE!").toString(), 7209215);
    }

    /**
     * Menus draw on their own. The picker draws under any hint, the title states slide, and every
     * other state runs paintField, which also advances the game, plus the hint bubble. State 4
     * draws nothing.
     */
    public final void paint(final Graphics graphics) {
        if (this.state == 4) {
            return;
        }
        switch (this.state) {
            case 10:
            case 11: {
                // The panel is drawn translated to its centred corner: a border colour, then an
                // inset fill 2 pixels in, then the highlight bar and a dark strip behind each
                // label.
                graphics.translate(this.listX, this.listY);
                graphics.setColor(5453341);
                PlantsMidlet.fillRoundedRect(graphics, 0, 0, Screen.panelWidth, Screen.panelHeight, 8, 8);
                graphics.setColor(10385221);
                PlantsMidlet.fillRoundedRect(graphics, 2, 2, Screen.panelWidth - 4, Screen.panelHeight - 4, 8, 8);
                listItemY = 7 + listRowGap;
                for (int i = 0; i < menuItems.length; ++i) {
                    if (menuIndex == i) {
                        graphics.setColor(14660720);
                        PlantsMidlet.fillRect(graphics, 7, listItemY, Screen.panelWidth - 14, PlantsMidlet.smallFontHeight);
                    }
                    graphics.setColor(5453341);
                    PlantsMidlet.fillRect(graphics, listTextX, listItemY, listColWidth, PlantsMidlet.smallFontHeight);
                    PlantsMidlet.smallFont.drawText(graphics, menuItems[i], listTextX + menuItemX[i], listItemY, -1);
                    listItemY += listRowGap + PlantsMidlet.smallFontHeight;
                }
                graphics.translate(-listX, -listY);
                return;
            }
            case 6: {
                helpOverlay.drawAt(graphics);
                paintIntro(graphics);
                return;
            }
            case 7: {
                paintTitle(graphics, 0);
                return;
            }
            // Every 30 ms the title moves one step. State 8 slides in from the right to 0, then
            // holds in state 7 until paintTitle moves on to state 9 after 3 s. State 9 slides out
            // to the left over the board. For example, with width 176, step 2 of state 8 gives 176
            // × 56 / 100 = 98.
            case 8:
            case 9: {
                if (state == 9) {
                    paintField(graphics);
                }
                if (Screen.clockMillis - animStamp > 30L) {
                    // When the curve ends in state 9, the first level starts play with its hint,
                    // world 0 stage 1 enters play under hint 3, and every other level shows its
                    // task dialog.
                    if (slideStep > slideCurve.length - 1) {
                        if (state != 8) {
                            title = null;
                            if (world == 0 && stage == 0 && !achieved[0]) {
                                startWave();
                                return;
                            }
                            if (world == 0 && stage == 1 && !achieved[3]) {
                                state = 1;
                                showHint(3);
                                return;
                            }
                            showTaskDialog();
                            return;
                        }
                        // levelStart doubles as the 3-second hold timer; startWave sets it again
                        // later.
                        levelStart = Screen.clockMillis;
                        state = 7;
                        slideStep = 0;
                    }
                    slideOffset = state == 8 ? this.width * slideCurve[slideStep] / 100
                    : -(this.width * slideCurve[slideCurve.length - slideStep - 1]) / 100;
                    ++slideStep;
                    animStamp = Screen.clockMillis;
                }
                paintTitle(graphics, slideOffset);
                return;
            }
            default: {
                paintField(graphics);
                paintIntro(graphics);
            }
        }
    }

    /**
     * Animates the hint bubble, auto-advances timed lines, draws it, and after it slides out
     * disposes it and resumes the game path the hint belongs to.
     */
    private void paintIntro(final Graphics graphics) {
        if (this.introScreen != null) {
            SpeechBubble bubble = this.introScreen;
            labelAnimation: {
                // The bubble slides in (state 0, curve read backward) or out (state 2, curve
                // forward) one step per 30 ms. At the end, the slide-in settles into state 1 and
                // starts the text scroll, while the slide-out marks the bubble finished.
                if (Screen.clockMillis - bubble.startTime >= 30L && bubble.state != 1) {
                    bubble.x2 = bubble.speed * bubbleSlideCurve[bubble.state == 2 ? bubble.lineCounter : bubbleSlideCurve.length - bubble.lineCounter - 1] / 100;
                    if (++bubble.lineCounter > bubbleSlideCurve.length - 1) {
                        if (bubble.state != 0) {
                            bubble.finished = true;
                            break labelAnimation;
                        }
                        bubble.x2 = 0;
                        bubble.lineCounter = 0;
                        ScrollingText.setLastScroll(bubble.text, Screen.clockMillis);
                        bubble.state = 1;
                    }
                    bubble.startTime = Screen.clockMillis;
                }
                // A line with a trailing arrow and a delay moves on that many ms after its text
                // finishes typing.
                if (bubble.state == 1 && lineDelays[bubble.index][bubble.charIndex] != -1 && bubble.hasTrailingArrow()) {
                    if (bubble.text.isFinished() && bubble.pauseAt == -1L) {
                        bubble.pauseAt = Screen.clockMillis;
                    }
                    if (bubble.pauseAt != -1L && Screen.clockMillis - bubble.pauseAt >= lineDelays[bubble.index][bubble.charIndex]) {
                        bubble.nextLine();
                    }
                }
                // Toggles the speaker's mouth every 150 ms while text is typing.
                if (bubble.typing && Screen.clockMillis - bubble.lastTime > 150L) {
                    bubble.mouthOpen = !bubble.mouthOpen;
                    bubble.lastTime = Screen.clockMillis;
                }
            }
            this.introScreen.drawAt(graphics);
            if (this.introScreen.finished) {
                // Hints 27 and 28 end a level whose waves are done, so closing them lets
                // paintField show the result.
                if (this.introScreen.index == 27 || this.introScreen.index == 28) {
                    this.noEnemies = true;
                }
                // Cleared under Screen.lock. Afterwards hint 3 leads to the task dialog, hint 29
                // to the next level, hint 7 (over the picker) to nothing, and every other hint
                // resumes with the timers shifted.
                synchronized (Screen.lock) {
                    int n = introScreen.index;
                    if (introScreen != null) {
                        introScreen.dispose();
                    }
                    introScreen = null;
                    inIntro = false;
                    if (n == 3) {
                        showTaskDialog();
                    } else if (n == 29) {
                        PlantsMidlet.instance.tryNextLevel();
                    } else if (n != 7 && n != 29) {
                        resumeFromPause(true);
                    }
                }
            }
        }
    }

    /**
     * The game step and draw. It spawns due enemies and mode-1 slots, applies per-frame goal
     * losses, then draws the board row by row while updating units and enemies, and finally draws
     * bullets, popups, the prompt, the slot bar, the HUD and any result or warning dialog.
     */
    private void paintField(Graphics graphics) {
        if (inIntro && introScreen.index == 29) {
            graphics.drawImage(this.background, 0, 0, 20);
            return;
        }
        // Spawning runs only during play: not on the task dialog, the result, the title slide or
        // under a hint.
        if (this.state != 5 && this.state != 0 && this.state != 9 && !inIntro) {
            if (waveIndex < PlantsMidlet.mapObjects.length) {
                long clock = Screen.clockMillis - levelStart;
                short[] levelData;
                // mapObjects rows hold lane code, kind, time in tenths of a second and speed. A
                // time of 150 spawns 15000 ms after levelStart, and speed is divided by
                // timesFinished + 1, so 6 becomes 3 on the second playthrough. At most one enemy
                // spawns per frame.
                if ((levelData = PlantsMidlet.mapObjects[waveIndex])[2] * 100 <= clock) {
                    Entity entity;
                    (entity = (Entity) Unit.createUnit(levelData[1])).speed = levelData[3] / (PlantsMidlet.timesFinished + 1);
                    labelPlaced:
                    switch (levelData[0]) {
                        // Lane code -2 emerges from a hole when the board has any. It scans from a
                        // random cell in columns 0 to 5 for up to 200 cells, rolling at each hole.
                        case -2: {
                            synchronized (fieldLock) {
                                int holes = 0;
                                for (int i = 0; i < 6; ++i) {
                                    for (int j = 0; j < 9; ++j) {
                                        if (occupied[i][j]) {
                                            ++holes;
                                        }
                                    }
                                }
                                if (holes <= 0) {
                                    entity.lane = randomEnemyLane();
                                } else {
                                    int row = PlantsMidlet.randomInt(6);
                                    int col = PlantsMidlet.randomInt(6);
                                    int counter = 0;
                                    do {
                                        if (occupied[row][col]) {
                                            // Chance by hole column: 5 % at column 0, 15 % at 1,
                                            // 30 % at 2, 40 % at 3, 60 % at 4, 80 % at 5 and 100 %
                                            // beyond. A hit spawns at the hole with behavior 3;
                                            // 200 misses fall back to a random lane.
                                            int rnd = PlantsMidlet.randomInt(100);
                                            // чем дальше яма, тем выше шанс появиться из неё
                                            if (rnd < (col > 5 ? 100
                                                    : col > 4 ? 80
                                                    : col == 4 ? 60 : col == 3 ? 40 : col == 2 ? 30 : col == 1 ? 15 : 5)) {
                                                entity.lane = row;
                                                entity.x = entity.homeX = Tables.curveSamples[row][col] - (entity.width >> 1);
                                                entity.behavior = 3;
                                                break labelPlaced;
                                            }
                                        }
                                        if (++col > 8) {
                                            col = 0;
                                            if (++row > 5) {
                                                row = 0;
                                            }
                                        }
                                    } while (++counter < 200);
                                    entity.lane = randomEnemyLane();
                                }
                                break;
                            }
                        }
                        case -1: {
                            entity.lane = randomEnemyLane();
                            break;
                        }
                        default: {
                            entity.lane = levelData[0];
                            break;
                        }
                    }
                    int lane = entity.lane;
                    entity.lane = lane;
                    entity.y = Tables.dialOffsets[lane] + (Tables.dialWidths[lane] >> 1) - entity.height;
                    // Thieves start on a random plant cell in columns 0 to 3 at foot height; other
                    // walkers enter at the right edge.
                    if (entity instanceof Thief) {
                        entity.column = PlantsMidlet.randomInt(4);
                        entity.x = Tables.curveSamples[entity.lane][entity.column] - (entity.width >> 1);
                        entity.y = Tables.dialOffsets[lane] + 5 - entity.height;
                    } else if (entity.behavior != 3) {
                        entity.x = entity.homeX = width;
                    }
                    synchronized (enemiesLock) {
                        enemyLanes[lane].addElement(entity);
                    }
                    // A new enemy can be nearer than a bullet's current target, so that lane's
                    // bullets retarget.
                    retargetBullets(entity.lane);
                    ++waveIndex;
                    updateLabels();
                }
            } else if (mode != 5) {
                noEnemies = true;
                for (int i = 0; i < enemyLanes.length; ++i) {
                    if (enemyLanes[i].size() > 0) {
                        noEnemies = false;
                        break;
                    }
                }
                if (world == 0 && stage == 0 && noEnemies && !achieved[27]) {
                    noEnemies = false;
                    showHint(27);
                } else if (world == 3 && stage == 1 && noEnemies && !achieved[28]) {
                    noEnemies = false;
                    particlesActive = true;
                    // 287 = 7 + 7 × 40: at most seven rockets can exist, since new ones start only
                    // below seven particles, and each bursts into 40 sparks.
                    particleDead = new boolean[287];
                    particleX = new int[287];
                    particleBaseY = new int[287];
                    particlePeakY = new int[287];
                    particleVx = new int[287];
                    particleVy = new int[287];
                    particleColor = new int[287];
                    particleStart = new long[287];
                    for (int i = 0; i < objects.length; i++) {
                        for (int j = 0; j < objects[i].length; j++) {
                            if (objects[i][j] != null) {
                                objects[i][j].startShake();
                            }
                        }
                    }
                    showHint(28);
                }
            } else {
                // Mode 5 loops from row 72. Moving levelStart back by row 71's time makes row 72
                // due at the gap between them: times 900 and 920 give 2 s.
                waveIndex = 72;
                levelStart = Screen.clockMillis - PlantsMidlet.mapObjects[71][2] * 100;
            }
            // Mode 1 delivers slots on LevelData.spawnPlan's schedule, also in tenths of a second.
            // Kind -1 draws a random index from 0 to 8 and steps forward, wrapping, to one
            // canPlaceSlot accepts.
            if (mode == 1) {
                if (spawnIndex < LevelData.spawnPlan[world].length) {
                    long clock = Screen.clockMillis - levelStart;
                    if (LevelData.spawnPlan[world][spawnIndex][1] * 100 <= clock) {
                        int kind;
                        if ((kind = LevelData.spawnPlan[world][spawnIndex][0]) == -1) {
                            int n = PlantsMidlet.randomInt(9);
                            if (!canPlaceSlot(n)) {
                                do {
                                    n++;
                                    if (n > slotUnlocked.length - 1) {
                                        n = 0;
                                    }
                                } while (!canPlaceSlot(n));
                            }
                            kind = n;
                        }
                        // Fills the first empty queue entry and recounts the filled ones; with all
                        // four full, the new slot is dropped.
                        synchronized (slotsLock) {
                            slotCount = 0;
                            boolean placed = false;
                            for (int i = 0; i < slotTypes.length; ++i) {
                                if (slotTypes[i] == -1) {
                                    if (placed) {
                                        continue;
                                    }
                                    slotTypes[i] = kind;
                                    placed = true;
                                }
                                slotCount++;
                            }
                            slotStartX = width - (slotCount * 15 + (slotCount - 1) * 3) >> 1;
                        }
                        ++spawnIndex;
                    }
                }
            }
        }
        // Per-frame goal losses once plantsLost reaches the allowance that onPlantHit counts down.
        switch (world) {
            case 0: {
                if (stage == 5) {
                    if (plantsLost >= 8) {
                        goals[1] = false;
                        goalChanged = true;
                    }
                    break;
                }
                if (stage == 8 && plantsLost >= 10) {
                    goals[2] = false;
                    goalChanged = true;
                }
                break;
            }
            case 1: {
                if (stage == 0) {
                    if (plantsLost >= 6) {
                        goals[1] = false;
                        goalChanged = true;
                    }
                    break;
                }
                if (stage == 3) {
                    if (plantsLost >= 12) {
                        goals[1] = false;
                        goalChanged = true;
                    }
                    break;
                }
                if (stage == 8 && plantsLost >= 25) {
                    goals[2] = false;
                    goalChanged = true;
                }
                break;
            }
            case 2: {
                if (stage == 5 && plantsLost >= 18) {
                    goals[1] = false;
                    goalChanged = true;
                }
                break;
            }
            default:
                break;
        }
        paintBackground(graphics);
        if (world == 1 || world == 2 || world == 3) {
            paintBoard(graphics);
        }
        // Per row, the cursor is drawn behind the row's units and enemies and the selection
        // overlay in front, so units in later rows overlap earlier ones.
        for (int locX = 0; locX < 6; ++locX) {
            if (locX == cursorRow) {
                paintCursor(graphics);
            }
            synchronized (objectsLock) {
                for (int j = 0; j < 9; ++j) {
                    if (objects[locX][j] != null) {
                        if (!inIntro) {
                            objects[locX][j].update();
                            // Spent HintedUnits leave the grid at once and are not drawn.
                            if (objects[locX][j] instanceof HintedUnit && ((HintedUnit) objects[locX][j]).spent) {
                                objects[locX][j] = null;
                                continue;
                            }
                        }
                        objects[locX][j].drawAt(graphics);
                    }
                }
            }
            synchronized (enemiesLock) {
                for (int n2 = 0; n2 < enemyLanes[locX].size(); ++n2) {
                    Entity entity2 = (Entity) enemyLanes[locX].elementAt(n2);
                    if (!inIntro) {
                        entity2.update();
                    }
                    // An enemy turned by a Splitter moves to the lane below or above. Both lanes'
                    // bullets retarget, and world 2 stage 6 counts the move toward its goal of 20.
                    if (entity2.turning) {
                        enemyLanes[locX].removeElementAt(n2);
                        --n2;
                        entity2.lane = entity2.movesDown ? locX + 1 : locX - 1;
                        enemyLanes[entity2.lane].addElement(entity2);
                        entity2.turning = false;
                        retargetBullets(locX);
                        retargetBullets(entity2.lane);
                        ++spiritsMoved;
                        if (world == 2 && stage == 6) {
                            if (spiritsMoved >= 20 && !goals[1]) {
                                markGoal(2, 6, 1);
                            } else if (20 - spiritsMoved >= 0) {
                                PlantsMidlet.canvas.showMessage(new StringBuffer("Duch\u00f3w do zmiany toru: ").append(20 - spiritsMoved).toString(),
                                        13411840);
                            }
                        }
                    } else {
                        // In world 1 stage 6, goal 1 is lost once any walking enemy passes column
                        // 2's x.
                        if (world == 1 && stage == 6 && goals[1] && entity2.behavior != 3
                                && entity2.x < Tables.curveSamples[entity2.lane][2]) {
                            goals[1] = false;
                            goalChanged = true;
                        }
                        entity2.drawAt(graphics);
                        // An exploded Kamikaze destroys the plant in its cell, or only shakes a
                        // shielded one, then leaves the lane.
                        if (entity2 instanceof Kamikaze) {
                            if (((Kamikaze) entity2).exploded) {
                                if (objects[entity2.cellRow][entity2.cellCol] != null) {
                                    if (objects[entity2.cellRow][entity2.cellCol].isShielded()) {
                                        objects[entity2.cellRow][entity2.cellCol].startShake();
                                    } else {
                                        onPlantHit(objects[entity2.cellRow][entity2.cellCol]);
                                        synchronized (objectsLock) {
                                            objects[entity2.cellRow][entity2.cellCol] = null;
                                        }
                                    }
                                }
                                enemyLanes[locX].removeElementAt(n2);
                                retargetBullets(locX);
                                --n2;
                                continue;
                            }
                        } else if (entity2 instanceof Thief && ((Thief) entity2).finished) {
                            ((Thief) entity2).target = null;
                            enemyLanes[locX].removeElementAt(n2);
                            --n2;
                            continue;
                        }
                        if (!inIntro) {
                            // An enemy fully past the left edge costs a life, except in mode 4,
                            // and completes the "let one through" goals of world 0 stage 6 and
                            // world 2 stage 2. Reaching exactly 0 lives raises almostLost.
                            if (entity2.x + entity2.width <= 0.0) {
                                enemyLanes[locX].removeElementAt(n2);
                                --n2;
                                if (world == 0 && stage == 6 && !goals[1]) {
                                    markGoal(0, 6, 1);
                                }
                                if (world == 2 && stage == 2 && !goals[1]) {
                                    markGoal(2, 2, 1);
                                }
                                if (mode != 4) {
                                    setLives(lives - 1);
                                    if (lives == 0) {
                                        almostLost = true;
                                    }
                                }
                            } else if (!(entity2 instanceof Phantom)) {
                                collideAt(entity2, locX);
                            }
                        }
                    }
                }
            }
            if (locX == cursorRow) {
                paintSelection(graphics);
            }
        }
        paintBullets(graphics);
        paintFloatTexts(graphics);
        // The dig prompt replaces the slot bar while open, with a red frame on the highlighted
        // answer.
        if (this.state == 3) {
            PlantsMidlet.smallFont.drawText(graphics, "Wykopa\u0107 ro\u015blink\u0119?", promptX, promptY, -1);
            PlantsMidlet.smallFont.drawText(graphics, "Tak", yesX, promptY + PlantsMidlet.smallFontHeight + 1, -1);
            PlantsMidlet.smallFont.drawText(graphics, "Nie", noX, promptY + PlantsMidlet.smallFontHeight + 1, -1);
            if (showShieldOption) {
                PlantsMidlet.smallFont.drawText(graphics, "Dodaj tarcz\u0119", addX, promptY + PlantsMidlet.smallFontHeight + 1, -1);
            }
            graphics.setColor(16711680);
            if (choice == 0) {
                graphics.drawRect(yesX, promptY + PlantsMidlet.smallFontHeight + 1, yesWidth + 2, PlantsMidlet.smallFontHeight);
            } else if (choice == 1) {
                graphics.drawRect(noX - 1, promptY + PlantsMidlet.smallFontHeight + 1, noWidth + 2, PlantsMidlet.smallFontHeight);
            } else {
                graphics.drawRect(addX - 1, promptY + PlantsMidlet.smallFontHeight + 1, addWidth + 2, PlantsMidlet.smallFontHeight);
            }
        } else if (this.state != 0 && this.state != 9) {
            this.paintSlotBar(graphics);
            if (this.state == 2) {
                graphics.drawImage(this.hudIcons[2], Screen.screenWidth - 1, 1, 24);
                // The picker marker sits over the chosen slot, 18 pixels per slot from slotStartX.
                graphics.drawImage(selectorImage, slotStartX + selectedSlot * 18 - 1, height - 15 - PlantsMidlet.smallFontHeight - 1, 20);
            }
        }
        // Flashing HUD items stay visible for 1000 ms and hidden for 300 ms.
        if ((blinkLives || blinkTimer || blinkSun) && Screen.clockMillis - blinkTime > (blinkOn ? 1000 : 300)) {
            blinkTime = Screen.clockMillis;
            blinkOn = !blinkOn;
        }
        if (mode != 1 && (!blinkSun || blinkSun && blinkOn)) {
            graphics.drawImage(hudIcons[0], 1, 1, 20);
            PlantsMidlet.largeFont.drawText(graphics, sunText, 1 + Tables.fillLengths[0] + 1, 1 + hudTextY, -1);
        }
        if (mode != 4 && (!blinkLives || blinkLives && blinkOn)) {
            graphics.drawImage(hudIcons[3], 1, height - 1 - Tables.fillLengths[3], 20);
            PlantsMidlet.largeFont.drawText(graphics, livesText, 1 + Tables.fillLengths[3] + 1, height - Tables.fillLengths[3] - 1 + hudTextY, -1);
        }
        // The top centre shows enemies left, or in mode 2 a countdown from 180 s. For example, 75
        // s elapsed leaves 105, shown as "1:45"; 42 left shows "42 ". At 0 it completes goal 1,
        // which ends the level.
        if (mode != 5 && (!blinkTimer || blinkTimer && blinkOn)) {
            String timerText;
            if (mode != 2) {
                timerText = waveText;
            } else {
                if (inIntro) {
                    timerText = "";
                } else {
                    int left;
                    if ((left = 180 - (int) (Screen.clockMillis - levelStart) / 1000) <= 0) {
                        goals[1] = true;
                        goalChanged = true;
                        timerText = "0 ";
                    } else {
                        int minutes = left / 60;
                        int seconds = left % 60;
                        timerText = minutes == 0 ? new StringBuffer().append(seconds).append(" ").toString()
                                : new StringBuffer().append(minutes).append(seconds < 10 ? ":0" : ":").append(seconds).toString();
                    }
                }
            }
            PlantsMidlet.largeFont.drawText(graphics, timerText, timerX + 1 + Tables.fillLengths[3], 1 + hudTextY, -1);
            if (mode != 2) {
                graphics.drawImage(hudIcons[4], timerX, 1, 20);
            }
        }
        // Anchor 40 is BOTTOM|RIGHT, so this icon sits in the lower-right corner.
        graphics.drawImage(hudIcons[1], Screen.screenWidth - 1, Screen.screenHeight - 1, 40);
        if (particlesActive) {
            paintParticles(graphics);
        }
        // At exactly 0 lives, play pauses once to offer strengthening with the third answer
        // preselected. Otherwise a loss, a cleared board or a changed goal shows the result, once
        // all score popups have faded.
        if (almostLost && !inIntro) {
            almostLost = false;
            pauseForDialog();
            PlantsMidlet.canvas.showDialog(new StringBuffer("Twoje Kr\u00f3lestwo ledwo zipie. Jeszcze jeden wr\u00f3g i b\u0119dzie trzeba ")
                    .append(!PlantsMidlet.saveEnabled && !PlantsMidlet.isRepeatStage()
                    ? new StringBuffer("zacz\u0105\u0107 od ").append(PlantsMidlet.savedStage + 1).append(" planszy.").toString()
                    : "zagra\u0107 na tej planszy od pocz\u0105tku.")
                    .append(" To ostatnia szansa by wzmocni\u0107 Kr\u00f3lestwo i powstrzyma\u0107 atak kolejnych duch\u00f3w! O ile duch\u00f3w wzmacniamy?")
                    .toString(), GameStrings.upgradeOptions, 5, false, false);
            PlantsMidlet.canvas.dialog.setSelectedOption(2);
        } else if ((lives < 0 || noEnemies || goalChanged) && floatTexts.size() == 0 && !inIntro) {
            showResult();
        }
        if (state == 1 && world == 0 && stage == 0 && !achieved[0]) {
            showHint(0);
        }
    }

    /**
     * Fireworks in fixed point, with positions scaled by 1024. Time runs three times faster than
     * the clock, x moves linearly and height follows a parabola. Rockets burst into 40 sparks just
     * after their peak, and sparks live about one real second.
     */
    private void paintParticles(Graphics graphics) {
        // A 25 % chance per frame to launch a rocket while fewer than 7 particles exist. It starts
        // from x between 7 and width - 7 with a small sideways speed, flipped inward when it
        // starts in an outer quarter.
        if (particleCount < 7 && PlantsMidlet.randomInt(100) < 25) {
            particleX[particleCount] = PlantsMidlet.randomInt(width - 14) + 7 << 10;
            particleBaseY[particleCount] = 0;
            particlePeakY[particleCount] = 0;
            particleVx[particleCount] = PlantsMidlet.randomInt(14) - 7 << 10;
            if (particleX[particleCount] < width >> 2 << 10 && particleVx[particleCount] < 0 || particleX[particleCount] > (width >> 1) + (width >> 2) << 10 && particleVx[particleCount] > 0) {
                particleVx[particleCount] = -particleVx[particleCount];
            }
            particleVy[particleCount] = 46 - PlantsMidlet.randomInt(7) << 10;
            particleColor[particleCount] = PlantsMidlet.randomInt(11);
            particleStart[particleCount] = PlantsMidlet.currentTime();
            ++particleCount;
        }
        for (int n = 0; n < particleCount; ++n) {
            // Elapsed ms × 3. The height adds the launch speed times t and subtracts the constant
            // acceleration term times t² / 2, with both scaled down by 1000.
            long n2 = (PlantsMidlet.currentTime() - particleStart[n]) * 300L / 100L;
            int n3 = (int) ((particleVx[n] * n2 + particleX[n] * 1000) / 1000L);
            int locY;
            // A rising rocket keeps raising its peak. Sparks, marked by Integer.MAX_VALUE, die
            // after 2500 to 3499 scaled ms; a rocket that has fallen more than 14 fixed units from
            // its peak bursts.
            if ((locY = (int) ((-10036L * n2 * n2 / 1000L / 2L + particleVy[n] * n2 + particleBaseY[n] * 1000) / 1000L)) > particlePeakY[n]) {
                particlePeakY[n] = locY;
            } else if (particlePeakY[n] == Integer.MAX_VALUE) {
                if (n2 > 3000 + PlantsMidlet.randomInt(1000) - 500) {
                    particleDead[n] = true;
                }
            } else if (particlePeakY[n] - locY > 14) {
                // ракета начала падать - взрыв на 40 искр
                particleDead[n] = true;
                // Sparks start at the rocket's position with its current vertical speed plus
                // random spread. Appending raises particleCount, so the loop also moves and draws
                // them this frame.
                for (int i = 0; i < 40; ++i) {
                    particleX[particleCount] = n3;
                    particleBaseY[particleCount] = locY;
                    particlePeakY[particleCount] = Integer.MAX_VALUE;
                    particleVx[particleCount] = particleVx[n]
                    + (PlantsMidlet.randomInt(20) - 10 << 10);
                    particleVy[particleCount] = (int) ((-10036L * n2
                    + particleVy[n] * 1000) / 1000L)
                    + (PlantsMidlet.randomInt(32) - 10 << 10);
                    particleColor[particleCount] = PlantsMidlet.randomInt(11);
                    particleColor[particleCount] = particleColor[particleCount] + PlantsMidlet.randomInt(3) * 11;
                    particleStart[particleCount] = PlantsMidlet.currentTime();
                    ++particleCount;
                }
            }
            // Height counts up from the bottom edge; a particle off either side or below the
            // ground is dropped.
            if (n3 >= 0 && n3 <= width << 10 && locY >= 0) {
                graphics.setColor(colors[particleColor[n]]);
                PlantsMidlet.fillRect(graphics,
                (n3 >> 10) - 1,
                height - 1 - (locY >> 10) - 1,
                3, 3);
            } else {
                particleDead[n] = true;
            }
        }
        // Compaction over the whole array: dead entries lower the count and are cleared, and
        // survivors slide down keeping their order.
        int c = 0;
        for (int i = 0; i < particleDead.length; ++i) {
            if (particleDead[i]) {
                --particleCount;
                particleDead[i] = false;
            } else {
                particleX[c] = particleX[i];
                particleBaseY[c] = particleBaseY[i];
                particlePeakY[c] = particlePeakY[i];
                particleVx[c] = particleVx[i];
                particleVy[c] = particleVy[i];
                particleColor[c] = particleColor[i];
                particleStart[c] = particleStart[i];
                ++c;
            }
        }
    }

    /**
     * Draws a black screen and the title, both shifted by delta. In state 7 it also ends the
     * 3-second hold by switching to the slide-out.
     */
    private void paintTitle(Graphics graphics, int delta) {
        graphics.setColor(0);
        PlantsMidlet.fillRect(graphics, delta, 0, width, height);
        PlantsMidlet.largeFont.drawText(graphics, title, titleX + delta, titleY, -1);
        if (Screen.clockMillis - levelStart > 3000L && state == 7) {
            state = 9;
        }
    }

    public final void addFloat(int x, int lane, int value, int objectHeight, boolean centered) {
        synchronized (floatLock) {
            FloatingText floatingText = new FloatingText(x, Tables.dialOffsets[lane] +
            (centered ? Tables.dialWidths[lane] >> 1 : 5) - (objectHeight >> 1), value);
            floatTexts.addElement(floatingText);
        }
    }

    /**
     * While a hint is up, popups are drawn but neither aged nor removed.
     */
    private void paintFloatTexts(Graphics graphics) {
        if (floatTexts.size() <= 0) {
            return;
        }
        synchronized (floatLock) {
            for (int i = 0; i < floatTexts.size(); ++i) {
                FloatingText floatingText = (FloatingText) floatTexts.elementAt(i);
                if (!inIntro) {
                    floatingText.update();
                }
                floatingText.drawAt(graphics);
                if (floatingText.isDone() && !inIntro) {
                    floatTexts.removeElementAt(i);
                    --i;
                }
            }
        }
    }

    /**
     * Anchor 3 is HCENTER|VCENTER, centring each hole or puddle on its cell. A plank is drawn 2
     * pixels higher over its puddle. Hole frames reload if they were never loaded for this board.
     */
    public final void paintBoard(final Graphics graphics) {
        synchronized (fieldLock) {
            for (int lane = 0; lane < 6; ++lane) {
                for (int col = 0; col < 9; ++col) {
                    if ((world == 1 || world == 3) && occupied[lane][col]) {
                        if (holeImages == null) {
                            holeImages = PlantsMidlet.splitFrames(PlantsMidlet.loadImage("dziura"), 3, 20);
                        }
                        graphics.drawImage(holeImages[0], Tables.curveSamples[lane][col],
                        Tables.dialOffsets[lane], 3);
                    }
                    if ((world == 2 || world == 3) && LevelData.fixedCells[world][stage][lane][col]) {
                        graphics.drawImage(puddleImage, Tables.curveSamples[lane][col],
                        Tables.dialOffsets[lane], 3);
                        if (marked[lane][col]) {
                            graphics.drawImage(plankImage, Tables.curveSamples[lane][col],
                            Tables.dialOffsets[lane] - 2, 3);
                        }
                    }
                }
            }
        }
    }

    /**
     * Slot kinds mode 1 may deliver at random: unlocked, never id 1, kind 7 only in world 1 and
     * kind 11 only in world 2.
     */
    private boolean canPlaceSlot(int n) {
        if (!slotUnlocked[n]) {
            return false;
        }
        if (slotIds[n] == 1) {
            return false;
        }
        if (world != 1 && n == 7) {
            return false;
        }
        if (world != 2 && n == 11) {
            return false;
        }
        return true;
    }

    /**
     * Kills from the front of each lane until it is empty; each killEnemy pays out and removes the
     * entity.
     */
    public final void killAllEnemies() {
        for (int i = 0; i < enemyLanes.length; ++i) {
            while (0 < enemyLanes[i].size()) {
                killEnemy((Entity) enemyLanes[i].elementAt(0));
            }
        }
    }

    /**
     * Chosen by stage alone: stage 0 gives lanes 2 and 3 and stage 1 gives 1 to 4, matching the
     * rows initLevel enables in world 0; any other stage uses all six.
     */
    private static int randomEnemyLane() {
        if (stage == 0) {
            return PlantsMidlet.random.nextInt(2) + 2;
        }
        if (stage == 1) {
            return PlantsMidlet.random.nextInt(4) + 1;
        }
        return PlantsMidlet.random.nextInt(6);
    }

    // The final battle won: the game goes back to its first stage, harder.
    public static final void finishMissions() {
        // timesFinished raised here later unlocks every kind, sets the slot cap to 6, raises
        // starting drops and divides enemy speed.
        ++PlantsMidlet.timesFinished;
        world = 0;
        PlantsMidlet.savedLevel = 0;
        stage = 0;
        PlantsMidlet.savedStage = 0;
        PlantsMidlet.saveRecord(0);
        PlantsMidlet.canvas.showDialog("Brawo, uda\u0142o Ci si\u0119 uko\u0144czy\u0107 wszystkie misje. Chcesz wi\u0119cej? Zagraj ponownie od 1 planszy. Czeka na Ciebie o wiele trudniejszy poziom rogrywki!",
                Dialog.okOnly, 38, false, false);
    }

    /**
     * Decides win or loss. A win needs every goal; a lives count below 0 clears goal 0 first.
     */
    private void showResult() {
        if (lives < 0) {
            goals[0] = false;
        }
        boolean fin = true;
        for (int i = 0; i < goals.length; ++i) {
            if (!goals[i]) {
                fin = false;
            }
        }
        state = 5;
        if (fin) {
            // Lost lives cost 300 each, but with lives + 1, so finishing untouched earns 300: 10
            // lives with 7 left gives -(10 - 8) × 300 = -600, and 10 left gives +300.
            addScore(-(LevelData.lives[world][stage] - (lives + 1)) * 300);
            // Then -200 per lost plant, minus each surviving unit's missing health, plus 10 per
            // drop left. Each step clamps at 0.
            addScore(-(plantsLost * 200));
            for (int i = 0; i < 6; ++i) {
                for (int j = 0; j < 9; ++j) {
                    if (objects[i][j] != null) {
                        addScore(-(objects[i][j].getMaxHealth() - objects[i][j].health));
                    }
                }
            }
            addScore(sunPoints * 10);
            int locStars;
            // Stars are only ever raised, never lowered, on a replay.
            if ((locStars = LevelData.starCount(world, stage, score)) > PlantsMidlet.stars[world][stage]) {
                PlantsMidlet.stars[world][stage] = locStars;
            }
            if (world == 3 && stage == 1) {
                finishMissions();
                return;
            }
            resultPopup = new StarBar(locStars);
            resultPopup.align = 1;
            Widget[] array = new Widget[3];
            array[0] = new WrappedText("Misja zako\u0144czona powodzeniem!", Screen.panelWidth - 10 - 1, PlantsMidlet.smallFont);
            array[1] = resultPopup;
            StringBuffer sb = new StringBuffer();
            String str;
            labelBonus: {
                // The king's gift is shown only outside menu play on a first playthrough. When
                // calcSlotLimit has already reached 4, 5 or 6 at these three levels, the gift is 5
                // extra starting drops instead.
                if (!PlantsMidlet.inMenu && LevelData.rewardText[world][stage] != null && PlantsMidlet.timesFinished <= 0) {
                    int limit = calcSlotLimit();
                    if (world == 0 && stage == 5) {
                        if (limit >= 4) {
                            PlantsMidlet.bonusDrops += 5;
                            str = "Prezent od kr\u00f3la: Dodatkowe 5 kropelek na starcie\n";
                            break labelBonus;
                        }
                    } else if (world == 1 && stage == 1) {
                        if (limit >= 5) {
                            PlantsMidlet.bonusDrops += 5;
                            str = "Prezent od kr\u00f3la: Dodatkowe 5 kropelek na starcie\n";
                            break labelBonus;
                        }
                    } else if (world == 2 && stage == 3 && limit >= 6) {
                        PlantsMidlet.bonusDrops += 5;
                        str = "Prezent od kr\u00f3la: Dodatkowe 5 kropelek na starcie\n";
                        break labelBonus;
                    }
                    str = new StringBuffer("Prezent od kr\u00f3la: ").append(LevelData.rewardText[world][stage]).append("\n").toString();
                } else {
                    str = "";
                }
            }
            StringBuffer text = sb.append(str);
            String str2;
            // Two or more stars earn a bonus for the next level; stage 8 pays only at 5 stars.
            // Below 5 stars the dialog also offers a retry.
            if (locStars > 1) {
                if (!PlantsMidlet.inMenu && (stage != 8 || locStars >= 5)) {
                    pendingStars = locStars;
                    pendingStarBonus = true;
                    str2 = locStars < 5 ? new StringBuffer("Bonus za gwiazdki: ").append(locStars * 10).append(" kropelek").toString()
                            : "Bonus za gwiazdki: Kaktus";
                } else {
                    str2 = "";
                }
            } else {
                str2 = "";
            }
            array[2] = new WrappedText(text.append(str2).toString(), Screen.panelWidth - 10 - 1, PlantsMidlet.smallFont);
            PlantsMidlet.canvas.showDialogs(array, locStars < 5 ? new String[]{"OK", "Jeszcze raz"} : Dialog.okOnly, 1, false, false);
            PlantsMidlet.markLevelWon();
            PlantsMidlet.canvas.dialog.enabled = false;
            return;
        }
        // A loss offers another try through the objectives list.
        showLevelPrompt(true);
    }

    /**
     * Lists the objectives with their current state. After a loss it asks whether to retry; from
     * the pause menu it offers to skip the level, or only shows the list in menu play.
     */
    private void showLevelPrompt(final boolean b) {
        WrappedText page1;
        (page1 = new WrappedText("Zadania: \n", Screen.panelWidth - 10, PlantsMidlet.smallFont)).align = 1;
        PlantsMidlet.canvas.showDialogs(new Widget[]{page1,
            tasksPopup = new CheckList(this, world, stage),
            new WrappedText(b
            ? PlantsMidlet.inMenu ? "Spr\u00f3bujesz jeszcze raz?"
                : new StringBuffer("Omi\u0144 zadania i zalicz plansz\u0119 na 5 gwiazdek! ")
                .append(!PlantsMidlet.saveEnabled && !PlantsMidlet.isRepeatStage()
                ? new StringBuffer("Inaczej cofniesz si\u0119 do ").append(stageOrdinal(PlantsMidlet.savedStage))
                .append(" planszy, zapis gry jest dopiero na planszy ").append(PlantsMidlet.getStageLabel()).append(".").toString() : "")
                .toString()
            : PlantsMidlet.inMenu ? ""
                : "Omin\u0105\u0107 zadania (plansza zostanie zaliczona na 5 gwiazdek) i przej\u015b\u0107 do nast\u0119pnej?",
            Screen.panelWidth - 10 - 1, PlantsMidlet.smallFont)},
            b ? Dialog.yesNo : PlantsMidlet.inMenu ? Dialog.okOnly : new String[]{"Omi\u0144", "Wstecz"}, b ? 3 : 35, false, false);
        PlantsMidlet.canvas.dialog.enabled = false;
    }

    /**
     * Only saved stages 0, 3 and 6 have their own ordinal word; any other value falls back to the
     * first.
     */
    public static String stageOrdinal(final int n) {
        switch (n) {
            case 0:
                return GameStrings.ordinalWords[0];
            case 3:
                return GameStrings.ordinalWords[1];
            case 6:
                return GameStrings.ordinalWords[2];
            default:
                return GameStrings.ordinalWords[0];
        }
    }

    /**
     * Anchor 0 counts as TOP|LEFT in MIDP.
     */
    private void paintBackground(Graphics graphics) {
        graphics.drawImage(background, 0, 0, 0);
    }

    /**
     * Steps frames 0 to 2 every 120 ms, frozen while the picker is open. The cursor is centred on
     * the cell with its bottom at the lane's middle.
     */
    private void paintCursor(Graphics graphics) {
        if (this.state != 2 && Screen.clockMillis - this.animStamp > 120L) {
            if (++this.frameIndex > 2) {
                this.frameIndex = 0;
            }
            this.animStamp = Screen.clockMillis;
        }
        graphics.drawImage(this.cursorImages[this.frameIndex], Tables.curveSamples[this.cursorRow][this.cursorCol],
        Tables.dialOffsets[this.cursorRow] + (Tables.dialWidths[this.cursorRow] >> 1),
        Graphics.HCENTER | Graphics.BOTTOM);
    }

    /**
     * Drawn after the row's units and enemies so frames 3 to 5 sit in front, in step with
     * paintCursor's frame.
     */
    public final void paintSelection(Graphics graphics) {
        graphics.drawImage(this.cursorImages[this.frameIndex + 3], Tables.curveSamples[this.cursorRow][this.cursorCol],
        Tables.dialOffsets[this.cursorRow] + (Tables.dialWidths[this.cursorRow] >> 1),
        Graphics.HCENTER | Graphics.BOTTOM);
    }

    /**
     * Finds units in the enemy's lane whose span holds the enemy's x: a unit at 40 that is 20 wide
     * covers 40 up to 54. Each unit can let it pass, eat it, make it jump or turn it aside;
     * failing that, a walking enemy enters the cell.
     */
    private void collideAt(final Entity entity, final int n) {
        for (int j = 0; j < this.objects[n].length; ++j) {
            if (this.objects[n][j] != null && !(this.objects[n][j] instanceof HintedUnit) &&
            entity.x >= this.objects[n][j].x
            && entity.x < this.objects[n][j].x +
            this.objects[n][j].width - 6.0) {
                if (this.objects[n][j] instanceof VipBadge) {
                    if (((VipBadge) this.objects[n][j]).isMirrored()) {
                        continue;
                    }
                } else if (this.objects[n][j] instanceof Glutton) {
                    Glutton glutton;
                    if ((glutton = (Glutton) this.objects[n][j]).isHungry()) {
                        glutton.eat(entity);
                        continue;
                    }
                } else if (entity instanceof Jumper) {
                    if (!((Jumper) entity).hasJumped()) {
                        ((Jumper) entity).jump();
                        continue;
                    }
                    if (((Jumper) entity).isJumping()) {
                        continue;
                    }
                } else if (this.objects[n][j] instanceof Splitter && !entity.ignored) {
                    if (entity.turnAside(this.objects[n][j].column)) {
                        ((Splitter) this.objects[n][j]).flashTurned();
                    } else {
                        ((Splitter) this.objects[n][j]).flashMissed();
                    }
                }
                if (entity.behavior == 0 && !entity.ignored) {
                    entity.enterCell(j, n);
                }
            }
        }
    }

    /**
     * Moves and draws every bullet, then resolves hits; a removed bullet steps the index back so
     * the next one isn't skipped.
     */
    private void paintBullets(Graphics graphics) {
        synchronized (shotsLock) {
            for (int lane = 0; lane < shotLanes.length; ++lane) {
                for (int i = 0; i < shotLanes[lane].size(); ++i) {
                    Bullet bullet = (Bullet) shotLanes[lane].elementAt(i);
                    if (!inIntro) {
                        bullet.update();
                    }
                    bullet.drawAt(graphics);
                    if (!inIntro && updateBullet(bullet, lane)) {
                        --i;
                    }
                }
            }
        }
    }

    // true, если снаряд убран с линии
    private boolean updateBullet(Bullet bullet, int lane) {
        // A bullet whose target is still in the lane acts once it reaches the target's x + 1.
        // Kinds other than 2 start a hit animation, then after 200 ms kind 0 deals damage and
        // others slow the target. Kind 2 kills and chains to the next target, stopping at a
        // behavior-2 enemy.
        synchronized (enemiesLock) {
            if (bullet.target != null) {
                if (enemyLanes[lane].contains(bullet.target)) {
                    if (bullet.x >= bullet.target.x + 1.0) {
                        if (!bullet.hitStarted && bullet.kind != 2) {
                            bullet.startHit();
                        } else if (Screen.clockMillis - bullet.hitTime > 200L) {
                            if (bullet.kind == 0) {
                                if ((bullet.target.health -= bullet.damage) <= 0) {
                                    killEnemy(bullet.target);
                                }
                            } else {
                                if (bullet.kind == 2) {
                                    int targetX = (int) bullet.target.x;
                                    if (bullet.target.behavior != 2) {
                                        killEnemy(bullet.target);
                                        // The chain searches from the killed enemy's x and moves
                                        // the bullet onto the new target; with none, it flies on
                                        // with no target.
                                        bullet.target = findTarget(targetX, bullet.lane, bullet.target);
                                        if (bullet.target != null) {
                                            bullet.x = bullet.target.x;
                                        }
                                        bullet.chainCount++;
                                        return false;
                                    }
                                    removeBullet(bullet, lane);
                                    return true;
                                }
                                bullet.target.slowDown();
                            }
                            removeBullet(bullet, lane);
                            return true;
                        }
                    }
                    return false;
                }
                // The target has died or moved lanes, so the bullet flies on until the right edge.
                bullet.target = null;
            }
        }
        if (bullet.x >= width) {
            removeBullet(bullet, lane);
            return true;
        }
        return false;
    }

    /**
     * A chaining bullet that hit 6 or more enemies completes goal 1 in world 1 stage 5.
     */
    private final void removeBullet(Bullet bullet, int lane) {
        shotLanes[lane].removeElement(bullet);
        if (bullet.kind == 2) {
            if (world == 1 && stage == 5 && bullet.chainCount >= 6 && !goals[1]) {
                markGoal(1, 5, 1);
            }
            bullet.trail = null;
        }
        bullet.target = null;
    }

    /**
     * Pays out a kill and removes the enemy. Drops equal the kind's score, plus a score of 10 ×
     * the index of the first curve sample past the enemy's x: with samples 20, 40, 60 and x 45
     * that is +20.
     */
    public final void killEnemy(Entity entity) {
        ++entityKills;
        addSun(Unit.getScore(entity.getKind()));
        for (int i = 0; i < Tables.curveSamples[entity.lane].length; ++i) {
            if (entity.x < Tables.curveSamples[entity.lane][i]) {
                addScore(i * 10);
                break;
            }
        }
        if (stage == 8 && world == 0 && entity instanceof Phantom) {
            if (++ghostKills >= 9 && !goals[1]) {
                markGoal(0, 8, 1);
            } else if (!goals[1]) {
                PlantsMidlet.canvas.showMessage(new StringBuffer("Pozosta\u0142o widm do zabicia: ").append(9 - ghostKills).toString(), 13411840);
            }
        }
        enemyLanes[entity.lane].removeElement(entity);
        addFloat((int) entity.x + (entity.width >> 1), entity.lane, 0, entity.height, true);
        retargetBullets(entity.lane);
        entity.dispose();
        // The first final-battle level completes goal 1 once no behavior-2 enemy is left in lanes
        // 2 and 3.
        if (world == 3 && stage == 0 && !goals[1]) {
            boolean noneLeft = true;
            labelOuter:
            for (int lane = 2; lane < 4; ++lane) {
                for (int i = 0; i < enemyLanes[lane].size(); ++i) {
                    if (((Entity) enemyLanes[lane].elementAt(i)).behavior == 2) {
                        noneLeft = false;
                        break labelOuter;
                    }
                }
            }
            if (noneLeft) {
                goals[1] = true;
                goalChanged = true;
            }
        }
        // In the first level, the first kill shows hint 1 and the twelfth shows hint 2.
        if (stage == 0 && world == 0) {
            if (!achieved[1]) {
                showHint(1);
            }
            if (!achieved[2] && entityKills >= 12) {
                showHint(2);
            }
        }
    }

    /**
     * Each bullet in the lane searches again from its own x, keeping its current target eligible.
     */
    public final void retargetBullets(int lane) {
        if (shotLanes[lane].size() == 0) {
            return;
        }
        synchronized (shotsLock) {
            for (int i = 0; i < shotLanes[lane].size(); ++i) {
                Bullet bullet;
                (bullet = (Bullet) shotLanes[lane].elementAt(i)).target = findTarget((int) bullet.x, lane, bullet.target);
            }
        }
    }

    /**
     * Draws each slot icon from its unit frame. While regrowing, a tinted copy covers the lower
     * part, shrinking from the top: with cooldown 6000 and 2000 ms elapsed the cut is 15 × 2000 /
     * 6000 = 5, covering the bottom 10 rows.
     */
    private void paintSlotBar(final Graphics graphics) {
        if (this.slotCount <= 0) {
            return;
        }
        synchronized (this.slotsLock) {
            int lslotStartX = this.slotStartX;
            final int lslotY = this.height - PlantsMidlet.smallFontHeight;
            for (int i = 0; i < this.slotCount; ++i) {
                if (this.slotTypes[i] != -1) {
                    final int slotType = this.slotTypes[i];
                    final int lslotY2 = lslotY - 15;
                    if (Unit.frames[slotType] != null && Unit.frames[slotType].length != 0) {
                        graphics.drawRegion(Unit.frames[slotType][0], Tables.cellPairs[slotType][0],
                        Tables.cellPairs[slotType][1], 15, 15, 0,
                        lslotStartX, lslotY2, 20);
                    }
                    if (this.mode != 1) {
                        long n2;
                        if ((n2 = Screen.clockMillis - this.slotReady[i]) < this.slotCooldown[i]) {
                            // перекрытие иконки по мере восстановления
                            final int n3 = (int) (15L * n2 / this.slotCooldown[i]);
                            graphics.setClip(lslotStartX, lslotY2 + n3, 15, 15 - n3);
                            graphics.drawImage(this.slotImages[i], lslotStartX, lslotY2, 20);
                            // Restores a clip covering the widget so later drawing is not cut.
                            graphics.setClip((int) -this.x, (int) -this.y, this.width, this.height);
                        }
                        // The drop overlay marks a slot the player cannot afford.
                        if (this.sunPoints < Unit.getScore(this.slotTypes[i]) && this.dropImage != null) {
                            graphics.drawImage(this.dropImage, lslotStartX, lslotY2, 20);
                        }
                        PlantsMidlet.smallFont.drawText(graphics, this.slotNames[i], lslotStartX + this.slotNameX[i], lslotY, -1);
                    }
                    lslotStartX += 18;
                }
            }
        }
    }

    /**
     * The wave counter shows rows left to spawn: 80 rows with waveIndex 30 give "50". timerX
     * centres the text and its icon, or in mode 2 the width of "3:00".
     */
    private void updateLabels() {
        this.waveText = new StringBuffer().append(PlantsMidlet.mapObjects.length - this.waveIndex).toString();
        this.timerX = this.mode != 2 ? this.width - PlantsMidlet.smallFont.textWidth(this.waveText) - 1 - Tables.fillLengths[4] >> 1
            : (Screen.screenWidth - PlantsMidlet.largeFont.textWidth("3:00") >> 1) - 1 - Tables.fillLengths[3];
    }

    /**
     * Marks the hint seen and saves at once. It then records the start so resumeFromPause can
     * shift the timers, and opens a bubble 80 pixels narrower than the screen; inIntro freezes the
     * board until the bubble closes.
     */
    public final void showHint(final int n) {
        achieved[n] = true;
        PlantsMidlet.saveRecord(0);
        pauseStart = Screen.clockMillis;
        introScreen = new SpeechBubble(this, n, Screen.screenWidth - 80);
        inIntro = true;
    }

    /**
     * Package-level accessors that let other classes in the package read and set private state.
     */
    static int maxSlotsOf(GameScreen screen) {
        return screen.maxSlots;
    }

    /**
     * Stores the images and returns them.
     */
    static Image[] setSideImages(GameScreen screen, Image[] sideImages) {
        screen.sideImages = sideImages;
        return sideImages;
    }

    static Image[] sideImagesOf(GameScreen screen) {
        return screen.sideImages;
    }

    static int[] slotTypesOf(GameScreen screen) {
        return screen.slotTypes;
    }

    static void paintCursorOf(GameScreen screen, Graphics graphics) {
        screen.paintCursor(graphics);
    }

    static void paintBackgroundOf(GameScreen screen, Graphics graphics) {
        screen.paintBackground(graphics);
    }
}
