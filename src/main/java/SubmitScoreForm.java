/*
 * Uploads one name and score over HTTP on its own thread, then replaces its text with the server's
 * reply or a failure line. fetch and backToMenu are also used by the hall of fame form. Back
 * leaves at any time, even while the request runs.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Sends a name and score to the score server named by the descriptor's ScoreServer property, shows
 * the answer or that the server could not be reached, and goes back to the main menu.
 */
public class SubmitScoreForm extends Form implements CommandListener, Runnable
{
    static final String NO_SERVER = "Could not connect to the server.";
    private final MainMidlet midlet;
    private final String path;

    public SubmitScoreForm(MainMidlet midlet, String name, int score)
    {
        super("Submit score");
        this.midlet = midlet;
        // The name is percent-encoded and the score is plain decimal, so Al B with 500 gives
        // submit?name=Al%20B&score=500.
        path = "submit?name=" + encode(name) + "&score=" + score;
        append("Sending " + name + ": " + score + "...");
        addCommand(new Command("Back", Command.BACK, 1));
        setCommandListener(this);
        // The request runs off the UI thread; run later swaps the waiting text for the result.
        new Thread(this).start();
    }

    public void run()
    {
        String answer = fetch(midlet, path);
        deleteAll();
        append(answer == null ? NO_SERVER : answer);
    }

    public void commandAction(Command c, Displayable d)
    {
        backToMenu(midlet);
    }

    static void backToMenu(MainMidlet midlet)
    {
        midlet.screenState = 2;
        midlet.display.setCurrent(midlet.gameScreen);
    }

    /** The server's answer to an HTTP GET of path, or null when it can't be had. */
    static String fetch(MainMidlet midlet, String path)
    {
        HttpConnection c = null;
        try
        {
            // ScoreServer is joined to path as it stands, so the property must end with a slash.
            c = (HttpConnection) Connector.open(midlet.getAppProperty("ScoreServer") + path);
            if (c.getResponseCode() != HttpConnection.HTTP_OK)
            {
                return null;
            }
            InputStream in = c.openInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Reads one byte at a time until read returns -1, then decodes the whole body as
            // UTF-8.
            for (int b = in.read(); b >= 0; b = in.read())
            {
                bytes.write(b);
            }
            in.close();
            return new String(bytes.toByteArray(), "UTF-8");
        }
        catch (Exception e)
        {
            // Any failure while opening, checking the status or reading counts as no server.
            return null;
        }
        finally
        {
            // The connection is closed on every path, and an error while closing is ignored so it
            // can't replace the result.
            try
            {
                if (c != null)
                {
                    c.close();
                }
            }
            catch (Exception e)
            {
            }
        }
    }

    private static String encode(String s)
    {
        StringBuffer out = new StringBuffer();
        try
        {
            byte[] b = s.getBytes("UTF-8");
            for (int i = 0; i < b.length; i++)
            {
                // Masking with 0xff turns negative bytes into 128..255, so c >> 4 stays between 0
                // and 15.
                char c = (char) (b[i] & 0xff);
                if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9'))
                {
                    out.append(c);
                }
                else
                {
                    // Every other byte becomes %XY in upper-case hex: a space gives %20, and é,
                    // two bytes in UTF-8, gives %C3%A9.
                    out.append('%').append("0123456789ABCDEF".charAt(c >> 4)).append("0123456789ABCDEF".charAt(c & 15));
                }
            }
        }
        catch (java.io.UnsupportedEncodingException e)
        {
        }
        return out.toString();
    }
}
