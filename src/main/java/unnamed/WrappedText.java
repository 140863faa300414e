/*
 * Greedy word wrap for a bitmap font: wrap splits text into lines narrower than a limit, breaking
 * at the last space on the line or at newlines, and sets the widget size from the result. paint
 * draws each line one font height below the last, left aligned or centred, and skips lines outside
 * the clip. Wrap state lives in static fields that are reset at the start of each call.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class WrappedText extends Widget {
    protected String[] lines;

    protected BitmapFont font;

    public WrappedText(String text, int mw, BitmapFont font) {
        this.font = font;
        wrap(text, mw);
    }

    public final void dispose() {
        lines = null;
    }

    public synchronized void wrap(String text, int mw) {
        final BitmapFont f = font;
        final String contents = text;

        lineBuffer = new StringBuffer("");
        lineList = new Vector();
        lineWidth = 0;
        lastSpace = -1;
        pos = 0;
        keep = true;
        String[] wrapped;

        while (pos < contents.length()) {
            keep = true;

            current = contents.charAt(pos);

            if (current == 32)
                lastSpace = pos;

            // A line breaks when the next character would bring it to or past mw, or on a newline.
            if ((lineWidth + f.charWidth(current) >= mw) || (current == 10)) {
                // With no space on the line, the break falls before the current character, which
                // then starts the next line.
                if (!(lastSpace == -1 || current == 10)) {
                    // Cuts the buffer back to the last space and rewinds pos to it; e.g. with
                    // glyphs 5 wide, mw 22 and "ab cd", adding d would reach 25, so "ab c" becomes
                    // "ab" and the next line starts after the space with "cd".
                    lineBuffer.delete(lineBuffer.length() - (pos - lastSpace), lineBuffer.length());
                    pos = lastSpace;
                    current = contents.charAt(pos);
                }

                lineList.addElement(lineBuffer.toString());

                lineBuffer.delete(0, lineBuffer.length());
                lineWidth = 0;

                // A space or newline at the break is dropped, not carried to the new line.
                if (current == 10 || current == 32)
                    keep = false;
                lastSpace = -1;
            }
            if (keep) {
                lineWidth += f.charWidth(current);
                lineBuffer.append(current);
            }
            pos++;
        }

        // Flushes the trailing partial line; empty text gives no lines, height 0 and width mw.
        if (lineBuffer.length() > 0)
            lineList.addElement(lineBuffer.toString());

        wrapped = new String[lineList.size()];
        for (int i = 0; i < lineList.size(); i++)
            wrapped[i] = (String) lineList.elementAt(i);

        lineBuffer = null;
        lineList = null;

        lines = wrapped;
        height = font.image.getHeight() * lines.length;

        if (lines.length == 1) { // a single line takes only its own width
            width = f.textWidth(lines[0]);
        } else { // several lines take the whole wrap width
            width = mw;
        }
    }

    // scratch state shared by wrap()
    private static StringBuffer lineBuffer = null;
    private static Vector lineList = null;
    private static int lineWidth = 0;
    private static int lastSpace = -1;
    private static int pos = 0;
    private static char current;
    private static boolean keep;

    public synchronized void paint(Graphics g) {
        final BitmapFont f = font;

        // draw from topmost down
        int y = 0;
        for (int i = 0; i < lines.length; i++) {
            // only proceed if inside current clipping rectangle
            if (!(y > g.getClipY() + g.getClipHeight() || (y + f.image.getHeight()
                    < g.getClipY())))
                switch (align) {
                    case 0: // left
                        font.drawText(g, lines[i], 0, y, -1);
                        break;
                    case 1: // horizontally centered
                        font.drawText(g, lines[i], (width - font.textWidth(lines[i]))
                                >> 1, y, -1);
                        break;
                }
            // Advances for every line, drawn or not, so positions match the height set by wrap.
            y += f.image.getHeight();
        }
    }
}
