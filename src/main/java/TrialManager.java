/**
 * Demo mode. The descriptor's DemoVersion turns it on and names the last level the demo plays;
 * once play goes past that level, the trial screen (GameCanvas) takes over.
 */
public class TrialManager
{
    static boolean enabled;
    static int mode;
    static String text;
    static String url;
    private static int limit;
    private static int level;

    static void configure(String demo, String demoText, String demoURL)
    {
        enabled = demo != null;
        mode = enabled ? 1 : 0;
        // DemoVersion must be a whole number, or parseInt throws. The reached level is reset to 0
        // as well.
        limit = enabled ? Integer.parseInt(demo.trim()) : 0;
        text = demoText;
        url = demoURL;
        level = 0;
    }

    static void setLevel(byte current)
    {
        level = current;
    }

    static int getLimit()
    {
        return limit;
    }

    /** True once the demo has gone past its last level. */
    static boolean checkUnlocked()
    {
        // With limit 2, levels 1 and 2 play, and level 3 is the first past it.
        return enabled && level > limit;
    }
}
