/*
 * Takes the player's name after a game. It either hands the name to the score upload or writes it
 * into the local top score table and saves that table. midlet.nameEntryPending decides which.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Asks the player's name for the score just made. After YES it goes with the score to the score
 * server; after NO it takes slot 5 of the top score table, which is sorted, saved and shown.
 */
public class NameEntryForm extends Form implements CommandListener
{
    private static final String SEPARATORS = "@/*~^()!#%&";
    private final MainMidlet midlet;

    public NameEntryForm(MainMidlet midlet)
    {
        super("Enter your name");
        this.midlet = midlet;
        // The field is kept on midlet rather than here and holds at most ten characters.
        midlet.nameField = new TextField("Name", "", 10, TextField.ANY);
        append(midlet.nameField);
        addCommand(new Command("OK", Command.OK, 1));
        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d)
    {
        String name = midlet.nameField.getString().trim();
        // A blank or spaces-only name is refused: the alert shows, then this form comes back.
        if (name.length() == 0)
        {
            midlet.display.setCurrent(new Alert(null, "Please enter your name.", null, AlertType.ERROR), this);
            return;
        }
        if (midlet.nameEntryPending)
        {
            midlet.submitForm = new SubmitScoreForm(midlet, name, midlet.scoreValue);
            midlet.display.setCurrent(midlet.submitForm);
            return;
        }
        // The name goes into the sixth and last slot, then sortScores reorders the table.
        midlet.playerNames[5] = name;
        midlet.sortScores();
        StringBuffer table = new StringBuffer();
        for (int i = 0; i < 6; i++)
        {
            // Entry i ends its name with separator 2i and its score with 2i+1, and the last score
            // has none. Six entries use all eleven separators, as in Ann@900/Bob*800~.
            table.append(midlet.playerNames[i]).append(SEPARATORS.charAt(2 * i));
            table.append(midlet.scores[i]);
            if (i < 5)
            {
                table.append(SEPARATORS.charAt(2 * i + 1));
            }
        }
        NameStore.setName(table.toString());
        midlet.screenState = 5;
        midlet.display.setCurrent(midlet.gameScreen);
    }
}
