/*
 * Checks the trial limit. With the default descriptor the demo plays two levels, then shows a
 * trial screen carrying the descriptor's DemoText and DemoURL, and the midlet ends on FIRE. With
 * the other descriptor the trial is off and level 3 opens directly on the second canvas.
 * finishLevel reuses PlayTest's climb to complete a level.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class TrialTest
{
    private static void finishLevel(Phone p)
    {
        p.closeIntro();
        PlayTest.climbToTheRoof(p);
        // In this harness, 70 ticks and two FIRE presses are what lead from the roof to whatever
        // screen follows the level.
        p.ticks(70);
        p.key(Phone.FIRE);
        p.key(Phone.FIRE);
    }

    @Test
    public void theDemoPlaysTwoLevelsThenShowsTheTrialScreen() throws Exception
    {
        Phone p = Phone.install().toMenu().playLevel(1);
        MainMidlet m = p.midlet;
        assertNotNull(m.gameCanvas);
        finishLevel(p);
        assertEquals(2, m.level);
        assertSame(m.gameCanvas2, p.current());
        finishLevel(p);
        assertSame(m.gameCanvas, p.current());
        assertEquals(m.getAppProperty("DemoText"), TrialManager.text);
        assertEquals(m.getAppProperty("DemoURL"), TrialManager.url);
        p.key(Phone.FIRE);
        // The midlet has ended once the bridge reports a different current MIDlet.
        assertNotSame("ended", m, MIDletBridge.getCurrentMIDlet());
        // A fresh start reads topLevel back as 3, so reaching level 3 is stored.
        assertEquals("the level reached is kept", 3, Phone.start().toMenu().midlet.topLevel);
    }

    @Test
    public void withoutDemoVersionThereIsNoTrialScreen() throws Exception
    {
        Phone p = Phone.install(Phone.descriptor(8090, "Demo")).toMenu();
        MainMidlet m = p.midlet;
        assertFalse(TrialManager.enabled);
        assertNull(m.gameCanvas);
        // topLevel is raised by hand so that level 3 is open to playLevel.
        m.topLevel = 3;
        p.playLevel(3);
        assertSame(m.gameCanvas2, p.current());
        assertTrue(m.loaded);
    }
}
