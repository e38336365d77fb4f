/*
 * Displays a given set of text lines under an optional logo, with an optional back command that
 * returns to the entry list.
 */
package app.ui;

import com.synenex.isolution.sugarpoint.midp.SugarPoint;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A screen showing the logo above centered lines of text.
 */
public class HelpCanvas extends Canvas implements CommandListener {
    private Command backCommand;
    private String ln[] = null;

    public HelpCanvas() {
        this.setCommandListener(this);
        backCommand = new Command(
                SugarPoint.localize("opt.back"),
                Command.BACK, 0);
    }

    /**
     * Returns this so the call can be chained, and the new lines are drawn on the next paint. The
     * back command is added only when back is true.
     */
    public final HelpCanvas showText(String lines[], boolean back) {
        if (back) {
            this.addCommand(backCommand);
        }
        ln = lines;
        return this;
    }

    protected final void paint(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.setColor(0, 0, 0);

        try {
            Image img = Image.createImage("/logo.png");
            g.drawImage(img, this.getWidth() / 2, 0,
                    Graphics.HCENTER | Graphics.TOP);
        } catch (Exception e) {
            // the logo is optional
        }

        if (ln != null
                && ln.length > 0) {
            Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            g.setFont(font);

            int row = 0;
            // The last line sits two font sizes above the bottom, and each earlier line sits one
            // and a half sizes higher. With getSize() returning 8, baseHeight is the height minus
            // 16 and the lines are 12 apart.
            int baseHeight = this.getHeight() - 2 * font.getSize();
            int baseSpace = font.getSize() + font.getSize() / 2;

            // lines are drawn bottom-up, the last one lowest
            for (int i = ln.length - 1; row < ln.length; i--) {
                g.drawString(ln[i], this.getWidth() / 2,
                        baseHeight - baseSpace * row,
                        Graphics.TOP | Graphics.HCENTER);
                row++;
            }
        }
    }

    public final void commandAction(Command c, Displayable d) {
        // Once the back command is removed, a later showText call without back leaves the canvas
        // with no commands.
        this.removeCommand(backCommand);
        SugarPoint.getInstance().showEntryList();
    }
}
