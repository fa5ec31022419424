import java.io.File;
import java.lang.reflect.Field;
import java.util.Timer;

import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The game in the headless phone, started from the shipped descriptor. Its 60 ms clock is
 * stopped, so that a test steps it frame by frame with tick(), as the clock would.
 */
class Phone
{
    /**
     * Key codes as the game screens receive them. The tests also pass 50 and 56, MIDP's KEY_NUM2
     * and KEY_NUM8.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    final MainMidlet midlet;

    private Phone(String jad) throws Exception
    {
        MIDlet before = MIDletBridge.getCurrentMIDlet();
        Headless.main(new String[] {"--quiet", "--usesystemclassloader", "--rms", "file", "--propertiesjad", jad, "MainMidlet"});
        MIDlet now = before;
        // Waits up to 5 s for a new midlet whose clock has beaten once, so startApp has scheduled
        // it.
        for (int i = 0; i < 500 && (now == before || ((MainMidlet) now).frame == 0); i++)
        {
            Thread.sleep(10);
            now = MIDletBridge.getCurrentMIDlet();
        }
        midlet = (MainMidlet) now;
        Field timer = MainMidlet.class.getDeclaredField("timer");
        timer.setAccessible(true);
        ((Timer) timer.get(midlet)).cancel();
        Thread.sleep(100);
    }

    /** A fresh install: no records from an earlier start. */
    static Phone install() throws Exception
    {
        return install("game.jad");
    }

    static Phone install(String jad) throws Exception
    {
        // Deleting this folder drops the record stores of earlier starts.
        wipe(new File(System.getProperty("user.home"), ".microemulator"));
        return start(jad);
    }

    /** Starts the game again on what earlier starts have stored. */
    static Phone start() throws Exception
    {
        return start("game.jad");
    }

    static Phone start(String jad) throws Exception
    {
        return new Phone(jad);
    }

    private static void sleep(int ms)
    {
        try
        {
            Thread.sleep(ms);
        }
        catch (InterruptedException e)
        {
            throw new RuntimeException(e);
        }
    }

    private static void wipe(File f)
    {
        File[] inside = f.listFiles();
        for (int i = 0; inside != null && i < inside.length; i++)
        {
            // Contents go first, because File.delete fails on a non-empty folder.
            wipe(inside[i]);
        }
        f.delete();
    }

    Displayable current()
    {
        return midlet.display.getCurrent();
    }

    /** One beat of the frame clock, and the repaint it asks for. */
    void tick()
    {
        new GameTimerTask(midlet).run();
        Displayable d = current();
        // A screen just set may not be shown yet. Waits up to 500 ms, but stops once the midlet
        // has ended.
        for (int i = 0; i < 50 && d != null && !d.isShown() && MIDletBridge.getCurrentMIDlet() == midlet; i++)
        {
            sleep(10);
        }
        // serviceRepaints runs the pending paint now, so a test sees the frame drawn.
        if (d instanceof javax.microedition.lcdui.Canvas && MIDletBridge.getCurrentMIDlet() == midlet)
        {
            ((javax.microedition.lcdui.Canvas) d).serviceRepaints();
        }
    }

    /** Lets frames pass, a little real time each, until the condition holds. */
    void await(java.util.concurrent.Callable<Boolean> condition) throws Exception
    {
        // At most 300 rounds of 20 ms and a tick, about 6 s plus the ticks, before failing.
        for (int i = 0; i < 300 && !condition.call(); i++)
        {
            sleep(20);
            tick();
        }
        if (!condition.call())
        {
            throw new AssertionError("waited in vain");
        }
    }

    void ticks(int n)
    {
        for (int i = 0; i < n; i++)
        {
            tick();
        }
    }

    /** Presses and lets go of a key on the screen shown, then lets two frames pass. */
    void key(int code)
    {
        // The two frames after the key let the screen act on it on the beat.
        press(code);
        release(code);
        ticks(2);
    }

    /** Waits out the loading screen and opens the main menu from the intro. */
    Phone toMenu()
    {
        // At most 100 ticks for the intro (state 1), then one more before FIRE.
        for (int i = 0; i < 100 && midlet.screenState != 1; i++)
        {
            tick();
        }
        tick();
        key(FIRE);
        return this;
    }

