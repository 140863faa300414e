/*
 * Shows a cactus beside an 80-pixel-wide box that types out the lines of one story dialogue.
 * nextLine steps through the dialogue chosen by index and loads each line into a ScrollingText.
 * When the lines counted by lineDelays run out, it sets state 2. paint advances the typing only in
 * state 1, and once a line has finished it draws a continue arrow and, for long text, a scroll
 * bar. nextLine and paint both hold GameScreen.staticLockObject while touching the text.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import pl.ctsms.tower.PlantsMidlet;

// Layered overlay drawn during the in-level intro.
final public class SpeechBubble extends Widget {
    public int state;
    public ScrollingText text;
    int x2;
    int lineCounter;
    int charIndex;
    int speed;
    /**
     * Selects the dialogue in GameStrings.storyDialogues and GameScreen.lineDelays.
     */
    int index;
    private int bubbleX;
    private int bubbleY;
    private int arrowWidth;
    private int arrowHeight;
    private Image arrowImage;
    long startTime;
    long pauseAt;
    long lastTime;
    public boolean finished;
    public boolean typing;
    public boolean mouthOpen;
    private boolean blink;
    private long blinkTime;
    private final GameScreen gameScreen;

    // Builds the overlay for an intro dialogue.
    public SpeechBubble(GameScreen game, int file, int startX) {
        this.state = 0;
        this.lineCounter = 0;
        this.charIndex = -1;
        this.startTime = PlantsMidlet.currentTime();
        this.finished = false;
        this.typing = false;
        this.gameScreen = game;
        this.y = 64.0d;
        this.x = startX;
        this.width = 80;
        this.height = 4 + (PlantsMidlet.smallFontHeight << 2);
        this.index = file;
        this.speed = Screen.width - startX;
        // x2 is the box's drawn x: speed, the distance from startX to the right screen edge,
        // scaled by the last bubbleSlideCurve entry as a percentage.
        this.x2 = (this.speed * GameScreen.bubbleSlideCurve[GameScreen.bubbleSlideCurve.length - 1]) / 100;
        nextLine();
        // Cactus images are loaded once and kept on the GameScreen for later bubbles.
        if (game.cactoImage == null) {
            game.cactoImage = PlantsMidlet.loadImage("Cacto");
            game.cactoActiveImage = PlantsMidlet.loadImage("CactoM");
        }
        // Puts the cactus's right edge on the box's right edge and its bottom 5 pixels below the
        // box top.
        this.bubbleX = 80 - game.cactoImage.getWidth();
        this.bubbleY = 5 - game.cactoImage.getHeight();
        if (this.arrowImage == null) {
            this.arrowImage = PlantsMidlet.loadImage("arr1");
            // A 5-pixel-wide result is handled like a missing image, so the other arrow is loaded.
            if (this.arrowImage == null || this.arrowImage.getWidth() == 5) {
                this.arrowImage = PlantsMidlet.loadImage("arr");
            }
        }
        this.arrowWidth = this.arrowImage.getWidth();
        this.arrowHeight = this.arrowImage.getHeight();
    }

    // Drops the text buffer and image reference.
    public final void dispose() {
        this.text.dispose();
        this.text = null;
        this.arrowImage = null;
    }

    // Rewraps the current dialogue line into the bubble.
    public final void setText(String txt) {
        this.pauseAt = -1L;
        this.text.wrap(txt, this.width - 4);
    }

    // Advances the index to the next dialogue line.
    public final void nextLine() {
        this.charIndex++;
        // lineDelays[index] sets the line count, and stepping past it ends the dialogue in state 2
        // without loading text.
        if (this.charIndex > GameScreen.lineDelays[this.index].length - 1) {
            this.state = 2;
            return;
        }
        if (this.index == 0) {
            this.gameScreen.blinkLives = false;
            this.gameScreen.blinkSun = false;
            this.gameScreen.blinkTimer = false;
            if (this.charIndex == 5) {
                this.gameScreen.blinkLives = true;
            } else if (this.charIndex == 7) {
                this.gameScreen.blinkSun = true;
            } else if (this.charIndex == 8) {
                this.gameScreen.blinkTimer = true;
            }
        }
        int i = this.charIndex;
        synchronized (GameScreen.staticLockObject) {
            this.pauseAt = -1L;
            // The first line creates the text with wrap width width - 6 and view height height -
            // 4; later lines rewrap the same object.
            if (this.text == null) {
                this.text = new ScrollingText(this, GameStrings.storyDialogues[this.index][i], (this.width - 4) - 2, this.height - 4, PlantsMidlet.smallFont);
                this.text.y = 2.0d;
            } else {
                this.text.wrap(GameStrings.storyDialogues[this.index][i], this.width - 4);
            }
        }
    }

    // True for lines that show no continue arrow.
    public final boolean hasTrailingArrow() {
        switch (this.index) {
            case 7:
                if (this.charIndex == 5) {
                    return true;
                }
                return false;
            case 8:
            case 9:
            case 10:
                return true;
            case 17:
                if (this.charIndex == 3) {
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    // Draws the cactus, the bubble, its text and the continue hint.
    public final void paint(Graphics g) {
        g.setColor(0);
        g.drawImage(this.gameScreen.cactoImage, this.x2 + this.bubbleX, this.bubbleY, 20);
        // The open-mouth frame goes over the idle cactus only while text is typing and mouthOpen
        // is set.
        if (this.typing && this.mouthOpen) {
            g.drawImage(this.gameScreen.cactoActiveImage, this.x2 + this.bubbleX + Tables.pageOffsets[0], this.bubbleY + Tables.pageOffsets[1], 20);
        }
        PlantsMidlet.fillRect(g, this.x2, 0, this.width, this.height);
        synchronized (GameScreen.staticLockObject) {
            this.text.x = this.x2 + 2;
            if (this.state == 1) {
                this.text.advance();
            }
            // Clips to the box's inner area, then restores a full-screen clip in coordinates whose
            // origin is the widget's x, y.
            g.setClip(0, 2, this.width, this.height - 4);
            this.text.drawAt(g);
            g.setClip((int) (-this.x), (int) (-this.y), Screen.width, Screen.height);
        }
        if (this.text.isFinished() && this.state == 1) {
            // A line whose delay is -1 gets no arrow.
            if (GameScreen.lineDelays[this.index][this.charIndex] != -1 && !hasTrailingArrow()) {
                // The arrow stays lit on every line except the first of dialogue 0, where it
                // blinks: on for 1000 ms, off for 300 ms.
                if (this.index != 0 || this.charIndex != 0) {
                    this.blink = true;
                } else if (Screen.frameTime - this.blinkTime > (this.blink ? 1000 : 300)) {
                    this.blink = !this.blink;
                    this.blinkTime = Screen.frameTime;
                }
                if (this.blink) {
                    // Transform 2 mirrors the arrow, and anchor 40 (bottom and right) puts its
                    // corner at width - 2, -1, just above the box. A filled box with a 0 glyph
                    // sits to its left, vertically centred on the arrow.
                    g.drawRegion(this.arrowImage, 0, 0, this.arrowWidth, this.arrowHeight, 2, this.width - 2, -1, 40);
                    g.setColor(14726089);
                    int w = PlantsMidlet.smallFont.textWidth("0");
                    int by = (this.arrowHeight - PlantsMidlet.smallFontHeight) >> 1;
                    g.fillRect((this.width - 2) - this.arrowWidth - w, (-1 - this.arrowHeight) + by, w, PlantsMidlet.smallFontHeight);
                    PlantsMidlet.smallFont.drawText(g, "0", (this.width - 2) - this.arrowWidth - w, (-1 - this.arrowHeight) + by, -1);
                }
            }
            // More than 4 lines overflow the box, so a scroll bar along the right inner edge shows
            // the scrollY offset.
            if (this.text.lines.length > 4) {
                PlantsMidlet.drawScrollBar(g, this.text.lines.length * PlantsMidlet.smallFontHeight, this.height - 4, this.text.scrollY, this.width - 2 - 1, 2, 3947580, 14281348);
            }
        }
    }
}
