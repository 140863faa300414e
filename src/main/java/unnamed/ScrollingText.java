package unnamed;

import javax.microedition.lcdui.Graphics;

import pl.ctsms.tower.PlantsMidlet;

// Letter-by-letter text reveal.
final public class ScrollingText extends WrappedText {
    private int lineHeight;
    /**
     * The lowest y a line's bottom may reach before the text scrolls up. SpeechBubble passes its
     * inner height here.
     */
    private int maxY;
    private int lineIndex;
    private int charIndex;
    public int scrollY;
    private long lastScroll;
    /**
     * start and advance both hold this lock, so a skip never interleaves with a tick.
     */
    private Object lock;
    private boolean finished;
    private final SpeechBubble speechBubble;

    // Builds the typewriter buffer over the given wrapped text.
    public ScrollingText(SpeechBubble owner, String text, int maxWidth, int viewWidth, BitmapFont fnt) {
        super(text, maxWidth, fnt);
        this.lineIndex = 0;
        this.charIndex = 0;
        this.lock = new Object();
        this.speechBubble = owner;
        this.lineHeight = fnt.image.getHeight();
        this.maxY = viewWidth;
    }

    // Calls the base implementation then resets the reveal cursor.
    public final void wrap(String txt, int maxWidth) {
        super.wrap(txt, maxWidth);
        this.scrollY = 0;
        this.finished = false;
        this.charIndex = 0;
        this.lineIndex = 0;
    }

    // Jumps past typewriter animation to show full text immediately.
    public final void start() {
        synchronized (this.lock) {
            this.finished = true;
            // Setting lineIndex past the last line makes paint draw every line in full.
            this.lineIndex = this.lines.length;
            this.speechBubble.typing = false;
            // Keeps the last four lines in view. Six lines with an 8 px font give scrollY -16.
            if (this.lineIndex > 4) {
                this.scrollY = (-PlantsMidlet.smallFontHeight) * (this.lines.length - 4);
            } else {
                this.scrollY = 0;
            }
        }
    }

    // Advances one tick of the scrolling animation.
    public final void advance() {
        synchronized (this.lock) {
            // Reveals one character every 50 ms. At a line's end the next line starts, so a line
            // of 0 or 1 characters is passed on the next tick.
            if (Screen.frameTime - this.lastScroll >= 50 && !this.finished) {
                this.lastScroll = Screen.frameTime;
                this.charIndex++;
                if (this.charIndex > this.lines[this.lineIndex].length() - 1) {
                    this.charIndex = 0;
                    this.lineIndex++;
                    if (this.lineIndex > this.lines.length - 1) {
                        this.finished = true;
                    } else if ((this.lineHeight * (this.lineIndex + 1)) + this.scrollY > this.maxY) {
                        this.scrollY -= this.lineHeight;
                    }
                }
                this.speechBubble.typing = !this.finished;
            }
        }
    }

    // True once the full text has been revealed.
    public final boolean isFinished() {
        return this.finished;
    }

    // Sets when the text last scrolled.
    public static final void setLastScroll(ScrollingText text, long ms) {
        text.lastScroll = ms;
    }

    // Draws the lines revealed so far, the current one up to its cursor.
    public final void paint(Graphics g) {
        int posY = this.scrollY;
        for (int i = 0; i < this.lines.length; i++) {
            // Draws the current line up to charIndex and stops, so later lines stay hidden.
            if (i == this.lineIndex) {
                this.font.drawText(g, this.lines[i], 0, posY, i == this.lineIndex ? this.charIndex : -1);
                return;
            }
            // Skips lines scrolled fully above the top.
            if (posY > (-PlantsMidlet.smallFontHeight)) {
                this.font.drawText(g, this.lines[i], 0, posY, -1);
            }
            posY += this.lineHeight;
        }
    }
}
