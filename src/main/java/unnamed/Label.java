package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import pl.ctsms.tower.PlantsMidlet;

// Static text label.
public final class Label extends Widget {
    private Image image;
    private String text;

    // Builds a label showing the image, or the text in the large font when the image is 5 pixels wide.
    public Label(Image img, String txt) {
        setContent(img, txt);
    }

    // Swaps the displayed content.
    public final void setContent(Image img, String txt) {
        // A 5-pixel-wide image selects text mode, the same width test SpeechBubble applies to its
        // arrow image. img must not be null.
        if (img.getWidth() == 5) {
            this.image = null;
            this.text = txt;
            // Leaves a 5 px margin above and below the content, matching the y of 5 used in paint.
            this.height = PlantsMidlet.largeFontHeight + 10;
            this.width = PlantsMidlet.largeFont.textWidth(txt);
            return;
        }
        // The previous text is kept but not drawn while an image is set.
        this.image = img;
        this.height = 10 + img.getHeight();
        this.width = img.getWidth();
    }

    // Drops the image reference.
    public final void dispose() {
        this.image = null;
        this.text = null;
    }

    // Draws the active content.
    public final void paint(Graphics g) {
        if (this.image == null) {
            PlantsMidlet.largeFont.drawText(g, this.text, 0, 5, -1);
        } else {
            g.drawImage(this.image, 0, 5, 20);
        }
    }
}
