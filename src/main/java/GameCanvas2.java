/*
 * Runs a five-level tower-climbing game on a Nokia full-screen canvas, keeping every value that
 * lasts between frames in public fields of the shared MainMidlet. Each paint call is one frame. It
 * first runs the trial check, then picks one of: the pause banner, the main menu, the staged image
 * loading or unloading screen, the level intro text, or the running level. The running level both
 * draws and advances movement, throws, landings, messages, scores and end screens. keyPressed and
 * keyReleased only change flags and indices; a throw needs a fire press (fireHeld), a fire release
 * (hitPending), and later paint calls to animate and resolve it.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

/** 
 * This is the class for the game canvas.
 *
 */

public final class GameCanvas2 extends FullCanvas {

    /**
     * The only field: frames read and write the midlet's public fields directly, so scroll, throw
     * ticks, stored ball heights and message flags are shared with MainMidlet rather than kept in
     * this class.
     */
    private final MainMidlet midlet;

    /**
     * Copies the canvas size into the midlet once, at construction; this class sets canvasWidth
     * and canvasHeight nowhere else, while many positions below are still written for a 240 by 320
     * screen.
     */
    public GameCanvas2(MainMidlet midlet) {
        this.midlet = midlet;
        // Set screen size of the Canvas
        midlet.canvasWidth = getWidth();
        midlet.canvasHeight = getHeight();
    }

    /**
     * Draws one frame and, in a running level or while loading, also steps the game state, so each
     * call both renders and advances. Branches are chosen from midlet flags in the order paused,
     * inMainMenu, loaded, menuOpen, and several end screens below paint over earlier drawing in
     * the same call.
     */
    public final void paint(Graphics g) {
        // The level is handed to TrialManager and checked on every call, before any drawing; when
        // it reports unlocked the display switches to midlet.gameCanvas, yet the rest of this call
        // still paints.
        TrialManager.setLevel((byte) midlet.level);
        if (TrialManager.checkUnlocked()) {
            midlet.display.setCurrent(midlet.gameCanvas);
        }
        // The DirectGraphics wrapper over the same Graphics is only used for the rotated arrow
        // further down; all other drawing goes through g.
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);

