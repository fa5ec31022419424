/*
 * Drives MainMidlet through the Phone harness from the end of a game to the question asked after
 * it, the name entry form, the score submission and the online hall of fame. gameOver sets a
 * score, ends the game and checks that the question is showing; the first two tests start there,
 * the third at the menu. enterName and text work on the forms directly rather than through key
 * presses. Two tests point the descriptor at a port: one at a live ScoreServer and one at a port
 * just freed, so the midlet meets either a real HTTP reply or a refused connection.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class ScoresTest
{
    /** The question after a game that ended with the score given. */
    private static Phone gameOver(Phone p, int score)
    {
        p.midlet.scoreValue = score;
        p.midlet.endGame();
        // The tick lets endGame's change of screen take effect before screen state 14 is checked,
        // and every caller relies on starting from that state.
        p.tick();
        assertEquals(14, p.midlet.screenState);
        return p;
    }

    private static void enterName(Phone p, String name)
    {
        p.midlet.nameField.setString(name);
        // Calls the form's command handler with a null Command, so the test relies on the handler
        // not checking which command came.
        p.midlet.nameEntryForm.commandAction(null, p.midlet.nameEntryForm);
    }

    private static String text(Form form, int item)
    {
        // Throws ClassCastException if that item is not a StringItem, which is why callers first
        // wait for instanceof StringItem.
        return ((StringItem) form.get(item)).getText();
    }

    @Test
    public void noPutsABetterScoreInTheTopFiveAndKeepsIt() throws Exception
    {
        final Phone p = gameOver(Phone.install().toMenu(), 5000);
        final MainMidlet m = p.midlet;
        // A higher score already holds first place, so once the name is taken 5000 must land
        // second, at index 1, and 9000 must stay at index 0.
        m.scores[0] = 9000;
        p.key(Phone.SOFT_RIGHT);
        final NameEntryForm form = m.nameEntryForm;
        p.await(() -> p.current() == form);
        // A blank name is turned away with an Alert rather than stored, and the form can then be
        // used again.
        enterName(p, " ");
        p.await(() -> p.current() instanceof Alert);
        enterName(p, "Ann");
        p.await(() -> p.current() == m.gameScreen);
        assertEquals(5, m.screenState);
        assertEquals("Ann", m.playerNames[1]);
        assertEquals(5000, m.scores[1]);
        assertEquals(9000, m.scores[0]);

        // Phone.start() runs the midlet again without installing it, so finding Ann and 5000 there
        // shows the table outlives the first run. A score of 0 then needs no name: SOFT_RIGHT goes
        // straight back to the game screen in state 2.
        final Phone again = gameOver(Phone.start().toMenu(), 0);
        assertEquals("Ann", again.midlet.playerNames[1]);
        assertEquals(5000, again.midlet.scores[1]);
        assertEquals(9000, again.midlet.scores[0]);
        again.key(Phone.SOFT_RIGHT);
        again.await(() -> again.current() == again.midlet.gameScreen);
        assertEquals(2, again.midlet.screenState);
    }

    @Test
    public void yesSendsTheScoreAndTheHallOfFameListsIt() throws Exception
    {
        // Port 0 lets the system pick a free port, which port() reads back for the descriptor.
        ScoreServer server = new ScoreServer(0);
        try
        {
            final Phone p = gameOver(Phone.install(Phone.descriptor(server.port(), null)).toMenu(), 7000);
            final MainMidlet m = p.midlet;
            p.key(Phone.SOFT_LEFT);
            p.await(() -> p.current() == m.nameEntryForm);
            // The space has to survive the trip, because ScoreServer decodes the name with
            // URLDecoder and echoes it in the thanks the form shows.
            enterName(p, "Bob Z");
            final Form sent = m.submitForm;
            p.await(() -> p.current() == sent);
            p.await(() -> text(sent, 0).indexOf("Bob Z") >= 0);
            // The score has to follow the name in the reply, hence index > 0; the server answers
            // "Thank you Bob Z! Your score 7000 is number 1.".
            assertTrue(text(sent, 0), text(sent, 0).indexOf("7000") > 0);
            m.submitForm.commandAction(null, sent);
            p.await(() -> p.current() == m.gameScreen);
            assertEquals(2, m.screenState);

            // Five DOWN presses move the menu cursor five entries from where the menu starts, and
            // FIRE then SOFT_LEFT open the hall of fame.
            for (int i = 1; i < 6; i++)
            {
                p.key(Phone.DOWN);
            }
            p.key(Phone.FIRE);
            p.key(Phone.SOFT_LEFT);
            final Form hall = m.hallOfFame;
            p.await(() -> p.current() == hall);
            p.await(() -> hall.size() > 0 && hall.get(0) instanceof StringItem);
            // ScoreServer's /top answers "Bob Z 7000", so the "1. " rank comes from the midlet,
            // and trim drops any padding around it.
            assertEquals("1. Bob Z 7000", text(hall, 0).trim());
        }
        finally
        {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void theHallOfFameSaysSoWhenTheServerIsDown() throws Exception
    {
        // Binding port 0 and closing the socket at once gives a port with nothing listening, so
        // the midlet's request is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        final Phone p = Phone.install(Phone.descriptor(closed.getLocalPort(), null)).toMenu();
        final MainMidlet m = p.midlet;
        for (int i = 1; i < 6; i++)
        {
            p.key(Phone.DOWN);
        }
        p.key(Phone.FIRE);
        p.key(Phone.SOFT_LEFT);
        p.await(() -> p.current() == m.hallOfFame);
        p.await(() -> m.hallOfFame.size() > 0 && m.hallOfFame.get(0) instanceof StringItem);
        // The refused connection is shown to the player as the NO_SERVER text, unchanged.
        assertEquals(SubmitScoreForm.NO_SERVER, text(m.hallOfFame, 0));
        // The hall of fame's command leads back to the game screen, to the same state 2 as after a
        // submission.
        m.hallOfFame.commandAction(null, m.hallOfFame);
        p.await(() -> p.current() == m.gameScreen);
        assertEquals(2, m.screenState);
    }
}
