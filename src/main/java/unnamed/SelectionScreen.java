/*
 * Browse screen listing plant and ghost kinds one at a time in a dialog that holds a name, a
 * preview image and a description. Left and right cycle the index with wraparound, the right soft
 * key switches between the plant and ghost lists, up and down scroll the dialog, and the left soft
 * key returns to the game. The dialog is built on the first refresh; later refreshes rewrap its
 * three items in place and lay them out again.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import pl.ctsms.tower.PlantsMidlet;

public final class SelectionScreen extends Widget {
    public SelectionScreen() {
        PlantsMidlet.canvas.setSoftKeys("Wstecz", "Duchy");

        // Two buttons flank the dialog, each inset from its edge by its own width plus 10, at mid
        // height.
        previews = new Button[2];
        previews[0] = new Button(1);
        previews[0].x = previews[0].width + 10;
        previews[1] = new Button(0);
        previews[1].x = Screen.width - (previews[0].width + 10);

        previews[0].y = previews[1].y = Screen.height >> 1;

        refresh();
    }

    public final void dispose() {
        menu.dispose();
        menu = null;
        previews = null;
    }

    private void refresh() {
        if (menu == null) {
            // The first build paints the map image straight onto the canvas graphics, behind the
            // backdrop made below.
            PlantsMidlet.canvas.graphics.drawImage(
                    PlantsMidlet.loadImage("map"), 0, 0, Graphics.LEFT|Graphics.TOP);
            System.gc();

            // Dialog width leaves room for four button widths plus 10; e.g. screen width 240 and
            // button width 20 give 150.
            final int mw = Screen.width - ((previews[0].width << 2) + 10);

            // align 1: horizontally centered
            Label image;
            (image = new Label(loadPreview(), null)).align = 1;

            // Every wrap call here uses a width 11 less than the dialog width.
            final WrappedText title = new WrappedText(GameStrings.unitNames[0][index], mw - 10 - 1, PlantsMidlet.largeFont);
            title.align = 1;
            final WrappedText desc = new WrappedText(GameStrings.unitDescriptions[plantMode ? 0 : 1][index], mw - 10 - 1, PlantsMidlet.smallFont);

            // Items must stay in this order, since the else branch reads them back by position 0,
            // 1 and 2.
            menu = new Dialog(Screen.height - 28, mw, new Widget[] {title, image, desc}, null, -1, false,
                    PlantsMidlet.canvas.createBackdrop(Screen.width, Screen.height), true);
        } else {
            ((WrappedText) menu.getItem(0)).wrap(GameStrings.unitNames[plantMode ? 0 : 1][index], menu.width - 10 - 1);
            ((Label) menu.getItem(1)).setContent(loadPreview(), null);
            ((WrappedText) menu.getItem(2)).wrap(GameStrings.unitDescriptions[plantMode ? 0 : 1][index], menu.width - 10 - 1);
            menu.layoutItems();
        }
    }

    /**
     * Normally the first frame cut from the kind's sprite sheet, using its frame count and frame
     * width; ghost index 6 instead takes a rectangle of its image given by Tables.columnShifts.
     */
    private final Image loadPreview() {
        return (plantMode || index != 6) ? PlantsMidlet.splitFrames(
                PlantsMidlet.loadImage(plantMode ? Unit.unitNames[index] : Unit.ghostNames[index]),
                plantMode ? Unit.unitSizes[index][0] : Unit.ghostSizes[index][0],
                plantMode ? Unit.unitSizes[index][1] : Unit.ghostSizes[index][1])[0] :
                Image.createImage(PlantsMidlet.loadImage(Unit.ghostNames[index]), Tables.columnShifts[0], Tables.columnShifts[1], Tables.columnShifts[2], Tables.columnShifts[3], Sprite.TRANS_NONE);
    }

    public final void onKey(int key) {
        switch (key) {
            case -4: // right
                // The description list length sets the entry count for the mode; stepping past the
                // last entry wraps to 0.
                if (++index > GameStrings.unitDescriptions[plantMode ? 0 : 1].length - 1)
                    index = 0;
                refresh();
                break;
            case -3: // left
                if (--index < 0)
                    index = GameStrings.unitDescriptions[plantMode ? 0 : 1].length - 1;
                refresh();
                break;
            case -1: // up
            case -2: // down
                menu.onKey(key);
                break;
            case -7: // right soft key
                // Switching lists restarts at index 0 and relabels the right soft key.
                plantMode = !plantMode;
                index = 0;
                PlantsMidlet.canvas.setSoftKeys("Wstecz", plantMode ? "Duchy" : "Ro\u015bliny");
                refresh();
                break;
            case -6: // left soft key
                PlantsMidlet.instance.resumeGame();
                break;
        }
    }

    /**
     * Only the dialog and the two buttons are painted here; the map was drawn once when the dialog
     * was built.
     */
    public final void paint(Graphics g) {
        menu.drawAt(g);

        previews[0].drawAt(g);
        previews[1].drawAt(g);
    }

    /**
     * true shows plants, false shows ghosts.
     */
    private boolean plantMode = true;

    private int index = 0;

    private Button[] previews;

    private Dialog menu;
}