    /** From the main menu: Start2Play, picks the level in the level select, loads it. */
    Phone playLevel(int level)
    {
        key(FIRE);
        for (int i = 1; i < level; i++)
        {
            key(DOWN);
        }
        key(FIRE);
        // Loading gets up to 30 ticks; callers check loaded themselves.
        for (int i = 0; i < 30 && !midlet.loaded; i++)
        {
            tick();
        }
        return this;
    }

    /** Closes the level's intro with FIRE held until the elf is too low to throw. */
    void closeIntro()
    {
        press(FIRE);
        // At most 45 ticks; the loop ends as soon as fireHeld drops.
        for (int i = 0; i < 45 && midlet.fireHeld; i++)
        {
            tick();
        }
        release(FIRE);
        tick();
    }

    /** A copy of the shipped descriptor with the score server on the port given, less the lines dropped. */
    static String descriptor(int port, String drop) throws Exception
    {
        String text = new String(java.nio.file.Files.readAllBytes(new File("game.jad").toPath()), "UTF-8");
        // The URL ends with "/" because fetch appends the path to it directly.
        text = text.replaceAll("(?m)^ScoreServer: .*$", "ScoreServer: http://localhost:" + port + "/");
        if (drop != null)
        {
            // drop is a regex prefix: every line starting with it is removed along with its
            // newline.
            text = text.replaceAll("(?m)^" + drop + ".*\\n", "");
        }
        // The target folder must exist. The copy is deleted when the JVM exits.
        File jad = File.createTempFile("game", ".jad", new File("target"));
        jad.deleteOnExit();
        java.nio.file.Files.write(jad.toPath(), text.getBytes("UTF-8"));
        return jad.getPath();
    }

    void press(int code)
    {
        Displayable d = current();
        if (d == midlet.gameScreen)
        {
            // Keys go straight to keyPressed of whichever of the three screens is shown, bypassing
            // the emulator's key queue. Any other screen gets nothing.
            midlet.gameScreen.keyPressed(code);
        }
        else if (d == midlet.gameCanvas2)
        {
            midlet.gameCanvas2.keyPressed(code);
        }
        else if (d == midlet.gameCanvas)
        {
            midlet.gameCanvas.keyPressed(code);
        }
    }

    void release(int code)
    {
        // Only gameCanvas2 receives releases.
        if (current() == midlet.gameCanvas2)
        {
            midlet.gameCanvas2.keyReleased(code);
        }
    }

    /** The elf's height in the level (not on the screen). */
    int elfHeight()
    {
        return midlet.playerY - midlet.scrollY;
    }

    /**
     * Throws from the top of a bounce at the height given (in the level): the elf is put where
     * its jump would carry it, a few frames before the top, and a player's FIRE does the rest.
     */
    int throwFrom(int height)
    {
        // Levels 3 and up use one step more.
        int step = midlet.level < 3 ? midlet.moveStep : midlet.moveStep + 1;
        int start = step * 100 / 90 - 3;
        int rise = 0;
        for (int f = start + 1; f <= start + 5; f++)
        {
            // Integer division truncates: for step 6, start is 3 and rise is -4 - 3 - 1 + 0 + 2 =
            // -6.
            rise += (-step * 100 + 90 * f) / 50;
        }
        midlet.fallTicks = start;
        midlet.descending = true;
        midlet.playerY = Math.max(74, height + 40);
        // The elf's height, playerY - scrollY, starts at height - rise. playerY is kept at 74 or
        // more.
        midlet.scrollY = midlet.playerY - height + rise;
        press(FIRE);
        tick();
        release(FIRE);
        // Fails if the thrown spike is still pending after 20 ticks.
        for (int i = 0; midlet.hitPending; i++)
        {
            if (i == 20)
            {
                throw new AssertionError("the spike never stuck");
            }
            tick();
        }
        // Returns blockYs[0] when no block was added.
        return midlet.blockYs[Math.max(midlet.blockCount - 1, 0)];
    }

    /** Frames until the climb (or the miss message) has played out. */
    void settle()
    {
        // 25 ticks cover a climb or the miss message.
        ticks(25);
    }
}
