import java.util.TimerTask;

/**
 * The frame clock that startApp schedules every 60 ms: it counts the frame, lets the menu screen
 * act on its keys and repaint, and lets the game canvas pause itself when hidden and repaint.
 */
public class GameTimerTask extends TimerTask
{
    private final MainMidlet midlet;

    public GameTimerTask(MainMidlet midlet)
    {
        this.midlet = midlet;
    }

    /**
     * Both screens get every beat, shown or not. The tests call run directly to step one frame.
     */
    public void run()
    {
        midlet.frame++;
        midlet.gameScreen.refreshMenu();
        midlet.gameCanvas2.pauseIfHidden();
    }
}
