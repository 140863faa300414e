/*
 * Draws and measures text with a bitmap font whose glyphs sit side by side in one image strip,
 * each glyph's width taken from a per-glyph table. charIndex maps a character to its glyph slot,
 * and charWidth and textWidth sum glyph widths for layout. drawText clips the graphics to one
 * glyph cell at a time and shifts the strip so that cell lands at the pen position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
    public Image image;
    /**
     * Width of each glyph in strip order; a glyph's left edge in the image is the sum of all
     * earlier widths.
     */
    private int[] charWidths;
    private int spaceWidth;
    /**
     * Saved clip rectangle (x, y, width, height) that drawText puts back after every glyph.
     */
    private int[] clip = new int[4];

    public BitmapFont(Image image, int[] charWidths, int spaceWidth) {
        this.image = image;
        this.charWidths = charWidths;
        this.spaceWidth = spaceWidth;
    }

    public final int charWidth(int c) {
        int i;
        // Space maps to index -1 and takes spaceWidth; characters below space give indices under
        // -1 and measure 0.
        if ((i = charIndex(c)) == -1) return spaceWidth;
        else if (i >= 0 && i <= 111) return charWidths[i];
        return 0;
    }

    public final int textWidth(String text) {
        int w = 0;

        for (int i = 0; i < text.length(); i++)
            w += charWidth(text.charAt(i));

        return w;
    }

    /**
     * Printable ASCII starts at '!' in slot 0, so 'A' (65) maps to 32; the listed characters above
     * 126 map to slots 94 to 111, and any other one falls back to slot 0.
     */
    private static int charIndex(int c) {
        if (c > 126)
            switch (c) {
                case 0xD3: return 108;
                case 0xF3: return 99;
                case 0x104: return 103;
                case 0x105: return 94;
                case 0x106: return 104;
                case 0x107: return 95;
                case 0x118: return 105;
                case 0x119: return 96;
                case 0x141: return 106;
                case 0x142: return 97;
                case 0x143: return 107;
                case 0x144: return 98;
                case 0x15A: return 109;
                case 0x15B: return 100;
                case 0x179: return 110;
                case 0x17A: return 101;
                case 0x17B: return 111;
                case 0x17C: return 102;
                default: return 0;
            }
        return c - 33;
    }

    public final void drawText(Graphics g, String text, int x, int y, int limit) {
        clip[0] = g.getClipX();
        clip[1] = g.getClipY();
        clip[2] = g.getClipWidth();
        clip[3] = g.getClipHeight();
        int i;
        // A limit of -1 draws the whole string; otherwise only the first limit characters are
        // drawn.
        for (int j = 0; j < ((limit == -1) ? text.length() : limit); j++)
            if ((i = charIndex(text.charAt(j))) >= -1)
                if (i == -1) {
                    x += spaceWidth;
                } else {
                    walkCharacter(g, this, i, x, y);
                    x += charWidths[i];
                    // clipRect in walkCharacter only narrows the clip, so the saved rectangle must
                    // be restored before the next glyph or later glyphs would be clipped away.
                    g.setClip(clip[0], clip[1], clip[2], clip[3]);
                }
    }

    private static void walkCharacter(Graphics g, BitmapFont font, int character, int x, int y) {
        int offset = 0;
        // E.g. slot 2 starts at charWidths[0] + charWidths[1]; drawing the image at x minus that
        // offset puts the glyph at x, and the clip hides its neighbours.
        for (int i = 0; i < character; i++)
            offset += font.charWidths[i];

        g.clipRect(x, y, font.charWidths[character], font.image.getHeight());
        g.drawImage(font.image, x - offset, y, Graphics.LEFT|Graphics.TOP);
    }
}
