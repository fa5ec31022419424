/*
 * Runs a mobile game in which the player throws spikes to help Santa climb buildings, and holds
 * nearly all game state as package fields that the screen objects built here share. The
 * constructor configures TrialManager from descriptor properties, creates the screens and loads
 * the logo overlay. startApp runs once: it parses the saved high-score string, reads the saved top
 * level and top score from the record store "steal", starts a 60 ms frame timer, wraps the help
 * texts into line vectors and shows gameScreen. resetRound and nextLevel reset the round state,
 * drawMenuItems and drawList render menus and paged text, and destroyApp writes the top level and
 * top score back.
 */
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import ui.widget.ScreenHost;

/**
 * Every screen object is built with a reference to this MIDlet. It listens to each loaded sound
 * player through PlayerListener.
 */
public class MainMidlet extends MIDlet implements PlayerListener
{
    Display display;
    GameScreen gameScreen;
    GameCanvas2 gameCanvas2;
    SubmitScoreForm submitForm;
    HallOfFameForm hallOfFame;

    private Timer timer;
    int frame;

    Image sprite1;
    Image sprite2;
    Image sprite3;
    Image sprite4;
    Image sprite5;
    Image sprite6;
    Image sprite7;
    Image sprite8;
    Image sprite9;
    Image sprite10;
    Image sprite11;
    Image sprite12;
    Image sprite13;
    Image sprite14;
    Image sprite15;
    Image sprite16;
    Image sprite17;
    Image sprite18;
    Image timeBonusImage;
    Image spikeBonusImage;
    Image sprite19;
    Image sprite20;
    Image sprite21;
    Image sprite22;
    Image sprite23;
    Image sprite24;
    Image sprite25;
    Image background, wall, bgFore, tree, building, overlayImage, scoreBoard, timeLabel;
    Image timeIconActive, timeIconIdle, msgStrike, msgMiss, msgHit, msgBonus, endBanner, intro;
    Image playerActive, playerIdle, playerMid, playerStrikeA, playerStrikeB, playerStrikeC, ballImage, splashImage;
    Image splashA, splashB, fallA, fallB, lockImage, titleImage, groundLeft, floorImage;
    Image groundRight, balconyImage, windowImage, wallImage1, wallImage2, wallImage3, wallImage4, blockA;
    Image gameOverImage;

    
    Image[] digits = new Image[10];
    Image[] menuImagesAlt = new Image[8];
    Image[] continueImages = new Image[4];

    int fallTicks = 0;
    int playerY = 90;
    int moveStep = 9;
    int hitX = 60;
    int speed = 0;
    int scrollY = 0;
    int animTicks = 0;
    int splashX = 90;
    int gap = 0;
    int hitY = -16;
    int blockCount = 0;
    int currentScore;
    /**
     * Set to 30 on level 5 and to 40 on every other level whenever a level is set up.
     */
    int bonus = 40;
    int baseScore = 0;
    int pressTicks = 0;
    /**
     * resetRound and nextLevel both put this back to 15.
     */
    int strikers = 15;
    int strikersUsed = 0;
    int fireQueued;
    int targetY = 162;
    int lockY = 162;
    int minY = 162 ;
    int landY = 162;
    int playerX = 22;
    int stepScore = 0;
    int stepIdx = 1;
    int lastStep = 1;
    int[] blockYs = new int[35];
        
    boolean hitPending;
    boolean hitMsg;
    boolean strikeMsg;
    boolean scanned;
    boolean hasLanded;
    boolean missMsg;
    boolean splashActive;
    boolean finishPending;
    boolean rightDone;
    boolean bonusMsg;
    boolean strikeOut;
    boolean gameOver;
    boolean skipRequested;
    boolean descending;
    public boolean paused;
    public boolean soundPending;
    private boolean started;
    boolean gameStarted;
    boolean levelDone;
    boolean fireHeld;
    boolean strikeDone;
    boolean menuOpen = true;
    boolean nameEntryPending;
    boolean moveUp;
    boolean loaded;
    boolean blockSkip;

