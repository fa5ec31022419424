/*
 * Drives the menus through the headless phone. Each test starts the game through Phone, steps
 * frames and keys, and reads the game's fields to see where it went. As used here, screenState 0
 * is loading, 1 the intro and 2 the main menu. Records left by one start carry into a later start,
 * which the top score and exit tests rely on.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Controllable;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenusTest
{
    @Test
    public void startLoadsStepByStepThenIntroThenMenu() throws Exception
    {
        Phone p = Phone.install();
        MainMidlet m = p.midlet;
        assertEquals(0, m.screenState);
        int step = m.loadStep;
        // key also lets two frames pass, so loading advances one step per frame: two steps here.
        p.key(Phone.FIRE);
        assertEquals(step + 2, m.loadStep);
        while (m.screenState == 0)
        {
            p.tick();
        }
        assertFalse("the fade has played out", m.fillActive);
        assertNotNull(m.intro);
        assertNotNull(m.menuImages[7]);
        assertNotNull(m.ballImage);
        for (int i = 0; i < 4; i++)
        {
            assertEquals(Player.PREFETCHED, MainMidlet.getPlayers()[i].getState());
        }
        p.ticks(3);
        // The FIRE above fell during loading, so the intro still stands three frames later.
        assertEquals("FIRE pressed while loading is dropped", 1, m.screenState);
        p.key(Phone.FIRE);
        assertEquals(2, m.screenState);
    }

    @Test
    public void menuWrapsShowsTheHighlightAndOpensEachItem() throws Exception
    {
        Phone p = Phone.install().toMenu();
        MainMidlet m = p.midlet;
        // Up from the first of the eight items wraps to the last, and Down wraps back.
        p.key(Phone.UP);
        assertEquals(8, m.menuSelection);
        assertSame(m.menuImagesAlt[7], drawnRow(m, 8));
        p.key(Phone.DOWN);
        assertEquals(1, m.menuSelection);
        // States opened by items 2 to 7; a second FIRE on each goes back to the main menu.
        int[] opens = {3, 4, 35, 5, 6, 7};
        for (int item = 2; item <= 7; item++)
        {
            p.key(Phone.DOWN);
            // Only the selected row shows its alternate image; row 1 keeps its plain one.
            assertSame(m.menuImagesAlt[item - 1], drawnRow(m, item));
            assertSame(m.menuImages[0], drawnRow(m, 1));
            p.key(Phone.FIRE);
            assertEquals(opens[item - 2], m.screenState);
            p.key(Phone.FIRE);
            assertEquals(2, m.screenState);
        }
    }

    /** Which of the two images of a row the menu draws, told apart by colour. */
    private static Image drawnRow(MainMidlet m, int row)
    {
        Image screen = Image.createImage(240, 320);
        m.gameScreen.paint(screen.getGraphics());
        // Rows start at 30 and are 27 apart, and the sample sits 10 pixels into the row, so row 8
        // is read at y 229.
        int y = 30 + (row - 1) * 27 + 10;
        int[] drawn = new int[1];
        screen.getRGB(drawn, 0, 1, 125, y, 1, 1);
        Image[] twins = {m.menuImages[row - 1], m.menuImagesAlt[row - 1]};
        for (int i = 0; i < 2; i++)
        {
            int[] own = new int[1];
            twins[i].getRGB(own, 0, 1, 0, 0, 1, 1);
            // Alpha is masked off so only the colour decides; the twins' top-left pixels must
            // differ for this to tell them apart.
            if ((own[0] & 0xffffff) == (drawn[0] & 0xffffff))
            {
                return twins[i];
            }
        }
        return null;
    }

    @Test
    public void helpPagesScrollWithinTheirTextAndFireGoesBack() throws Exception
    {
        Phone p = Phone.install().toMenu();
        MainMidlet m = p.midlet;
        p.key(Phone.DOWN);
        p.key(Phone.FIRE);
        assertEquals(3, m.screenState);
        // Eight lines a page: 20 lines give pages 0 to 2.
        int lastPage = (m.introText.size() - 1) / 8;
        assertTrue(lastPage > 0);
        // One press more than needed checks that scrolling stops at the last page; the Up loop
        // below checks the same at 0.
        for (int i = 0; i <= lastPage; i++)
        {
            p.key(Phone.DOWN);
        }
        assertEquals(lastPage, m.game2playScroll);
        for (int i = 0; i <= lastPage; i++)
        {
            p.key(Phone.UP);
        }
        assertEquals(0, m.game2playScroll);
        p.key(Phone.FIRE);
        assertEquals(2, m.screenState);
    }

    @Test
    public void soundVolumeStepsAndReachesEveryPlayer() throws Exception
    {
        Phone p = Phone.install().toMenu();
        MainMidlet m = p.midlet;
        for (int i = 0; i < 3; i++)
        {
            p.key(Phone.DOWN);
        }
        p.key(Phone.FIRE);
        assertEquals(35, m.screenState);
        // Volume moves in tens, and one Left from the start gives 40.
        p.key(Phone.LEFT);
        assertEquals(40, m.volume);
        assertPlayersAt(40);
        for (int i = 0; i < 5; i++)
        {
            p.key(Phone.LEFT);
        }
        assertEquals(0, m.volume);
        // At 0 the sound turns off and menu row 4 swaps to its off image.
        assertFalse(m.soundOn);
        assertSame(m.soundOff1, m.menuImages[3]);
        m.playSound(0);
        assertEquals("no sound while off", Player.PREFETCHED, MainMidlet.getPlayers()[0].getState());
        p.key(Phone.RIGHT);
        assertEquals(10, m.volume);
        assertTrue(m.soundOn);
        assertSame(m.soundOn1, m.menuImages[3]);
        assertPlayersAt(10);
        // Nine presses reach 100; the rest check that it stops there.
        for (int i = 0; i < 12; i++)
        {
            p.key(Phone.RIGHT);
        }
        assertEquals(100, m.volume);
    }

    private static void assertPlayersAt(int level)
    {
        for (int i = 0; i < 4; i++)
        {
            // Each of the four players must report the level through its VolumeControl.
            Controllable player = MainMidlet.getPlayers()[i];
            assertEquals(level, ((VolumeControl) player.getControl("VolumeControl")).getLevel());
        }
    }

    @Test
    public void topScoreShowsTheStoredTable() throws Exception
    {
        Phone.install();
        // Written after the wipe and before start, so the next start parses this table.
        NameStore.setName("Ann@900/Bob*800~Cy^700(Di)600!Ed#500%Flo&400");
        Phone p = Phone.start().toMenu();
        MainMidlet m = p.midlet;
        for (int i = 0; i < 4; i++)
        {
            p.key(Phone.DOWN);
        }
        p.key(Phone.FIRE);
        assertEquals(5, m.screenState);
        String[] names = {"Ann", "Bob", "Cy", "Di", "Ed"};
        for (int i = 0; i < 5; i++)
        {
            assertEquals(names[i], m.playerNames[i]);
            // Only the first five entries are checked; the sixth, Flo at 400, is not.
            assertEquals(900 - 100 * i, m.scores[i]);
        }
    }

    @Test
    public void exitSavesTheTopLevelAndScoreForTheNextStart() throws Exception
    {
        Phone p = Phone.install().toMenu();
        assertEquals(1, p.midlet.topLevel);
        p.midlet.level = 3;
        p.midlet.scoreValue = 6000;
        // Up wraps to the last item, which ends the program.
        p.key(Phone.UP);
        p.key(Phone.FIRE);
        assertNotSame("ended", p.midlet, MIDletBridge.getCurrentMIDlet());
        MainMidlet next = Phone.start().midlet;
        assertEquals(3, next.topLevel);
        // topScore is private, so it is read by reflection.
        java.lang.reflect.Field topScore = MainMidlet.class.getDeclaredField("topScore");
        topScore.setAccessible(true);
        assertEquals(6000, topScore.getInt(next));
    }
}