        if (!midlet.paused) {

            if (!midlet.inMainMenu) // if any level

            {
                // loaded stays false while image batches load or unload, and the branch at the end
                // of this block runs one of those steps per frame instead of the level.
                if (midlet.loaded) // if level resources are loaded

                {
                    if (midlet.menuOpen) // level intro text is shown

                    {
                        // bonusItems is emptied and rewrapped from the level's message at width
                        // 180 on each intro frame, so lines never pile up across calls; a level
                        // outside 1 to 5 leaves the list empty. menuIndex, moved by the up and
                        // down keys, picks the page drawList shows.
                        midlet.bonusItems.setSize(0);
                        if (midlet.level==1){
                            midlet.bonusItems=MainMidlet.wrapText(midlet.bonusItems, midlet.startMessage, 180);
                        }else if (midlet.level==2){
                            midlet.bonusItems=MainMidlet.wrapText(midlet.bonusItems, midlet.windowsMessage, 180);
                        }else if (midlet.level==3){
                            midlet.bonusItems=MainMidlet.wrapText(midlet.bonusItems, midlet.tallerMessage, 180);
                        }else if (midlet.level==4){
                            midlet.bonusItems=MainMidlet.wrapText(midlet.bonusItems, midlet.awakeMessage, 180);
                        }else if (midlet.level==5){
                            midlet.bonusItems=MainMidlet.wrapText(midlet.bonusItems, midlet.awakeMessage2, 180);
                            
                        }

                        // Shared backdrop of five images, repeated by the end-of-level screens;
                        // values such as 320 - 54 place images against the bottom of a
                        // 320-pixel-tall screen.
                        g.drawImage(midlet.background, 15, (-14 - 40), Graphics.LEFT | Graphics.TOP);
                        g.drawImage(midlet.wall, 0, 320 - 54, Graphics.LEFT | Graphics.TOP);
                        g.drawImage(midlet.bgFore, 0, 320 - 29, Graphics.LEFT | Graphics.TOP);
                        g.drawImage(midlet.tree, 175, 320 - 75, Graphics.LEFT | Graphics.TOP);

                        g.drawImage(midlet.building, 0, 0, Graphics.LEFT | Graphics.TOP);
                       
                        g.setFont(MainMidlet.smallFont);
                        g.setColor(0xffffff);
                         g.drawString("Level "+midlet.level, 105, 20, Graphics.LEFT | Graphics.TOP);
                        // keyPressed bounds menuIndex by dividing this same list's size by
                        // itemsPerPage, so the page count it allows follows the list drawn here.
                        midlet.drawList(g, midlet.bonusItems, 15, 15, 130, 60, midlet.menuIndex);

                        g.setColor(0, 0, 0);
                        
                        g.setFont(MainMidlet.boldFont);

                     // Fire on this screen clears menuOpen in keyPressed, which moves the next
                     // frame into the running-level branch.
                     g.drawString("PRESS FIRE", midlet.canvasWidth / 2, 320 - 18, Graphics.HCENTER | Graphics.TOP);


                    } else if (!midlet.menuOpen) // level running

                    {
                        // Each of the three sounds is only requested when players 0, 1 and 2 all
                        // report Player.PREFETCHED, the state of a player that is ready but not
                        // started, so none is requested while another of them is running.
                        if (midlet.soundOn) {
                            //play climbing sound
                            if ((midlet.playerY > 120 && midlet.playerY < 171) && MainMidlet.getPlayers()[1].getState() == Player.PREFETCHED && MainMidlet.getPlayers()[2].getState() == Player.PREFETCHED && MainMidlet.getPlayers()[0].getState() == Player.PREFETCHED) {
                                
                                // The climbing sound is requested on each qualifying frame while
                                // playerY is between 121 and 170, the same window that switches
                                // the time icon below; once a player starts it leaves PREFETCHED,
                                // which holds back further requests.
                                midlet.playSound(0);
                            }
                            //hit ball sound
                            if (midlet.hitPending && !midlet.rightDone && MainMidlet.getPlayers()[0].getState() == Player.PREFETCHED && MainMidlet.getPlayers()[1].getState() == Player.PREFETCHED && MainMidlet.getPlayers()[2].getState() == Player.PREFETCHED) {
                                // rightDone is set before playSound so the hit sound is requested
                                // once per throw; the fire release in keyReleased and the landing
                                // step below clear it again.
                                midlet.rightDone=true;
                                midlet.playSound(2);
                               
                            }
                            //strike message sound
                            if (midlet.strikeMsg && !midlet.strikeDone && MainMidlet.getPlayers()[0].getState() == Player.PREFETCHED && MainMidlet.getPlayers()[2].getState() == Player.PREFETCHED && MainMidlet.getPlayers()[1].getState() == Player.PREFETCHED) {
                                // strikeDone latches the strike sound the same way; board landings
                                // that clear it re-arm the sound for the next board.
                                midlet.strikeDone=true;
                                midlet.playSound(1);
                            }
                        }
                     
                        // Everything from here to the HUD is shifted down 56 pixels; the HUD then
                        // uses negative y such as -33 to reach the top strip, and the end screens
                        // undo the shift with translate(0, -56).
                        g.translate(0, 56);

                        g.setColor(58, 46, 60); // set colour of background below hud

                        // Fills the 624-pixel band that ends where the background image begins at
                        // scrollY, so the area above the picture stays coloured as scrollY grows.
                        g.fillRect(0, midlet.scrollY - (624), midlet.canvasWidth, 624);

                        g.drawImage(midlet.bgImage, 0, midlet.scrollY, Graphics.LEFT | Graphics.TOP);
                        g.drawImage(midlet.bgForeImage, 0, midlet.scrollY + 172, Graphics.LEFT | Graphics.TOP);

                        g.drawImage(midlet.balconyImage, 20, (80 + midlet.scrollY), Graphics.LEFT | Graphics.TOP);
                        g.setColor(0, 0, 0);
                        // Graphics.BOTTOM anchors the floor's lower edge at scrollY + 175, so the
                        // image's height does not change where it meets the ground.
                        g.drawImage(midlet.floorImage, 0, midlet.scrollY + 175, Graphics.LEFT | Graphics.BOTTOM);

                        //character
                        if ((midlet.playerY > 120 && midlet.playerY < 171)) {
                            // The same 121 to 170 playerY window that plays the climbing sound
                            // swaps the idle time icon for the active one.
                            g.drawImage(midlet.timeIconActive, 70, midlet.scrollY + 170, Graphics.LEFT | Graphics.TOP);
                            // The clip set here stays in force for the pose and throw drawing
                            // below and is only widened again after the throw block.
                            g.setClip(midlet.playerX, midlet.playerY, midlet.playerX, 54);
                            if (midlet.strikers == 0) {
                                g.drawImage(midlet.playerIdle, midlet.playerX, midlet.playerY, Graphics.LEFT | Graphics.TOP);


                            } else {
                                g.drawImage(midlet.playerActive, midlet.playerX, midlet.playerY, Graphics.LEFT | Graphics.TOP);

                            }
                        } else {

                            g.drawImage(midlet.timeIconIdle, 70, midlet.scrollY + 170, Graphics.LEFT | Graphics.TOP);

                        }

                        //time bonus only for level 4 and 5
                        if (midlet.frame % 20 == 0 && midlet.level > 3 && !midlet.strikeOut && midlet.strikers != 0 && midlet.bonus != 0) {
                            // Worked example: with bonus 20 and frame advancing by one per call,
                            // 20 * 20 = 400 frames bring it to 0, where the bonus != 0 test stops
                            // further decrements and the time-up branch further down takes over on
                            // levels 4 and 5.
                            midlet.bonus--;          // bonus time counts down every 20 frames

                        }
                        // Pose choice: while a windup or throw is active nothing is drawn here
                        // because the throw block below draws the strike frames; otherwise a speed
                        // from -8 to 10 with strikers left shows the mid pose, and outside that
                        // range the idle or active pose depends on whether strikers remain.
                        if (midlet.fireHeld || midlet.hitPending) {
                        } else if ((midlet.speed >= -8 && midlet.speed <= 10) && midlet.strikers != 0) {
                            //player moving up and down
                            g.drawImage(midlet.playerMid, midlet.playerX, midlet.playerY, Graphics.LEFT | Graphics.TOP);


                        } else if (midlet.strikers == 0) // if no more strikers are left

                        {
                            g.drawImage(midlet.playerIdle, midlet.playerX, midlet.playerY, Graphics.LEFT | Graphics.TOP);

                        } else if (midlet.strikers > 0) // if strikers are left

                        {
                            g.drawImage(midlet.playerActive, midlet.playerX, midlet.playerY, Graphics.LEFT | Graphics.TOP);

                        }


                        // Throw sequence shared with the key handlers: a fire press sets fireHeld,
                        // its release sets hitPending and zeroes pressTicks, and each frame here
                        // counts pressTicks to choose the pose and move the ball.
                        if (midlet.fireHeld || midlet.hitPending) {
                            if (midlet.fireHeld && !midlet.hitPending) {
                                midlet.pressTicks++;
                                // The windup pose holds for at most 40 frames and only while
                                // descending; on any other frame fireHeld is cleared. keyReleased
                                // only sets hitPending when fireHeld is still true, so a windup
                                // held past 40 frames, or begun while not descending, produces no
                                // throw.
                                if (midlet.pressTicks > 0 && midlet.pressTicks <= 40 && midlet.descending) {
                                    g.drawImage(midlet.playerStrikeA, midlet.playerX, midlet.playerY, Graphics.LEFT | Graphics.TOP);

                                } else {
                                    midlet.fireHeld = false;
                                }
                            }

                            // After release pressTicks counts again from 0: tick 1 shows strike
                            // pose A, tick 2 pose B, and from tick 3 on pose C, with the ball
                            // flying left 30 pixels per frame.
                            if (midlet.hitPending) {
                                midlet.pressTicks++;


                                if (midlet.pressTicks == 1 && !midlet.fireHeld) {
                                    g.drawImage(midlet.playerStrikeA, midlet.playerX, midlet.playerY, Graphics.LEFT | Graphics.TOP);

                                }
                                if (midlet.pressTicks == 2 && !midlet.fireHeld) {
                                    g.drawImage(midlet.playerStrikeB, midlet.playerX, midlet.playerY, Graphics.LEFT | Graphics.TOP);

                                }
                                if (midlet.pressTicks > 2) {
                                    if (midlet.pressTicks < 6 && !midlet.fireHeld) {
                                        // Trace with hitX at 60, the value restored after each
                                        // landing: tick 3 draws the ball at 60, tick 4 at 30, and
                                        // tick 5 at 0, leaving hitX at -30, so the landing below
                                        // runs on tick 5. hitY therefore tracks playerY on ticks 3
                                        // to 5 and keeps the value from tick 5.
                                        midlet.hitY = midlet.playerY;
                                    }
                                    g.drawImage(midlet.ballImage, midlet.hitX, midlet.hitY, Graphics.LEFT | Graphics.TOP);
                                    g.drawImage(midlet.playerStrikeC, midlet.playerX, midlet.playerY, Graphics.LEFT | Graphics.TOP);
                                    midlet.hitX = midlet.hitX - 30;

                                }
                                // Landing resolution runs once per throw: throw flags and hitX are
                                // reset first, then the ball's height goes into
                                // blockYs[blockCount] and is compared against the level's board
                                // ranges.
                                if (midlet.hitX <= -30) {
                                    midlet.rightDone = false;
                                    midlet.hitX = 60;
                                    midlet.pressTicks = 0;
                                    midlet.hitPending = false;

                                    // With scrollY at zero or above the stored value is hitY -
                                    // scrollY, the inverse of the later draw at blockYs[i] +
                                    // scrollY; hitY 150 with scrollY 40 stores 110, which redraws
                                    // at 150. With a negative scrollY the two are added instead.
                                    if (midlet.scrollY < 0) {
                                        midlet.blockYs[midlet.blockCount] = midlet.hitY + midlet.scrollY;
                                    } else {
                                        midlet.blockYs[midlet.blockCount] = midlet.hitY - midlet.scrollY;
                                    }
                                    // A ball landing at 140 or lower on the screen moves
                                    // blockCount back one slot, so the next stores and checks use
                                    // the previous entry.
                                    // The first ball has no entry before it, so it stays.
                                    if (midlet.blockCount > 0 && midlet.blockYs[midlet.blockCount] >= 140) {
                                        midlet.blockCount--;

                                    }

                                    // A stored height of -227 or less on levels 1 and 2, or -362
                                    // or less from level 3, steps blockCount back one slot, so the
                                    // tests below read the earlier entry and a later throw writes
                                    // over the slot. These limits sit beside the -228 and -362
                                    // lowest points used once strikeOut is reached.
                                    if (midlet.level <= 2) {
                                        if (midlet.blockYs[midlet.blockCount] <= -227) {
                                            midlet.blockCount--;
                                        }
                                      } else if (midlet.level >= 3 && midlet.blockYs[midlet.blockCount] <= -362) {
                                            midlet.blockCount--;
                                   }

                                    // strike check for level 2 and up
                                    if (midlet.level >= 2) {
                                        // Java binds && tighter than ||, so this tests two
                                        // separate ranges, -75 to -49 and -15 to 11, and either
                                        // marks a striker board. blockSkip stops the ball from
                                        // being kept and blockCount from advancing, animTicks
                                        // restarts the message timer, and strikeDone is cleared to
                                        // re-arm the strike sound.
                                        if ((midlet.blockYs[midlet.blockCount] >= -75) && (midlet.blockYs[midlet.blockCount] <= -49) || (midlet.blockYs[midlet.blockCount] >= -15) && (midlet.blockYs[midlet.blockCount] <= 11)) { //if landed on striker board

                                            midlet.blockSkip = true;
                                            midlet.animTicks = 0;
                                            midlet.strikeMsg = true;
                                            midlet.strikeDone=false;
                                        }
                                       
                                        if (midlet.level >= 3) {

                                            // A bonus board pays 7 strikers and adds the same 7 to
                                            // strikersUsed, which keeps the end-screen total of 15
                                            // + strikersUsed in step; the landing throw still
                                            // costs one at the end of this block, so 5 strikers
                                            // become 11.
                                            if (midlet.level == 3 && (midlet.blockYs[midlet.blockCount] >= -122) && (midlet.blockYs[midlet.blockCount] <= -108) && (midlet.hitKind != 1)) {
                                                    // if at the right place and not yet gained anything from here

                                                    midlet.animTicks = 0;
                                                    // hitKind records only the most recent bonus paid,
                                                    // so a board cannot pay twice in a row but pays
                                                    // again after a different bonus board has set
                                                    // another kind; on level 4 the sequence 1, 3, 1 is
                                                    // allowed.
                                                    midlet.hitKind = 1;
                                                    midlet.strikersUsed = midlet.strikersUsed + 7;
                                                    midlet.hitMsg = true;
                                                    midlet.strikers = midlet.strikers + 7;

                                            }
                                            // From level 3 on, heights from -297 to -271 count as
                                            // another striker board, handled like the ones above.
                                            if ((midlet.blockYs[midlet.blockCount] >= -297) && (midlet.blockYs[midlet.blockCount] <= -271)) {
                                                midlet.blockSkip = true;
                                                midlet.animTicks = 0;
                                                midlet.strikeMsg = true;
                                                midlet.strikeDone=false;
                                            }
                                           
                                            // The -32 to -18 bonus board applies only from level
                                            // 4, since this test sits inside level >= 3 and
                                            // excludes level 3 itself.
                                            if ((midlet.blockYs[midlet.blockCount] >= -32) && (midlet.blockYs[midlet.blockCount] <= -18) && (midlet.hitKind != 1) && midlet.level != 3) {
                                                // if at the right place and not yet gained anything from here
                                                midlet.animTicks = 0;
                                                midlet.hitKind = 1;
                                                midlet.strikersUsed = midlet.strikersUsed + 7;
                                                midlet.hitMsg = true;
                                                midlet.strikers = midlet.strikers + 7;

                                            }
                                           if (midlet.level >= 4) {

                                                // On level 5 only, -125 to -98 is a further striker
                                                // board.
                                                if (midlet.level == 5 && (midlet.blockYs[midlet.blockCount] >= -125) && (midlet.blockYs[midlet.blockCount] <= -98))   //if landed on a striker board for level 5
                                                    {

                                                        midlet.blockSkip = true;
                                                        midlet.animTicks = 0;
                                                        midlet.strikeMsg = true;
                                                        midlet.strikeDone=false;
                                                 }
                                                // The -260 to -246 bonus is limited to level 4 by
                                                // the enclosing level >= 4 test and the level != 5
                                                // check, and uses hitKind 2 as its latch.
                                                if ((midlet.blockYs[midlet.blockCount] >= -260) && (midlet.blockYs[midlet.blockCount] <= -246) && (midlet.hitKind != 2) && midlet.level != 5) {
                                                    // if at the right place and not yet gained anything from here

                                                    midlet.animTicks = 0;
                                                    midlet.hitKind = 2;
                                                    midlet.hitMsg = true;
                                                    midlet.strikersUsed = midlet.strikersUsed + 7;
                                                    midlet.strikers = midlet.strikers + 7;

                                                }
                                                 //time board
                                                if ((midlet.blockYs[midlet.blockCount] >= -152) && (midlet.blockYs[midlet.blockCount] <= -138) && (midlet.hitKind != 3)) {
                                                    // if at the right place and not yet gained anything from here

                                                    midlet.animTicks = 0;
                                                    // The time board raises the countdown by 20, which
                                                    // the decrement above spends at one unit per 20
                                                    // frames; bonusMsg shows the time message, which
                                                    // holds back the miss message.
                                                    midlet.hitKind = 3;
                                                    midlet.bonusMsg = true;
                                                    midlet.bonus = midlet.bonus + 20;
                                                }
                                                
                                                // Heights from 45 to 72 form a striker board on
                                                // levels 4 and 5.
                                                if ((midlet.blockYs[midlet.blockCount] >= 45) && (midlet.blockYs[midlet.blockCount] <= 72))     //if landed on a striker board for level 4 and 5
                                                {
                                                    midlet.blockSkip = true;
                                                    midlet.animTicks = 0;
                                                    midlet.strikeMsg = true;
                                                }
                                            }
                                        }
                                    }
                                    
                                    // This range, -185 to -159, is checked on every level after
                                    // all level-specific ranges and marks the landing as a striker
                                    // board like the others.
                                    if ((midlet.blockYs[midlet.blockCount] >= -185) && (midlet.blockYs[midlet.blockCount] <= -159))     //if landed on a striker board
                                    {
                                        midlet.blockSkip = true;
                                        midlet.animTicks = 0;
                                        midlet.strikeMsg = true;
                                        midlet.strikeDone=false;
                                    }
                                   

                                    // Only a ball that hit no board is kept. gap measures how far
                                    // the stored ball sits above targetY, the climber's current
                                    // resting height; screen y grows downward, so a positive gap
                                    // means the ball is higher.
                                    if (!midlet.blockSkip) {

                                        midlet.scanned = false;

                                        midlet.gap = midlet.targetY - midlet.blockYs[midlet.blockCount];
                                        
                                        if (!midlet.hasLanded) {

                                              // Before the climber has landed anywhere, only a
                                              // ball stored at y 100 or more, low on the wall,
                                              // becomes the first resting point; it sets targetY
                                              // and lockY and starts the splash. Any other first
                                              // ball sets missMsg through the check after this
                                              // block.
                                              if (midlet.blockYs[midlet.blockCount] >= 100) {


                                                midlet.targetY = midlet.blockYs[midlet.blockCount];
                                                midlet.lockY = midlet.targetY;
                                                midlet.hasLanded = true;

                                                midlet.splashActive = true;

                                            }
                                             
                                        } else if (midlet.hasLanded) {



                                            // Worked cases with targetY 120: a ball at 80 gives
                                            // gap 40 and starts the splash; a ball at 40 gives gap
                                            // 80, beyond the 62 reach, so missMsg is set and,
                                            // since 80 is outside 1 to 62, the resting splash is
                                            // drawn. A ball at or below targetY gives zero or less
                                            // and only the resting splash.
                                            if (midlet.gap > 62) // gap larger than the reach counts as a miss
                                            {
                                                midlet.missMsg = true;

                                            }
                                            if (midlet.gap > 0 && midlet.gap <= 62) {

                                                midlet.splashActive = true;

                                            } else if (!midlet.splashActive) {
                                                g.drawImage(midlet.splashImage, midlet.splashX, midlet.targetY + midlet.scrollY, Graphics.LEFT | Graphics.BOTTOM);

                                            }
                                        }
                                        if(!midlet.hasLanded){
                                                     midlet.missMsg = true;
                                                   }
                                        // blockCount advances only here, so board landings and
                                        // overwritten slots leave no extra ball on the wall.
                                        midlet.blockCount++;

                                    }
                                    // Every resolved throw costs one striker, board and bonus
                                    // landings included, so a bonus board nets six.
                                    midlet.strikers--; // Strikers used up
                                }
                            }
                        }

                        // The canvas is still translated by 56, so this clip covers device rows
                        // from 56 down and leaves the HUD strip out until the HUD sets its own
                        // clip.
                        g.setClip(0, 0, midlet.canvasWidth, midlet.canvasHeight); //position clip correctly



                        // Each kept ball is redrawn from blockYs at x 15 on every frame, offset by
                        // the current scrollY so the balls scroll with the wall.
                        if (midlet.strikers >= 0) {
                            for (int i = 0; i < midlet.blockCount; i++) {
                                g.drawImage(midlet.ballImage, 15, midlet.blockYs[i] + midlet.scrollY, Graphics.LEFT | Graphics.TOP);

                            }
                        }
                       
                        //draw up or down arrow
                         if (midlet.targetY < -94 && midlet.level < 3 && (midlet.frame % 4 != 0)) {

                            // Only the first matching arrow case draws, so the order settles
                            // overlaps: on level 1 a targetY of -96 passes both the < -94 and >
                            // -100 tests and gets the rotated arrow. frame % 4 != 0 hides every
                            // arrow one frame in four, which makes it blink.
                            dg.drawImage(midlet.arrowImage, 35, midlet.scrollY - 250, Graphics.LEFT | Graphics.TOP, DirectGraphics.ROTATE_90);
                       
                        } else if (midlet.targetY < -228 && midlet.level >= 3 && (midlet.frame % 4) != 0) {

                            dg.drawImage(midlet.arrowImage, 35, midlet.scrollY - 380, Graphics.LEFT | Graphics.TOP, DirectGraphics.ROTATE_90);
                             
                        } else if (midlet.targetY > -100 && (midlet.frame % 4 != 0) && midlet.level < 3) {

                             g.drawImage(midlet.arrowImage, 160, 20, Graphics.LEFT | Graphics.TOP);
                       
                        } else if (midlet.targetY > -250 && (midlet.frame % 4 != 0) && midlet.level >= 3) {

                             g.drawImage(midlet.arrowImage, 160, 20, Graphics.LEFT | Graphics.TOP);
                             
                        }
                        //draw window
                        
                       // general window
                         g.drawImage(midlet.windowImage, 20, midlet.scrollY - 180, Graphics.LEFT | Graphics.TOP);
                      
                        // more windows for other levels
                        
                        if (midlet.level >= 2) {
                            // level 2

                             g.drawImage(midlet.windowImage, 20, midlet.scrollY - 10, Graphics.LEFT | Graphics.TOP);
                             // Window images build up through the nested level tests, so a higher
                             // level draws every lower level's windows plus its own; level 5 ends
                             // with six windows.
                             g.drawImage(midlet.windowImage, 20, midlet.scrollY - 70, Graphics.LEFT | Graphics.TOP);
                            if (midlet.level >= 3) {
                                // level 3

                                g.drawImage(midlet.windowImage, 20, midlet.scrollY - 292, Graphics.LEFT | Graphics.TOP);

                                if (midlet.level >= 4) {
                                    // level 4 and 5
                                    g.drawImage(midlet.windowImage, 20, midlet.scrollY + 50, Graphics.LEFT | Graphics.TOP);
                                    
                                    if (midlet.level == 5) {

                                        g.drawImage(midlet.windowImage, 20, midlet.scrollY - 120, Graphics.LEFT | Graphics.TOP);
                                    }
                                }
                            }

                        }
                        //draw wall

                        if (midlet.level == 1) {
                            // Wall tiles stack 134 pixels apart with bottoms at scrollY + 174, +
                            // 40, - 94 and, from level 3, - 228; levels 1 and 2 draw three tiles,
                            // the rest four.
                            for (int i = 0; i <= 2; i++) {

                               g.drawImage(midlet.wallImage1, 0, midlet.scrollY + 174 - i * 134, Graphics.LEFT | Graphics.BOTTOM);

                            }

                        } else if (midlet.level == 2) {
                            for (int i = 0; i <= 2; i++) {
                                g.drawImage(midlet.wallImage2, 0, midlet.scrollY + 174 - i * 134, Graphics.LEFT | Graphics.BOTTOM);
                            }
                        } else if (midlet.level == 3) {
                            for (int i = 0; i <= 3; i++) {
                                g.drawImage(midlet.wallImage3, 0, midlet.scrollY + 174 - i * 134, Graphics.LEFT | Graphics.BOTTOM);

                            }
                        } else if (midlet.level >= 4) {
                            for (int i = 0; i <= 3; i++) {
                                g.drawImage(midlet.wallImage4, 0, midlet.scrollY + 174 - i * 134, Graphics.LEFT | Graphics.BOTTOM);
                            }
                        }
                       
                        //ground
                        g.setColor(255, 255, 255);
                        g.setFont(MainMidlet.smallFont);

                        // The two ground pieces hang from different corners: the right one by its
                        // bottom-right at x 210, the left one by its bottom-left at x 0, ten
                        // pixels lower.
                        g.drawImage(midlet.groundRight, 210, midlet.scrollY + 180, Graphics.RIGHT | Graphics.BOTTOM);
                        g.drawImage(midlet.groundLeft, 0, midlet.scrollY + 190, Graphics.LEFT | Graphics.BOTTOM);

                        if (midlet.level == 3) {
                            // Board images use fixed world heights, scrollY plus an offset, just
                            // like the stored ball heights tested at landing; this one appears on
                            // level 3 only.
                            g.drawImage(midlet.spikeBonusImage, 15, midlet.scrollY - 120, Graphics.LEFT | Graphics.TOP); // only level 3


                        }
                        if (midlet.level >= 4) {

                            // From level 4 the bonus image moves to -30, beside the -32 to -18
                            // range, blockA at -258 is left out on level 5 like its -260 to -246
                            // bonus, and the time image at -150 lies by the -152 to -138 time
                            // board.
                            g.drawImage(midlet.spikeBonusImage, 15, midlet.scrollY - 30, Graphics.LEFT | Graphics.TOP);

                            if (midlet.level != 5){
                                   g.drawImage(midlet.blockA, 15, midlet.scrollY - 258, Graphics.LEFT | Graphics.TOP);
                              }

                            g.drawImage(midlet.timeBonusImage, 15, midlet.scrollY - 150, Graphics.LEFT | Graphics.TOP);
          
                        }

                        // splashTicks grows by 6 per frame when gap is over 30, else by 4, and the
                        // climb image rises by splashTicks from landY. With gap 40: tick 6 shows
                        // splashA (up to 40 / 4 = 10), ticks 12 to 30 show splashB (up to 30), 36
                        // shows splashA again, and 42 passes the gap and settles. Integer division
                        // rounds the thresholds down.
                        if (midlet.splashActive) {
                            // larger gaps animate faster
                            if (midlet.gap > 30) {
                                midlet.splashTicks = midlet.splashTicks + 6;
                            } else {
                                midlet.splashTicks = midlet.splashTicks + 4;
                            }

                            if (midlet.splashTicks > 0 && midlet.splashTicks <= midlet.gap / 4)
                            {
                                g.drawImage(midlet.splashA, midlet.splashX, midlet.landY + midlet.scrollY - midlet.splashTicks, Graphics.LEFT | Graphics.BOTTOM);

                            }
                            if (midlet.splashTicks > midlet.gap / 4 && midlet.splashTicks <= 3 * midlet.gap / 4)
                            {
                                g.drawImage(midlet.splashB, midlet.splashX, midlet.landY + midlet.scrollY - midlet.splashTicks, Graphics.LEFT | Graphics.BOTTOM);

                            }
                            if (midlet.splashTicks > 3 * midlet.gap / 4 && midlet.splashTicks <= midlet.gap)
                            {
                                g.drawImage(midlet.splashA, midlet.splashX, midlet.landY + midlet.scrollY - midlet.splashTicks, Graphics.LEFT | Graphics.BOTTOM);

                            }


                            // On settling, the final image is drawn three pixels above the full
                            // rise, splashTicks returns to 0 and hasLanded is set, so every later
                            // kept ball goes through the gap tests in the landing block.
                            if (midlet.splashTicks > midlet.gap) {
                                g.drawImage(midlet.splashImage, midlet.splashX, midlet.landY + midlet.scrollY - (midlet.gap + 3), Graphics.LEFT | Graphics.BOTTOM);
                                midlet.splashTicks = 0;

                                if (!midlet.hasLanded) {
                                    midlet.hasLanded = true;
                                }
                                midlet.splashActive = false;

                                // The step score only counts when targetY ends strictly inside the
                                // current 54-pixel row: with lastStep 0 that is between 120 and
                                // 174. Smaller gaps earn less, from 1 point up to 3 for a gap of
                                // 41 to 62 unless stepIdx is 2.
                                if (midlet.targetY > (174 - 54 * (midlet.lastStep + 1)) && midlet.targetY < (174 - 54 * midlet.lastStep)) {
                                   
                                    if (midlet.gap < 20) {
                                       
                                        midlet.stepScore++;
                                    } else if (midlet.gap > 20 && midlet.gap <= 40) {
                                     
                                        midlet.stepScore = midlet.stepScore + 2;
                                    } else if (midlet.gap > 40 && midlet.gap <= 62 && midlet.stepIdx != 2) {
                                        midlet.stepScore = midlet.stepScore + 3;
                                    }
                                }

                                midlet.gap = 0;

                                // The first settle after a kept ball scans all stored heights
                                // once, since scanned is cleared whenever a ball is kept. minY
                                // only ever moves to a smaller value, so it ends at the highest
                                // ball. lockY keeps its value while it lies in the 62-pixel reach
                                // just above targetY; otherwise each ball's height replaces it in
                                // turn.
                                if (!midlet.scanned) {

                                    midlet.scanned = true;
                                    for (int i = 0; i < midlet.blockCount; i++) {

                                        if (midlet.minY < midlet.blockYs[i]) {
                                            midlet.minY = midlet.minY;
                                        } else {
                                            midlet.minY = midlet.blockYs[i];


                                        }
                                        if (midlet.lockY < midlet.targetY && midlet.lockY >= (midlet.targetY - 62)) {
                                            midlet.lockY = midlet.lockY;
                                        } else {
                                            midlet.lockY = midlet.blockYs[i];
                                        }

                                    }
                                } else {

                                    midlet.targetY = midlet.lockY; //locks on to the last pushed block if there is no empty space above a line of blocks

                                }
                                
                                // blockYs[blockCount - 1] is the newest kept ball. When some other
                                // ball is highest, targetY jumps to lockY; if that highest ball
                                // lies above lockY, gap becomes the distance between them, and
                                // beyond 62 lockY is searched again. When the newest ball is
                                // highest and within reach, targetY moves onto it: from 120 to a
                                // ball at 80 the difference is 40, so targetY becomes 80.
                                if (midlet.minY != midlet.blockYs[midlet.blockCount - 1]) {
                                    midlet.scanned = true;
                                    midlet.gap = midlet.targetY - midlet.lockY;
                                    midlet.targetY = midlet.lockY;       // lock on if the block is split
                                    if (midlet.minY < midlet.lockY) {
                                        midlet.scanned = false;
                                        midlet.gap = midlet.lockY - midlet.minY;
                                        if (midlet.gap > 62) {
                                            for (int i = 0; i < midlet.blockCount; i++) {
                                                if (midlet.lockY < midlet.targetY && midlet.lockY >= (midlet.targetY - 62)) {
                                                    midlet.lockY = midlet.lockY;
                                                } else {
                                                    midlet.lockY = midlet.blockYs[i];
                                                }


                                            }
                                            midlet.gap = midlet.targetY - midlet.lockY;
                                           }

                                    } else {

                                        midlet.gap = 0;
                                    }



                                } else if (midlet.targetY - midlet.minY <= 62 && midlet.targetY - midlet.minY > 0) { //lock on to a single block on top of a block column

                                    midlet.targetY = midlet.minY;

                                }

                                // Once strikeOut is set the climber is placed at the level's
                                // lowest point with no gap, so the end sequence starts from a
                                // fixed spot; splashX 0 moves the resting image to the left edge.
                                if (midlet.strikeOut) {
                                    midlet.gap = 0;
                                    midlet.splashX = 0;
                                   
                                    if (midlet.level <= 2) {
                                        midlet.targetY = -228;  // lowest point for level 1 and 2
                                    } else if (midlet.level >= 3) {

                                        midlet.targetY = -362;  // lowest point for level 3, 4, 5
                                     }
                                }
                                // landY records where this move finished and is the base the next
                                // splash animation rises from.
                                midlet.landY = midlet.targetY;
                            }
                        } else if (!midlet.splashActive) // the splash resting in place
                            {
                                // Resting state: a gap from 1 to 62 left by the lock-on code
                                // restarts the splash on the next frame, so the climber can chain
                                // several moves after one landing without more input.
                                if (midlet.hasLanded) {
                                    if (midlet.gap > 0 && midlet.gap <= 62) {
                                        midlet.splashActive = true;

                                    } else if (!midlet.strikeOut) {
                                        g.drawImage(midlet.splashImage, midlet.splashX, midlet.targetY + midlet.scrollY, Graphics.LEFT | Graphics.BOTTOM);
                                    } else if (midlet.animTicks % 4 < 2) {
                                            // After strikeOut the two fall frames alternate every
                                            // two animTicks: values 0 and 1 show fallA, 2 and 3
                                            // show fallB.
                                            g.drawImage(midlet.fallA, 0, midlet.landY + midlet.scrollY - midlet.gap + 2, Graphics.LEFT | Graphics.BOTTOM);
                                        } else {
                                            g.drawImage(midlet.fallB, 0, midlet.landY + midlet.scrollY - midlet.gap + 2, Graphics.LEFT | Graphics.BOTTOM);
                                        }
                                } else {
                                    // Before the first landing the resting image sits at a fixed
                                    // height of 162.
                                    g.drawImage(midlet.splashImage, midlet.splashX, 162 + midlet.scrollY, Graphics.LEFT | Graphics.BOTTOM);
                                }

                            }
                  
                        // The strike message takes over animTicks while it shows: the landing
                        // reset it to 0, it counts here, and the message clears on the frame it
                        // passes 20, staying up for 21 frames. It also suppresses the miss message
                        // and clears blockSkip so the next landing is processed normally.
                        if (midlet.strikeMsg) {
                                 midlet.missMsg = false;
                                midlet.animTicks++;
                                midlet.blockSkip = false;
                             
                             // The window warning is rewrapped into bonusItems at width 180 on
                             // each frame the strike message shows, replacing the intro lines the
                             // list held.
                             midlet.bonusItems.setSize(0);
                             midlet.bonusItems=MainMidlet.wrapText(midlet.bonusItems, midlet.windowWarning, 180);
                             g.drawImage(midlet.msgStrike, (midlet.canvasWidth/2), 199, Graphics.HCENTER|Graphics.TOP);
                           
                                if(midlet.animTicks > 20){
                                    midlet.animTicks = 0;
                                    midlet.strikeDone=false;
                                    midlet.strikeMsg = false;
                                }
                            }
                    
                        // The miss message only shows while no hit or bonus message is up and
                        // clears once animTicks passes 15; a miss does not reset animTicks, so it
                        // lasts 16 frames only when the counter starts from 0.
                        if (midlet.missMsg && !midlet.hitMsg && !midlet.bonusMsg) {
                                midlet.animTicks++;
                               g.drawImage(midlet.msgMiss, (midlet.canvasWidth/2), 224, Graphics.HCENTER|Graphics.TOP);
                           
                                if(midlet.animTicks > 15){
                                    midlet.animTicks = 0;
                                    midlet.missMsg = false;
                                }

                            }

                        // The hit and bonus messages count on the animTicks that the bonus landing
                        // reset to 0 and end once it passes 10; they leave the counter as it is,
                        // so the count carries into whatever reads animTicks next.
                        if (midlet.hitMsg) {
                            midlet.missMsg = false;
                                midlet.animTicks++;
                            g.drawImage(midlet.msgHit, (midlet.canvasWidth/2), 224, Graphics.HCENTER|Graphics.TOP);
                            
                                if(midlet.animTicks > 10){
                                    midlet.hitMsg = false;
                                }

                            }


                      if (midlet.bonusMsg) {
                                midlet.missMsg = false;
                                midlet.animTicks++;
                                // msg time bonus
                                 g.drawImage(midlet.msgBonus, (midlet.canvasWidth/2), 224, Graphics.HCENTER|Graphics.TOP);
                            
                                if(midlet.animTicks > 10){
                                    midlet.bonusMsg = false;
                                }

                            }
                        
                        ///////// HUD Begin///////////
                        
                        g.setClip(0, -56, 240, 320);
                        
                        // The HUD clip starts at y -56 in translated coordinates, which is device
                        // row 0, so the overlay drawn at 240 - 296 = -56 begins at the very top of
                        // the screen.
                        g.drawImage(midlet.overlayImage, 0, 240 - 296, Graphics.LEFT | Graphics.TOP);
                        
                        //score board
                      
                        if (midlet.level<=3){
                            // Levels 4 and 5 raise the scoreboard 13 pixels, to -46, to make room
                            // for the time row drawn at -23.
                            g.drawImage(midlet.scoreBoard, 5, -33, Graphics.LEFT | Graphics.TOP);

                        } else{
 
                             g.drawImage(midlet.scoreBoard, 5, -46, Graphics.LEFT | Graphics.TOP);

                        }
                        //draw time bonus label
                        if (midlet.level>3){
                     
                           g.drawImage(midlet.timeLabel, 15, -23, Graphics.LEFT | Graphics.TOP);
                           // Two-digit display: bonus 27 shows digits[2] then digits[7]. Only
                           // images 0 to 9 are loaded, so both lookups find an image only while
                           // the value stays between 0 and 99; the striker count below uses the
                           // same scheme.
                           g.drawImage(midlet.digits[midlet.bonus/10], 40, -21, Graphics.LEFT | Graphics.TOP);
                           g.drawImage(midlet.digits[midlet.bonus%10], 50, -21, Graphics.LEFT | Graphics.TOP);
                        }
                        
                        
                         if (midlet.level<=3){
                           g.drawImage(midlet.digits[midlet.strikers/10], 80, -33, Graphics.LEFT | Graphics.TOP);
                           g.drawImage(midlet.digits[midlet.strikers%10], 90, -33, Graphics.LEFT | Graphics.TOP);
                         } else {
                         
                            g.drawImage(midlet.digits[midlet.strikers/10], 80, -46, Graphics.LEFT | Graphics.TOP);
                           g.drawImage(midlet.digits[midlet.strikers%10], 90, -46, Graphics.LEFT | Graphics.TOP);
                         }
                        //////// HUD End//////////////
                        
                        if ((midlet.targetY <= -180 && midlet.level <= 2) || (midlet.targetY <= -298 && midlet.level >= 3)) {
                            // strikeOut is set once targetY reaches -180 on levels 1 and 2 or -298
                            // from level 3; nothing in this class clears it, and keyPressed
                            // refuses new windups while it holds.
                            midlet.strikeOut = true;


                        }

                        // End sequence driven by animTicks: descending stops, fallTicks is pinned
                        // to 1 each frame, looping sound 0 stops, and resultLines is emptied so
                        // the per-level text below is rewrapped fresh each frame.
                        if (midlet.strikers >= 0 && midlet.strikeOut) {
                                midlet.animTicks++;
                            midlet.descending = false;
                            midlet.fallTicks = 1;

                             midlet.resultLines.setSize(0);
                              MainMidlet.stopSound(0);
 
                             // The banner appears once animTicks passes 15, placed higher on
                             // levels 3 to 5; hoMessage also replaces bonusItems from then on.
                             if (midlet.animTicks > 15) {
                            midlet.bonusItems.setSize(0);
                            midlet.bonusItems=MainMidlet.wrapText(midlet.bonusItems, midlet.hoMessage, 180);
                            if (midlet.level < 3)  {
                              g.drawImage(midlet.endBanner, (midlet.canvasWidth/2), 60, Graphics.HCENTER|Graphics.TOP);
                           
                            }   else {
                            g.drawImage(midlet.endBanner, (midlet.canvasWidth/2), 40, Graphics.HCENTER|Graphics.TOP);
                           
                            }   
                             }
                            
                            // Sound 3 is requested on each frame until animTicks reaches 100;
                            // after that player 3 is stopped every frame, with any exception from
                            // stop ignored.
                            if (midlet.animTicks < 100) {
                            midlet.playSound(3);
                           
                            } else {
                                try{
                                    MainMidlet.getPlayers()[3].stop();
                                }catch(Exception e){
                                    
                                }
                            }

                            if (midlet.level <= 2) {
                                // With targetY at -228, the lowest point set when settling under
                                // strikeOut, the gap here is 228 - 228 = 0; scrollY jumps to 350,
                                // playerY follows it, and stepScore is fixed at 21 (27 from level
                                // 3).
                                midlet.gap = 228 + midlet.targetY;
                                midlet.scrollY = 350; // to show the whole gap between blocks
                                midlet.playerY = midlet.scrollY + midlet.speed;
                                midlet.stepScore = 21;
                                if (midlet.level == 1) {
                                 midlet.resultLines=MainMidlet.wrapText(midlet.resultLines, midlet.goodMessage, 160);
                                
                                  // Level 1 scores 1000 per remaining striker; levels 2 and 3 add
                                  // that to baseScore, and levels 4 and 5 also add 100 per bonus
                                  // unit: baseScore 3000, 4 strikers and bonus 12 give 3000 + 4000
                                  // + 1200 = 8200.
                                  midlet.scoreValue=1000*midlet.strikers;

                                  
                                } else if (midlet.level == 2) {
                         midlet.resultLines=MainMidlet.wrapText(midlet.resultLines, midlet.promoteMessage, 160);
                           midlet.scoreValue=midlet.baseScore+1000*midlet.strikers;
                               
                                }

                                
                            } else if (midlet.level >= 3) {

                                midlet.gap = 362 + midlet.targetY;
                                midlet.scrollY = 450; // to show the whole gap between blocks
                                midlet.playerY = midlet.scrollY + midlet.speed;
                                midlet.stepScore = 27;
                                
                                if (midlet.level == 3) {
                         midlet.resultLines=MainMidlet.wrapText(midlet.resultLines, midlet.throwingMessage, 160);
                        
                            midlet.scoreValue=midlet.baseScore+1000*midlet.strikers;

                                } else if (midlet.level == 4) {
                                midlet.resultLines=MainMidlet.wrapText(midlet.resultLines, midlet.fantasticMessage, 160);
                               
                                  midlet.scoreValue=midlet.baseScore+1000*midlet.strikers+100*midlet.bonus;
                                } else if (midlet.level == 5&&!midlet.gameOver) {   //game complete
                                    
                                    if(midlet.resultLines.size()==0){
                         midlet.resultLines=MainMidlet.wrapText(midlet.resultLines, midlet.amazingMessage, 160);
                        
                                    }
                               
                            midlet.scoreValue=midlet.baseScore+1000*midlet.strikers+100*midlet.bonus;
                             
                               //display end of game screen


                            if (midlet.animTicks > 50) {

                                    // The level 5 end screen undoes the 56-pixel shift, sets a
                                    // full-screen clip and redraws the menu backdrop, covering the
                                    // level drawn earlier in this frame.
                                    g.translate(0, -56);
                                     g.setClip(0, 0, 240, 320);

                       g.drawImage(midlet.background, 15, (-14 - 40), Graphics.LEFT | Graphics.TOP);
                       g.drawImage(midlet.wall, 0, 320 - 54, Graphics.LEFT | Graphics.TOP);
                       g.drawImage(midlet.bgFore, 0, 320 - 29, Graphics.LEFT | Graphics.TOP);
                       g.drawImage(midlet.tree, 175, 320 - 75, Graphics.LEFT | Graphics.TOP);

                      g.drawImage(midlet.building, 0, 0, Graphics.LEFT | Graphics.TOP);
                                  

                   // ticks is a y cursor here, not a timer: lines start at y 20 and sit 20 pixels
                   // apart, so seven lines fit above the score line at 170.
                   int ticks=20;
                   

                     g.setColor(255,255,255);
                                    g.setFont(MainMidlet.boldFont);
                     for(int i=0;i<midlet.resultLines.size();i++){
                         
                         g.drawString(midlet.resultLines.elementAt(i).toString(),(midlet.canvasWidth/2), ticks,Graphics.HCENTER|Graphics.TOP);
                         ticks+=20;
                     }
                  g.drawString("Score : "+midlet.scoreValue,(midlet.canvasWidth/2), 170,Graphics.HCENTER|Graphics.TOP);
                // Strikers used is 15 + strikersUsed - strikers out of 15 + strikersUsed; with 7
                // bonus strikers gained and 5 left it reads 17/22.
                g.drawString("Strikers used : "+(15+midlet.strikersUsed-midlet.strikers)+"/"+(midlet.strikersUsed+15),(midlet.canvasWidth/2), 190,Graphics.HCENTER|Graphics.TOP);

                       g.setFont(MainMidlet.boldFont);     
                        g.setColor(0, 0, 0);
                        
                        g.drawString("PRESS FIRE", midlet.canvasWidth / 2, 320 - 20, Graphics.HCENTER | Graphics.TOP);
                       // levelDone makes the next fire press set gameOver, and the press after
                       // that starts unloading, which finishes with midlet.endGame().
                       midlet.levelDone=true;
                                    
                                }

                            }
                        }
                        
                        // Levels 1 to 4 show the result page once animTicks passes 60, listing
                        // resultLines a page at a time through drawList and resultIndex, which the
                        // up and down keys move while strikeOut holds.
                        if (midlet.animTicks > 60 && midlet.level != 5) {

                                    g.translate(0, -56);
                                     g.setClip(0, 0, 240, 320);

                       g.drawImage(midlet.background, 15, (-14 - 40), Graphics.LEFT | Graphics.TOP);
                       g.drawImage(midlet.wall, 0, 320 - 54, Graphics.LEFT | Graphics.TOP);
                       g.drawImage(midlet.bgFore, 0, 320 - 29, Graphics.LEFT | Graphics.TOP);
                       g.drawImage(midlet.tree, 175, 320 - 75, Graphics.LEFT | Graphics.TOP);

                      g.drawImage(midlet.building, 0, 0, Graphics.LEFT | Graphics.TOP);
                                  
 g.setFont(MainMidlet.smallFont);                  
                     g.setColor(255,255,255);
                             midlet.drawList(g,midlet.resultLines,5,25,(midlet.canvasWidth/2),60,midlet.resultIndex);
                        
                             g.setFont(MainMidlet.boldFont);     
                        g.setColor(0, 0, 0);
                       g.drawString("PRESS FIRE", midlet.canvasWidth / 2, 320 - 20, Graphics.HCENTER | Graphics.TOP);
                                    
                        // A fire press during strikeOut sets skipRequested, which swaps the result
                        // page for a plain score summary and sets finishPending; the next fire
                        // press then calls nextLevel, so two presses lead from the result page to
                        // the next level.
                        if(midlet.skipRequested){
                                g.setClip(0, 0, 240, 320);

                       g.drawImage(midlet.background, 15, (-14 - 40), Graphics.LEFT | Graphics.TOP);
                       g.drawImage(midlet.wall, 0, 320 - 54, Graphics.LEFT | Graphics.TOP);
                       g.drawImage(midlet.bgFore, 0, 320 - 29, Graphics.LEFT | Graphics.TOP);
                       g.drawImage(midlet.tree, 175, 320 - 75, Graphics.LEFT | Graphics.TOP);

                      g.drawImage(midlet.building, 0, 0, Graphics.LEFT | Graphics.TOP);
                                  
 g.setFont(MainMidlet.smallFont);                  
                     g.setColor(255,255,255);
                                    g.setFont(MainMidlet.boldFont);
                      g.drawString("Score : "+midlet.scoreValue,(midlet.canvasWidth/2), 100,Graphics.HCENTER|Graphics.TOP);
                g.drawString("Strikers used : "+(15+midlet.strikersUsed-midlet.strikers)+"/"+(midlet.strikersUsed+15),(midlet.canvasWidth/2), 130,Graphics.HCENTER|Graphics.TOP);

                      g.setColor(0, 0, 0);
                       g.drawString("PRESS FIRE", midlet.canvasWidth / 2, 320 - 20, Graphics.HCENTER | Graphics.TOP);
                       midlet.finishPending = true;

                        }
                        }
                        }
                        
                        // Time-up on levels 4 and 5: with the countdown spent and strikers left,
                        // the climber keeps drifting by the current speed, keyPressed refuses
                        // windups because bonus is held at 0, and after 30 frames counted in
                        // pressTicks the time-up page replaces the level.
                        if (!midlet.strikeOut&&!midlet.gameOver) {
                           if ((midlet.level > 3 && midlet.bonus<=0 && midlet.strikers > 0)) {
                                MainMidlet.stopSound(0);
                            // moveUp latches: once playerY passes 150 with targetY positive, or
                            // scrollY is 0, it stays true here and playerY then moves by +speed
                            // instead of -speed.
                            if (midlet.playerY > 150 && midlet.targetY > 0 || midlet.scrollY == 0) {
                                midlet.moveUp = true;
                              }
                            if (midlet.moveUp) {
                                midlet.playerY = midlet.playerY + midlet.speed;
                            } else {
                                midlet.playerY = midlet.playerY - midlet.speed;
                            }

                            midlet.pressTicks++;
                            midlet.descending = false;
                            midlet.bonus = 0;
                            midlet.moveStep = 9;
                            midlet.fallTicks = 0;

                            midlet.resultLines.setSize(0);
                            midlet.resultLines=MainMidlet.wrapText(midlet.resultLines, midlet.timeUp, 160);
                             // Only baseScore counts on this page; remaining strikers and bonus
                             // add nothing, unlike the normal finish.
                             midlet.scoreValue=midlet.baseScore;
                            
                            if (midlet.pressTicks > 30) {
                                g.translate(0,-56);

                         g.drawImage(midlet.background, 15, (-14 - 40), Graphics.LEFT | Graphics.TOP);
                       g.drawImage(midlet.wall, 0, 320 - 54, Graphics.LEFT | Graphics.TOP);
                       g.drawImage(midlet.bgFore, 0, 320 - 29, Graphics.LEFT | Graphics.TOP);
                       g.drawImage(midlet.tree, 175, 320 - 75, Graphics.LEFT | Graphics.TOP);

                      g.drawImage(midlet.building, 0, 0, Graphics.LEFT | Graphics.TOP);
                                  

                    int ticks=30;
                   
                     g.setColor(255,255,255);
                    g.setFont(MainMidlet.smallFont);


                     for(int i=0;i<midlet.resultLines.size();i++){
                         
                         g.drawString(midlet.resultLines.elementAt(i).toString(),(midlet.canvasWidth/2), ticks,Graphics.HCENTER|Graphics.TOP);
                         ticks+=20;
                     }

                      g.setFont(MainMidlet.boldFont);
                     
                      g.drawString("Score : "+midlet.scoreValue,(midlet.canvasWidth/2), 180,Graphics.HCENTER|Graphics.TOP);
                       g.setColor(0, 0, 0);
                        g.setFont(MainMidlet.boldFont);
                       g.drawString("PRESS FIRE", midlet.canvasWidth / 2, 320 - 20, Graphics.HCENTER | Graphics.TOP);
                  // levelDone here gives the same two-press exit as the level 5 screen.
                  midlet.levelDone = true;
               }
            }
     


                        // Out of strikers: the same drift and 30-frame delay as the time-up case,
                        // with its own message wrapped at width 150 and again only baseScore as
                        // the score.
                        if (midlet.strikers == 0) {
                                MainMidlet.stopSound(0);
                        if (midlet.playerY > 150 && midlet.targetY > 0 || midlet.scrollY == 0) {
                                midlet.moveUp = true;
                             }
                            if (midlet.moveUp) {
                                midlet.playerY = midlet.playerY + midlet.speed;
                            } else {
                                midlet.playerY = midlet.playerY - midlet.speed;
                            }

                            midlet.pressTicks++;
                            g.setColor(255, 255, 255);

                            midlet.descending = false;
                            midlet.strikers = 0;
                            midlet.moveStep = 9;
                            midlet.fallTicks = 0;

                            midlet.resultLines.setSize(0);
                            midlet.resultLines= MainMidlet.wrapText(midlet.resultLines, midlet.outOfSpikes, 150);
                             midlet.scoreValue=midlet.baseScore;
                               
                                if (midlet.pressTicks > 30) {
                                   g.translate(0,-56);
                                   g.setClip(0, 0, 240, 320);

                             g.drawImage(midlet.background, 15, (-14 - 40), Graphics.LEFT | Graphics.TOP);
                       g.drawImage(midlet.wall, 0, 320 - 54, Graphics.LEFT | Graphics.TOP);
                       g.drawImage(midlet.bgFore, 0, 320 - 29, Graphics.LEFT | Graphics.TOP);
                       g.drawImage(midlet.tree, 175, 320 - 75, Graphics.LEFT | Graphics.TOP);

                      g.drawImage(midlet.building, 0, 0, Graphics.LEFT | Graphics.TOP);
                                  

                    int ticks=40;
                   
                     g.setColor(255,255,255);
                    g.setFont(MainMidlet.boldFont);
                    
                     for(int i=0;i<midlet.resultLines.size();i++){
                         
                         g.drawString(midlet.resultLines.elementAt(i).toString(),(midlet.canvasWidth/2), ticks,Graphics.HCENTER|Graphics.TOP);
                         ticks+=20;
                     }
                    
                     g.drawString("Score : "+midlet.scoreValue,(midlet.canvasWidth/2), 200,Graphics.HCENTER|Graphics.TOP);
                     g.setColor(0, 0, 0);
                       g.drawString("PRESS FIRE", midlet.canvasWidth / 2, 320 - 16, Graphics.HCENTER | Graphics.TOP);
                  midlet.levelDone = true;
                  System.out.println(" game complete");

                        }
                    }
                        }

                        // Row bands are 62 pixels tall counting up from y 174: with stepIdx 0 the
                        // band is 112 to 174 exclusive, so a targetY of 120 stores 0 in stepScore,
                        // lengthens moveStep, for example from 9 to 12, and advances stepIdx to 1.
                        if (midlet.targetY > (174 - 62 * (midlet.stepIdx + 1)) && midlet.targetY < (174 - 62 * midlet.stepIdx)) {
                            // stepping up to the next row of blocks and remembering the last step
                            midlet.stepScore = 3 * midlet.stepIdx;
                          // moveStep grows by 3 while under 11, by 2 while under 18, then by 1, so
                          // each row adds less: 9 goes to 12, then 14, 16, 18 and 19.
                          if (midlet.moveStep < 11) {
                                    midlet.moveStep = midlet.moveStep + 3; // shorter stride
                                } else if (midlet.moveStep < 18) {
                                    midlet.moveStep = midlet.moveStep + 2;
                                } else {
                                    midlet.moveStep++;
                                }
                           midlet.lastStep = midlet.stepIdx;
                              midlet.stepIdx++;
                             
                        }
                        
                        // fallTicks counts frames since the last bounce and feeds the speed
                        // formula below.
                        midlet.fallTicks++;


                        if (midlet.level < 3) {
                            // Speed starts negative and rises 1.8 per frame: on levels 1 and 2
                            // with moveStep 9, fallTicks 1 gives (-900 + 90) / 50 = -16 once Java
                            // truncates toward zero, fallTicks 10 gives 0 and fallTicks 15 gives
                            // 9. From level 3 moveStep + 1 is used, so the same start gives -18.
                            midlet.speed = (-1 * midlet.moveStep * 100 + 90 * midlet.fallTicks) / 50;
                        } else {
                            midlet.speed = (-1 * (midlet.moveStep + 1) * 100 + 90 * midlet.fallTicks) / 50;
                        }

                         // While not descending the climber moves by speed, but only with strikers
                         // and bonus both non-zero; reaching y 90 hands movement over to
                         // scrolling, and being at 120 or lower restarts fallTicks, which sends
                         // the climber back up.
                         if (!midlet.descending) {
                            if (midlet.strikers != 0 && midlet.bonus != 0) {
                            midlet.playerY = midlet.playerY + midlet.speed;
                        }
                            if (midlet.playerY <= 90) {
                                midlet.descending = true;
                            }else if (midlet.playerY >= 120) {
                                midlet.fallTicks = 0;
                            }

                        } else {
                            // In the descending phase the scene scrolls instead of the player
                            // moving: a negative speed raises scrollY and a positive one lowers
                            // it, until scrollY is clamped at 0 and the climber moves again.
                            midlet.scrollY = midlet.scrollY - midlet.speed;
                            if (midlet.scrollY <= 0) {
                                midlet.scrollY = 0;
                                midlet.descending = false;
                            }
                        }
                        
                       // The game-over picture is drawn last, after undoing the 56-pixel shift, so
                       // it covers everything drawn in this frame; fire on it starts unloading.
                       if (midlet.gameOver) {
                                    g.translate(0, -56);
                                     g.setClip(0, 0, 240, 320);
                                    g.setColor(0xffffff);
                                    g.fillRect(0, 0, 240, 320);
                                    g.drawImage(midlet.gameOverImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                                    g.setColor(0xffffff);
                                    g.drawString("PRESS FIRE", midlet.canvasWidth / 2, 320 - 16, Graphics.HCENTER | Graphics.TOP);
                                }


                           }

                } // end of if loaded

                else if (!midlet.loaded) {
                    // loading / unloading screen
                    g.setColor(58, 46, 60);
                    // Progress screen: the white title is drawn in full, then redrawn in a colour
                    // chosen by the step through a clip that widens 10 pixels per step from x 40,
                    // and the player image is revealed from its top 10 pixels per step. Step 5
                    // gives a green overlay 50 pixels wide.
                    g.fillRect(0, 0, midlet.canvasWidth, midlet.canvasHeight);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    if (midlet.loadMode == 0) {
                        g.setClip(0, 0, midlet.canvasWidth, midlet.canvasHeight);
                        g.setColor(255, 255, 255);
                        g.drawString("L O A D I N G", midlet.canvasWidth / 2, 90, Graphics.HCENTER | Graphics.TOP);
                        if (midlet.loadStep <= 2) {
                            g.setColor(255, 0, 0);
                        } else if (midlet.loadStep > 2 && midlet.loadStep <= 4) {
                            g.setColor(255, 255, 0);
                        } else if (midlet.loadStep > 4 && midlet.loadStep <= 6) {
                            g.setColor(0, 255, 0);
                        } else if (midlet.loadStep > 6 && midlet.loadStep <= 8) {
                            g.setColor(0, 0, 255);
                        } else {
                            g.setColor(250, 38, 250);
                        }
                        g.setClip(40, 90, 10 * midlet.loadStep, 90);
                        g.drawString("L O A D I N G", midlet.canvasWidth / 2, 90, Graphics.HCENTER | Graphics.TOP);
                        g.setClip(midlet.canvasWidth / 2 - 10, 100, midlet.canvasWidth / 2 + 5, 10 * midlet.loadStep);
                        g.drawImage(midlet.playerActive, midlet.canvasWidth / 2, 190, Graphics.HCENTER | Graphics.BOTTOM);
                    } else {
                        g.setClip(0, 0, midlet.canvasWidth, midlet.canvasHeight);
                        g.setColor(255, 255, 255);
                        g.drawString("L O A D I N G", midlet.canvasWidth / 2, 90, Graphics.HCENTER | Graphics.TOP);
                        // Unloading uses its own counter and colour order, white for the first
                        // three steps, so the bar grows the same way while images are released.
                        if (midlet.unloadStep <= 2) {
                            g.setColor(255, 255, 255);
                        } else if (midlet.unloadStep > 2 && midlet.unloadStep <= 4) {
                            g.setColor(255, 0, 0);
                        } else if (midlet.unloadStep > 4 && midlet.unloadStep <= 6) {
                            g.setColor(0, 255, 0);
                        } else if (midlet.unloadStep > 6 && midlet.unloadStep <= 8) {
                            g.setColor(0, 0, 255);
                        } else {
                            g.setColor(250, 38, 250);
                        }
                        g.setClip(40, 90, 10 * midlet.unloadStep, 90);
                        g.drawString("L O A D I N G", midlet.canvasWidth / 2, 90, Graphics.HCENTER | Graphics.TOP);
                        g.setClip(midlet.canvasWidth / 2 - 10, 100, midlet.canvasWidth / 2 + 5, 10 * midlet.unloadStep);
                        g.drawImage(midlet.playerActive, midlet.canvasWidth / 2, 190, Graphics.HCENTER | Graphics.BOTTOM);
                    }
                    if (midlet.loadMode == 0) {
                        // load the level images a few at a time, one step per frame
                        try {
                            // The step counter only advances after every image in a batch loads;
                            // an exception is swallowed before the increment, so the same batch is
                            // tried again on the next frame. Step 10 loads nothing and marks the
                            // level loaded and unpaused.
                            if (midlet.loadStep == 0) {
                                midlet.bgImage = Image.createImage("/game/bg.png");
                                midlet.bgForeImage = Image.createImage("/game/bgfore.png");
                                midlet.loadStep++;
                            } else if (midlet.loadStep == 1) {
                                Image.createImage("/game/panel.png");
                                midlet.balconyImage = Image.createImage("/game/balcony.png");
                                midlet.arrowImage = Image.createImage("/game/arrow.png");
                                midlet.loadStep++;
                            } else if (midlet.loadStep == 2) {
                                midlet.wallImage1 = Image.createImage("/game/wall1.png");
                                midlet.wallImage2 = Image.createImage("/game/wall2.png");
                                midlet.wallImage3 = Image.createImage("/game/wall3.png");
                                midlet.wallImage4 = Image.createImage("/game/wall4.png");
                                midlet.loadStep++;
                            } else if (midlet.loadStep == 3) {
                                midlet.timeLabel = Image.createImage("/game/time.png");
                                midlet.timeIconIdle = Image.createImage("/game/t1.png");
                                midlet.timeIconActive = Image.createImage("/game/t3.png");
                                midlet.loadStep++;
                            } else if (midlet.loadStep == 4) {
                                midlet.splashImage = Image.createImage("/game/fr1.png");
                                midlet.splashA = Image.createImage("/game/fr2.png");
                                midlet.splashB = Image.createImage("/game/fr3.png");
                                midlet.loadStep++;
                            } else if (midlet.loadStep == 5) {
                                midlet.playerMid = Image.createImage("/game/r2.png");
                                midlet.playerStrikeA = Image.createImage("/game/r3.png");
                                midlet.playerStrikeB = Image.createImage("/game/r4.png");
                                midlet.playerStrikeC = Image.createImage("/game/r5.png");
                                Image.createImage("/game/r6.png");
                                midlet.playerIdle = Image.createImage("/game/r7.png");
                                midlet.loadStep++;
                            } else if (midlet.loadStep == 6) {
                                Image.createImage("/game/joystick.png");
                                midlet.gameOverImage = Image.createImage("/game/gameover.png");
                                midlet.loadStep++;
                            } else if (midlet.loadStep == 7) {
                                midlet.blockA = Image.createImage("/game/sb2.png");
                                midlet.windowImage = Image.createImage("/game/window2.png");
                                midlet.loadStep++;
                            } else if (midlet.loadStep == 8) {
                                midlet.digits[0] = Image.createImage("/numbers/0.png");
                                midlet.digits[1] = Image.createImage("/numbers/1.png");
                                midlet.digits[2] = Image.createImage("/numbers/2.png");
                                midlet.digits[3] = Image.createImage("/numbers/3.png");
                                midlet.digits[4] = Image.createImage("/numbers/4.png");
                                midlet.loadStep++;
                            } else if (midlet.loadStep == 9) {
                                midlet.digits[5] = Image.createImage("/numbers/5.png");
                                midlet.digits[6] = Image.createImage("/numbers/6.png");
                                midlet.digits[7] = Image.createImage("/numbers/7.png");
                                midlet.digits[8] = Image.createImage("/numbers/8.png");
                                midlet.digits[9] = Image.createImage("/numbers/9.png");
                                midlet.loadStep++;
                            } else if (midlet.loadStep == 10) {
                                midlet.loaded = true;
                                midlet.paused = false;
                                midlet.loadStep = 0;
                            }
                        } catch (Exception e) {}
                    } else if (midlet.loadMode == 1) {
                        // release the level images, one step per frame
                        if (midlet.unloadStep == 0) {
                            // Dropping the references lets the images be garbage collected once
                            // nothing else holds them; the backdrop, building and title images
                            // used by the menu and intro are not touched by these steps.
                            midlet.bgImage = null;
                            midlet.bgForeImage = null;
                            midlet.balconyImage = null;
                            midlet.arrowImage = null;
                            midlet.unloadStep++;
                        } else if (midlet.unloadStep == 1) {
                            midlet.timeIconIdle = null;
                            midlet.timeIconActive = null;
                            midlet.unloadStep++;
                        } else if (midlet.unloadStep == 2) {
                            // Step 2 releases nothing and only advances, so unloading, like
                            // loading, takes eleven frames from step 0 to step 10.
                            midlet.unloadStep++;
                        } else if (midlet.unloadStep == 3) {
                            midlet.wallImage1 = null;
                            midlet.wallImage2 = null;
                            midlet.wallImage3 = null;
                            midlet.wallImage4 = null;
                            midlet.unloadStep++;
                        } else if (midlet.unloadStep == 4) {
                            midlet.windowImage = null;
                            midlet.blockA = null;
                            midlet.unloadStep++;
                        } else if (midlet.unloadStep == 5) {
                            midlet.timeLabel = null;
                            midlet.unloadStep++;
                        } else if (midlet.unloadStep == 6) {
                            midlet.splashImage = null;
                            midlet.splashA = null;
                            midlet.splashB = null;
                            midlet.gameOverImage = null;
                            midlet.unloadStep++;
                        } else if (midlet.unloadStep == 7) {
                            midlet.playerMid = null;
                            midlet.playerStrikeA = null;
                            midlet.playerStrikeB = null;
                            midlet.playerStrikeC = null;
                            midlet.playerIdle = null;
                            midlet.unloadStep++;
                        } else if (midlet.unloadStep == 8) {
                            midlet.digits[0] = null;
                            midlet.digits[1] = null;
                            midlet.digits[2] = null;
                            midlet.digits[3] = null;
                            midlet.digits[4] = null;
                            midlet.unloadStep++;
                        } else if (midlet.unloadStep == 9) {
                            midlet.digits[5] = null;
                            midlet.digits[6] = null;
                            midlet.digits[7] = null;
                            midlet.digits[8] = null;
                            midlet.digits[9] = null;
                            midlet.unloadStep++;
                        } else if (midlet.unloadStep == 10) {
                            midlet.unloadStep = 0;
                            // Quitting mid-level ends paused on the game screen with screenState 9
                            // and menuSelection 1; a finished level or game over ends in
                            // midlet.endGame() instead.
                            if (!midlet.levelDone && !midlet.gameOver) {
                                midlet.paused = true;
                                midlet.screenState = 9;
                                midlet.menuSelection = 1;
                                midlet.display.setCurrent(midlet.gameScreen);
                            } else if (midlet.levelDone || midlet.gameOver) {
                                midlet.endGame();
                            }
                        }
                    }
                }

            } // end of if != mainmenu

            else {

                if (midlet.inMainMenu) {

                     // Main menu frame: the backdrop is redrawn, then levels 1 to 5 are listed 25
                     // pixels apart starting at y 75.
                     g.drawImage(midlet.background, 15, (-14 - 40), Graphics.LEFT | Graphics.TOP);
                     g.drawImage(midlet.wall, 0, 320 - 54, Graphics.LEFT | Graphics.TOP);
                     g.drawImage(midlet.bgFore, 0, 320 - 29, Graphics.LEFT | Graphics.TOP);
                       
                     g.drawImage(midlet.building, 0, 0, Graphics.LEFT | Graphics.TOP);

                   g.setFont(MainMidlet.largeFont);
                    g.setColor(255,255,255);
                    
                    g.drawImage(midlet.titleImage,(midlet.canvasWidth/2)+10 , 30, Graphics.HCENTER | Graphics.TOP);
                  
                    for(int i=1;i<6;i++){
                    // Levels up to topLevel get the unlocked colour; the rest get a pale one and
                    // the lock icon. The selected level is redrawn brighter with an asterisk; the
                    // up and down keys never move the selection below 1 or past topLevel.
                    if(i<=midlet.topLevel){
                        g.setColor(200,80,255);
                    }else{
                        g.setColor(255,220,220);
                    }
                    g.drawString("Level "+i,(midlet.canvasWidth/2)-25,50+(i*25),Graphics.LEFT|Graphics.TOP);
                    
                    if(i==midlet.level){
                         g.setColor(255,100,255);
                         // The asterisk and the lock icon share one x: canvas centre minus 15
                         // minus half the large-font width of "Level" followed by the digit with
                         // no space.
                         g.drawString("*",(midlet.canvasWidth/2-15-MainMidlet.largeFont.stringWidth("Level"+i)/2),52+(i*25),Graphics.HCENTER|Graphics.TOP);
                    g.drawString("Level "+i,(midlet.canvasWidth/2)-25,50+(i*25),Graphics.LEFT|Graphics.TOP);  
                    }
                    if (i>midlet.topLevel) {
                          
                                 g.drawImage(midlet.lockImage, (midlet.canvasWidth/2-15-MainMidlet.largeFont.stringWidth("Level"+i)/2), 49+(i*25),Graphics.HCENTER | Graphics.TOP);
 
                        }
                }
                 
                    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
                    g.setColor(0,0,0);
                    g.drawString("Main Menu", midlet.canvasWidth-5, midlet.canvasHeight-5, Graphics.BOTTOM|Graphics.RIGHT);
                }
            }
        }else if (midlet.paused) {
            // Paused frame: a 20-pixel black band centred vertically carries the word in white.
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g.setColor(0,0,0);
                g.fillRect(0,(midlet.canvasHeight/2-10), midlet.canvasWidth, 20);
                g.setColor(255,255,255);
                g.drawString("PAUSED", midlet.canvasWidth/2, (midlet.canvasHeight/2-10),Graphics.HCENTER|Graphics.TOP); 

        }if (!midlet.paused) {
            // The translation is not reset here, so during a running level the stars and this clip
            // are offset by whatever shift the level code left in place.
            g.setClip(0,0,240,320);
            
              StarField.moveStars(240, 320);
                    StarField.drawStars(g);
            
        }

    }

  

