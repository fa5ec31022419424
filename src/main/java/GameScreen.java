/*
 * Draws and drives every screen outside actual play on one full-screen canvas, choosing what to
 * paint from the screen state number kept on the shared midlet. paint first loads images one group
 * per frame behind a fading polygon, then draws the intro, menus, scrolling text pages, score
 * table and sound settings over a shared backdrop with moving stars. keyPressed mostly changes
 * selection, scroll or volume and queues a fire, while the soft keys can open forms at once.
 * refreshMenu then acts on a queued fire, moves to the next state, updates the menu images and
 * repaints. State 10 hands the display to the game canvas.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Controllable;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

/**
 * Keeps no state of its own beyond the midlet reference, so every value it reads or changes lives
 * on MainMidlet and is shared with the other screens.
 */
public final class GameScreen extends FullCanvas {

	private final MainMidlet midlet;

	/**
	 * Builds the shared star field here, so MainMidlet.starField is set once this screen exists.
	 */
	public GameScreen(final MainMidlet m) {

		midlet = m;

		midlet.starField = new StarField();
	}

	public final void paint(final Graphics g) {

		// When the unlock check passes the display switches to gameCanvas, but the rest of this
		// paint still runs for the current frame.
		if (TrialManager.checkUnlocked())
  		 midlet.display.setCurrent(midlet.gameCanvas);

		// Clears the whole canvas before any state draws, so states with no drawing of their own,
		// such as 10, 11 or 127, show only this fill.
		g.setColor(58, 46, 60);
		g.fillRect(0, 0, midlet.canvasWidth, midlet.canvasHeight);

		switch (midlet.screenState) {

		case 0: // loading, one resource group per frame
			// Each paint runs one loadStep: steps 0 to 7 load image groups and steps 8 to 48 only
			// redraw the progress frame. An exception skips the increment at the end, so the same
			// step is tried again on the next paint.
			try {
				if (midlet.loadStep == 0) {
					midlet.playerActive = Image.createImage("/game/r1.png");
				} else if (midlet.loadStep == 1) {
					midlet.intro = Image.createImage("/menu/intro.png");
					midlet.background= Image.createImage("/menu/bg.png");
				    midlet.spikeBonusImage= Image.createImage("/game/sb1.png");
				    midlet.timeBonusImage= Image.createImage("/game/tb1.png");
				    midlet.titleImage= Image.createImage("/menu/selectlevel.png");
				    midlet.building= Image.createImage("/menu/building.png");
				    midlet.playAgain1= Image.createImage("/menu/playagain1.png");
				    midlet.playAgain= Image.createImage("/menu/playagain.png");

				} else if (midlet.loadStep == 2) {
					midlet.scrollUpIcon=Image.createImage("/intro/au.png");
					midlet.scrollDownIcon=Image.createImage("/intro/ad.png");
					Image.createImage("/intro/al.png");
		        	Image.createImage("/intro/ar.png");
		        	midlet.lockImage= Image.createImage("/intro/lock.png");
		        	midlet.ballImage=Image.createImage("/game/spike.png");
		        	midlet.soundOff1=Image.createImage("/menu/soundoff1.png");
		        	midlet.soundOn1=Image.createImage("/menu/soundon1.png");
					midlet.soundOnIcon = Image.createImage("/menu/soundon.png");
					midlet.soundOffIcon= Image.createImage("/menu/soundoff.png");
				} else if (midlet.loadStep == 3) {
					// Slot 3 reuses soundOn1 from step 2, so the steps must keep this order or the
					// slot would be null.
					midlet.menuImages[0] = Image.createImage("/menu/start1.png");
					midlet.menuImages[1] = Image.createImage("/menu/game2play1.png");
					midlet.menuImages[2] = Image.createImage("/menu/how2play1.png");
					midlet.menuImages[3] = midlet.soundOn1;
					midlet.menuImages[4] = Image.createImage("/menu/topscore1.png");
					midlet.menuImages[5] = Image.createImage("/menu/halloffame1.png");
					midlet.menuImages[6] = Image.createImage("/menu/about1.png");
					midlet.menuImages[7] = Image.createImage("/menu/exit1.png");
					midlet.continueImages[0] = Image.createImage("/menu/continue2play1.png");
					midlet.continueImages[1] = Image.createImage("/menu/newgame1.png");
			        midlet.continueImages[2] = Image.createImage("/menu/mainmenu1.png");
			        midlet.continueImages[3] = Image.createImage("/menu/exit1.png");
				} else if (midlet.loadStep == 4) {
					midlet.menuImagesAlt[0] = Image.createImage("/menu/start.png");
					midlet.menuImagesAlt[1] = Image.createImage("/menu/game2play.png");
					midlet.menuImagesAlt[2] = Image.createImage("/menu/how2play.png");
					// Reuses soundOnIcon from step 2 in the same way.
					midlet.menuImagesAlt[3] = midlet.soundOnIcon;
					midlet.menuImagesAlt[4] = Image.createImage("/menu/topscore.png");
					midlet.menuImagesAlt[5] = Image.createImage("/menu/halloffame.png");
					midlet.menuImagesAlt[6] = Image.createImage("/menu/about.png");
					midlet.menuImagesAlt[7] = Image.createImage("/menu/exit.png");
					midlet.continueImagesAlt[0] = Image.createImage("/menu/continue2play.png");
					midlet.continueImagesAlt[1] = Image.createImage("/menu/newgame.png");
			        midlet.continueImagesAlt[2] = Image.createImage("/menu/mainmenu.png");
			        midlet.continueImagesAlt[3] = Image.createImage("/menu/exit.png");
				} else if (midlet.loadStep == 5) {
					midlet.menuIcon = Image.createImage("/menu-icon.png");
					midlet.wall= Image.createImage("/wall.png");
				    midlet.bgFore= Image.createImage("/game/bgfore.png");
					midlet.tree= Image.createImage("/tree.png");
				    Image.createImage("/before.png");
				    midlet.overlayImage= Image.createImage("/pannel.png");

					System.out.println(" 0000 ");
				} else if (midlet.loadStep == 6) {
					// Loads the same files as wall and tree in step 5 into separate fields.
					midlet.groundLeft= Image.createImage("/wall.png");
				    midlet.floorImage= Image.createImage("/game/base.png");
				    midlet.groundRight= Image.createImage("/tree.png");
				    midlet.fallA= Image.createImage("/game/santa01.png");
				    midlet.fallB= Image.createImage("/game/santa02.png");
				    midlet.scoreBoard=Image.createImage("/sp.png");

				} else if (midlet.loadStep == 7) {
					midlet.msgStrike = Image.createImage("/game/text1.png");
					midlet.msgMiss = Image.createImage("/game/text2.png");
					midlet.msgHit = Image.createImage("/game/text3.png");
					midlet.msgBonus = Image.createImage("/game/text4.png");
					midlet.endBanner=Image.createImage("/game/ho.png");

				} else if (midlet.loadStep >= 49) {
					// At step 49 sounds load and the state moves to the intro. The block below
					// still runs once more and lifts loadStep to 50, which stops further steps.
					midlet.loadSounds(3);
					midlet.screenState = 1;
					midlet.inputReady = 0;
					System.out.println(" 11111 ");
				}

				if (midlet.loadStep < 50) {
					// Drops any fire queued while loading, so key presses during loading have no
					// effect afterwards.
					midlet.fireQueued = 0;

					MainMidlet.overlayScreen.update();

					// The loading frame is drawn on a fixed 240 by 320 area, whatever canvasWidth
					// and canvasHeight hold.
					g.setColor(0x000000);
					g.fillRect(0, 0, 240, 320);
					int[] polyX;
					int[] polyY;
					g.drawImage(midlet.digitalImage, 30, 192,
							Graphics.LEFT|Graphics.TOP);
					// The clip window starts at x 26 while the logo is drawn at x 14, so the left
					// 12 pixels of the logo and anything past x 198 are cut off.
					g.setClip(26, 138, 172, 44);
					g.drawImage(midlet.logo, 14, 138,
							Graphics.LEFT|Graphics.TOP);
					g.setClip(0, 0, 240, 320);

					DirectGraphics dg = DirectUtils.getDirectGraphics(g);

					if (midlet.fillActive) {
						// fillPolygon takes an ARGB colour, so subtracting 0x5000000 lowers the
						// alpha byte by 5 each frame. While the value is negative the alpha byte
						// is 0x80 or more. Once it turns non-negative after step 0, the fade stops
						// and the colour becomes 0, fully transparent.
						midlet.fillPhase -= 0x5000000;

						if (midlet.fillPhase >= 0 && midlet.loadStep > 0) {
							midlet.fillActive = false;
							midlet.fillPhase = 0;
						}
					}
					polyX = midlet.polyX;
					polyY = midlet.polyY;
					// Fills a four-cornered shape from the first four entries of polyX and polyY.
					dg.fillPolygon(polyX, 0, polyY, 0, 4,
							midlet.fillPhase);

					MainMidlet.overlayScreen.drawStars(g);
				
					// Reached only when nothing above threw in this frame.
					midlet.loadStep += 1;
				}
			} catch (Exception e) {
			}

			break;
		case 1: // intro
			// refreshMenu acts on fire only when inputReady is 5, so no fire is accepted until the
			// intro has been painted at least once.
			midlet.inputReady = 5;
			g.drawImage(midlet.intro, 0, 0, Graphics.LEFT|Graphics.TOP);
			g.drawImage(midlet.scrollDownIcon, 2, midlet.canvasHeight - 2,
					Graphics.LEFT|Graphics.BOTTOM);

			// Stars move once per paint, so their speed follows the repaint rate.
			StarField.moveStars(240, 320);
			StarField.drawStars(g);
			g.setColor(0x000000);
			g.setFont(MainMidlet.boldFont);
			g.drawString("PRESS FIRE", 120, 304,
					Graphics.HCENTER|Graphics.TOP );

			break;
		case 2: // main menu

			// Shared backdrop: background, then wall at y 266, foreground at y 291 and tree at x
			// 175, y 245.
			g.drawImage(midlet.background, 15, -54,
					 Graphics.LEFT|Graphics.TOP);
			g.drawImage(midlet.wall, 0,266,  Graphics.LEFT|Graphics.TOP);
			g.drawImage(midlet.bgFore, 0, 291,
					 Graphics.LEFT|Graphics.TOP);
			g.drawImage(midlet.tree, 175, 245,
				 Graphics.LEFT|Graphics.TOP);

			 // Menu items start at y 30. building is drawn after them, so it lies over the menu.
			 MainMidlet.drawMenuItems(g, 30, midlet.menuSelection,
					midlet.menuImages,midlet.menuImagesAlt ,midlet.menuIcon);

			g.drawImage(midlet.building, 0, 0,
					 Graphics.LEFT|Graphics.TOP);

			StarField.moveStars(240, 320);
			StarField.drawStars(g);
			g.setColor(0x000000);

			g.setFont(MainMidlet.boldFont);
			g.drawString("PRESS FIRE", 120, 304,
					Graphics.HCENTER|Graphics.TOP );

			break;
		case 3: // game to play
				g.drawImage(midlet.background, 15, -54,
						 Graphics.LEFT|Graphics.TOP);
				g.drawImage(midlet.wall, 0,266,  Graphics.LEFT|Graphics.TOP);
				g.drawImage(midlet.bgFore, 0, 291,
						 Graphics.LEFT|Graphics.TOP);
				g.drawImage(midlet.tree, 175, 245,
					 Graphics.LEFT|Graphics.TOP);
				g.drawImage(midlet.building, 0, 0,
						 Graphics.LEFT|Graphics.TOP);
				g.setColor(0xffdcdc);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
				g.drawImage(midlet.menuImagesAlt[1],midlet.canvasWidth/2,10,Graphics.TOP|Graphics.HCENTER);
				g.setColor(0xffffff);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
				// Shows the page of introText picked by game2playScroll, which DOWN keeps within
				// the last page and UP keeps at 0 or above.
				midlet.drawList(g, midlet.introText, 8, 20, 50, 70,
						midlet.game2playScroll);
				StarField.moveStars(240, 320);
				StarField.drawStars(g);
				g.setColor(0x000000);
				g.setFont(MainMidlet.boldFont);
				g.drawString("PRESS FIRE", 120, 304,
						Graphics.HCENTER|Graphics.TOP );
			break;
		case 4: // how to play
			g.drawImage(midlet.background, 15, -54,
					 Graphics.LEFT|Graphics.TOP);
			g.drawImage(midlet.wall,0,266,  Graphics.LEFT|Graphics.TOP);
			g.drawImage(midlet.bgFore, 0, 291,
					 Graphics.LEFT|Graphics.TOP);
			g.drawImage(midlet.tree, 175, 245,
				 Graphics.LEFT|Graphics.TOP);
			g.drawImage(midlet.building, 0, 0,
					 Graphics.LEFT|Graphics.TOP);
			g.setColor(0xffdcdc);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			g.drawImage(midlet.menuImagesAlt[2],midlet.canvasWidth/2,10,Graphics.TOP|Graphics.HCENTER);
			g.setColor(0xffffff);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
			midlet.drawList(g, midlet.controlsText, 8, 20, 50, 70,
					midlet.how2playScroll);
			StarField.moveStars(240, 320);
			StarField.drawStars(g);

			g.setColor(0x000000);
			g.setFont(MainMidlet.boldFont);
			g.drawString("PRESS FIRE", 120, 304,
					Graphics.HCENTER|Graphics.TOP );
			break;
		case 5: // top scores
			g.drawImage(midlet.background, 15, -54,
					 Graphics.LEFT|Graphics.TOP);
			g.drawImage(midlet.wall,0,266,  Graphics.LEFT|Graphics.TOP);
			g.drawImage(midlet.bgFore, 0, 291,
					 Graphics.LEFT|Graphics.TOP);
			g.drawImage(midlet.tree, 175, 245,
				 Graphics.LEFT|Graphics.TOP);
			g.drawImage(midlet.building, 0, 0,
					Graphics.LEFT|Graphics.TOP);

			g.setColor(0xffdcdc);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			g.drawImage(midlet.menuImagesAlt[4],midlet.canvasWidth/2,10,Graphics.TOP|Graphics.HCENTER);

			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			g.drawString("Name", 50, 40,
					 Graphics.LEFT|Graphics.TOP);
			g.drawString("Score", 140, 40,
					 Graphics.LEFT|Graphics.TOP);

			g.setColor(0xffffff);
			g.setFont(MainMidlet.smallFont);
			// Shows five rows 15 pixels apart from y 60. scores has at least a sixth slot, used as
			// scratch by the NO key in state 14, and that slot is never shown here.
			for (int r = 0; r < 5; r++) {
				g.drawString("" + midlet.playerNames[r], 50, 60 + r * 15,
						 Graphics.LEFT|Graphics.TOP);
				g.drawString("" + midlet.scores[r], 150, 60 + r * 15,
					 Graphics.LEFT|Graphics.TOP);
			}

			StarField.moveStars(240, 320);
			StarField.drawStars(g);
			g.setColor(0x000000);
			g.setFont(MainMidlet.boldFont);
			g.drawString("PRESS FIRE", 120, 304,
					Graphics.HCENTER|Graphics.TOP );
			break;

		case 6: // hall of fame

			g.drawImage(midlet.background, 15, -54,
					 Graphics.LEFT|Graphics.TOP);
			g.drawImage(midlet.wall,0,266,  Graphics.LEFT|Graphics.TOP);
			g.drawImage(midlet.bgFore, 0, 291,
					 Graphics.LEFT|Graphics.TOP);
			g.drawImage(midlet.tree, 175, 245,
				 Graphics.LEFT|Graphics.TOP);
			g.drawImage(midlet.building, 0, 0,
					 Graphics.LEFT|Graphics.TOP);
			g.setColor(0xffdcdc);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			g.drawImage(midlet.menuImagesAlt[5],midlet.canvasWidth/2,10,Graphics.TOP|Graphics.HCENTER);
			g.setColor(0xffffff);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
			midlet.drawList(g, midlet.hallOfFameText, 10, 20, 50, 70,
					midlet.hallScroll);

			g.setColor(0xffdcdc);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

			g.setColor(0x000000);
			g.setFont(MainMidlet.boldFont);
			// These labels match the soft keys in keyPressed: code -7 returns to the main menu and
			// code -6 opens the hall of fame form.
			g.drawString("BACK", 238, 302,
					 Graphics.RIGHT|Graphics.TOP);
			g.drawString("CONTINUE", 2, 302,
					Graphics.LEFT|Graphics.TOP);

			StarField.moveStars(240, 320);
			StarField.drawStars(g);
			  
			break;

		case 7: // about
			g.drawImage(midlet.background, 15, -54,
					Graphics.LEFT|Graphics.TOP);
			g.drawImage(midlet.wall,0,266,  Graphics.LEFT|Graphics.TOP);
			g.drawImage(midlet.bgFore, 0, 291,
					Graphics.LEFT|Graphics.TOP);
			g.drawImage(midlet.tree, 175, 245,
				Graphics.LEFT|Graphics.TOP);
			g.drawImage(midlet.building, 0, 0,
					Graphics.LEFT|Graphics.TOP);
			g.setColor(0xffdcdc);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			g.drawImage(midlet.menuImagesAlt[6],midlet.canvasWidth/2,10,Graphics.TOP|Graphics.HCENTER);
			g.setColor(0xffffff);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
			midlet.drawList(g, midlet.aboutText, 10, 15, 50, 70,
					midlet.aboutScroll);


			StarField.moveStars(240, 320);
			StarField.drawStars(g);

			g.setColor(0x000000);
			g.setFont(MainMidlet.boldFont);
			g.drawString("PRESS FIRE", 120, 304,
					Graphics.HCENTER|Graphics.TOP );
			break;

		case 9: // in-game menu
			g.drawImage(midlet.background, 15, -54,
					 Graphics.LEFT|Graphics.TOP);
			g.drawImage(midlet.wall,0,266,  Graphics.LEFT|Graphics.TOP);
			g.drawImage(midlet.bgFore, 0, 291,
					 Graphics.LEFT|Graphics.TOP);
			g.drawImage(midlet.tree, 175, 245,
				 Graphics.LEFT|Graphics.TOP);

			g.drawImage(midlet.wall,0,266,  Graphics.LEFT|Graphics.TOP);
			g.drawImage(midlet.bgFore, 0, 291,
					 Graphics.LEFT|Graphics.TOP);
			g.drawImage(midlet.tree, 175, 245,
				 Graphics.LEFT|Graphics.TOP);

			 // The in-game menu is drawn from y 70 with the four continue images.
			 MainMidlet.drawMenuItems(g, 70, midlet.menuSelection,
					midlet.continueImages,midlet.continueImagesAlt ,midlet.menuIcon);

			g.drawImage(midlet.building, 0, 0,
					 Graphics.LEFT|Graphics.TOP);

			StarField.moveStars(240, 320);
			StarField.drawStars(g);
			g.setColor(0x000000);

			g.setFont(MainMidlet.boldFont);
			g.drawString("PRESS FIRE", 120, 304,
					Graphics.HCENTER|Graphics.TOP );

			break;
		case 10: // switch over to the game screen
			// Hand-off to play: clears the play-again flag, drops a pending sound unless a game
			// has already started, resets loadMode and menuIndex, and shows gameCanvas2. Nothing
			// is drawn here beyond the cleared backdrop.
			if (midlet.playAgainFlag == 1) {
				midlet.playAgainFlag = 0;
			}
			if (!midlet.gameStarted)
				midlet.soundPending = false;
			midlet.loadMode = 0;
			midlet.menuIndex = 0;
			midlet.display.setCurrent(midlet.gameCanvas2);
			break;
		// Draws nothing of its own. A fire in this state moves to the submit prompt, state 14.
		case 11:
			break;
		case 14: // ask whether to submit the score
            g.drawImage(midlet.background, 15, -54, Graphics.LEFT|Graphics.TOP);
            g.drawImage(midlet.wall, 0, 266,  Graphics.LEFT|Graphics.TOP);
            g.drawImage(midlet.bgFore, 0, 291,  Graphics.LEFT|Graphics.TOP);
			g.drawImage(midlet.tree, 175, 245,  Graphics.LEFT|Graphics.TOP);
			g.drawImage(midlet.building, 0, 0,  Graphics.LEFT|Graphics.TOP);
            g.setColor(0xffffff);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			// The prompt lines are centred 5 pixels right of the middle and spaced 15 pixels
			// apart, from y 60 to y 150.
			g.drawString("Wanna compete with ",midlet.canvasWidth/2+5,60, Graphics.HCENTER|Graphics.TOP);
			g.drawString("other gamers? Submit ",midlet.canvasWidth/2+5,75, Graphics.HCENTER|Graphics.TOP);
			g.drawString("your score now...",midlet.canvasWidth/2+5,90, Graphics.HCENTER|Graphics.TOP);
			g.drawString("(Note: This function",midlet.canvasWidth/2+5,105, Graphics.HCENTER|Graphics.TOP);
			g.drawString("is available  only with",midlet.canvasWidth/2+5,120, Graphics.HCENTER|Graphics.TOP);
            g.drawString("compatible handsets &",midlet.canvasWidth/2+5,135, Graphics.HCENTER|Graphics.TOP);
			g.drawString("operator networks.)",midlet.canvasWidth/2+5,150, Graphics.HCENTER|Graphics.TOP);
            
            g.setColor(0x000000);
            g.setFont(MainMidlet.boldFont);

			// YES sits over the left soft key (code -6, name entry) and NO over the right one
			// (code -7).
			g.drawString("YES", 17, midlet.canvasHeight-18,
					 Graphics.LEFT|Graphics.TOP);
               
			g.drawString("NO", midlet.canvasWidth-25, midlet.canvasHeight-18,
					Graphics.LEFT|Graphics.TOP);
            StarField.moveStars(240, 320);
            StarField.drawStars(g);
            break;

		case 35: // sound settings
			try {

				g.drawImage(midlet.background, 15, -54,
						 Graphics.LEFT|Graphics.TOP);
				g.drawImage(midlet.wall,0,266,  Graphics.LEFT|Graphics.TOP);
				g.drawImage(midlet.bgFore, 0, 291,
						 Graphics.LEFT|Graphics.TOP);
				g.drawImage(midlet.tree, 175, 245,
					 Graphics.LEFT|Graphics.TOP);
				 g.drawImage(midlet.building, 0, 0,Graphics.LEFT|Graphics.TOP);

				// Ten bars grow in height: bar n sits at x 55 + 12n, is 5n tall and has its bottom
				// at y 110. It is filled when n is at most volume / 10. For example, volume 30
				// fills bars 1 to 3, and bar 10 sits at x 175 with its top at y 60.
				for (int counter = 1; counter <= 10; counter++) {

					if (counter <= midlet.volume / 10) {
						g.setColor(0xffffff);
						g.fillRect(55 + counter * 12, 110 - (counter * 5), 10,
								counter * 5);
					}
					g.setColor(0xffffff);

					g.drawRect(55 + counter * 12, 110 - (counter * 5), 10,
							counter * 5);
				}

				// A volume of zero also turns sound off here, not only in the LEFT key handler.
				if (midlet.volume == 0)
					midlet.soundOn = false;

				g.setColor(0xffffff);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			 g.drawString("Volume (" + midlet.volume + "%)",midlet.canvasWidth / 2, 140,
						 Graphics.HCENTER|Graphics.TOP);

				if (midlet.soundOn) {
				 g.drawString("<< Sound ON >>",
							midlet.canvasWidth / 2 + 5, 170,
						 Graphics.HCENTER|Graphics.TOP);
					// Keeps menu slot 3 matching the sound state, so the main menu shows the right
					// icon when this screen is left.
					midlet.menuImages[3] = midlet.soundOn1;
					midlet.menuImagesAlt[3] = midlet.soundOnIcon;
				} else {
				  g.drawString("<< Sound OFF >>",
							midlet.canvasWidth / 2 + 5, 170,
						 Graphics.HCENTER|Graphics.TOP);
					midlet.menuImages[3] = midlet.soundOff1;
					midlet.menuImagesAlt[3] = midlet.soundOffIcon;
				}

				g.setColor(0x000000);
				g.setFont(MainMidlet.boldFont);
				g.drawString("PRESS FIRE", 120, 304,Graphics.HCENTER|Graphics.TOP );

				g.setColor(0xffdcdc);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));

				// The clip is set to this 40 by 16 box for the image only, and opened again for
				// the stars drawn below.
				g.setClip(midlet.canvasWidth/2-10, 10, 40,16);
				  g.drawImage(midlet.menuImagesAlt[3],midlet.canvasWidth/2-10,10,
				  Graphics.LEFT|Graphics.TOP);
				g.setClip(0, 0, 240, 320);

				StarField.moveStars(240, 320);
				StarField.drawStars(g);
			} catch (Exception e) {
				System.out.println("Exception: in sound" + e);
			}