    int lastStage;
    int windowHits;
    int splashTicks;
    /**
     * drawList treats this vector and bonusItems specially: lines are centred on positionX and no
     * scroll arrows are drawn.
     */
    public  Vector resultLines = new Vector();   
    public Vector bonusItems = new Vector();   
    String savedScore;
    private String swapName;
    String spareText;
    /**
     * These names run in parallel with scores, so playerNames[i] belongs to scores[i]. startApp
     * fills both from the saved string, and sortScores reorders them together.
     */
    String[] playerNames = {"A","B","C","D","E","F"};
    String windowWarning = "Careful! The window is open!";
    String hoMessage = "HO HO HO!";
    String outOfSpikes = "You ran out of spikes! Santa couldn't make it to the top! Looks like a lot of kids will wake up disappointed this Christmas.";
    String timeUp = "Time's up! Santa had to hide or the kids would see him! He won't be able to go back up! Maybe he should have taken another elf along!";
    String goodMessage = "That's good! Move on to the next building.";
    String promoteMessage = "You're getting good! Santa might promote you if you go on like this.";
    String throwingMessage = "Good throwing! But there's still more kids to visit.";
    String  fantasticMessage = "Fantastic! None of them noticed Santa. Move on to the next building.";
    String amazingMessage = "Amazing! You've been a great help to Santa! He has decided to make you the Chief  Elf. Ho ho ho!";
    String startMessage = "Here we go! Throw the spikes accurately to help Santa reach the top of the building.";
    String windowsMessage = "There seem to be more windows here! So throw carefully!";
    String tallerMessage = "The next apartment seems to be taller than the last two.";
    /**
     * A '^' in these texts forces a line break when the text goes through wrapText.
     */
    String awakeMessage = "Some kids are probably awake! So you better get Santa to the top before time runs out or they'll see him! ^Collect ^for bonus spikes.";
    String awakeMessage2 = "The kids are probably awake here as well! Get Santa to the top before time runs out! ^Collect ^for extra time.";
    
    int[] scores = {0,0,0,0,0,0};
    private int swapCount;
    /**
     * This is built during field initialisation, which runs before the constructor body, so the
     * form gets this MIDlet before display or any screen exists.
     */
    public  NameEntryForm nameEntryForm = new NameEntryForm(this);
    public TextField nameField;
    /**
     * Index 0 holds the top level and index 1 the top score, read from records 1 and 2 of the
     * store. The defaults "1" and "0" remain when the store is empty.
     */
    private String[] savedData = {"1","0"};
    private RecordStore recordStore;

    int game2playScroll;
    int canvasWidth;
    int canvasHeight;
    int how2playScroll;

    /**
     * startApp sets this to 0 and endGame sets it to 14 before showing gameScreen.
     */
    byte screenState;
    byte inputReady;
    byte continueFlag;
    byte menuSelection;
    byte playAgainFlag;