    /**
     * Pauses a loaded level when the canvas the midlet holds as gameCanvas2 is not shown, then
     * asks for a repaint either way; it never clears paused, so resuming is left to the right soft
     * key.
     */
    public final void pauseIfHidden() {
        if (!midlet.gameCanvas2.isShown()) {
            if (!midlet.inMainMenu && midlet.loaded) {
                midlet.paused = true;


            }
        }
        repaint();
    }

    /**
     * Most cases return early; 48 to 56 are the standard Canvas number-key codes for 0 to 8, and
     * the negative codes are device keys as labelled below. State is only changed here and the
     * next paint acts on it; repaint is requested only by the pause toggle.
     */
    public final void keyPressed(int keyCode) {
        switch (keyCode) {
            case -8:
                return;
            // On the main menu the same key sets screenState 2 instead.
            case -7: // right soft key: toggle pause, or leave the main menu
                if (midlet.loaded && !midlet.inMainMenu) {
                    midlet.paused = !midlet.paused;
                    repaint();
                    return;
                }
                if (midlet.inMainMenu) {
                    midlet.screenState = 2;
                    midlet.display.setCurrent(midlet.gameScreen);
                    return;
                }
                break;
            case -6: // left soft key: quit the level
                // Quitting is refused while paused; otherwise loaded goes false and unloading
                // restarts from step 0, which paint then runs one step per frame.
                if (!midlet.paused && midlet.loaded) {
                    midlet.loaded = false;
                    midlet.loadMode = 1;
                    midlet.unloadStep = 0;
                    midlet.screenState = 9;
                    midlet.display.setCurrent(midlet.gameScreen);
                    return;
                }
                break;
            case -5:
            case 53: // fire or 5
                if (!midlet.paused && !midlet.inMainMenu && midlet.loaded) {

                    // The order of these checks matters: gameOver is tested before levelDone sets
                    // it, so one press cannot both reach game over and start unloading, and
                    // clearing menuOpen first lets the press that closes the intro also begin a
                    // windup.
                    if (midlet.menuOpen) {

                        midlet.menuOpen = false;

                    }
                    if (midlet.strikeOut) {
                        midlet.skipRequested = true;
                    }
                    if (midlet.finishPending) {
                        midlet.nextLevel();
                    }
                    if (midlet.gameOver) {
                        midlet.loaded = false;
                        midlet.loadMode = 1;
                        midlet.unloadStep = 0;
                    }
                    if (midlet.levelDone) {
                        midlet.gameOver = true;
                    }
                    // A windup starts only when none is held, strikeOut is not set, and both
                    // strikers and the countdown are non-zero.
                    if (!midlet.fireHeld && !midlet.strikeOut && midlet.strikers != 0 && midlet.bonus != 0) {

                        midlet.fireHeld = true;
                        return;
                    }
                    break;
                }
                // From the main menu fire starts the chosen level: nextLevel is called, then
                // loading restarts from step 0 with inMainMenu cleared, so the next paint shows
                // the loading screen.
                if (midlet.inMainMenu) {
                    midlet.nextLevel();
                    midlet.loaded = false;
                    midlet.loadMode = 0;
                    midlet.loadStep = 0;
                    midlet.inMainMenu = false;
                    return;
                }
                break;
            case -4: // right
                if (!midlet.paused && midlet.loaded) {
                    return;
                }
                break;
            case -3: // left
                if (!midlet.paused && midlet.loaded) {
                    return;
                }
                break;
            case -2: // down
                // Inside a level, down pages the intro text while it is open and the result text
                // after strikeOut; on the menu it moves the selection to a higher level number,
                // which is drawn lower on screen.
                if (!midlet.paused && !midlet.inMainMenu && midlet.loaded) {
                    if (midlet.menuOpen) {
                        // This is page-based scrolling: with 7 lines and itemsPerPage 3, the last
                        // page index is (7 - 1) / 3 = 2.
                        if (midlet.menuIndex < (midlet.bonusItems.size() - 1) / midlet.itemsPerPage) {
                            midlet.menuIndex++;
                            return;
                        }
                        break;
                    }
                    if (midlet.strikeOut && midlet.resultIndex < (midlet.resultLines.size() - 1) / midlet.itemsPerPage) {
                        midlet.resultIndex++;
                        return;
                    }
                    break;
                }
                if (midlet.inMainMenu && midlet.level < midlet.topLevel) {
                    midlet.level++;
                    return;
                }
                break;
            case -1: // up
                if (!midlet.paused && !midlet.inMainMenu && midlet.loaded) {
                    if (midlet.menuOpen) {
                        // Page indices stop at 0 going up, mirroring the upper bound used by the
                        // down key.
                        if (midlet.menuIndex != 0) {
                            midlet.menuIndex--;
                            return;
                        }
                        break;
                    }
                    if (midlet.strikeOut && midlet.resultIndex != 0) {
                        midlet.resultIndex--;
                        return;
                    }
                    break;
                }
                if (midlet.inMainMenu && midlet.level > 1) {
                    midlet.level--;
                    return;
                }
                break;
            case 48:
                return;
            case 49:
                return;
            // Key 2 repeats the up key's handling, and key 8 below repeats the down key.
            case 50: // 2 moves up
                if (!midlet.paused && !midlet.inMainMenu && midlet.loaded) {
                    if (midlet.menuOpen) {
                        if (midlet.menuIndex != 0) {
                            midlet.menuIndex--;
                            return;
                        }
                        break;
                    }
                    if (midlet.strikeOut && midlet.resultIndex != 0) {
                        midlet.resultIndex--;
                        return;
                    }
                    break;
                }
                if (midlet.inMainMenu && midlet.level > 1) {
                    midlet.level--;
                    return;
                }
                break;
            case 51:
                return;
            case 52:
                if (!midlet.paused && midlet.loaded) {
                    return;
                }
                break;
            case 54:
                if (!midlet.paused && midlet.loaded) {
                    return;
                }
                break;
            case 55:
                return;
            case 56: // 8 moves down
                if (!midlet.paused && !midlet.inMainMenu && midlet.loaded) {
                    if (midlet.menuOpen) {
                        if (midlet.menuIndex < (midlet.bonusItems.size() - 1) / midlet.itemsPerPage) {
                            midlet.menuIndex++;
                            return;
                        }
                        break;
                    }
                    if (midlet.strikeOut && midlet.resultIndex < (midlet.resultLines.size() - 1) / midlet.itemsPerPage) {
                        midlet.resultIndex++;
                        return;
                    }
                    break;
                }
                if (midlet.inMainMenu && midlet.level < midlet.topLevel) {
                    midlet.level++;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the fire and 5 releases change state; releasing turns a held windup into a throw for
     * paint to animate.
     */
    public final void keyReleased(int keyCode) {
        switch (keyCode) {
            case -8:
                return;
            case -7:
                return;
            case -6:
                return;
            case -5: // releasing fire throws the striker
                if (!midlet.paused && midlet.loaded && !midlet.menuOpen) {
                    // pressTicks restarts at 0 because paint counts throw frames from 1; a throw
                    // is only queued if the windup survived, since paint clears fireHeld once the
                    // 40-frame window lapses.
                    midlet.pressTicks = 0;
                    if (midlet.strikers != 0 && midlet.fireHeld && !midlet.strikeOut) {
                        midlet.hitPending = true;
                    }
                    midlet.fireHeld = false;
                    // Clearing rightDone re-arms the hit sound for the throw just queued.
                    midlet.rightDone = false;
                    return;
                }
                break;
            case -4:
                return;
            case -3:
                return;
            case -2:
                return;
            case -1:
                return;
            case 48:
                return;
            case 49:
                return;
            case 50:
                return;
            case 51:
                return;
            case 52:
                return;
            case 53:
                // Releasing 5 resets pressTicks and queues a throw when strikers remain and a
                // windup is held.
                if (!midlet.paused && midlet.loaded && !midlet.menuOpen) {
                    midlet.pressTicks = 0;
                    if (midlet.strikers != 0 && midlet.fireHeld) {
                        midlet.hitPending = true;
                    }
                    midlet.fireHeld = false;
                }
                break;
            default:
                break;
        }
    } //end of keyreleased

} // end of gamecanv
