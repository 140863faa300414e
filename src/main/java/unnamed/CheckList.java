/*
 * Lists the objectives of one world and stage, each beside a checkmark that appears in turn. The
 * constructor wraps each objective in the small font and stacks the rows. paint then reveals one
 * more mark every 150 ms, picking the icon from gameScreen.goals, and sets the screen's
 * advanceReady once all are shown.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import pl.ctsms.tower.PlantsMidlet;

// Reveals mission objectives one by one with checkmark animation.
final public class CheckList extends Widget {
    private Image[] checkIcons;
    private WrappedText[] items;
    private int[] itemY;
    private long lastTick;
    /**
     * Count of marks shown; it rises to items.length + 1, and that extra step adds a 150 ms pause
     * before advanceReady is set.
     */
    private int revealed;
    private final GameScreen gameScreen;

    // Builds the checklist from GameStrings.missionObjectives[world][stage].
    public CheckList(GameScreen game, int world, int stage) {
        checkIcons = null;
        items = null;
        revealed = 0;
        this.gameScreen = game;
        this.width = Screen.contentWidth - 6 - 4;
        this.checkIcons = PlantsMidlet.splitFrames(PlantsMidlet.loadImage("checkMark"), 2, 11);
        this.items = new WrappedText[GameStrings.missionObjectives[world][stage].length];
        this.itemY = new int[this.items.length];
        int textWidth = (this.width - this.checkIcons[0].getWidth()) - 5;
        this.height = 5;
        int iconHeight = this.checkIcons[0].getHeight();
        for (int i = 0; i < this.items.length; i++) {
            this.items[i] = new WrappedText(GameStrings.missionObjectives[world][stage][i], textWidth, PlantsMidlet.smallFont);
            this.items[i].x = 16.0d;
            // Each row is as tall as the taller of text and icon, and the shorter one is centred;
            // with an 11-pixel icon, 20-pixel text puts the icon 4 pixels down, while 8-pixel text
            // sits 1 pixel down.
            if (this.items[i].height > iconHeight) {
                this.items[i].y = this.height;
                this.itemY[i] = this.height + ((this.items[i].height - iconHeight) >> 1);
                this.height += this.items[i].height;
            } else {
                this.items[i].y = this.height + ((iconHeight - this.items[i].height) >> 1);
                this.itemY[i] = this.height;
                this.height += iconHeight;
            }
        }
        this.height += 5;
        this.lastTick = Screen.frameTime;
    }

    // Releases cached resources.
    public final void dispose() {
        this.checkIcons = null;
        if (this.items != null) {
            for (int i = 0; i < this.items.length; i++) {
                this.items[i].dispose();
            }
        }
        this.items = null;
        this.itemY = null;
    }

    // Advances the reveal and draws the revealed checkmarks and the texts.
    public final void paint(Graphics g) {
        if (Screen.frameTime - this.lastTick > 150 && this.revealed <= this.items.length) {
            this.lastTick = Screen.frameTime;
            this.revealed++;
            if (this.revealed > this.items.length) {
                PlantsMidlet.canvas.screen.advanceReady = true;
            }
        }
        for (int i = 0; i < this.items.length; i++) {
            if (this.revealed > i) {
                // goals needs an entry per objective; true picks frame 0 and false frame 1.
                g.drawImage(this.checkIcons[this.gameScreen.goals[i] ? 0 : 1], 0, this.itemY[i], 20);
            }
            this.items[i].drawAt(g);
        }
    }
}