    private int topScore ;
    /**
     * startApp wraps these four texts into introText, controlsText, hallOfFameText and aboutText
     * in that order.
     */
    private String[] helpTexts = {    "Santa can reach the chimneys of small houses, but nowadays getting to the top of city buildings is becoming tougher for him year after year! You are one of Santa's Elves, who has the important task of helping Santa go from rooftop to rooftop to deliver Christmas presents. You must aim well, or a lot of children will wake up disappointed on Christmas Day!","Press 5 / FIRE to throw a spike. ^Hold 5/FIRE to assume throwing position and release to throw the spike." ,"List of top 10 players and their score. Downloading data may take some time. This functionality is available only with compatible handsets and operator networks.","Santa In The City ^^\u00A92007 Snowpeak Games: ^Digital & Mobile ^Entertainment ^^All Rights Reserved ^www.snowpeakgames.example"};;
   public String[] menuItems = {"Start2Play","Game2Play","How2Play","Sound (ON)", "Top Score", "Hall of Fame","About","Exit"};
    public  String[] pauseItems = {"Continue2Play","New Game","Main Menu","Exit"};
    public Vector introText = new Vector();
    public Vector controlsText = new Vector();
    public Vector aboutText = new Vector();
    public Vector hallOfFameText = new Vector();
    public  Image scrollUpIcon;
    public  Image scrollDownIcon;
    public Image soundOn1;
    public Image soundOff1;
    public Image soundOnIcon;
    public Image soundOffIcon;
    public Image menuIcon;
    public Image playAgain;
    public Image playAgain1;;
    int loadMode;
    int unloadStep;
    boolean soundOn = true;
    int volume = 50;
    /**
     * The array is static so the static stopSound can reach it through getPlayers. Slot i uses
     * soundPaths[i] and soundTypes[i].
     */
    private static Player[] players = new Player[4];
    private InputStream[]  streams = new InputStream[4];
    private String[] soundPaths = {"/sounds/jump.wav", "/sounds/window.wav", "/sounds/spike.wav","/sounds/hoho.amr"};
    private String[] soundTypes = {"audio/x-wav", "audio/x-wav", "audio/x-wav","audio/amr"};
    /**
     * level is the level being played. topLevel is the highest level reached; it is loaded from
     * and saved to the record store.
     */
    public  int level =1;
    public int topLevel;
    boolean inMainMenu = true;
    /**
     * The running score across levels. nextLevel copies it into baseScore, and resetRound and
     * destroyApp fold it into topScore.
     */
    int scoreValue;

    
    final static Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,Font.SIZE_SMALL);
    static
    {
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    }
    final static Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    final static Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
 
    int itemsPerPage;
    int loadStep;
    int menuIndex;
    int hallScroll;
    int aboutScroll;
    private int listY;

    int hitKind = 0;
    int resultIndex = 0;

    Image hudImage1;
    Image hudImage2;
    Image hudImage3;
    Image hudImage4;
    Image hudImage5;
    Image hudImage6;
    Image hudImage7;
    Image hudImage8;
    Image hudImage9;
    Image hudImage10;
    Image hudImage11;
    Image hudImage12;
    Image hudImage13;
    Image hudImage14;
    Image hudImage15;

    public static  OverlayScreen overlayScreen;
    int fillPhase = 0xff000000;
    boolean fillActive = true;
    /**
     * Together with polyY, these give the corners of a 240 x 320 rectangle in clockwise order from
     * the top left.
     */
    int polyX[] = {0,240,240,0};
    int polyY[] = {0,0,320,320};
    Image logo;
    Image digitalImage;
    StarField starField;
    Image[] menuImages = new Image[8];
    Image[] continueImagesAlt = new Image[4];
    Image arrowImage;
    Image arrowImage2;
    Image bgForeImage;
    Image bgImage;
    GameCanvas gameCanvas;
    
    public MainMidlet()
    {
        new GameTimerTask(this);
      
        timer=new Timer();


        // getAppProperty returns null for a property missing from the descriptor or manifest, and
        // those values reach TrialManager.configure unchanged.
        String demo = getAppProperty("DemoVersion");
        String demoText = getAppProperty("DemoText");
        String demoURL = getAppProperty("DemoURL");
        TrialManager.configure(demo,demoText,demoURL);
        
        // gameCanvas is created only when trial handling is enabled; otherwise it stays null.
        if( TrialManager.enabled)
        {    
            gameCanvas = new GameCanvas(this);
        }
    	gameScreen = new GameScreen(this);
        gameCanvas2 = new GameCanvas2(this);
        display = Display.getDisplay(this);
        // If any step fails, the error is printed, and the fields assigned after the failing call
        // (such as overlayScreen or digitalImage) stay null.
        try
        {
            logo = Image.createImage("/logo.png");
            ScreenHost overlay = new ScreenHost("/logo.anu", logo, false);
            overlayScreen = new OverlayScreen(overlay);
            digitalImage = Image.createImage("/digital-ent.png");
            
        }
        catch(Exception e)
        {
            System.out.println("Error in creating logo " +e );
        }
        
    }


    /**
     * Every call loads all four sounds, whatever index is passed. Each player is realized and
     * prefetched so that a later start has its resources ready. It is registered with this
     * listener and given the current volume through its VolumeControl. An exception ends the loop,
     * so the slots after the failing one stay null.
     */
    public final void loadSounds(int index)
    {
            
        try
        {
            for(  index = 0; index <= 3; index++)
            {
                streams[index] = getClass().getResourceAsStream(soundPaths[index]);
                players[index] = Manager.createPlayer(streams[index], soundTypes[index]);

                players[index].realize();
                players[index].prefetch();
                players[index].addPlayerListener(this);
                ((VolumeControl) ((Controllable) players[index]). getControl("VolumeControl")).setLevel(volume);;
            }
        }
        catch(Exception e)
        {
            System.out.println("I m here in intsnd : " + e);
            e.printStackTrace();
        }

    }

    /**
     * A sound that is still playing is not restarted. Any exception is caught and printed,
     * including the one raised when the slot was never loaded.
     */
    public final void playSound(int index)
    {
        try
        {
                 if (soundOn && players[index].getState()!=Player.STARTED)
                {
                    players[index].start();
                }
        }
        catch(Exception e)
        {
            System.out.println("i m at play snd" + e);
        }
    }
    /**
     * This method is static, so it reads the shared array through getPlayers rather than through
     * an instance.
     */
    public static void stopSound(int index)
    {
        try
        {
            Player[] players = getPlayers();
            players[0].stop();
        }
        catch(MediaException e)
        {
            System.out.println("i m at stop snd" + e);
        }
    }

    public void playerUpdate(Player player, String event, Object eventData)
    {
        event.equals(PlayerListener.END_OF_MEDIA);
    }
    /**
     * number is 1-based, so 1 highlights row 0 and 0 highlights no row. Rows are 27 px apart and
     * centred at x 125. For example, with y 80 the fourth row (i 3) sits at 80 + 81 = 161, and its
     * markers sit at x 40 and x 195 at height 151.
     */
    public static void drawMenuItems(Graphics g, int y, byte number, Image[] menuImages, Image[] menuIcons, Image menuIcon)
    {
        g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
        for (int i = 0; i < menuImages.length; i++)
        {
            // the selected entry gets its highlighted image and a marker on both sides
            if (i == (number-1))
            {
                g.drawImage(menuIcons[i], 125, y + i * (27), Graphics.TOP|Graphics.HCENTER);
                g.drawImage(menuIcon, 40, y-(10)+ i * (27), Graphics.TOP|Graphics.LEFT);
                g.drawImage(menuIcon, 195, y-(10)+ i * (27), Graphics.TOP|Graphics.LEFT);
            }
            else
            {
                g.drawImage(menuImages[i], 125, y + i * (27), Graphics.TOP|Graphics.HCENTER);
            }
	}
        g.setColor(0x00000000);
        g.setFont(boldFont);
        g.drawString("PRESS FIRE",120,  304, Graphics.TOP | Graphics.HCENTER);		
    }
    /**
     * Brings everything back to a new game at level 1 with 15 spikes and a zero score. inMainMenu
     * stays true, so the next nextLevel call keeps level 1 instead of advancing.
     */
    public final void resetRound()
    {
        level = 1;
        lastStage = 0;
        playAgainFlag = 0;
        hitKind = 0;
        resultIndex = 0;
        pressTicks = 0;
        fallTicks = 0;
        strikersUsed = 0;
        playerX = 22;
        lockY = 162;
        minY = 162;
        landY = 162;
        targetY = 162;
        playerY = 90;
        hitY = -16;
        moveStep = 9;
        hitX = 60;
        speed = 0;
        scrollY = 0;
        splashX = 90;
        gap = 0;
        // The round being replaced keeps its score as the top score if it beat it.
        if (scoreValue > topScore)
            topScore = scoreValue;
        scoreValue = 0;
        strikers = 15;
        splashTicks = 0;
        windowHits = 0;
        lastStage = 0;
        hitPending = false;
        hitMsg = false;
        strikeMsg = false;
        scanned = false;
        hasLanded = false;
        missMsg = false;
        fireHeld = false;
        levelDone = false;
        inMainMenu = true;
        menuOpen = true;
        splashActive = false;
        rightDone = false;
        bonusMsg = false;
        descending = false;
        moveUp = false;
        // level was set to 1 just above, so this test always picks 40 here.
        if ((level) == 5)
            bonus = 30;
        else
            bonus = 40;
        finishPending  = false;
        strikeOut = false;
        gameOver = false;
        skipRequested = false;
        stepScore = 0;
        stepIdx = 1;
        lastStep = 1;
        blockCount=0;
    }

    /**
     * Resets positions, counters and flags for the next building, but keeps scoreValue, so the
     * score carries across levels. topLevel is raised to the new level when it exceeds it.
     */
    public final void nextLevel()
    {
        // A call from the level select, while inMainMenu is still true, keeps the level. Later
        // calls advance by one.
        if ((!inMainMenu)  )
        {
            level++;          
        }
        if ((level) == 5) 
            bonus = 30;
        else
            bonus = 40;
        if (topLevel < level)
        {
            topLevel = level;
        }
        // When TrialManager.mode is 1 and checkUnlocked returns true, level becomes
        // TrialManager.getLimit(). This happens after topLevel has already been updated.
        if(TrialManager.mode == 1 && TrialManager.checkUnlocked())
        {
            level=  TrialManager.getLimit();
        }
        // baseScore keeps the score made before this level.
        baseScore = scoreValue;
        fallTicks=0;
        pressTicks=0;
        strikersUsed=0;
        hitKind = 0;
        resultIndex=0;
        playerX = 22;
        lockY = 162;
        minY = 162;
        landY = 162;
        targetY = 162;
        playerY = 90;
        hitY = -16;
        moveStep = 9;
        hitX = 60;
        speed = 0;
        scrollY = 0;
        splashX = 90;
        gap=0;
        strikers = 15;
        menuOpen = true;
        hitPending = false;
        hitMsg = false;
        strikeMsg = false;
        scanned = false;
        hasLanded = false;
        descending = false;
        missMsg = false;
        strikeDone = false;
        finishPending  = false;
        levelDone = false;
        fireHeld = false;
        gameOver = false;
        strikeOut = false;
        skipRequested = false;
        splashActive = false;
        moveUp = false;
        stepScore = 0;
        stepIdx = 1;
        lastStep = 1;
        animTicks = 0;
        blockCount=0;
        rightDone = false;
        bonusMsg = false;
    }

    public final void endGame()
    {
        // screenState 14 and continueFlag 0 are set before the game screen is shown, so its first paint
        // sees a game in progress rather than a menu.
        playAgainFlag = 1;
        continueFlag = 0;
        screenState = 14;
        display.setCurrent(gameScreen);
    }
    /**
     * pageCount is a zero-based page number, and itemsPerPage3 must be positive because it is used
     * as a divisor. A page that ends before the last line draws exactly itemsPerPage3 lines. The
     * page that reaches the end of the vector draws the rest and is the only one that checks for
     * marker lines.
     */
    public final void drawList(Graphics graphics, Vector vector, int itemsPerPage3, int lineY, int positionX, int positionY, int pageCount)
    {

        int maxPage = (vector.size() - 1) / itemsPerPage3;

        int startIndex = pageCount * itemsPerPage3;
        this.itemsPerPage = itemsPerPage3;
        // listY is a field and moves down by lineY after each drawn line.
        listY = positionY;
        if((startIndex + itemsPerPage3) < vector.size())
        {
            graphics.setFont(smallFont);

            for(int j = startIndex; j < (startIndex + itemsPerPage3); j++ )
            {
                // Bonus and result lines are centred on positionX; every other vector is
                // left-aligned at positionX.
                if(vector == bonusItems || vector == resultLines)
                {
                        graphics.drawString(vector.elementAt(j).toString(),positionX,listY,Graphics.TOP|Graphics.HCENTER);
                }
                else
                {
                        graphics.drawString(vector.elementAt(j).toString(), positionX, listY, Graphics.TOP|Graphics.LEFT);
                }
                listY += lineY;
            }
        }
        else
        {
            graphics.setFont(smallFont);
            for(int j = startIndex; j < vector.size(); j++ )
            {

                // marker lines are replaced by the bonus pictures
                if(level == 4 && vector == bonusItems  && ((String)vector.elementAt(j)).equals("bonussstrikers image "))
                {
                    // Stepping back one line puts the picture on the row of the text before it.
                    // The step down after the branch then gives the following line this row again.
                    listY -= lineY;
                    graphics.drawImage(timeBonusImage,positionX+55,listY,Graphics.TOP|Graphics.HCENTER);
                }
                else if(level == 3 && vector == bonusItems && ((String)vector.elementAt(j)).equals("bonussstrikers image "))
                {
                    listY -= lineY;
                    graphics.drawImage(spikeBonusImage,positionX+65,listY,Graphics.TOP|Graphics.HCENTER);
                }
                else if(vector==controlsText && ((String)vector.elementAt(j)).equals("Collect bonussstrikers image "))
                {
                    graphics.drawString("Hit",positionX,listY,Graphics.TOP|Graphics.LEFT);
                    graphics.drawImage(spikeBonusImage,positionX+70,listY,Graphics.TOP|Graphics.LEFT);
                }
                else if(vector==controlsText && ((String)vector.elementAt(j)).equals("Collect bonustime image that is "))
                {
                    graphics.drawString("Hit",positionX,listY,Graphics.TOP|Graphics.LEFT);
                    graphics.drawImage(timeBonusImage,positionX+70,listY,Graphics.TOP|Graphics.LEFT);
                }
                else if (vector == bonusItems)
                {
                        graphics.drawString(vector.elementAt(j).toString(), positionX, listY, Graphics.TOP|Graphics.HCENTER);
                }
                else if (vector == resultLines)
                {
                        graphics.drawString(vector.elementAt(j).toString(), positionX, listY, Graphics.TOP|Graphics.HCENTER);
                }
                else
                {
                    graphics.drawString(vector.elementAt(j).toString(), positionX, listY, Graphics.TOP|Graphics.LEFT);
                }

                listY += lineY;
            }
        }
        // Arrows appear only when there is more than one page, and never for bonus or result
        // lines. The down arrow shows while later pages remain, and the up arrow shows past the
        // first page.
        if(maxPage != 0 )
        {
            if( vector == bonusItems || vector == resultLines )
            {
            }
            else
            {
                if(pageCount >= 0 && pageCount < maxPage)
                {
                    graphics.drawImage(scrollDownIcon,(canvasWidth/2),251,Graphics.TOP|Graphics.HCENTER);
                }

                if(pageCount > 0 && pageCount <= maxPage)
                {
                    graphics.drawImage(scrollUpIcon,(canvasWidth/2),260,Graphics.TOP|Graphics.HCENTER);
                }
            }
        }

    }
    // Splits text into lines that fit the given width; '^' forces a line break.
    public static Vector wrapText(Vector vector, String text, int x)
    {
        // stringBuffer holds the line being built, and stringBuffer2 holds the current word
        // together with its trailing space. At each space, the word joins the line if both fit
        // within x - 10 pixels of smallFont; otherwise the line is emitted and the word starts the
        // next one. A '^' emits the line but leaves a partial word pending, so "^^" after a space
        // yields an empty spacer line.
        int i = 0;
        int length = text.length();
        StringBuffer stringBuffer = new StringBuffer();
        StringBuffer stringBuffer2 = new StringBuffer();
        while (i < length)
        {
            char c = text.charAt(i++);
            if (c == '^')
            {
                vector.addElement(stringBuffer.toString());
                stringBuffer.delete(0, stringBuffer.length());
            } else if (c == ' ')
            {

                stringBuffer2.append(c);
                if (smallFont.stringWidth(stringBuffer.toString() + stringBuffer2.toString()) < (x - 10))
                {
                    stringBuffer.append((Object) stringBuffer2);
                    stringBuffer2.delete(0, stringBuffer2.length());
                }
                else
                {
                    vector.addElement(stringBuffer.toString());
                    stringBuffer.delete(0, stringBuffer.length());
                    stringBuffer.append((Object) stringBuffer2);
                    stringBuffer2.delete(0, stringBuffer2.length());
                }
            }
            else
            {
                stringBuffer2.append(c);
            }
        }
        // The final word joins the last line if it fits; otherwise the line and the word are
        // emitted as two separate lines.
        if (smallFont.stringWidth(stringBuffer.toString() + stringBuffer2.toString()) < (x - 10))
        {
            if (stringBuffer2.charAt(0) == '^')
            {
                stringBuffer2.deleteCharAt(0);
            }
            stringBuffer.append((Object) stringBuffer2);
            vector.addElement(stringBuffer.toString());
        }
        else
        {
            if (stringBuffer2.charAt(0) == '^')
            {
                stringBuffer2.deleteCharAt(0);
            }
            vector.addElement(stringBuffer.toString());
            vector.addElement(stringBuffer2.toString());
        }
        return vector;
    }

    /**
     * The started flag makes this body run only on the first start, so a resume after pauseApp
     * does not reload data or restart the timer.
     */
    public void startApp()
    {
        if(!started)
        {
            screenState= 0;
            menuSelection = 1;
            savedScore = NameStore.getName();
            String a = savedScore;
            String str = new String();
            // format: name@score/name*score~name^score(name)score!name#score%name&score
            try{
                str= a.substring(0,a.indexOf('@'));
                playerNames[0]=str;
                str = a.substring(a.indexOf('@') + 1, a.indexOf('/'));
                int p=Integer.parseInt(str);
                scores[0]=p;
                str = a.substring(a.indexOf('/') + 1, a.indexOf('*'));
                playerNames[1]=str;
                str = a.substring(a.indexOf('*') + 1, a.indexOf('~'));
                p = Integer.parseInt(str);
                scores[1] = p;
                str = a.substring(a.indexOf('~') + 1, a.indexOf('^'));
                playerNames[2]=str;
                str = a.substring(a.indexOf('^') + 1, a.indexOf('('));
                p = Integer.parseInt(str);
                scores[2] = p;
                str = a.substring(a.indexOf('(') + 1, a.indexOf(')'));
                playerNames[3]=str;
                str = a.substring(a.indexOf(')') + 1, a.indexOf('!'));
                p = Integer.parseInt(str);
                scores[3] = p;
                str = a.substring(a.indexOf('!') + 1, a.indexOf('#'));
                playerNames[4]=str;
                str = a.substring(a.indexOf('#') + 1, a.indexOf('%'));
                p = Integer.parseInt(str);
                scores[4] = p;
                str =  a.substring(a.indexOf('%') + 1, a.indexOf('&'));
                playerNames[5]=str;
                str = a.substring(a.indexOf('&') + 1, a.length());
                p = Integer.parseInt(str);
                scores[5] = p;
            }
            catch(Exception e){}

            try
            {
                // The store is created if absent. Records are read from id 1 up into savedData,
                // and the buffer grows to the largest record seen. A third record would index past
                // savedData; the empty catch absorbs that after the first two have been stored.
                recordStore = RecordStore.openRecordStore("steal", true);
                byte []fakeResults = new byte[1];
                int indexone = 0;
                if (recordStore.getNumRecords() > 0) 
                {
                    for(int i = 1; i <= recordStore.getNumRecords(); i++) 
                    {
                        if(recordStore.getRecordSize(i) > fakeResults.length)
                            fakeResults = new byte[recordStore.getRecordSize(i)];
                        // getRecord returns the byte count, and only that many bytes are decoded,
                        // because the buffer can be longer than this record.
                        int len = recordStore.getRecord(i, fakeResults, 0);						
                        savedData[i - 1]=new String(fakeResults,0,len);
                    }
                }
                recordStore.closeRecordStore();
            }
            catch(Exception ex)
            {
            }
            // The frame timer is created and started only here, once per run, guarded by started.
            // It fires every 60 ms with no initial delay. The Timer built in the constructor is
            // replaced without ever having been scheduled.
            // It is cancelled first, so that its thread ends.
            TimerTask tast= new GameTimerTask(this);
            timer.cancel();
            timer=new Timer();
            timer.schedule(tast, 0, 60);
            // With an empty store, the defaults give topLevel 1 and topScore 0.
            if(savedData[0]!=null)
            {
                topLevel  = Integer.parseInt(savedData[0]);
            }
            else
            {
                topLevel = 1;
            }
            if(savedData[1] != null)
            {
                topScore = Integer.parseInt(savedData[1]);
            }
            else
            {
                topScore = 0;
            }
                
            // Each help text is wrapped once, at widths 160 or 170, so its lines stay under 150 or
            // 160 px. The size checks keep a vector from being filled twice.
            if(introText.size() == 0)
                introText =  MainMidlet.wrapText(introText, helpTexts[0], 160);
            if(controlsText.size()==0)
                controlsText =  MainMidlet.wrapText( controlsText, helpTexts[1],170);
            if(hallOfFameText.size() == 0)
                hallOfFameText =  MainMidlet.wrapText( hallOfFameText, helpTexts[2],170);
            if(aboutText.size()==0)
                aboutText =  MainMidlet.wrapText( aboutText, helpTexts[3],170);
            started=true;
            // gameScreen is shown with screenState 0 and the first menu entry selected.
            display.setCurrent(gameScreen);

        }
    }

    public void pauseApp()
    {

    }

    /**
     * The store is rebuilt from scratch. It is deleted whenever listRecordStores reports any
     * store, then recreated, and two records are added in the order startApp reads them. Record 1
     * holds the higher of level and topLevel (level 3 with topLevel 2 stores "3"); record 2 holds
     * the higher of scoreValue and topScore.
     */
    public void destroyApp(boolean unconditional)
    {
        // The frame timer stops with the MIDlet.
        timer.cancel();
        try
        {
            if(RecordStore.listRecordStores() != null)
            {
                RecordStore.deleteRecordStore("steal");
            }
            recordStore = RecordStore.openRecordStore("steal", true);

            if(level > topLevel)
            {
                byte[] b= Integer.toString(level).getBytes();
                recordStore.addRecord(b, 0, b.length);
            }
            else
            {
                byte[] b= Integer.toString(topLevel).getBytes();
                recordStore.addRecord(b,0,b.length);
            }
            // The saved score is likewise the higher of the current score and topScore.
            if(scoreValue > topScore)
            {
                topScore = scoreValue;
            }
            byte[] b= Integer.toString(topScore).getBytes();
            recordStore.addRecord(b,0,b.length);
            recordStore.closeRecordStore();                
        }
        catch (Exception e)
        {
            System.out.println("error in destroyApp = "+e);
        }
    }
    /**
     * A bubble sort into descending order that moves names with their scores. Each pass sinks the
     * lowest remaining score to the end, and sorting stops after a pass with no swaps. For
     * example, {3,8,1,0,0,0} becomes {8,3,1,0,0,0} in the first pass and stops after the second.
     * Equal scores are never swapped, so ties keep their order.
     */
    public final void sortScores()
    {
        for(int k =0;  k < (scores.length);  k++)
        {
            swapCount =0;
            for(int q =0;  q < (scores.length - k-1);  q++)
            {
                if(scores[q] < scores[q+1])
                {
                    int temp = scores[q];
                    swapName = playerNames[q];
                    scores[q] = scores[q+1];
                    playerNames[q] = playerNames[q+1];
                    scores[q+1] = temp;
                    playerNames[q+1] = swapName;
                    swapCount++;
                }
            }
            if(swapCount == 0)
            {
                break;
            }
        }
    }


    /**
     * Returns the shared static array itself, so callers act on the same players that loadSounds
     * filled.
     */
    static Player[]getPlayers()
    {
        return players;
    }


}
