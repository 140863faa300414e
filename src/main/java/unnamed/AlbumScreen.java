/*
 * Lets the player choose which unit types fill a fixed number of slots. The constructor places the
 * slot column, builds one icon per GameScreen.slotIds entry, empties every slot and pre-renders
 * the grid panel into gameScreen.albumImage. paint then redraws the scene from that state each
 * frame. onKey moves the cursor or toggles the focused type into or out of the slots, and
 * updateHint keeps the soft keys in step with allFilled. The icon array, panel image and slot
 * types are held on the GameScreen, so dispose clears that shared state.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import pl.ctsms.tower.PlantsMidlet;

// Selection screen: a grid of unit icons from which the player fills the
// slots shown in the column at the left edge.
final public class AlbumScreen extends Widget {
    private int gridX;
    private int gridY;
    private int panelWidth;
    private int panelHeight;
    /**
     * Index into GameScreen.slotIds of the focused icon; the grid is five icons wide, so its row
     * is cursor / 5 and its column cursor % 5.
     */
    private int cursor;
    /**
     * How far the selector image extends past each side of a 15-pixel icon, so drawing it this far
     * up and left centres it; e.g. a 19-pixel selector gives (19 - 15) >> 1 = 2.
     */
    private int cursorInset;
    private int[] rowY;
    /**
     * Ghost preview entities; built only when PlantsMidlet.ghostPreviewUnlocked is set, otherwise
     * left null.
     */
    private Vector sprites;
    private int drawY;
    private int drawX;
    private final GameScreen gameScreen;

    // Lays out the slot column and the icon grid and pre-renders the grid panel.
    public AlbumScreen(GameScreen owner) {
        this.gameScreen = owner;
        this.cursor = 0;
        this.rowY = new int[GameScreen.maxSlotsOf(this.gameScreen)];
        // Space left after the slot boxes and their gaps, halved to centre the column; with a
        // 128-pixel screen and 6 slots, 128 - 90 - 11 = 27, so rows start at 13 and step 17 pixels
        // (15 box plus 2 gap) down to 98.
        int rowGap = Screen.height - (15 * this.rowY.length) - ((this.rowY.length << 1) - 1);
        int rowY0 = rowGap >> 1;
        for (int i = 0; i < this.rowY.length; i++) {
            this.rowY[i] = rowY0 + (i * 17);
        }
        this.panelWidth = 91;
        this.panelHeight = 57;
        this.gridX = 31;
        this.gridY = (Screen.height - this.panelHeight) >> 1;
        this.cursorInset = (this.gameScreen.selectorImage.getWidth() - 15) >> 1;
        // One icon per slotIds entry, so slotUnlocked needs at least that many entries; locked
        // types get a grayscale copy and still appear in the grid.
        GameScreen.setSideImages(this.gameScreen, new Image[GameScreen.slotIds.length]);
        for (int i2 = 0; i2 < GameScreen.sideImagesOf(this.gameScreen).length; i2++) {
            GameScreen.sideImagesOf(this.gameScreen)[i2] = Unit.makeIcon(i2, false);
            if (!this.gameScreen.slotUnlocked[i2]) {
                GameScreen.sideImagesOf(this.gameScreen)[i2] = PlantsMidlet.toGrayscale(GameScreen.sideImagesOf(this.gameScreen)[i2]);
            }
        }
        // Every slot starts empty; -1 is the empty marker that paint, onKey and allFilled test
        // for.
        for (int i3 = 0; i3 < GameScreen.slotTypesOf(this.gameScreen).length; i3++) {
            GameScreen.slotTypesOf(this.gameScreen)[i3] = -1;
        }
        this.gameScreen.albumImage = Image.createImage(this.panelWidth, this.panelHeight);
        Graphics g = this.gameScreen.albumImage.getGraphics();
        // Shifting the origin by the panel position means the background drawn at 0, 0 puts
        // exactly the scene behind the panel into the image. The cursor and selection are painted
        // in the same coordinates and the message box frame goes on top. paint reuses this
        // snapshot every frame instead of redrawing it.
        g.translate(-this.gridX, -this.gridY);
        g.drawImage(this.gameScreen.background, 0, 0, 20);
        GameScreen.paintCursorOf(this.gameScreen, g);
        this.gameScreen.paintSelection(g);
        this.gameScreen.albumImage = PlantsMidlet.drawMessageBox(this.gameScreen.albumImage, 0, 0, this.panelWidth, this.panelHeight);
        updateHint();
        if (PlantsMidlet.ghostPreviewUnlocked) {
            this.sprites = new Vector();
            for (int i4 = 0; i4 < PlantsMidlet.mapObjects.length; i4++) {
                // Column 1 of each map object holds a unit code offset by 100; a sprite is made
                // only for types whose ghost frames are still null.
                int type = PlantsMidlet.mapObjects[i4][1] - 100;
                if (Unit.ghostFrames[type] == null) {
                    Entity e = (Entity) Unit.createUnit(type + 100);
                    e.mode = 2;
                    // Start past the panel's right edge by the ghost's size, then move by half the
                    // remaining screen width less that size, then add randomInt(6) - 5.
                    e.x = this.gridX + this.panelWidth + Unit.ghostSizes[type][1];
                    e.x += ((Screen.width - e.x) / 2.0d) - Unit.ghostSizes[type][1];
                    e.x += -5 + PlantsMidlet.randomInt(6);
                    this.sprites.addElement(e);
                }
            }
            // Spreads sprite centres evenly over the screen height less 14 pixels at each end;
            // e.g. a 128-pixel screen with 3 sprites gives spacing 100 / 4 = 25 and centres at 39,
            // 64 and 89, each sprite raised by half its height.
            int spacing = (Screen.height - 28) / (this.sprites.size() + 1);
            int y = spacing + 14;
            for (int i5 = 0; i5 < this.sprites.size(); i5++) {
                ((Entity) this.sprites.elementAt(i5)).y = y - (((Entity) this.sprites.elementAt(i5)).height >> 1);
                y += spacing;
            }
        }
        System.gc();
    }

    // Drops the icon images and sprites.
    public final void dispose() {
        this.rowY = null;
        // Clears the icon array and panel held on the GameScreen, so paint must not run on this
        // screen afterwards.
        GameScreen.setSideImages(this.gameScreen, null);
        this.gameScreen.albumImage = null;
        this.sprites = null;
        System.gc();
    }

    // Draws the scene, the slot column and the icon grid with its cursor.
    public final void paint(Graphics gg) {
        GameScreen.paintBackgroundOf(this.gameScreen, gg);
        if (GameScreen.world == 1 || GameScreen.world == 2) {
            this.gameScreen.paintBoard(gg);
        }
        GameScreen.paintCursorOf(this.gameScreen, gg);
        this.gameScreen.paintSelection(gg);
        gg.setColor(4270871);
        // A filled slot shows the icon of its chosen type, and an empty one a rounded 15-pixel
        // outline.
        for (int i = 0; i < GameScreen.maxSlotsOf(this.gameScreen); i++) {
            if (GameScreen.slotTypesOf(this.gameScreen)[i] != -1) {
                gg.drawImage(GameScreen.sideImagesOf(this.gameScreen)[GameScreen.slotTypesOf(this.gameScreen)[i]], 8, this.rowY[i], 20);
            } else {
                gg.drawRoundRect(8, this.rowY[i], 15, 15, 7, 7);
            }
        }
        gg.drawImage(this.gameScreen.albumImage, this.gridX, this.gridY, 20);
        // Icons start 4 pixels inside the panel (1 border plus 3 padding) and step 17 pixels,
        // wrapping after every fifth; icon 7 lands at column 2, row 1, i.e. panel origin plus (38,
        // 21).
        this.drawY = this.gridY + 1 + 3;
        this.drawX = this.gridX + 1 + 3;
        gg.setColor(26636);
        for (int i2 = 0; i2 < GameScreen.slotIds.length; i2++) {
            if (i2 > 0) {
                if (i2 % 5 == 0) {
                    this.drawX = this.gridX + 1 + 3;
                    this.drawY += 17;
                } else {
                    this.drawX += 17;
                }
            }
            gg.drawImage(GameScreen.sideImagesOf(this.gameScreen)[i2], this.drawX, this.drawY, 20);
            if (i2 == this.cursor) {
                gg.drawImage(this.gameScreen.selectorImage, this.drawX - this.cursorInset, this.drawY - this.cursorInset, 20);
            }
        }
        // Sprites are stepped and drawn in one pass, so they animate at the paint rate; sprites is
        // non-null only if this flag was already set during construction.
        if (PlantsMidlet.ghostPreviewUnlocked) {
            for (int i3 = 0; i3 < this.sprites.size(); i3++) {
                Entity s = (Entity) this.sprites.elementAt(i3);
                s.update();
                s.draw(gg);
            }
        }
    }

    // Keypad handler. Routes cursor moves and toggles the focused entry in the slots.
    public final void onKey(int code) {
        switch (code) {
            case -5:
                // Selection is ignored on several intro steps, and on step 11 while
                // introScreen.charIndex is below 3.
                if (GameScreen.inIntro && this.gameScreen.introScreen.index == 11 && this.gameScreen.introScreen.charIndex < 3) {
                    return;
                }
                if (GameScreen.inIntro && (this.gameScreen.introScreen.index == 7 || this.gameScreen.introScreen.index == 8 || this.gameScreen.introScreen.index == 9 || this.gameScreen.introScreen.index == 14 || this.gameScreen.introScreen.index == 16 || this.gameScreen.introScreen.index == 17)) {
                    return;
                }
                // Only an unlocked type with an icon can be toggled: if it already occupies a slot
                // it is removed, otherwise it goes into the first empty slot.
                if (GameScreen.sideImagesOf(this.gameScreen)[this.cursor] != null && this.gameScreen.slotUnlocked[this.cursor]) {
                    int i = this.cursor;
                    int j = 0;
                    while (true) {
                        if (j >= GameScreen.slotTypesOf(this.gameScreen).length) {
                            break;
                        } else if (GameScreen.slotTypesOf(this.gameScreen)[j] == i) {
                            GameScreen.slotTypesOf(this.gameScreen)[j] = -1;
                            // Hints 8, 9 and 10 apply only in world 0, stage 3, and only while not
                            // yet achieved.
                            if (GameScreen.world == 0 && GameScreen.stage == 3 && !GameScreen.achieved[9]) {
                                this.gameScreen.showHint(9);
                            }
                            if (PlantsMidlet.canvas.hasPendingDialog()) {
                                updateHint();
                            }
                            // -1 records that this press removed the type, which skips the placing
                            // branch below.
                            i = -1;
                            break;
                        } else {
                            j++;
                        }
                    }
                    if (i != -1) {
                        int k = 0;
                        while (true) {
                            // When no slot is empty the press places nothing.
                            if (k >= GameScreen.maxSlotsOf(this.gameScreen)) {
                                break;
                            } else if (GameScreen.slotTypesOf(this.gameScreen)[k] == -1) {
                                GameScreen.slotTypesOf(this.gameScreen)[k] = this.cursor;
                                if (GameScreen.world == 0 && GameScreen.stage == 3 && !GameScreen.achieved[8]) {
                                    this.gameScreen.showHint(8);
                                }
                                break;
                            } else {
                                k++;
                            }
                        }
                        // Filling the last slot may show hint 10, and refreshes the soft keys
                        // unless a dialog is pending.
                        if (allFilled()) {
                            if (GameScreen.world == 0 && GameScreen.stage == 3 && !GameScreen.achieved[10]) {
                                this.gameScreen.showHint(10);
                            }
                            if (!PlantsMidlet.canvas.hasPendingDialog()) {
                                updateHint();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case -4:
                // Moves right, wrapping from the last column to the first of the same row; e.g. 9
                // goes to 5.
                if (this.cursor % 5 == 4) {
                    this.cursor -= 4;
                    return;
                } else {
                    this.cursor++;
                    return;
                }
            case -3:
                // Moves left, wrapping the other way; e.g. 5 goes to 9.
                if (this.cursor % 5 == 0) {
                    this.cursor += 4;
                    return;
                } else {
                    this.cursor--;
                    return;
                }
            case -2:
                // Moves down, wrapping to the top row in the same column when no icon lies below;
                // e.g. with 15 icons, 12 goes to 2.
                if (this.cursor + 5 <= GameScreen.slotIds.length - 1) {
                    this.cursor += 5;
                    return;
                } else {
                    this.cursor %= 5;
                    return;
                }
            case -1:
                // Moves up, wrapping to the last row in the same column; e.g. with 15 icons, (14 /
                // 5) * 5 = 10 is added, so 3 goes to 13.
                if (this.cursor - 5 >= 0) {
                    this.cursor -= 5;
                    return;
                } else {
                    this.cursor += ((GameScreen.slotIds.length - 1) / 5) * 5;
                    return;
                }
            default:
                return;
        }
    }

    // Refresh the soft-key labels from the current mode.
    public final void updateHint() {
        // The first label appears only once the book is unlocked and the second only while
        // allFilled holds.
        PlantsMidlet.canvas.setSoftKeys(PlantsMidlet.bookUnlocked ? "Ksi\u0119ga" : null, allFilled() ? "Gotowe" : null);
    }

    // True when every slot is filled.
    public final boolean allFilled() {
        // An empty slot array counts as filled.
        for (int i = 0; i < GameScreen.slotTypesOf(this.gameScreen).length; i++) {
            if (GameScreen.slotTypesOf(this.gameScreen)[i] == -1) {
                return false;
            }
        }
        return true;
    }
}
