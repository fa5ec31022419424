/*
 * Plays levels in the headless phone. Each test reaches the main menu, loads a level with
 * playLevel, places throws with throwFrom, and then checks the game's fields, its result text and
 * its sound players. Heights are in the level and a smaller one is higher, so a climb goes 120,
 * 70, 20 and on. TrialManager.configure(null, null, null) turns demo mode off where a test needs
 * levels past the demo's last.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;

import org.junit.Test;

public class PlayTest
{
    /**
     * Wraps text as the game does, for comparing with the lines the game built.
     */
    private static Vector wrapped(String text, int width)
    {
        return MainMidlet.wrapText(new Vector(), text, width);
    }

    @Test
    public void levelSelectMovesWithinReachedLevelsAndLoadsTheLevel() throws Exception
    {
        Phone p = Phone.install().toMenu();
        MainMidlet m = p.midlet;
        p.key(Phone.FIRE);
        assertSame(m.gameCanvas2, p.current());
        assertTrue(m.inMainMenu);
        p.key(Phone.DOWN);
        assertEquals("level 2 is locked", 1, m.level);
        // Raising topLevel unlocks level 2; key 56 is the 8 key, which moves down as DOWN does.
        m.topLevel = 2;
        p.key(56);
        assertEquals(2, m.level);
        // Down at the highest reached level stays there.
        p.key(Phone.DOWN);
        assertEquals(2, m.level);
        // Key 50, the 2 key, goes back up to level 1, and the right soft key then leaves for the
        // main menu.
        p.key(50);
        p.key(Phone.SOFT_RIGHT);
        assertSame(m.gameScreen, p.current());
        assertEquals(2, m.screenState);
        p.key(Phone.FIRE);
        p.key(Phone.FIRE);
        assertFalse(m.inMainMenu);
        assertFalse(m.loaded);
        // Loading takes frames: not loaded right after FIRE, loaded within twelve.
        p.ticks(12);
        assertTrue(m.loaded);
        assertTrue(m.menuOpen);
        assertEquals(1, m.level);
        // The start message, wrapped at 180, shows before play.
        assertEquals(wrapped(m.startMessage, 180), m.bonusItems);
    }

    @Test
    public void throwsStickAndSantaClimbsWithinReach() throws Exception
    {
        Phone p = Phone.install().toMenu().playLevel(1);
        MainMidlet m = p.midlet;
        p.closeIntro();
        assertFalse(m.menuOpen);
        assertEquals(15, m.strikers);
        int height = p.elfHeight();
        p.ticks(3);
        assertNotEquals("the elf bounces", height, p.elfHeight());
        // Waits until the elf is no longer descending, so it is low and rising.
        for (int i = 0; i < 30 && m.descending; i++)
        {
            p.tick();
        }
        p.press(Phone.FIRE);
        p.tick();
        assertFalse("no wind-up while low", m.fireHeld);
        p.release(Phone.FIRE);
        p.settle();
        // The throw from low never left, so no spike was spent.
        assertEquals(15, m.strikers);

        int stuck = p.throwFrom(120);
        assertEquals(14, m.strikers);
        assertEquals(1, m.blockCount);
        p.settle();
        // Santa climbs to the spike that stuck.
        assertEquals(stuck, m.targetY);
        int next = p.throwFrom(stuck - 50);
        p.settle();
        assertEquals("climbs to a spike within reach", next, m.targetY);
        // A spike 100 above the last is out of reach: the miss message shows, Santa stays, and
        // three spikes have gone.
        p.throwFrom(next - 100);
        assertTrue("out of reach", m.missMsg);
        p.settle();
        assertEquals(next, m.targetY);
        assertEquals(12, m.strikers);
    }

    @Test
    public void aSpikeOnAWindowIsNotStacked() throws Exception
    {
        Phone p = Phone.install().toMenu().playLevel(1);
        MainMidlet m = p.midlet;
        p.closeIntro();
        p.throwFrom(120);
        int blocks = m.blockCount;
        // At -170 the throw hits a window: the strike message shows and no spike is added.
        p.throwFrom(-170);
        assertTrue(m.strikeMsg);
        assertEquals(blocks, m.blockCount);
        // Gives the sound real time to start.
        Thread.sleep(300);
        p.tick();
        assertEquals("the window sound", Player.STARTED, MainMidlet.getPlayers()[1].getState());
    }

    @Test
    public void bonusBoardsPayOnceAndTheClockRunsFromLevelFour() throws Exception
    {
        Phone p = Phone.install().toMenu();
        MainMidlet m = p.midlet;
        TrialManager.configure(null, null, null);
        m.topLevel = 4;
        p.playLevel(3).closeIntro();
        int left = m.strikers;
        // At -115 on level 3 sits a +7 board: one spike spent, seven gained.
        p.throwFrom(-115);
        assertEquals("+7 board", left - 1 + 7, m.strikers);
        assertEquals(7, m.strikersUsed);
        p.throwFrom(-115);
        assertEquals("pays once", left - 2 + 7, m.strikers);
        // The bonus clock stays at 40 on level 3.
        assertEquals("no clock on level 3", 40, m.bonus);

        // Quits level 3 through the in-game menu, then plays level 4.
        p.key(Phone.SOFT_LEFT);
        p.key(Phone.DOWN);
        p.key(Phone.FIRE);
        p.key(Phone.DOWN);
        p.key(Phone.DOWN);
        p.key(Phone.DOWN);
        p.playLevel(4).closeIntro();
        left = m.strikers;
        int time = m.bonus;
        p.ticks(40);
        // Forty frames cost the clock between one and three.
        assertTrue("the clock runs", m.bonus < time && m.bonus >= time - 3);
        time = m.bonus;
        p.throwFrom(-145);
        // At -145 a board adds more than 15 to the time.
        assertTrue("+20 time", m.bonus > time + 15);
        p.throwFrom(-25);
        assertEquals("+7 board, level 4", left - 2 + 7, m.strikers);
    }

    @Test
    public void reachingTheRoofEndsTheLevelAndTheNextStartsFresh() throws Exception
    {
        Phone p = Phone.install().toMenu().playLevel(1);
        MainMidlet m = p.midlet;
        p.closeIntro();
        climbToTheRoof(p);
        assertTrue(m.strikeOut);
        int left = m.strikers;
        // Frames for the climb to end and the song on player 3 to start.
        p.ticks(20);
        assertEquals("HO HO HO", Player.STARTED, MainMidlet.getPlayers()[3].getState());
        p.ticks(50);
        assertEquals(wrapped(m.goodMessage, 160), m.resultLines);
        // 1000 points for each spike left, so 8 left give 8000.
        assertEquals(1000 * left, m.scoreValue);
        p.key(Phone.FIRE);
        assertTrue(m.finishPending);
        // The first FIRE marks the finish; the second starts level 2 afresh but keeps the score as
        // baseScore.
        p.key(Phone.FIRE);
        assertEquals(2, m.level);
        assertEquals(15, m.strikers);
        assertEquals(0, m.blockCount);
        assertEquals(162, m.targetY);
        assertFalse(m.hasLanded || m.strikeOut || m.finishPending || m.skipRequested);
        assertTrue(m.menuOpen);
        assertEquals(wrapped(m.windowsMessage, 180), m.bonusItems);
        assertEquals(1000 * left, m.baseScore);
        p.key(Phone.FIRE);
        p.throwFrom(120);
        assertEquals(1, m.blockCount);
    }

    static void climbToTheRoof(Phone p)
    {
        // Each throw is 50 higher than the last, the final one 60, all within reach.
        int[] steps = {120, 70, 20, -30, -80, -130, -190};
        for (int i = 0; i < steps.length; i++)
        {
            p.throwFrom(steps[i]);
            p.settle();
        }
    }

    @Test
    public void levelFiveEndsTheGameWithItsOwnScreen() throws Exception
    {
        Phone p = Phone.install().toMenu();
        MainMidlet m = p.midlet;
        TrialManager.configure(null, null, null);
        m.topLevel = 5;
        p.playLevel(5).closeIntro();
        // A target of -300 lies past the last step of climbToTheRoof, so the level ends with no
        // throws.
        m.targetY = -300;
        p.ticks(55);
        assertTrue(m.levelDone);
        assertEquals(wrapped(m.amazingMessage, 160), m.resultLines);
        p.key(Phone.FIRE);
        assertTrue(m.gameOver);
        p.key(Phone.FIRE);
        p.ticks(12);
        assertSame(m.gameScreen, p.current());
        // After the last level the game asks whether to submit, state 14.
        assertEquals("submit question", 14, m.screenState);
    }

    @Test
    public void outOfSpikesOrOfTimeIsGameOver() throws Exception
    {
        Phone p = Phone.install().toMenu().playLevel(1);
        MainMidlet m = p.midlet;
        p.closeIntro();
        for (int i = 0; i < 15; i++)
        {
            // Fifteen throws spend every spike.
            p.throwFrom(60);
        }
        p.ticks(32);
        assertTrue(m.levelDone);
        assertEquals(wrapped(m.outOfSpikes, 150), m.resultLines);
        p.key(Phone.FIRE);
        assertTrue(m.gameOver);
        p.key(Phone.FIRE);
        p.ticks(12);
        assertSame(m.gameScreen, p.current());
        assertEquals(14, m.screenState);

        TrialManager.configure(null, null, null);
        m.topLevel = 4;
        // Declines the submit question and goes back to the main menu.
        p.key(Phone.SOFT_RIGHT);
        p.playLevel(4).closeIntro();
        // One unit of time left runs out within 60 frames.
        m.bonus = 1;
        p.ticks(60);
        assertTrue(m.levelDone);
        assertEquals(wrapped(m.timeUp, 160), m.resultLines);
    }

    @Test
    public void pauseQuitAndTheInGameMenu() throws Exception
    {
        Phone p = Phone.install().toMenu().playLevel(1);
        MainMidlet m = p.midlet;
        p.closeIntro();
        p.throwFrom(120);
        p.settle();
        p.key(Phone.SOFT_RIGHT);
        assertTrue(m.paused);
        int height = p.elfHeight();
        // While paused, the elf's height stays put.
        p.ticks(5);
        assertEquals("paused", height, p.elfHeight());
        p.key(Phone.SOFT_RIGHT);
        assertFalse(m.paused);

        p.key(Phone.SOFT_LEFT);
        assertSame(m.gameScreen, p.current());
        // The left soft key opens the in-game menu, state 9; its first item resumes with spikes
        // and blocks kept.
        assertEquals(9, m.screenState);
        p.key(Phone.FIRE);
        p.ticks(12);
        assertSame(m.gameCanvas2, p.current());
        assertTrue(m.loaded && !m.paused);
        assertEquals(14, m.strikers);
        assertEquals(1, m.blockCount);

        p.key(Phone.SOFT_LEFT);
        p.key(Phone.DOWN);
        p.key(Phone.DOWN);
        p.key(Phone.FIRE);
        assertEquals(2, m.screenState);
        // The first item of the main menu now continues the game.
        assertSame(m.continueImages[0], m.menuImages[0]);
        p.key(Phone.FIRE);
        p.ticks(12);
        assertTrue(m.loaded && !m.menuOpen);
        assertEquals(14, m.strikers);

        // Showing another screen while the game runs pauses it at the next frame.
        p.midlet.display.setCurrent(new Form("call"));
        Thread.sleep(200);
        p.tick();
        assertTrue("hidden while running", m.paused);
        p.midlet.display.setCurrent(m.gameCanvas2);
        Thread.sleep(200);
        // Unpauses before the next menu use.
        p.key(Phone.SOFT_RIGHT);

        p.key(Phone.SOFT_LEFT);
        p.key(Phone.DOWN);
        p.key(Phone.FIRE);
        // Quitting goes to the level select with level 1 and a full stock of spikes.
        assertTrue(m.inMainMenu);
        assertEquals(1, m.level);
        assertEquals(15, m.strikers);
    }

    @Test
    public void afterAGameThePlayAgainItemStartsANewOne() throws Exception
    {
        Phone p = Phone.install().toMenu().playLevel(1);
        MainMidlet m = p.midlet;
        p.closeIntro();
        // One spike left, so the throw below ends the game.
        m.strikers = 1;
        p.throwFrom(60);
        p.ticks(32);
        p.key(Phone.FIRE);
        p.key(Phone.FIRE);
        p.ticks(12);
        // The right soft key on the submit question goes to the main menu, whose first item now
        // plays again.
        p.key(Phone.SOFT_RIGHT);
        assertEquals(2, m.screenState);
        assertSame(m.playAgain1, m.menuImages[0]);
        p.key(Phone.FIRE);
        assertSame(m.gameCanvas2, p.current());
        assertTrue(m.inMainMenu);
        // A new game starts with score 0 at level 1.
        assertEquals(0, m.scoreValue);
        assertEquals(1, m.level);
    }
}
