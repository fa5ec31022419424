// Stand-in for the handset's graphics extension, which is not served anywhere reachable: only the
// calls the game makes, drawn through the plain MIDP Graphics.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectGraphics
{
    /** Turns an image a quarter turn anticlockwise. */
    public static final int ROTATE_90 = 90;

    private final Graphics g;

    DirectGraphics(Graphics g)
    {
        this.g = g;
    }

    public void drawImage(Image img, int x, int y, int anchor, int manipulation)
    {
        // Any manipulation other than ROTATE_90, such as the flips or the other turns of the Nokia
        // class, is drawn unturned here.
        int transform = manipulation == ROTATE_90 ? Sprite.TRANS_ROT270 : Sprite.TRANS_NONE;
        g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
    }

    /** Fills the polygon with an ARGB colour, its alpha blended over what is drawn already. */
    public void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor)
    {
        if ((argbColor >>> 24) == 0)
        {
            return;
        }
        int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = Integer.MIN_VALUE, bottom = Integer.MIN_VALUE;
        for (int i = 0; i < nPoints; i++)
        {
            left = Math.min(left, xPoints[xOffset + i]);
            right = Math.max(right, xPoints[xOffset + i]);
            top = Math.min(top, yPoints[yOffset + i]);
            bottom = Math.max(bottom, yPoints[yOffset + i]);
        }
        int w = right - left, h = bottom - top;
        if (w <= 0 || h <= 0)
        {
            return;
        }
        int[] rgb = new int[w * h];
        for (int py = 0; py < h; py++)
        {
            for (int px = 0; px < w; px++)
            {
                if (inside(xPoints, xOffset, yPoints, yOffset, nPoints, left + px, top + py))
                {
                    rgb[py * w + px] = argbColor;
                }
            }
        }
        g.drawImage(Image.createRGBImage(rgb, w, h, true), left, top, Graphics.TOP | Graphics.LEFT);
    }

    // even-odd rule, sampled at the pixel's centre
    private static boolean inside(int[] xs, int xo, int[] ys, int yo, int n, int x, int y)
    {
        boolean in = false;
        for (int i = 0, j = n - 1; i < n; j = i++)
        {
            int xi = xs[xo + i], yi = ys[yo + i], xj = xs[xo + j], yj = ys[yo + j];
            if ((yi * 2 > y * 2 + 1) != (yj * 2 > y * 2 + 1)
                    && (x + 0.5) < (xj - xi) * (y + 0.5 - yi) / (double) (yj - yi) + xi)
            {
                in = !in;
            }
        }
        return in;
    }
}
