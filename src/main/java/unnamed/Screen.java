package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import pl.ctsms.tower.PlantsMidlet;

// The full-screen canvas: a frame thread paints the shown Widget (or the dialog over
// its backdrop), the message and the soft-key labels into an off-screen buffer.
public final class Screen extends Canvas implements Runnable {
    public static int width;
    public static int height;
    public static int screenWidth;
    public static int screenHeight;
    // size of dialogs and of the in-game menu panel
    public static int panelWidth;
    public static int panelHeight;
    public static int dialogWidth;
    public static int contentWidth;

    // the frame's clock (ms), set at the start of each frame
    public static long now;
    public static long clockMillis;
    public static long frameTime;

    // held while a frame is painted and while a key is handled
    public static final Object lock = new Object();
    // keys are ignored while an animation runs
    public static boolean busy = false;

    public Widget screen;
    public Dialog dialog;
    // false: the frame keeps what is in the buffer (no clearing, no message), as
    // GameScreen's menu needs over the field it dimmed once
    public boolean drawEnabled = true;
    // the frame loop paints only while ready
    public boolean ready = true;
    public Graphics graphics;

    private final Image buffer;
    private Image backdrop;
    private String leftKey;
    private String rightKey;
    private WrappedText message;
    private int messageColour;
    private long messageEnd;

    public Screen() {
        setFullScreenMode(true);
        // Read after full-screen mode is set, so the sizes cover the whole screen.
        width = screenWidth = getWidth();
        height = screenHeight = getHeight();
        // Leaves 8 px on each side.
        panelWidth = dialogWidth = contentWidth = width - 16;
        // 14 pixels left free above and below (the soft-key row)
        panelHeight = height - 28;
        buffer = Image.createImage(width, height);
        graphics = buffer.getGraphics();
        // The frame thread starts here and never ends.
        new Thread(this).start();
    }

    public final void run() {
        while (true) {
            // Set once per frame, so every update in a frame sees the same time.
            now = clockMillis = frameTime = System.currentTimeMillis();
            synchronized (lock) {
                if (ready && screen != null) {
                    // Painting under lock keeps a key handler from changing widgets mid-frame.
                    paintFrame(graphics);
                }
            }
            repaint();
            // Waits until paint has copied the buffer before the next frame is drawn into it.
            serviceRepaints();
            // Frames aim at 25 ms. A frame that took 10 ms sleeps 15. Sleep never drops below 5
            // ms, so key events still run even when frames overrun.
            long rest = 25L - (System.currentTimeMillis() - now);
            try {
                Thread.sleep(rest > 5L ? rest : 5L);
            } catch (InterruptedException e) {
            }
        }
    }

    private void paintFrame(Graphics g) {
        // The clip is reset because the widgets' drawing may leave it narrowed.
        g.setClip(0, 0, width, height);
        if (dialog != null) {
            dialog.drawAt(g);
            // a StarBar or CheckList in the dialog finished: its answer may be given
            if (screen.advanceReady) {
                screen.advanceReady = false;
                dialog.enabled = true;
            }
        } else {
            if (drawEnabled) {
                g.setColor(0);
                g.fillRect(0, 0, width, height);
            }
            screen.drawAt(g);
            // Reset again before the soft keys, which sit in the bottom row.
            g.setClip(0, 0, width, height);
            int y = height - PlantsMidlet.smallFontHeight - 2;
            if (leftKey != null) {
                PlantsMidlet.smallFont.drawText(g, leftKey, 2, y, -1);
            }
            if (rightKey != null) {
                PlantsMidlet.smallFont.drawText(g, rightKey, width - 2 - PlantsMidlet.smallFont.textWidth(rightKey), y, -1);
            }
        }
        if (message != null && drawEnabled) {
            // The message is dropped at the first painted frame after its three seconds.
            if (now > messageEnd) {
                message = null;
            } else {
                g.setColor(messageColour);
                g.fillRoundRect((int) message.x - 3, (int) message.y - 2, message.width + 6, message.height + 4, 6, 6);
                message.drawAt(g);
            }
        }
    }

    protected final void paint(Graphics g) {
        g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    protected final void keyPressed(int key) {
        // Checked outside the lock, so keys during an animation are dropped, not queued.
        if (busy) {
            return;
        }
        synchronized (lock) {
            if (dialog != null) {
                dialog.onKey(key);
            } else {
                screen.onKey(key);
            }
        }
    }

    // A copy of what the buffer shows, w x h from its top left corner.
    public final Image createBackdrop(int w, int h) {
        return Image.createImage(buffer, 0, 0, w, h, Sprite.TRANS_NONE);
    }

    public final void showDialog(String text, String[] options, int resultCode, boolean progressBar, boolean noScroll) {
        // The text wraps 11 px narrower than the dialog.
        showDialogs(new Widget[]{new WrappedText(text, dialogWidth - 10 - 1, PlantsMidlet.smallFont)},
                options, resultCode, progressBar, noScroll);
    }

    // Shows the pages in a Dialog over a backdrop of what the screen showed;
    // the answer goes to PlantsMidlet.onCommand(1000 + option, resultCode).
    public final void showDialogs(Widget[] pages, String[] options, int resultCode, boolean progressBar, boolean noScroll) {
        synchronized (lock) {
            // Taken under the lock, so the backdrop is a whole frame.
            backdrop = createBackdrop(width, height);
            dialog = new Dialog(panelHeight, -1, pages, options, resultCode, progressBar, backdrop, noScroll);
        }
    }

    // Closes the dialog (after its answer): the buffer gets back what the screen
    // showed before it, and keys are taken again.
    public final void closeDialog() {
        synchronized (lock) {
            dialog.dispose();
            dialog = null;
            // The buffer gets the backdrop back, because a screen with drawEnabled false does not
            // repaint it.
            graphics.drawImage(backdrop, 0, 0, Graphics.TOP | Graphics.LEFT);
            backdrop = null;
            busy = false;
        }
    }

    // True while the right soft key offers an answer (the slot choice's "Gotowe").
    public final boolean hasPendingDialog() {
        return rightKey != null;
    }

    // Shows text on a box of the given colour at the top for three seconds.
    public final void showMessage(String text, int colour) {
        WrappedText t = new WrappedText(text, width - 16, PlantsMidlet.smallFont);
        t.align = 1;
        // Subtraction binds before the shift. For example, width 176 and text 100 give x = 38.
        t.x = width - t.width >> 1;
        t.y = 16;
        messageColour = colour;
        // Uses the system clock, the same one now is read from.
        messageEnd = System.currentTimeMillis() + 3000L;
        message = t;
    }

    // Labels of the left and right soft keys; null hides one.
    public final void setSoftKeys(String left, String right) {
        leftKey = left;
        rightKey = right;
    }

    public final void vibrate(int ms) {
        Display.getDisplay(PlantsMidlet.instance).vibrate(ms);
    }

    // Clears what a screen left on the canvas: dialog, message, soft keys, busy.
    public final void reset() {
        synchronized (lock) {
            dialog = null;
            backdrop = null;
            message = null;
            leftKey = null;
            rightKey = null;
            busy = false;
        }
    }
}
