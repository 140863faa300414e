/*
 * Runs the main menu: a vertical list of five bars that slides to the selected bar, plus timed
 * decorations of an eye, a blinking spirit eye, slime and a caterpillar. onKey changes
 * selectedIndex at once and sets the static menuState. paint then animates the list on 20 ms ticks
 * with Timing.frameDelays and, when the animation ends, sets listY to the final position and
 * clears Screen.busy. The catalogue entry frees the menu background and opens a Dialog of other
 * games with arrow buttons, and menuState 5 then sends keys to that dialog until it is closed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import pl.ctsms.tower.PlantsMidlet;

public final class MainMenuScreen extends Widget {

    private Image backgroundImage;
    private Image selectionBar;
    private Image leaf;
    private Image eye;
    private Image spiritEye;
    private Image[] slimeFrames;
    private Image[] caterpillarFrames;

    /**
     * The values index GameStrings.menuItems and choose the action in onKey; their order in this
     * array is the on-screen order.
     */
    private static int[] menuItems = {0, 1, 2, 3, 4};
    /**
     * Static, so it is shared across instances: 0 idle, 1 sliding to the previous item, 2 to the
     * next, 3 wrapping from first to last, 4 wrapping from last to first, 5 catalogue open.
     */
    private static int menuState = 0;

    /** The currently highlighted menu item index. */
    private int selectedIndex = 0;

    /** Y offset of the menu list. */
    private int listY = Tables.menuListOrigin[1];

    /**
     * barHeight + 2 is the row pitch used by scrolling, hit-testing and setSelectedIndex.
     */
    private int barHeight;
    private int leafWidth;
    private int leafHeight;
    /**
     * Offset of each item's text inside its bar, centred within the menuTextArea box.
     */
    private int[][] itemPositions = new int[menuItems.length][2];

    /**
     * The spirit eye is drawn while this count is even; it counts 4, 3, 2, 1 in 300 ms phases, so
     * the eye shows twice per blink.
     */
    private int blinkCounter = 4;
    private long blinkTime;
    private int caterpillarFrame = 0;
    private long caterpillarTime;

    private int slimeFrame = 0;
    private long slimeTime;

    /**
     * Running y position used only while paint stacks the bars.
     */
    private int drawY = 0;

    private int scrollStep = 0;
    /**
     * scrollOffset is the distance of the current slide already drawn; scrollDistance is the full
     * distance of that slide.
     */
    private int scrollOffset = 0;
    private int scrollDistance;

    /**
     * When set, closing the catalogue starts the game instead of returning to the menu, and the
     * flag is cleared.
     */
    public boolean confirmingExit = false;

    public boolean returnToGame = false;
    /**
     * Direction of the caterpillar along Tables.caterpillarPath; true means moving towards index
     * 0.
     */
    private boolean caterpillarMovingBack = false;

    /** Timestamp of the last eye-blink animation. */
    private long eyeBlinkTime;
    /**
     * Throttles the list animation to one step per 20 ms.
     */
    private long lastScrollTime;

    /** Buttons for the catalogue of other games (prev/next arrows). */
    private Button[] sideButtons;

    /**
     * Index into GameStrings.gameOrder for the game shown in the catalogue; it wraps at both ends.
     */
    public int gameIndex;

    /** Shows the dialog offering to send the game to a friend. */
    public static void showInviteDialog() {
        // Uses the yes/no labels, so the answer arrives as command 1000 or 1001 with result code
        // 13.
        PlantsMidlet.canvas.showDialog("Wyślij Rośliny vs Duchy do znajomej/znajomego. Wystarczy, że podasz jego numer telefonu. Wysłać teraz?", Dialog.yesNo, 13, false, false);
    }

    public MainMenuScreen() {

        backgroundImage = PlantsMidlet.loadImage("menuBck");
        selectionBar = PlantsMidlet.loadImage("menuBalk");
        leaf = PlantsMidlet.loadImage("menuLeaf");
        eye = PlantsMidlet.loadImage("menuOczko");
        spiritEye = PlantsMidlet.loadImage("menuOczkoDucha");
        slimeFrames = PlantsMidlet.splitFrames(PlantsMidlet.loadImage("menuSlina"), 3, 12);
        caterpillarFrames = PlantsMidlet.splitFrames(PlantsMidlet.loadImage("menuGasienica"), 2, 6);

        leafWidth = leaf.getWidth();
        leafHeight = leaf.getHeight();
        barHeight = selectionBar.getHeight();

        // Pre-compute centered text positions for each menu item
        for (int index = 0; index < itemPositions.length; ++index) {
            // Example: a text area 120 wide, text 60 wide and an inset of 10 give 10 + (120 - 60)
            // / 2 = 40.
            itemPositions[index][0] = Tables.menuTextInset[0] + (Tables.menuTextArea[0] - PlantsMidlet.largeFont.textWidth(GameStrings.menuItems[menuItems[index]]) >> 1);
            itemPositions[index][1] = Tables.menuTextInset[1] + (Tables.menuTextArea[1] - PlantsMidlet.largeFontHeight >> 1);
        }
    }

    public final void dispose() {

        spiritEye = null;
        eye = null;
        leaf = null;
        selectionBar = null;
        backgroundImage = null;
        itemPositions = null;
        caterpillarFrames = null;
        slimeFrames = null;
    }

    public final void onKey(int keyCode) {

        // Every state other than 5 uses the menu keys, including states 1 to 4 while a slide is
        // running.
        switch (menuState) {
            default:
                switch (keyCode) {
                    case -5:

                        switch (menuItems[selectedIndex]) {
                            case 0:

                                // Continues from the saved world and stage.
                                GameScreen.world = PlantsMidlet.savedLevel;
                                GameScreen.stage = PlantsMidlet.savedStage;

                                // Gate: check star requirement for the saved level
                                if (GameScreen.stage == 9 && PlantsMidlet.instance.sumStars(GameScreen.world)
                                        < PlantsMidlet.starsRequired[GameScreen.world]) {

                                    // Stage 9 with too few stars in the world opens a
                                    // single-button dialog with result code 9 instead of starting
                                    // the game.
                                    PlantsMidlet.canvas.showDialog(
                                            "Masz za mało gwiazdek by przejść do kolejnej misji. Uzyskaj w aktualnej misji przynajmniej " + PlantsMidlet.starsRequired[GameScreen.world]
                                                    + " gwiazdek, a misja " + (GameScreen.world + 2) + " zostanie odblokowana.",
                                            new String[]{"Więcej gwiazdek"},
                                            9,
                                            false,
                                            false);

                                    return;
                                }

                                PlantsMidlet.instance.startGame(false);
                                return;
                            case 1:
                                PlantsMidlet.instance.showAbout(false);
                                return;
                            case 2:
                                openCatalogue();
                                return;
                            case 3:
                                showInviteDialog();
                                return;
                            case 4:

                                // Ends the MIDlet through notifyDestroyed.
                                PlantsMidlet.instance.notifyDestroyed();
                                return;
                        }
                        return;
                    case -2:

                        // Wrap from last to first
                        if (selectedIndex == menuItems.length - 1) {

                            // Wrapping slides the whole list, (items - 1) * pitch. selectedIndex
                            // changes at once, and paint sets listY when the slide finishes.
                            // Example: barHeight 20 gives a pitch of 22 and a wrap distance of 88.
                            startScroll((menuItems.length - 1) * (barHeight + 2));
                            menuState = 4;
                            selectedIndex = 0;
                        } else {

                            // A normal move slides one pitch.
                            startScroll(barHeight + 2);
                            menuState = 2;
                            ++selectedIndex;
                        }
                        return;
                    case -1:

                        // Wrap from first to last
                        if (selectedIndex == 0) {

                            // Same distance as wrapping forwards, but in the other direction.
                            startScroll((menuItems.length - 1) * (barHeight + 2));
                            menuState = 3;
                            selectedIndex = menuItems.length - 1;
                        } else {

                            startScroll(barHeight + 2);
                            menuState = 1;
                            --selectedIndex;
                        }
                        return;
                }
                return;
            case 5:
                switch (keyCode) {
                    case -7:
                    case -5:
                        // Asks to play the game currently shown.
                        PlantsMidlet.instance.request(4, GameStrings.gameOrder[gameIndex], -1);
                        return;
                    case -6:

                        // Dismiss the catalogue
                        PlantsMidlet.canvas.setSoftKeys(null, null);
                        // The dialog is disposed, and the menu background is reloaded because
                        // openCatalogue dropped it.
                        subMenu.dispose();
                        subMenu = null;

                        if (confirmingExit) {

                            confirmingExit = false;
                            menuState = 0;
                            PlantsMidlet.instance.startGame(false);
                        } else {

                            backgroundImage = PlantsMidlet.loadImage("menuBck");
                            menuState = 0;
                        }

                        // Collects after the images have been released.
                        System.gc();
                        return;
                    case -2:
                    case -1:
                        // Up and down scroll the dialog's content.
                        subMenu.onKey(keyCode);
                        return;
                    case -4:

                        // Cycle forward through the games
                        if (++gameIndex > GameStrings.gameOrder.length - 1) {
                            gameIndex = 0;
                        }
                        refreshCatalogue();
                        return;
                    case -3:

                        // Cycle backward through the games
                        if (--gameIndex < 0) {
                            gameIndex = GameStrings.gameOrder.length - 1;
                        }
                        refreshCatalogue();
                        return;
                    default:
                }
        }
    }

    /**
     * Places the given item at the list origin. Example: a pitch of 22 and index 3 give listY =
     * origin - 66.
     */
    public final void setSelectedIndex(int index) {
        selectedIndex = index;
        listY = Tables.menuListOrigin[1] - index * (barHeight + 2);
    }

    /**
     * Marks the screen busy until paint finishes the slide; the caller sets menuState afterwards.
     */
    private void startScroll(int distance) {
        Screen.busy = true;
        scrollStep = 0;
        scrollDistance = distance;
    }

    public final void paint(final Graphics g) {

        switch (menuState) {
            case 5:
                // Catalogue mode draws only the dialog and the arrows; backgroundImage is null in
                // this state.
                subMenu.drawAt(g);

                sideButtons[0].drawAt(g);
                sideButtons[1].drawAt(g);

                return;
            default:

                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                // Clips to the band that holds the list.
                g.setClip(0, Tables.menuListClip[0], Screen.width, Tables.menuListClip[1] - Tables.menuListClip[0]);

                // The slide advances at most once every 20 ms.
                if (menuState != 0 && Screen.now - lastScrollTime > 20L) {

                    lastScrollTime = Screen.now;
                    // The offset comes from the reversed curve, before the step counter advances.
                    scrollOffset = scrollDistance * Timing.frameDelays[Timing.frameDelays.length - 1 - scrollStep] / 100;

                    // On the last step listY is set: state 1 adds the distance, state 2 subtracts
                    // it, and states 3 and 4 set fixed positions. Because onKey already changed
                    // selectedIndex, the result equals origin - selectedIndex * pitch when listY
                    // started aligned.
                    if (++scrollStep > Timing.frameDelays.length - 1) {

                        listY = menuState == 1 ? listY + scrollDistance : (menuState == 2 ? listY - scrollDistance
                                : menuState == 3 ? Tables.menuListOrigin[1] - (menuItems.length - 1) * (barHeight + 2)
                                : Tables.menuListOrigin[1]);

                        menuState = 0;
                        scrollOffset = 0;
                        Screen.busy = false;
                    }
                }

                drawY = listY;

                // States 1 and 4 slide the list down; states 2 and 3 slide it up.
                if (menuState == 1 || menuState == 4) {
                    drawY += scrollOffset;
                } else if (menuState == 2 || menuState == 3) {
                    drawY -= scrollOffset;
                }

                // Render visible menu items within the viewport
                for (int index = 0; index < menuItems.length; ++index) {

                    // Only bars that overlap the band are drawn, but drawY still advances for
                    // every bar.
                    if (drawY < Tables.menuListClip[1] && drawY + barHeight > Tables.menuListClip[0]) {
                        g.drawImage(selectionBar, Tables.menuListOrigin[0], drawY, Graphics.TOP | Graphics.LEFT);

                        PlantsMidlet.largeFont.drawText(g, GameStrings.menuItems[menuItems[index]],
                                Tables.menuListOrigin[0] + itemPositions[index][0],
                                drawY + itemPositions[index][1],
                                -1);
                    }
                    drawY += barHeight + 2;
                }

                // Draw decorative leaves
                g.drawImage(leaf, Tables.leafPosition[0], Tables.leafPosition[1], Graphics.TOP | Graphics.LEFT);
                // The second leaf is the same image rotated by 180 degrees.
                g.drawRegion(leaf,
                        0,
                        0,
                        leafWidth,
                        leafHeight,
                        Sprite.TRANS_ROT180,
                        Tables.flippedLeafPosition[0],
                        Tables.flippedLeafPosition[1],
                        Graphics.TOP | Graphics.LEFT);

                // Resets the clip to the whole screen for the decorations.
                g.setClip(0, 0, Screen.width, Screen.height);
                
                // Animated eyes, slime, and caterpillar
                if (Screen.now - eyeBlinkTime > 12000L) {

                    // Shown for 800 ms once 12 s have passed since eyeBlinkTime, after which the
                    // timer restarts. With eyeBlinkTime starting at 0, the first window opens as
                    // soon as Screen.now passes 12000.
                    g.drawImage(eye, Tables.eyePosition[0], Tables.eyePosition[1],
                            Graphics.TOP | Graphics.LEFT);

                    if (Screen.now - eyeBlinkTime > 12800L) {
                        eyeBlinkTime = Screen.now;
                    }
                }

                // After a 10 s pause, each 300 ms phase moves blinkTime forward by 300 and lowers
                // the count. At 0 the count resets to 4 and the pause starts again.
                if (Screen.now - blinkTime > 10000L) {

                    if (blinkCounter % 2 == 0) {
                        g.drawImage(spiritEye, Tables.spiritEyePosition[0], Tables.spiritEyePosition[1], Graphics.TOP | Graphics.LEFT);
                    }

                    if (Screen.now - blinkTime > 10300L) {

                        if (--blinkCounter == 0) {
                            blinkCounter = 4;
                            blinkTime = Screen.now;
                        } else {
                            blinkTime += 300L;
                        }
                    }
                }

                // Three frames, stepping every 300 ms.
                g.drawImage(slimeFrames[slimeFrame], Tables.slimePosition[0], Tables.slimePosition[1], Graphics.TOP | Graphics.LEFT);

                if (Screen.now - slimeTime > 300L) {

                    slimeTime = Screen.now;

                    if (++slimeFrame > 2) {
                        slimeFrame = 0;
                    }
                }

                // The position comes from the path table, and the image alternates between the two
                // frames as the index changes.
                g.drawImage(caterpillarFrames[caterpillarFrame % 2], Tables.caterpillarPath[caterpillarFrame][0], Tables.caterpillarPath[caterpillarFrame][1],
                        Graphics.TOP | Graphics.LEFT);

                // At either end the caterpillar waits 8 s, then sets off the other way: from 0 it
                // goes forward, and from the last index it moves back starting at length - 2.
                if (caterpillarFrame <= 0 || caterpillarFrame >= Tables.caterpillarPath.length - 1) {

                    if (Screen.now - caterpillarTime > 8000L) {

                        if (caterpillarFrame == 0) {

                            caterpillarMovingBack = false;
                            caterpillarFrame = 1;
                        } else {

                            caterpillarFrame = Tables.caterpillarPath.length - 2;
                            caterpillarMovingBack = true;
                        }

                        caterpillarTime = Screen.now;
                    }
                } else if (Screen.now - caterpillarTime > 350L) {

                    // Between the ends it moves one path point every 350 ms.
                    if (caterpillarMovingBack) {
                        --caterpillarFrame;
                    } else {
                        ++caterpillarFrame;
                    }

                    caterpillarTime = Screen.now;
                }
        }
    }

    /**
     * Exists only while the catalogue is open (menuState 5).
     */
    private Dialog subMenu;

    /**
     * The menu background is released and memory collected before the catalogue images are built.
     */
    public final void openCatalogue() {

        gameIndex = 0;
        backgroundImage = null;
        System.gc();

        // Create prev/next navigation arrows
        sideButtons = new Button[2];

        sideButtons[0] = new Button(1);
        // Each arrow sits one button width plus 10 in from its side, and both are centred
        // vertically.
        sideButtons[0].x = sideButtons[0].width + 10;

        sideButtons[1] = new Button(0);
        sideButtons[1].x = Screen.width - (sideButtons[0].width + 10);

        sideButtons[0].y = sideButtons[1].y = Screen.height >> 1;

        // Example: arrows 10 wide on a screen 176 wide give a dialog width of 176 - 50 = 126.
        final int dialogWidth = Screen.width - ((sideButtons[0].width << 2) + 10);
        final int dialogHeight = Screen.height - 28;

        // gameIndex was just set to 0, so gameOrder[0] here is the same game as the title text.
        final Label titleLabel = new Label(PlantsMidlet.loadImage(new StringBuffer("og").append(GameStrings.gameOrder[0]).toString()),
                GameStrings.gameTitles[GameStrings.gameOrder[gameIndex]]);

        // centered
        titleLabel.align = 1;

        // null options give no button. A result code of -1 overwrites the static result code that
        // every Dialog shares. noScroll true keeps the dialog at full height even when the
        // description is short.
        subMenu = new Dialog(dialogHeight,
                dialogWidth,
                new Widget[]{titleLabel, new WrappedText(GameStrings.gameDescriptions[GameStrings.gameOrder[0]],
                        dialogWidth - 10 - 1,
                        PlantsMidlet.smallFont)},
                null,
                -1,
                false,
                PlantsMidlet.canvas.createBackdrop(Screen.width, Screen.height),
                true);

        PlantsMidlet.canvas.setSoftKeys("Wstecz", "Zagraj");
        menuState = 5;
    }

    /** Updates title image and description when navigating the games. */
    private void refreshCatalogue() {

        ((Label) subMenu.getItem(0)).setContent(PlantsMidlet.loadImage(new StringBuffer("og")
                .append(GameStrings.gameOrder[gameIndex]).toString()), GameStrings.gameTitles[GameStrings.gameOrder[gameIndex]]);
        ((WrappedText) subMenu.getItem(1)).wrap(GameStrings.gameDescriptions[GameStrings.gameOrder[gameIndex]],
                subMenu.width - 10 - 1);
        // Recomputes contentHeight and returns to the top; the dialog's viewHeight stays as it was
        // first set.
        subMenu.layoutItems();
    }
}
