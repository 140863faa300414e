/*
 * Shows a box that stacks widgets vertically inside a pre-rendered frame, scrolls them when they
 * are taller than the visible area, and shows one selectable option button under them. The
 * constructor fixes the width and centres the box horizontally. setContent then measures the
 * content, shrinks the box to fit, renders the frame and builds the option buttons. onKey changes
 * the selected option or starts a scroll step, and paint moves the eased scroll forward on 25 ms
 * ticks before drawing. The confirm key sends 1000 plus the selected option index to the midlet,
 * together with the shared static result code.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import pl.ctsms.tower.PlantsMidlet;

public final class Dialog extends Widget {

    /**
     * Option label sets passed as optionLabels: a single label gives one button with no arrows,
     * and two or more labels let the user cycle through them.
     */
    public static final String[] okOnly = {"OK"};
    public static final String[] yesNo = {"Tak", "Nie"};

    /**
     * Static, so every Dialog shares it: each setContent call overwrites it, and the confirm key
     * sends whichever value was set last.
     */
    private static int resultCode;

    /** Distance of one scroll step: three lines of the small font. */
    private static final int scrollStepSize = PlantsMidlet.smallFont.image.getHeight() * 3;

    /**
     * Widgets stacked top to bottom; paint reassigns their y from the scroll position on every
     * frame.
     */
    private Widget[] items;
    private Image[] optionImages;
    /**
     * Cached pixel widths of optionImages, used to centre the selected button and to place the
     * arrows beside it.
     */
    private int[] optionWidths;
    /**
     * Created only when there are at least two options.
     */
    private Button[] arrows = null;

    /**
     * Index into optionImages, kept within 0..length-1 by the wrap-around in onKey.
     */
    int selectedOption = 0;
    private boolean hasProgressBar;
    /**
     * Rendered once per setContent; offsetX and offsetY place it so that its centre lines up with
     * the screen centre.
     */
    private Image frameImage = null;
    private Image backgroundImage = null;
    private int offsetX;
    private int offsetY;
    private int margin;
    public boolean enabled = true;
    /**
     * Sum of all item heights, recomputed by layoutItems.
     */
    private int contentHeight;
    /**
     * Committed scroll offset: 0 at the top, falling to viewHeight - contentHeight at the bottom.
     */
    private int scrollY;
    private int innerWidth;
    /**
     * Part of the current scroll step that is still in progress; added to scrollY while animating
     * and reset to 0 when the step ends.
     */
    private int scrollDelta;
    /**
     * Height of the clipped content area between the top margin and the row that holds the option
     * button and progress bar.
     */
    private int viewHeight;

    // Animation state
    private int animState = 0;
    /**
     * animState is 0 when idle, 1 when scrolling towards the bottom (scrollY decreasing) and 2
     * when scrolling towards the top; animStep indexes easeTable, and lastAnimTime throttles the
     * steps.
     */
    private int animStep = 0;
    private long lastAnimTime = 0L;

    /** Precomputed ease-out table for smooth scroll animation. */
    private static int[] easeTable = {1, 8, 22, 44, 68, 86, 96, 100};

    /**
     * Running y position, used only while paint stacks the items.
     */
    private int itemY = 0;

    public final void dispose() {
        backgroundImage = null;
        releaseItems();
    }

    /**
     * Disposes every content widget and drops the option images, arrows and frame. items must not
     * be null, so this cannot run again until setContent supplies new widgets.
     */
    public final void releaseItems() {

        for (int index = 0; index < items.length; ++index) {
            items[index].dispose();
        }
        items = null;
        optionImages = null;
        optionWidths = null;
        arrows = null;
        selectedOption = 0;
        frameImage = null;
    }

    /**
     * A dialogWidth of -1 selects Screen.dialogWidth. backgroundImage must not be null because
     * setContent reads its size. For example, width 176 on a 240-wide screen gives x = 32 and
     * innerWidth = 166.
     */
    public Dialog(int dialogHeight, int dialogWidth, Widget[] items, String[] options, int resultCode,
                  boolean hasProgressBar, Image backgroundImage, boolean noScroll) {

        if (dialogWidth == -1) {
            width = Screen.dialogWidth;
        } else {
            width = dialogWidth;
        }

        x = (Screen.width - width) >> 1;
        this.backgroundImage = backgroundImage;

        margin = 5;
        innerWidth = width - (margin << 1);
        setContent(dialogHeight, items, options, resultCode, hasProgressBar, noScroll);
    }

    public final void setContent(final int dialogHeight, final Widget[] widgets, final String[] optionLabels,
                                 final int result, final boolean progressBar, final boolean noScroll) {
        // Runs under Screen.lock, so code that takes the same lock sees all the layout fields
        // change together.
        synchronized (Screen.lock) {

            this.height = dialogHeight;
            hasProgressBar = progressBar;
            Dialog.resultCode = result;
            this.items = widgets;

            // Allocated before the height calculation because viewHeight below tests optionImages
            // for null.
            if (optionLabels != null) {
                optionImages = new Image[optionLabels.length];
            }

            layoutItems();

            // Compute the visible content height and shrink the dialog to fit
            if (optionImages == null) {
                viewHeight = this.height - 10;
            } else {
                // 10 pixels covers the top and bottom margins of 5, and the option branch also
                // reserves 18 for the button row.
                viewHeight = this.height - 10 - 18;
            }

            if (hasProgressBar) {
                viewHeight = viewHeight - 10;
            }

            // Removes the unused space from both heights, so viewHeight ends up equal to
            // contentHeight; noScroll keeps the requested height. Example: height 200 with options
            // and no progress bar gives viewHeight 172, and content of 100 cuts height to 128 and
            // viewHeight to 100.
            if (contentHeight < viewHeight && !noScroll) {
                this.height = this.height - (viewHeight - contentHeight);
                viewHeight = viewHeight - (viewHeight - contentHeight);
            }

            // Centred vertically only after the shrink, so a shortened dialog still sits in the
            // middle of the screen.
            y = (Screen.height - this.height) >> 1;

            // The two position arguments give the dialog's offset relative to a copy of
            // backgroundImage centred on the screen.
            frameImage = PlantsMidlet.drawMessageBox(backgroundImage,
                    (int) x - (Screen.width - backgroundImage.getWidth() >> 1),
                    (int) y - (Screen.height - backgroundImage.getHeight() >> 1),
                    width,
                    height);

            // These offsets are relative to the dialog origin. paint draws in dialog-local
            // coordinates, as its later setClip(-x, -y, ...) covering the whole screen shows.
            offsetX = (Screen.width - frameImage.getWidth() >> 1) - (int) x;
            offsetY = (Screen.height - frameImage.getHeight() >> 1) - (int) y;

            if (optionLabels != null) {

                optionWidths = new int[optionLabels.length];

                for (int index = 0; index < optionWidths.length; ++index) {
                    // Each label is rendered to an image once here; its width is cached for
                    // centring.
                    optionImages[index] = PlantsMidlet.createButton(2, optionLabels[index], PlantsMidlet.smallFont, false);
                    optionWidths[index] = optionImages[index].getWidth();
                }

                if (optionLabels.length > 1) {

                    // Create prev/next arrows for multi-option dialogs
                    arrows = new Button[]{new Button(1), new Button(0)};
                    // The arrows are centred in a 14-pixel row that starts 2 pixels below the
                    // content area, moved 10 lower when there is a progress bar. paint draws the
                    // selected button on the same row.
                    arrows[0].y = arrows[1].y = margin + viewHeight + (hasProgressBar ? 10 : 0) + 2
                            + (14 - arrows[0].height >> 1);

                    updateArrows();
                }
            }
        }
    }

    /** Updates the selected option index and refreshes arrow positions. */
    public final void setSelectedOption(final int index) {
        // The index is not range-checked, and optionImages must be set, because updateArrows reads
        // its length.
        selectedOption = index;
        updateArrows();
    }

    public final void layoutItems() {

        // Align 0 puts an item at the left margin and align 1 centres it in innerWidth; any other
        // value keeps the item's own x. Example: innerWidth 166 and an item 66 wide give x = 5 +
        // 50 = 55.
        contentHeight = 0;

        for (int index = 0; index < items.length; ++index) {

            contentHeight = contentHeight + items[index].height;

            switch (items[index].align) {
                case 0:
                    items[index].x = margin;
                    break;
                case 1:
                    items[index].x = margin + (innerWidth - items[index].width >> 1);
                    break;
                default:
                    break;
            }
        }

        // Returns to the top, because an old offset could lie past the bounds of the new content.
        scrollY = 0;
    }

    public final Widget getItem(int index) {
        return items[index];
    }

    /**
     * Example: width 176 and a selected button 60 wide give a left edge of 58 and a right edge of
     * 118, so arrows[0].x = 58 - its width and arrows[1].x = 118 + its width.
     */
    private void updateArrows() {
        if (optionImages.length > 1) {
            arrows[0].x = (width - optionWidths[selectedOption] >> 1) - arrows[0].width;
            arrows[1].x = (width + optionWidths[selectedOption] >> 1) + arrows[1].width;
        }
    }

    public final void onKey(int keyCode) {

        // Option selection and content scrolling
        switch (keyCode) {
            // Ignored while disabled. Otherwise it marks the screen busy and sends 1000 +
            // selectedOption, so the second option sends 1001.
            case -5:
                if (enabled) {

                    Screen.busy = true;
                    PlantsMidlet.instance.onCommand(1000
                            + selectedOption, resultCode);
                }
                break;
            case -4:

                if (optionImages != null) {

                    // Moves past the last option back to the first.
                    if (++selectedOption > optionImages.length - 1) {
                        selectedOption = 0;
                    }
                    updateArrows();
                }
                break;
            case -3:

                if (optionImages != null) {

                    if (--selectedOption < 0) {
                        selectedOption = optionImages.length - 1;
                    }
                    updateArrows();
                }
                break;
            case -2:

                // Starts a step towards the bottom only when the content overflows and scrollY has
                // not reached its lower bound; paint carries out the movement.
                if (contentHeight > viewHeight && scrollY > -contentHeight + viewHeight) {

                    animStep = 0;
                    animState = 1;
                    Screen.busy = true;
                }
                break;
            case -1:

                // Starts a step towards the top only when the content overflows and is already
                // scrolled down.
                if (contentHeight > viewHeight && scrollY < 0) {

                    animStep = 0;
                    animState = 2;
                    Screen.busy = true;
                }
                break;
        }
    }

    /**
     * Clearing scrollDelta makes the next paint use only the committed scrollY; Screen.busy is
     * released for the caller.
     */
    private void stopAnimation() {

        Screen.busy = false;
        scrollDelta = 0;
        animState = 0;
    }

    public final void paint(final Graphics g) {

        g.drawImage(frameImage, offsetX, offsetY, Graphics.TOP | Graphics.LEFT);

        // The animation advances at most once per 25 ms of Screen.now, so painting more often does
        // not make the scroll faster.
        if (animState != 0 && Screen.now - lastAnimTime > 25L) {

            lastAnimTime = Screen.now;

            // animStep is incremented before use, so ticks 1 to 7 read the table and the eighth
            // tick commits the full step. No bound check is needed there, because tick 7 (100
            // percent) already tested the full step against both limits.
            if (++animStep > easeTable.length - 1) {

                scrollY += animState == 1 ? -scrollStepSize : scrollStepSize;
                stopAnimation();
            } else {

                // Example: a small font 10 pixels high gives a 30-pixel step, so at animStep 3 the
                // delta is 30*44/100 = 13, made negative when scrolling towards the bottom.
                scrollDelta = (animState == 1 ? -1 : 1) * (scrollStepSize * easeTable[animStep]) / 100;

                // An overshoot snaps to the exact limit and ends the step at once.
                if (scrollY + scrollDelta <= -contentHeight + viewHeight) {

                    scrollY = -contentHeight + viewHeight;
                    stopAnimation();
                } else if (scrollY + scrollDelta >= 0) {

                    scrollY = 0;
                    stopAnimation();
                }
            }
        }

        // Limits item drawing to the content area inside the margins.
        g.setClip(margin, margin, innerWidth, viewHeight);
        // Items start at the top margin, shifted by the committed scroll plus the step in
        // progress, and each one is placed under the previous one.
        itemY = scrollY + margin + scrollDelta;

        for (int index = 0; index < items.length; ++index) {

            items[index].y = itemY;
            itemY = itemY + items[index].height;

            if (items[index].y + items[index].height > 0.0D || items[index].y < viewHeight) {
                items[index].drawAt(g);
            }
        }

        // Resets the clip to the whole screen, expressed in dialog-local coordinates.
        g.setClip((int) -x, (int) -y, Screen.width, Screen.height);

        if (contentHeight > viewHeight) {
            // The scrollbar sits 5 pixels in from the right edge and gets the total height, the
            // visible height and the current offset, including the step in progress.
            PlantsMidlet.drawScrollBar(g, contentHeight, viewHeight, scrollY + scrollDelta, width - 3 - 2, margin, 16766893, 1733633);
        }

        // The bar is half of innerWidth wide and sits just below the content area. Example: width
        // 176 gives innerWidth 166, a bar of 83 and x = (176 - 5 - 83) >> 1 = 44.
        if (hasProgressBar) {

            // Draw the progress bar above the option button
            PlantsMidlet.drawProgressBar(g,
                    width - margin - (innerWidth >> 1) >> 1,
                    margin + viewHeight + 2,
                    innerWidth >> 1);
        }

        // The option row is hidden while disabled, which matches the confirm key being ignored in
        // that state.
        if (optionImages != null && enabled) {

            // Draw the selected option button
            g.drawImage(optionImages[selectedOption],
                    width - optionWidths[selectedOption] >> 1,
                    margin + viewHeight + (hasProgressBar ? 10 : 0) + 2,
                    Graphics.TOP | Graphics.LEFT);

            // Arrows are drawn only for dialogs with more than one option.
            if (optionImages.length > 1 && arrows.length == 2) {

                arrows[0].drawAt(g);
                arrows[1].drawAt(g);
            }
        }
    }
}
