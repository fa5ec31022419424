package ui.widget;

import javax.microedition.lcdui.Graphics;

/**
 * An animated item over a screen: it shows the frames of its ScreenHost at its position, one frame
 * further at each update. A subclass says how it moves (update) and how it is drawn (paintContent).
 */
public abstract class BaseScreen
{
    private final ScreenHost host;
    private int mode;
    private int x;
    private int y;
    private int frame;
    private boolean hidden;

    protected BaseScreen(ScreenHost host)
    {
        this.host = host;
    }

    /** The transform the frames are drawn with, as in Sprite (0 = as they are). */
    protected final void setMode(int mode)
    {
        this.mode = mode;
    }

    protected final void setX(int x)
    {
        this.x = x;
    }

    protected final void setY(int y)
    {
        this.y = y;
    }

    protected final void move(int dx)
    {
        x += dx;
    }

    /** Goes on to the next frame unless held; the last frame stays unless the host loops. */
    protected final void updateFlags(boolean hold, boolean hide)
    {
        // Hiding is set on every call, held or not, so it lasts only until a call passes false.
        hidden = hide;
        if (!hold)
        {
            // With three frames, updates show 0, 1, 2, 2 without loop and 0, 1, 2, 0 with it.
            frame = frame + 1 < host.frames.length ? frame + 1 : (host.loop ? 0 : frame);
        }
    }

    /** Draws the current frame at the position moved by (dx, dy), outlined when selected. */
    protected final void drawItem(Graphics g, int dx, int dy, boolean selected)
    {
        if (hidden)
        {
            return;
        }
        // ScreenHost never builds an empty frame list, so frame 0 always exists.
        int[] f = host.frames[frame];
        // Draws only the frame's rectangle of the shared image, transformed by mode.
        g.drawRegion(host.image, f[0], f[1], f[2], f[3], mode, x + dx, y + dy, Graphics.TOP | Graphics.LEFT);
        if (selected)
        {
            g.setColor(0xffffff);
            // drawRect spans width + 1 pixels, so this outline sits one pixel outside the frame on
            // every side.
            g.drawRect(x + dx - 1, y + dy - 1, f[2] + 1, f[3] + 1);
        }
    }

    protected abstract void paintContent(Graphics g);

    protected abstract void update();

    /** Draws the item over the screen. */
    public final void drawStars(Graphics g)
    {
        paintContent(g);
    }
}
