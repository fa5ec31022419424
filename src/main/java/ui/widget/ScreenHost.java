package ui.widget;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * An animation read from an .anu resource: frames cut out of one image. The file is plain text,
 * four numbers a frame (x, y, width and height of the frame within the image), one frame a line.
 */
public class ScreenHost
{
    final Image image;
    final int[][] frames;
    final boolean loop;

    public ScreenHost(String anim, Image image, boolean loop) throws IOException
    {
        this.image = image;
        this.loop = loop;
        InputStream in = getClass().getResourceAsStream(anim);
        if (in == null)
        {
            throw new IOException("no " + anim);
        }
        int[] numbers = new int[64];
        int count = 0;
        int value = -1;
        // Any non-digit ends a number, so spaces, commas and newlines all separate. A minus sign
        // is dropped, so "-5" reads as 5.
        for (int c = in.read(); ; c = in.read())
        {
            if (c >= '0' && c <= '9')
            {
                value = (value < 0 ? 0 : value * 10) + (c - '0');
                continue;
            }
            if (value >= 0)
            {
                // Starts at 64 numbers and doubles when full.
                if (count == numbers.length)
                {
                    int[] more = new int[count * 2];
                    System.arraycopy(numbers, 0, more, 0, count);
                    numbers = more;
                }
                numbers[count++] = value;
                value = -1;
            }
            // End of stream is checked after the last number is stored, so a final number without
            // a newline is kept.
            if (c < 0)
            {
                break;
            }
        }
        in.close();
        // "0 0 16 16\n16 0 16 16" gives two frames. Five numbers, or none, fail.
        if (count == 0 || count % 4 != 0)
        {
            throw new IOException("bad " + anim);
        }
        frames = new int[count / 4][];
        for (int i = 0; i < frames.length; i++)
        {
            frames[i] = new int[] {numbers[i * 4], numbers[i * 4 + 1], numbers[i * 4 + 2], numbers[i * 4 + 3]};
        }
    }
}
