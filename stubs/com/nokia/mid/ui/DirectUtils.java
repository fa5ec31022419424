// Stand-in for the handset's graphics extension, which is not served anywhere reachable: it hands
// out a DirectGraphics that draws through the plain MIDP Graphics.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectUtils
{
    public static DirectGraphics getDirectGraphics(Graphics g)
    {
        return new DirectGraphics(g);
    }
}
