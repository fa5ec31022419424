/*
 * Shows the demo's closing text with the link in bold under it and a FIRE prompt; FIRE ends the
 * program.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.nokia.mid.ui.FullCanvas;

/**
 * The trial screen, built only in demo mode: it shows the descriptor's DemoText and DemoURL, and
 * FIRE ends the game as Exit does.
 */
public class GameCanvas extends FullCanvas
{
    private final MainMidlet midlet;
    private final Vector lines = new Vector();

    public GameCanvas(MainMidlet midlet)
    {
        this.midlet = midlet;
        // Wraps the demo text once, at width 200, into lines that paint reuses on every repaint.
        MainMidlet.wrapText(lines, TrialManager.text, 200);
    }

    protected void paint(Graphics g)
    {
        g.setColor(58, 46, 60);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0xffffff);
        g.setFont(MainMidlet.smallFont);
        int y = 40;
        // Lines go 18 pixels apart from y 40: with three lines they sit at 40, 58 and 76, y ends
        // at 94, and the link lands at 112.
        for (int i = 0; i < lines.size(); i++, y += 18)
        {
            g.drawString((String) lines.elementAt(i), getWidth() / 2, y, Graphics.HCENTER | Graphics.TOP);
        }
        g.setFont(MainMidlet.boldFont);
        g.drawString(TrialManager.url, getWidth() / 2, y + 18, Graphics.HCENTER | Graphics.TOP);
        g.drawString("PRESS FIRE", getWidth() / 2, 304, Graphics.HCENTER | Graphics.TOP);
    }

    protected void keyPressed(int code)
    {
        if (getGameAction(code) == FIRE)
        {
            // destroyApp runs first because notifyDestroyed only reports the end and does not call
            // it.
            midlet.destroyApp(true);
            midlet.notifyDestroyed();
        }
    }
}
