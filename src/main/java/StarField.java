import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * The stars that fall over every screen. There is one field for the whole program: building a
 * StarField scatters its stars, and the static calls move and draw them.
 */
public class StarField
{
    private static final int COUNT = 30;
    private static final int[] x = new int[COUNT];
    private static final int[] y = new int[COUNT];
    private static final int[] speed = new int[COUNT];

    /**
     * Each new StarField rescatters the one shared set: x below 240, y below 320, speed 1 to 3.
     */
    public StarField()
    {
        Random random = new Random();
        for (int i = 0; i < COUNT; i++)
        {
            x[i] = random.nextInt(240);
            y[i] = random.nextInt(320);
            speed[i] = 1 + random.nextInt(3);
        }
    }

    // Each star falls by its own speed; one that leaves the bottom comes back in at the top.
    public static void moveStars(int width, int height)
    {
        for (int i = 0; i < COUNT; i++)
        {
            y[i] += speed[i];
            if (y[i] >= height)
            {
                // Subtracting height keeps the overshoot, and the shift of 97 moves the star to
                // another column. Width must be above 0.
                y[i] -= height;
                x[i] = (x[i] + 97) % width;
            }
        }
    }

    // Faster stars are nearer, so they are drawn bigger.
    public static void drawStars(Graphics g)
    {
        g.setColor(0xffffff);
        for (int i = 0; i < COUNT; i++)
        {
            // Speed 1 gives a 1-pixel star; speeds 2 and 3 give a 2-pixel one.
            g.fillRect(x[i], y[i], speed[i] / 2 + 1, speed[i] / 2 + 1);
        }
    }
}