			break;

		}
	}

	/**
	 * Does something only when a fire is queued and inputReady is 5, and then dispatches on
	 * screenState. Each handled branch clears fireQueued, so one press acts once. Afterwards it
	 * always refreshes menu slots 3 and 0 and requests a repaint.
	 */
	public final void refreshMenu() {
	
		
		if (midlet.fireQueued == 1 && midlet.inputReady == 5) {

			switch (midlet.screenState) {
                
			case 1:
				midlet.screenState = 2;
				midlet.fireQueued = 0;
				break;
			case 2:
				switch (midlet.menuSelection) {
				case 1:{
					// Resets the round only after a play again with no continue pending; otherwise
					// the current round is resumed.
					if (midlet.playAgainFlag == 1 && midlet.continueFlag == 0) {
						midlet.resetRound();
					}

					midlet.paused = false;
					midlet.screenState = 10;
					midlet.fireQueued = 0;
					midlet.menuSelection = 1;
					break;
				}	
				case 2:{
					// Each text page starts again from its first page.
					midlet.screenState = 3;
					midlet.fireQueued = 0;
					midlet.game2playScroll = 0;
					break;
				}
				case 3:{
					midlet.screenState = 4;
					midlet.fireQueued = 0;
					midlet.how2playScroll = 0;
					break;
				}
				case 4:{
					midlet.screenState = 35;
					midlet.fireQueued = 0;
					break;
				}
				case 5:{
					midlet.screenState = 5;
					midlet.fireQueued = 0;
					break;
				}
				case 6:{
					midlet.screenState = 6;
					midlet.fireQueued = 0;
					midlet.hallScroll = 0;
					break;
				}
				
				case 7:{
					midlet.screenState = 7;
					midlet.fireQueued = 0;
					midlet.aboutScroll = 0;
					break;
				}
				case 8:{
					midlet.destroyApp(true);
					((MIDlet) midlet).notifyDestroyed();
					// 127 matches no case in paint, so after exit only the cleared backdrop could
					// be drawn.
					midlet.screenState = (byte) 127;
					break;
				}
				}
		
				break;
			case 9:{
				switch (midlet.menuSelection) {
				case 1:{
					// Continue
					midlet.paused = false;
					midlet.screenState = 10;
					midlet.fireQueued = 0;
					midlet.menuSelection = 1;
					midlet.continueFlag = 1;
					midlet.playAgainFlag = 0;
					break;
				}
				case 2:{
					// New Game
					midlet.paused = false;
					// A new game resets the round first and then sets the flags so that slot 0 of
					// the main menu shows the play-again images.
					midlet.resetRound();
					midlet.screenState = 10;
					midlet.fireQueued = 0;
					midlet.continueFlag = 0;
					midlet.playAgainFlag = 1;
					break;
				}
				case 3:{
					// Main Menu
					midlet.screenState = 2;
					midlet.fireQueued = 0;
					midlet.menuSelection = 1;
					midlet.continueFlag = 1;
					midlet.playAgainFlag = 0;
					break;
				}
				case 4:{
					// Exit
					midlet.destroyApp(true);
					((MIDlet) midlet).notifyDestroyed();
					midlet.screenState = (byte) 127;
					break;
				}
				}
				break;
			}
			case 11:
                // State 11 leads to the score submit prompt.
                midlet.screenState = (byte) 14;
                midlet.fireQueued = 0;

                break;

			case 12:
				// Resumes play like Continue, but leaves continueFlag and playAgainFlag unchanged.
				midlet.paused = false;
				midlet.screenState = 10;
				midlet.fireQueued = 0;
				midlet.menuSelection = 1;
				break;

			default:
				// Every other state, including the text pages, scores, sound settings and the
				// submit prompt, returns to the main menu on fire, with menuSelection unchanged.
				midlet.screenState = (byte) 2;
				midlet.fireQueued = 0;
				break;

			}
		}

		// Runs on every call, so slot 3 follows soundOn even when state 35 was not the last screen
		// painted.
		if (midlet.soundOn == false)
			midlet.menuImages[3] = midlet.soundOff1;
		else {
			try {
				midlet.menuImages[3] = midlet.soundOn1;
			} catch (Exception e) {
			}
		}


		// Play-again images take priority over continue images. When neither flag is 1, only
		// menuItems[0] is set and the slot 0 images keep whatever they last held.
		if (midlet.playAgainFlag == 1) {
			midlet.menuImages[0] = midlet.playAgain1;
			midlet.menuImagesAlt[0] = midlet.playAgain;
		} else if (midlet.continueFlag == 1) {
			midlet.menuImages[0] = midlet.continueImages[0];
			midlet.menuImagesAlt[0] = midlet.continueImagesAlt[0];
		}

		else {
			midlet.menuItems[0] = "Start2Play";
		}
		repaint();

	}

	/**
	 * Maps the key to a game action. Soft keys have no game action, so they reach the default
	 * branch and are told apart by their raw codes -6 and -7.
	 */
	public final void keyPressed(final int code) {
		
		final int action = getGameAction(code);

		switch (action) {

		case UP:
			if (midlet.screenState == 2) {

				// menuSelection counts from 1. Going up from 1 wraps to the last item, so with 8
				// menu items 1 becomes 8.
				midlet.menuSelection--;

				if (midlet.menuSelection <= 0)
					midlet.menuSelection = (byte) midlet.menuItems.length;

			} else if (midlet.screenState == 9) {
				midlet.menuSelection--;
				// The in-game menu wraps using pauseItems, which must be as long as its four
				// continue images.
				if (midlet.menuSelection <= 0) midlet.menuSelection = (byte) midlet.pauseItems.length;
			} else if (midlet.screenState == 3) {
				// Scroll pages never go below 0.
				if (midlet.game2playScroll != 0) midlet.game2playScroll--;
			} else if (midlet.screenState == 4) {
				if (midlet.how2playScroll != 0) midlet.how2playScroll--;
			} else if (midlet.screenState == 6) {
				if (midlet.hallScroll != 0) midlet.hallScroll--;
			} else if (midlet.screenState == 7) {
				if (midlet.aboutScroll != 0) midlet.aboutScroll--;
			}
			

			break;

		case LEFT:
			if (midlet.screenState == 35) {

				// Volume drops by 10 while it is above 0. Reaching 0 turns sound off.
				if (midlet.volume > 0)
					midlet.volume -= 10;

				if (midlet.volume == 0)
					midlet.soundOn = false;

				// Applies the new level to every player from getPlayers through its VolumeControl.
				for (int i = 0; i < MainMidlet.getPlayers().length; i++) {

					VolumeControl vc = (VolumeControl) ((Controllable)MainMidlet.getPlayers()[i]).getControl("VolumeControl");
					// Sets each player to the volume shown, as RIGHT does.
					vc
							.setLevel(midlet.volume);

				}
			}

			break;

		case RIGHT:

			if (midlet.screenState == 35) {

				if (midlet.volume < 100)
					midlet.volume += 10;

				for (int i = 0; i < MainMidlet.getPlayers().length; i++) {

					VolumeControl vc = (VolumeControl) ((Controllable)MainMidlet.getPlayers()[i]).getControl("VolumeControl");
					vc
							.setLevel(midlet.volume);

				}

				// RIGHT always turns sound on, even when volume is already at 100.
				midlet.soundOn = true;

			}

			break;

		case DOWN:
			if (midlet.screenState == 2) {

				midlet.menuSelection++;

				if (midlet.menuSelection > (byte) midlet.menuItems.length)
					midlet.menuSelection = 1;
			} else if (midlet.screenState == 9) {
				midlet.menuSelection++;
				if (midlet.menuSelection > (byte) midlet.pauseItems.length) midlet.menuSelection = 1;
			} else if (midlet.screenState == 3) {
				// The last page index is (size - 1) / itemsPerPage. For 17 lines with 8 per page
				// that is 16 / 8 = 2, so pages 0 to 2 exist. An empty list gives -1 / 8 = 0 in
				// Java, so no scrolling happens.
				if (midlet.game2playScroll < (midlet.introText.size() - 1) / midlet.itemsPerPage) midlet.game2playScroll++;
			} else if (midlet.screenState == 4) {
				if (midlet.how2playScroll < (midlet.controlsText.size() - 1) / midlet.itemsPerPage) midlet.how2playScroll++;
			} else if (midlet.screenState == 6) {
				if (midlet.hallScroll < (midlet.hallOfFameText.size() - 1) / midlet.itemsPerPage) midlet.hallScroll++;
			} else if (midlet.screenState == 7) {
				if (midlet.aboutScroll < (midlet.aboutText.size() - 1) / midlet.itemsPerPage) midlet.aboutScroll++;
			}

			break;

		case FIRE:
			// Fire is queued only after loading (state above 0) and only if none is pending.
			// refreshMenu consumes it.
			if (midlet.screenState > 0 && midlet.fireQueued == 0)
				midlet.fireQueued = 1;

			break;
		default:
			if (code == -6) {
				// left soft key
				if (midlet.screenState == 6) {
					// Opens the hall of fame form and sets state 16. There is no return after
					// this, so the check below also queues a fire when none is pending.
					midlet.hallOfFame = new HallOfFameForm(midlet);
					midlet.hallOfFame.ticks = (byte) 1;
					midlet.display.setCurrent(midlet.hallOfFame);
					midlet.screenState = 16;
				}
				if (midlet.screenState == 14) {
					// YES opens name entry and returns, so no fire is queued.
					midlet.nameEntryForm = new NameEntryForm(midlet);
					midlet.display.setCurrent(midlet.nameEntryForm);
					midlet.nameEntryPending = true;
					return;
				}
				if (midlet.fireQueued == 0) {
					midlet.fireQueued = 1;
				}
			} else if (code == -7) {
			// right soft key
			if (midlet.screenState == 6) {
				// BACK from the hall of fame goes straight to the main menu.
				midlet.screenState = 2;
				midlet.fireQueued = 0;
			} else if (midlet.screenState == 14) {
				// NO
				midlet.nameEntryPending = false;
				// scores[5] holds the new score beside the top five. For example, with scores 50,
				// 40, 30, 20 and 10, a score of 10 returns to the menu, while 11 beats 10 and
				// opens name entry.
				midlet.currentScore = midlet.scoreValue;
				midlet.scores[5] = midlet.currentScore;
				// no name entry when the score beats none of the top five
				if (midlet.currentScore <= midlet.scores[0]
						&& midlet.currentScore <= midlet.scores[1]
						&& midlet.currentScore <= midlet.scores[2]
						&& midlet.currentScore <= midlet.scores[3]
						&& midlet.currentScore <= midlet.scores[4]) {
					midlet.screenState = 2;
					midlet.display.setCurrent(midlet.gameScreen);
				} else {
					midlet.nameEntryForm = new NameEntryForm(midlet);
					midlet.display.setCurrent(midlet.nameEntryForm);
				}
				return;
			}
		}
			break;
		}
	}

	
}
