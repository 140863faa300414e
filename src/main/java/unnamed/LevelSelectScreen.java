/*
 * Shows the level picker for the current world. It has a message comparing the world's star total
 * with what the next mission needs, a horizontal strip of nine level cells, and a five-star rating
 * for the selected level. Left and right keys set a state and start a timed slide. paint advances
 * the slide on 25 ms ticks using Timing.frameDelays, and only when the slide ends does it change
 * selected and refresh the soft keys. The soft keys either move on to the next mission or ask the
 * server for extra stars.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import pl.ctsms.tower.PlantsMidlet;

public final class LevelSelectScreen extends Widget {

    private WrappedText message;
    /**
     * Static, so the chosen level survives between instances; it indexes both levels and the stars
     * table.
     */
    public static int selected = 0;
    private static String[] levels;
    /**
     * Per-level x offsets that centre each label within a cell; the array is static, but each
     * constructor fills it.
     */
    private static int[] levelOffsets;
    /**
     * 0 idle, 1 sliding to the previous level, 2 to the next, 3 wrapping from the first level to
     * the last, 4 wrapping from the last to the first.
     */
    private int state;
    private Image background;
    private Image[] starImages;
    /**
     * True when the world's star total reaches starsRequired; it switches the right soft key
     * between the next mission and buying stars.
     */
    private boolean canAdvance;
    private int starSpacing;
    private int starHeight;
    private int starY;
    private int starX;
    private int panelY;
    private int drawX;
    private int panelHeight;
    private int cellWidth;
    private int scrollOffset;
    private int scrollTarget;
    private int frameCounter;
    private long lastFrameTime;


    /**
     * buildMessage must run before panelY is computed because it creates message. On a screen 176
     * wide, cellWidth is 52, so three cells fit across, and starX is (176 - 63) >> 1 = 56.
     */
    public LevelSelectScreen() {
        state = 0;
        canAdvance = false;
        scrollOffset = 0;
        PlantsMidlet.giftMode = false;
        PlantsMidlet.canvas.ready = true;
        width = Screen.width;
        height = Screen.height;
        background = PlantsMidlet.dimImage(PlantsMidlet.loadImage("map"));
        starImages = PlantsMidlet.splitFrames(PlantsMidlet.loadImage("stars"), 2, 11);
        starSpacing = 11;
        starHeight = starImages[0].getHeight();
        buildMessage();
        panelY = (int) message.y + message.height + 5;
        // The panel gets whatever height is left after 28 and 20 pixels, the star row and the
        // message.
        panelHeight = Screen.height - 28 - 20 - starHeight - message.height;
        cellWidth = (Screen.width - 20) / 3;
        starY = panelY + panelHeight + 5;
        starX = (Screen.width - (5 * starSpacing) - 8) >> 1;
        for (int index = 0; index < levels.length; ++index) {
            levelOffsets[index] = cellWidth - PlantsMidlet.largeFont.textWidth(levels[index]) >> 1;
        }
    }

    public final void dispose() {

        background = null;
        starImages = null;

        if (message != null) {
            message.dispose();
        }
        message = null;
    }

    public final void buildMessage() {

        // GameScreen.world is used from 0, so the next mission is shown to the player as world +
        // 2.
        canAdvance = PlantsMidlet.instance.sumStars(GameScreen.world)
                >= PlantsMidlet.starsRequired[GameScreen.world];

        final int totalStars = PlantsMidlet.instance.sumStars(GameScreen.world);

        final String text = "Zdobyłeś w sumie " + totalStars + " "
                + (canAdvance ?
                "gwiazdek. Wybierz Misja " + (GameScreen.world + 2) + ", aby przejść do kolejnej misji."
                : "gwiazdek. Potrzebujesz jeszcze " + (PlantsMidlet.starsRequired[GameScreen.world]
                - totalStars) + ", aby przejść do kolejnej misji.");

        message = new WrappedText(text, width - 6, PlantsMidlet.smallFont);
        // centered
        message.align = 1;
        message.y = 19;
        message.x = 3;

        // The right key offers the next mission when allowed, otherwise buying stars if the
        // selected level has fewer than five; with five stars there is no label.
        PlantsMidlet.canvas.setSoftKeys("Menu",
                canAdvance ? "Misja " + (GameScreen.world + 2) : PlantsMidlet.stars[GameScreen.world][selected] < 5 ? "Kup gwiazdki" : null);
    }

    public final void onKey(int keyCode) {

        switch (keyCode) {
            case -7:

                // Moving on sets stage 9 and starts the game. Otherwise stars are requested only
                // while the selected level has fewer than five; at five, nothing happens.
                if (canAdvance) {
                    PlantsMidlet.canvas.setSoftKeys(null, null);
                    GameScreen.stage = 9;
                    PlantsMidlet.instance.startGame(false);
                } else if (PlantsMidlet.stars[GameScreen.world][selected] < 5) {
                    PlantsMidlet.instance.requestServer(3);
                }
                break;
            case -6:
                PlantsMidlet.instance.leaveLevelSelect();
                break;
            case -3:

                // From the first level the strip wraps to the last one instead of stopping.
                if (selected > 0) {
                    startScroll(false);
                    state = 1;
                } else if (selected == 0) {
                    startScroll(true);
                    state = 3;
                }
                break;
            case -4:

                // From the last level the strip wraps back to the first.
                if (selected < levels.length - 1) {
                    startScroll(false);
                    state = 2;
                } else if (selected == levels.length - 1) {
                    startScroll(true);
                    state = 4;
                }
                break;
            case -5:
                PlantsMidlet.canvas.setSoftKeys(null, null);
                // Starts the selected level directly.
                GameScreen.stage = selected;
                PlantsMidlet.instance.startGame(true);
                break;
        }
    }

    private void startScroll(boolean wrapAround) {

        frameCounter = 0;
        scrollOffset = 0;
        // The distance is one cell pitch (cell plus 5 gap), or the whole strip less one gap when
        // wrapping. Example: cellWidth 52 gives 57, or 57*8 - 5 = 451.
        scrollTarget = wrapAround ? (5 + cellWidth) * (levels.length - 1) - 5 : 5 + cellWidth;
        Screen.busy = true;
    }

    public final void paint(final Graphics g) {

        // Advances at most once every 25 ms of Screen.now.
        if (state != 0 && Screen.now - lastFrameTime > 25L) {

            // When the curve is used up, the selection moves to match the slide: state 3 falls
            // through to the last level, and the offset returns to 0.
            if (++frameCounter > Timing.frameDelays.length - 1) {

                if (state == 1) {
                    --selected;
                } else if (state == 2) {
                    ++selected;
                } else if (state == 4) {
                    selected = 0;
                } else {
                    selected = levels.length - 1;
                }

                state = 0;

                PlantsMidlet.canvas.setSoftKeys("", canAdvance ? ""
                        : PlantsMidlet.stars[GameScreen.world][selected] < 5 ? "Kup gwiazdki" : null);

                Screen.busy = false;
                scrollOffset = 0;
            } else {
                // Only state 1 slides the strip right. State 4 reads the curve forwards, and every
                // other state reads it backwards.
                scrollOffset = (state == 1 ? 1 : -1) * (scrollTarget
                        * Timing.frameDelays[state == 4 ? frameCounter : Timing.frameDelays.length - 1 - frameCounter]) / 100;
            }

            lastFrameTime = Screen.now;
        }

        g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);

        // Draw message background
        g.setColor(2428160);
        PlantsMidlet.fillRoundedRect(g,
                0,
                (int) message.y - 1,
                width,
                message.height + 4,
                6,
                6);
        g.setColor(6504992);
        PlantsMidlet.fillRoundedRect(g,
                1,
                (int) message.y,
                width - 2,
                message.height + 2,
                6,
                6);
        message.drawAt(g);

        // Draw three-panel level selector
        drawX = -cellWidth + scrollOffset;
        // Cells sit at a pitch of 5 + cellWidth, starting one cell left of the screen. With
        // cellWidth 52, the indices selected-2 to selected+2 land at x -52, 5, 62, 119 and 176:
        // the selected level is in the middle, with neighbours on either side and off-screen cells
        // ready to slide in.
        g.setColor(4226725);
        int sectionEnd = levels.length;
        int sectionStart = -2;

        // While wrapping, every level from index -2 up is drawn, so the whole strip can slide
        // past.
        if (state != 4 && state != 3) {
            sectionStart = selected - 2;
            sectionEnd = selected + 3;
        }

        for (int index = sectionStart; index < sectionEnd; ++index) {

            if (index >= 0 && index <= levels.length - 1) {
                PlantsMidlet.fillRoundedRect(g,
                        drawX,
                        panelY,
                        cellWidth,
                        panelHeight,
                        6,
                        6);
                PlantsMidlet.largeFont.drawText(g,
                        levels[index],
                        drawX + levelOffsets[index],
                        panelY + (panelHeight - PlantsMidlet.largeFontHeight >> 1),
                        -1);

                drawX += 5 + cellWidth;
            } else {
                // An index outside the level range draws nothing but still moves drawX, which
                // keeps the real cells on the pitch.
                drawX += 5 + cellWidth;
            }
        }

        // Draw star rating
        drawX = starX;
        for (int index = 0; index < 5; ++index) {
            // The first N stars use the filled frame, where N is the selected level's star count.
            g.drawImage(starImages[PlantsMidlet.stars[GameScreen.world][selected] > index ? 0 : 1], drawX, starY,
                    Graphics.TOP | Graphics.LEFT);
            drawX += 2 + starSpacing;
        }
    }

    static {
        // Nine levels, whose labels are their own numbers.
        levels = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9"};
        levelOffsets = new int[levels.length];
    }
}
