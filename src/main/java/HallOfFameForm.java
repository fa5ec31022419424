import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;

/**
 * Downloads the best ten from the score server and lists them, or says that the server could not
 * be reached; Back goes to the main menu.
 */
public class HallOfFameForm extends Form implements CommandListener, Runnable
{
    /** How many times the download is tried. */
    byte ticks;
    private final MainMidlet midlet;

    public HallOfFameForm(MainMidlet midlet)
    {
        super("Hall of Fame");
        this.midlet = midlet;
        append(new Gauge("Downloading...", false, Gauge.INDEFINITE, Gauge.CONTINUOUS_RUNNING));
        addCommand(new Command("Back", Command.BACK, 1));
        setCommandListener(this);
        // The download runs on its own thread so the form and its gauge show while it waits.
        new Thread(this).start();
    }

    public void run()
    {
        String top = SubmitScoreForm.fetch(midlet, "top");
        // Retried only while ticks is above 1, counting it down. With ticks at 0 or 1 there is a
        // single try.
        for (; top == null && ticks > 1; ticks--)
        {
            top = SubmitScoreForm.fetch(midlet, "top");
        }
        deleteAll();
        if (top == null)
        {
            append(SubmitScoreForm.NO_SERVER);
            return;
        }
        int rank = 1;
        // One rank per line of the answer. A last line without a newline still counts, and a
        // trailing newline adds no empty rank.
        for (int start = 0, end; start < top.length(); start = end + 1, rank++)
        {
            end = top.indexOf('\n', start);
            if (end < 0)
            {
                end = top.length();
            }
            append(rank + ". " + top.substring(start, end) + "\n");
        }
    }

    public void commandAction(Command c, Displayable d)
    {
        SubmitScoreForm.backToMenu(midlet);
    }
}
