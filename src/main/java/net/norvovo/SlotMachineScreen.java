/*
 * Runs a three-reel slot machine whose outcome comes from the server. The spin key starts all
 * reels with an unbounded spin time and sends a type 2 request. When the answer arrives,
 * handleEvent reads the new koin balance, the prize and a banner message, picks a face for each
 * reel, gives the reels finite stop times and starts them again. When the third reel stops,
 * onSlotStopped starts a SlotResultThread, and showResultDialog builds the prize popup, whose
 * events lead back through handleEvent to claiming the prize. These steps share the spinning flag,
 * the prize fields and the background image, and resetMachine puts them back to idle after a
 * failed answer or one with no prize.
 */
package net.norvovo;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import net.norvovo.controller.GameCanvas;
import net.norvovo.controller.GameThread;
import net.norvovo.controller.RefreshTask;
import unnamed.BitmapFont;
import unnamed.Container;
import unnamed.DownloadPopup;
import unnamed.Downloader;
import unnamed.GameGraphics;
import unnamed.IUtil;
import unnamed.MenuEvent;
import unnamed.MenuItem;
import unnamed.MenuList;
import unnamed.MenuScreen;
import unnamed.PopupDialog;
import unnamed.RandomUtil;
import unnamed.Record;
import unnamed.RecordList;
import unnamed.Resources;
import unnamed.Slot;
import unnamed.SoftKey;
import unnamed.SoundPlayer;

/**
 * This scene contains a background with 3 moving slot items
 *
 */
public final class SlotMachineScreen extends MenuScreen {

    public static SlotMachineScreen instance;

	/** First slot item */
    private Slot slot1;
    
    /** Second slot item */
    private Slot slot2;

    /** Third slot item */
    private Slot slot3;

    /** Prize type retrieved from the server */
    private String prizeType = "";

    /** Prize data (wallpaper, card...) retrieved from the server */
    private String prizeData = "";

	/** Small text message */
	private String message = "";
	
	/** Small text message's width */
	private int messageWidth = 1;
	
	/** Left edge of the scrolling text */
	private int messageLeft = 0;
	
    /** Top box x */
    private int boxX;

    /** Box Y coordinate */
    private int boxY;

    /** Big text box width */
    private int boxWidth;

    /** Box height */
    private int boxHeight;

    /** X position of text */
    private int textX;

    /** Y position of text */
    private int textY;
    
    /** X position of second textline. Used to render a rolling text. */
    private int textX2;

    /** Icon x */
    private int iconX = 10;

	/** Icon y */
	private int iconY = 10;
	
    /** X coordinate of message of user balance. */
    private int balanceX = 10;

    /** Y coordinate of message of user balance. */
    private int balanceY = 10;
    
    /** Big image y position */
    private int imageY = 0;

    /** Text font */
    private BitmapFont font =
        GameCanvas.getFont();

    /** Machine image */
    private Image background = Resources.machineImage;

    /** Sound toggle menu item */
    private MenuItem soundItem = new MenuItem(6, "Sound");

    /** Whether the slots are spinning */
    private boolean spinning = false;

    /**
     * The constructor builds the menu, the soft keys and the banner, then lays the screen out from
     * top to bottom. Each part is placed below the one before it: message box, then icon and
     * balance line, then reels, then machine image.
     */
    public SlotMachineScreen() {
        // Set command list
        MenuList cmdList = new MenuList();
        // onMenuSelected matches these ids: 2 prizes, 5 top up, 10 free koin, 6 sound, 4 account
        // update, 8 password, 9 feedback, 7 logout.
        cmdList.add(new MenuItem(2, "Gi\u1ea3i th\u01b0\u1edfng"));
        cmdList.add(new MenuItem(5, "N\u1ea1p Koin"));
        cmdList.add(new MenuItem(10, "Nh\u1eadn koin mi\u1ec5n ph\u00ed"));
        // Init sound toggle
        soundItem.setLabel(GameMap.getInstance().soundOn ? "T\u1eaft ti\u1ebfng" : "B\u1eadt ti\u1ebfng");
        // The sound item is kept in a field so onMenuSelected can change its label when sound is
        // toggled. Its label is chosen from the current soundOn value.
        cmdList.add(soundItem);
        cmdList.add(new MenuItem(4, "C\u1eadp nh\u1eadt t\u00e0i kho\u1ea3n "));
        cmdList.add(new MenuItem(8, "\u0110\u1ed5i m\u1eadt kh\u1ea9u"));
        cmdList.add(new MenuItem(9, "G\u00f3p \u00fd"));
        cmdList.add(new MenuItem(7, "\u0110\u0103ng xu\u1ea5t"));
        setMenu(cmdList, "Menu");

        // Set quit command
        setRightCommand(new SoftKey(3, "Quit"));

        // Set center label
        setCenterLabel("Quay");

        // Init message
        setMessage("Nhanh tay ring Iphone v\u1edbi V\u00f2ng quay may m\u1eafn");
        
        // Create a container to place three slot items
        Container container = new Container(1, 1, GameCanvas.width -2,
                GameCanvas.height - (35));
        setContainer(container);
        
		// The message box leaves a 3-pixel margin on each side. It is the font height plus 4
		// pixels tall, so textY = boxY + 2 leaves 2 pixels above the text.
		boxX = 3;
    	boxWidth = GameCanvas.width - (3*2);
        boxY = 3;
		boxHeight = font.getHeight() + 4;
		// setMessage already ran above, while messageLeft was still 0. textX is therefore moved to
		// the new left edge here, and textX2 keeps the value that setMessage gave it.
		messageLeft = boxX + 1;
		textX = messageLeft;
		textY = boxY + 2;

		// The icon row sits 15 pixels below the message box. The balance text starts 28 pixels (24
		// + 4) to the right of the icon's left edge, on the same y.
		iconX = 10;
		iconY = boxY + font.getHeight() + 15;

        balanceX = iconX + 24 + 4;
        balanceY = iconY;
        
        // Init slot y
        int slotY = balanceY + font.getHeight() + 15;
        // Init slot 1
        int slotX = (GameCanvas.width - (57 + 57 + 54) - 2) / 2;
        // The reels are centred as a group. On a 240-pixel-wide screen, slotX = (240 - 168 - 2) /
        // 2 = 35, and each following reel starts 57 pixels further right, at 92 and then 149.
        slot1 = new Slot(this, slotX, slotY, "Slot 1");
        slot1.setImages(new Image[] {
                Resources.slotImage1,
                Resources.slotImage2,
                Resources.slotImage3,
                Resources.slotImage4,
                Resources.slotImage5
        });
        slotX += 57;

        // Init slot 2
        slot2 = new Slot(this, slotX, slotY, "Slot 2");
        // Each reel gets the five slot images in its own order.
        slot2.setImages(new Image[] {
        		Resources.slotImage5,
                Resources.slotImage4,
                Resources.slotImage3,
                Resources.slotImage2,
                Resources.slotImage1
        });
        slotX += 57;

        // Init slot 3
        slot3 = new Slot(this, slotX, slotY, "Slot 3");
        slot3.setImages(new Image[] {
                Resources.slotImage1,
                Resources.slotImage2,
                Resources.slotImage5,
                Resources.slotImage4,
                Resources.slotImage3
        });

		// Set spin durations
        slot1.setSpinDuration(2000);
        // These durations are replaced before every spin: keyPressed sets Integer.MAX_VALUE, and
        // handleEvent then sets 2500, 4000 and 5500.
        slot2.setSpinDuration(3500);
        slot3.setSpinDuration(5000);

		container.add(slot1);
		container.add(slot2);
		container.add(slot3);

 		// The machine image starts 98 pixels (78 + 20) below the top of the reels.
 		imageY = slotY + 78 + 20;
    }

    /**
     * @param g Graphics
     */
    public void paint(GameGraphics g, boolean disableHighLight) {
        // The base class paints first, and the banner, icon, balance and machine image are drawn
        // over it.
        super.paint(g, disableHighLight);
        

		// Paint message rect
		if (!message.equals("")) {
			// The banner box is drawn only while there is a message.
			g.setColor(0xA30505);
			g.fillRoundRect(boxX, boxY, boxWidth, boxHeight, 6, 6);			
			// Paint message
			if (messageWidth > 1) {
	            // Any message wider than 1 pixel scrolls, however short it is. The clip keeps both
	            // copies inside the box and is reset to the full screen afterwards so later
	            // drawing isn't cut off.
	            g.setClip(boxX, boxY, boxWidth, boxHeight);	            
				// Both copies move 4 pixels left on every paint, so the scroll speed follows the
				// frame rate.
				textX  -= 4;
				textX2 -= 4;
				// Once the first copy has fully passed messageLeft, the second copy takes its
				// place and a new second copy starts messageWidth + 30 further right. Example:
				// width 200, messageLeft 4, copies at 4 and 234. After 51 paints they are at -200
				// and 30, and since -200 + 200 < 4 they become 30 and 260.
				if (textX + messageWidth < messageLeft) {
					textX = textX2;
					textX2 = textX + messageWidth + 30;
				}

				font.drawString(g,message, textX, textY);
				font.drawString(g,message, textX2, textY);
				
				g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
			} else {
				// A message measured at 1 pixel or less is drawn without scrolling.
				font.drawString(g,message, textX, textY);				
			}
		}		

		// paint icon
        g.drawImage(Resources.iconImage, iconX, iconY - 2, 0);

        // Paint koin numbers
        font.drawString(g,"B\u1ea1n c\u00f3 " + GameMap.getInstance().koin + " Koin",
        		balanceX, balanceY);
        // Big image
        g.drawImage(background, (GameCanvas.width - 112) / 2, imageY, 0);
    }

    /**
     * When this slot stopped, this function will be called. If the slot is 3rd
     * slot, the result dialog is shown.
     * 
     *  
     * @param slot The slot that stopped.
     */
    public synchronized void onSlotStopped(Slot slot) {
        // Only the third reel triggers the result. With stop times of 2500, 4000 and 5500 ms it is
        // the last to stop, so stops of the first two reels are ignored.
        if ((slot == slot1) || (slot == slot2)) {
            // Do nothing
        } else if (slot == slot3) {
            // Stop sound
            SoundPlayer.getInstance().stop();
            // The looping spin sound has just been stopped. The win sound plays only when sound is
            // on and the prize type is not miss.
            if (GameMap.getInstance().soundOn) {
				if (!prizeType.equals("miss")) {
					SoundPlayer.getInstance().play("/sfx_win.mid");
				}
            }
            // Show result dialog
            (new SlotResultThread(this)).start();
        } else {
            System.exit(0);
        }
    }

    /**
     * Paint background area
     */
    public void paintBackground(GameGraphics g) {
    	// Fill background
    	g.setColor(Resources.backgroundColor);
    	g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
		// Draw footer image
		g.drawImage(Resources.footerImage, 0, GameCanvas.height - Resources.footerHeight, 0);
    }

    /**
     * The base class sees the key first. Either way, the key is reported as handled.
     */
    public boolean keyPressed(int keyCode) {
        // Check default key
        if (super.keyPressed(keyCode)) {
            return true;
        }

        // Spin key
        if (keyCode == -16) {
            // A new spin is refused while any reel still turns, or while spinning is set. The flag
            // stays set from this key press until resetMachine or clearSpinning clears it, which
            // covers the wait for the server. When koin is below scale, a popup is shown instead,
            // and its ok_nap event opens the top-up screen.
            if (slot1.isSpinning() || slot2.isSpinning() || slot3.isSpinning()) {
                // Do nothing
            } else if (spinning) {
                // Do nothing
            } else if (GameMap.getInstance().koin < GameMap.getInstance().scale) {
                // Notify user
            	showPopup("Koin kh\u00f4ng \u0111\u1ee7. H\u00e3y n\u1ea1p th\u00eam \u0111\u1ec3 ti\u1ebfp t\u1ee5c",
            			"Ok", "ok_nap", "", "");
            } else {
                // The reels get an unbounded spin time, so they keep turning until handleEvent
                // gives them real stop times from the server's answer.
                background = Resources.machineSpinImage;
                slot1.setSpinDuration(Integer.MAX_VALUE);
                slot2.setSpinDuration(Integer.MAX_VALUE);
                slot3.setSpinDuration(Integer.MAX_VALUE);
                // Play spin sound
                if (GameMap.getInstance().soundOn) {
                    SoundPlayer.getInstance().playLoop("/sfx_spin.mid");
                }
                // The flag is set before the request goes out, so a second key press during the
                // download is ignored.
                spinning = true;

                // Start slot machine
                slot1.start();
                slot2.start();
                slot3.start();
                // Start internet download
                String url =
                    IUtil.replace("http://m.slotgame.example/koin/sub?id={0}&koin={1}", "{0}",
                    		GameMap.getInstance().userId);
                // The request carries the user id and the stake (scale). Request type 2 is what
                // handleEvent matches to read the spin result.
                url = IUtil.replace(url, "{1}", String.valueOf(GameMap.getInstance().scale));
                download(url, "GET", null, false, true, true, 2);
            }
        }
        return true;
    }

    /**
     * Set message
     * @param msg message
     */
    private void setMessage(String msg) {
    		// Returning early on an unchanged message keeps the banner scrolling from where it is
    		// when the server sends the same text again.
    		if (msg.equals(message)) {
    			return;
    		}
		
			message = msg;
    		// Reset width			
			messageWidth = font.stringWidth(message);
			// Both copies restart at the left edge, and the second copy starts 30 pixels after the
			// end of the first.
			textX = messageLeft;
			textX2 = textX + messageWidth + 30;
    }
    
    /**
     * Handles both download outcomes as well as the events of the popups this screen opens.
     */
    public void handleEvent(String event) {
        if (event.equals("download_completed")) {
            // The request type and the response are read from the download popup before closePopup
            // discards it.
            DownloadPopup downloader =
                (DownloadPopup) popup;

            // Close the download popup
            int type = downloader.getRequestType();
            closePopup();

            // Retrieve response
            RecordList response = downloader.getResponse();

            // Type 2 is the spin request sent from keyPressed. Type 1 is the account request sent
            // from the update menu item.
            if (type == 2) {
                try {
                    // Get koin
                	String strKoin = response.get(0).getString("koin");
                	// Retrieve prize object
                    Record prize =
                            response.get(0).getRecord("prize");
                    // Retrieve message
                    String msg = response.get(0).getString("message");
                    // The banner is updated even when the answer carries no prize.
                    setMessage(msg);                    
                    // Stop if there is no prize object
                    if (prize == null) {
                        // When there is no prize object, the spin ends here. The local koin
                        // balance is not changed, because strKoin is only parsed after this check.
                        resetMachine();
                        return;
                    }

                    // Retrieve type
                    prizeType = prize.getString("type");
                    // Retrieve new koin and save to local
                    GameMap.getInstance().koin =
                        Integer.parseInt(strKoin);
                    // Retrieve data
                    prizeData = prize.getString("data");

                    // Randomly choose which slot differs for a single prize
                    int randomCode = RandomUtil.randomInt(new int[] {110, 101, 9});
                    // Single-prize types use one of 110, 101 or 9 at random, so two reels match
                    // and one differs. The 5-item types, koin2 and thedt100 use 111, so all three
                    // reels match. Any other type, miss included, uses 234, which draws each reel
                    // at random.
                    int prizeCode;
                    String prizeStr = "";

                    // Set prize code and card image based on prize type
                    if (prizeType.equals("game")) {
                        prizeCode = randomCode;
                        prizeStr = "card_game";
                    } else if (prizeType.equals("image")) {
                        prizeCode = randomCode;
                        prizeStr = "card_wallpaper";
                    } else if (prizeType.equals("koin1")) {
                        prizeCode = randomCode;
                        prizeStr = "card_koin";
                    } else if (prizeType.equals("thedt20")) {
                        prizeCode = randomCode;
                        prizeStr = "card_the_dt";
                    } else if (prizeType.equals("5game")) {
                        prizeCode = 111;
                        prizeStr = "card_game";
                    } else if (prizeType.equals("5image")) {
                        prizeCode = 111;
                        prizeStr = "card_wallpaper";
                    } else if (prizeType.equals("koin2")) {
                        prizeCode = 111;
                        prizeStr = "card_koin";
                    } else if (prizeType.equals("thedt100")) {
                        prizeCode = 111;
                        prizeStr = "card_the_dt";
                    } else {
                        prizeCode = 234;
                    }

                    // Create a vector of randomly choosen pictures
                    Vector cardList = new Vector();
                    // Set slot with random position.
                    switch (prizeCode) {
                    // All three slots match.
                    case 111:
                        slot1.setResult(prizeStr);
                        slot2.setResult(prizeStr);
                        slot3.setResult(prizeStr);
                        break;

                        // Slot 3 differs.
                    case 110:
                        slot1.setResult(prizeStr);
                        slot2.setResult(prizeStr);

                        cardList.removeAllElements();
                        cardList.addElement(prizeStr);
                        cardList = RandomUtil.cardsExcept(cardList);
                        String element =
                            (String) RandomUtil.randomElement(cardList);
                        slot3.setResult(element);
                        break;

                        // Slot 2 differs.
                    case 101:
                        slot1.setResult(prizeStr);
                        slot3.setResult(prizeStr);

                        cardList.removeAllElements();
                        cardList.addElement(prizeStr);
                        cardList = RandomUtil.cardsExcept(cardList);
                        element =
                            (String) RandomUtil.randomElement(cardList);
                        slot2.setResult(element);
                        break;

                        // Slot 1 differs.
                    case 9:
                        slot2.setResult(prizeStr);
                        slot3.setResult(prizeStr);

                        cardList.removeAllElements();
                        cardList.addElement(prizeStr);
                        cardList = RandomUtil.cardsExcept(cardList);
                        element =
                            (String) RandomUtil.randomElement(cardList);
                        slot1.setResult(element);
                        break;

                        // Miss everything
                    case 234:
                        // Each pick is normally removed from the list before the next one is
                        // drawn, so later reels show other cards.
                        cardList = RandomUtil.cardsExcept(null);
                        element =
                            (String) RandomUtil.randomElement(cardList);

                        // A first pick of card_iphone stays in the list, so later reels can draw
                        // it again.
                        if (!element.equals("card_iphone")) {
                            cardList.removeElement(element);
                        }

                        // First element
                        slot1.setResult(element);

                        // Second element
                        String secondElement =
                            (String) RandomUtil.randomElement(cardList);

                        // The second pick is removed when it equals the first pick or is anything
                        // other than card_iphone. A card_iphone that differs from the first pick
                        // stays available to the third reel.
                        if ((secondElement.equals(element)) ||
                                !secondElement.equals("card_iphone")) {
                            cardList.removeElement(secondElement);
                        }

                        slot2.setResult(secondElement);

                        // Third element
                        element =
                            (String) RandomUtil.randomElement(cardList);
                        slot3.setResult(element);
                        break;

                    default:
                        break;
                    }

                    // Change background
                    background = Resources.machineSpinImage;

                    // Set stop times
                    slot1.setSpinDuration(2500);
                    // Finite durations replace Integer.MAX_VALUE, and start is called again. The
                    // reels then stop in order 1, 2, 3, which is why onSlotStopped can treat slot3
                    // as the last reel.
                    slot2.setSpinDuration(4000);
                    slot3.setSpinDuration(5500);

                    // Start slots
                    slot1.start();
                    slot2.start();
                    slot3.start();
                } catch (Exception e) {
                    // Any failure while reading the answer ends up here, such as a missing field
                    // or a koin value that is not a number. The machine is reset so the user can
                    // spin again.
                    resetMachine();
                    showPopup("L\u1ed7i k\u1ebft n\u1ed1i. H\u00e3y th\u1eed l\u1ea1i",  "Ok", "no", "", "");
                    e.printStackTrace();
                }
            } else if (type == 1) {
                // The account answer replaces the local koin balance and shows it. The reels are
                // left alone, because this request comes from the menu and not from a spin.
                try {
                    Record account =
                            response.get(0);
                    // Retrieve koin
                	String koinStr = account.getString("koin");
                    // Retrieve new koin and save to local
                    GameMap.getInstance().koin =
                        Integer.parseInt(koinStr);

                    // Show notification
                    showPopup("T\u00e0i kho\u1ea3n c\u1ee7a b\u1ea1n c\u00f3 "
                    		+ koinStr + " Koin", "Ok", "no", "", "");
                } catch (Exception e) {
                    showPopup("L\u1ed7i k\u1ebft n\u1ed1i. H\u00e3y th\u1eed l\u1ea1i",  "Ok", "no", "", "");
                    e.printStackTrace();
                }
            }
        } else if (event.equals("download_error")) {
            DownloadPopup downloader =
                (DownloadPopup) popup;

            int type = downloader.getRequestType();
            closePopup();

            // A failed spin request resets the machine so the spin key works again. A failed
            // account request only reports the error.
            if (type == 2) { // Show dialog and try again
                resetMachine();
                showPopup("L\u1ed7i k\u1ebft n\u1ed1i. Xin h\u00e3y th\u1eed l\u1ea1i",  "Ok", "no", "", "");

            } else if (type == 1) {
                showPopup("L\u1ed7i k\u1ebft n\u1ed1i. H\u00e3y th\u1eed l\u1ea1i",  "Ok", "no", "", "");
            }
        } else if (event.equals("no")) {
            closePopup();
        } else if (event.equals("quit_yes")) {
            closePopup();
            // Quit game
            GameThread.instance.exitGame();
        } else if (event.equals("ok_prize")) {
            // ok_prize comes from the result popup of a non-koin prize and leads to a yes/no
            // confirmation.
            closePopup();
            // Ask for confirmation
            showPopup("B\u1ea1n c\u00f3 mu\u1ed1n nh\u1eadn gi\u1ea3i th\u01b0\u1edfng n\u00e0y kh\u00f4ng?",
            		"C\u00f3", "get_prize_yes", "Kh\u00f4ng", "no");

        } else if (event.equals("get_prize_yes")) {
            // prizeData is opened as a URL. When openUrl returns true, the user is asked whether
            // to quit, and quit_yes exits the game.
            closePopup();
            // Open URL
            if (GameThread.instance.openUrl(prizeData)) {
                showPopup("B\u1ea1n c\u1ea7n ph\u1ea3i tho\u00e1t game \u0111\u1ec3 nh\u1eadn gi\u1ea3i th\u01b0\u1edfng. Tho\u00e1t game?",
                		"C\u00f3", "quit_yes", "Kh\u00f4ng", "no");
            }
        } else if (event.equals("ok_nap")) {
            // ok_nap comes from the not-enough-koin popup. The top-up screen gets this screen as
            // its parent before it is queued.
            closePopup();
            // Setup card screen
            RefreshTask cardScreen =
                TopUpScreen.getInstance();
            cardScreen.setParent(this);
            GameThread.instance.getSceneManager().queueScreen(cardScreen);
        }
    }

    /**
     * Soft keys and menu items are first told apart by type, then by the ids given in the
     * constructor.
     */
    public void onMenuSelected(MenuEvent command) {
    	if (command.getCommand() instanceof SoftKey) {
            SoftKey mainCommand = (SoftKey) command.getCommand();
            switch (mainCommand.getId()) {
            case 3: // Quit
            	showPopup("Tho\u00e1t \"Quay\"?", "C\u00f3", "quit_yes", "Kh\u00f4ng", "no");
                break;

            default:
                break;
            }
        } else if (command.getCommand() instanceof MenuItem) {
            MenuItem listCommand = (MenuItem) command.getCommand();
            switch (listCommand.getId()) {
            case 10: // Get free koin
                	
                    // Each sub-screen is a shared instance whose parent is set to this screen
                    // before it is queued. A back action that queues the parent, as
                    // FeedbackScreen's does, therefore returns here.
                    RefreshTask freeKoinScreen = FreeKoinScreen.getInstance();

                    freeKoinScreen.setParent(this);
                    GameThread.instance.getSceneManager().queueScreen(freeKoinScreen);
            		break;
            case 2: // Show all prizes
            	RefreshTask prizeScreen =
                    PrizeScreen.getInstance();

                prizeScreen.setParent(this);
                GameThread.instance.getSceneManager().queueScreen(prizeScreen);
                break;

            case 5: // Top up
                // Setup card screen
                RefreshTask cardScreen =
                    TopUpScreen.getInstance();

                cardScreen.setParent(this);
                GameThread.instance.getSceneManager().queueScreen(cardScreen);
                break;

            case 4: // Update info
                // Fetches the account with the stored user name and password as request type 1.
                // handleEvent answers it with the balance popup.
                download(Downloader.buildAccountUrl(GameMap.getInstance().userName,
                        GameMap.getInstance().password), "GET", null, false, false, true, 1);
                break;

            case 8: // Update password
                RefreshTask passwordScreen =
                    ChangePasswordScreen.getInstance();
                passwordScreen.setParent(this);
                GameThread.instance.getSceneManager().queueScreen(passwordScreen);
                break;

            case 9: // Send feedback;
                RefreshTask feedbackScreen =
                    FeedbackScreen.getInstance();
                feedbackScreen.setParent(this);
                GameThread.instance.getSceneManager().queueScreen(feedbackScreen);
                break;

            case 6: // Sound
            	// Toggling only flips the stored flag and changes the label. keyPressed and
            	// onSlotStopped read the flag before playing each sound.
            	GameMap.getInstance().soundOn = !GameMap.getInstance().soundOn;
                soundItem.setLabel(GameMap.getInstance().soundOn ? "T\u1eaft ti\u1ebfng" : "B\u1eadt ti\u1ebfng");
                break;

            case 7: // Logout
                // Logout queues the login screen without setting a parent.
                GameThread.instance.getSceneManager().queueScreen(LoginScreen.getInstance());
                break;

            default:
                break;
            }
        }
    }

    /**
     * Restores the idle machine image and turns prizeType into the result popup. Game and image
     * prizes set needPopup, whose second command ok_prize starts the claim flow. All other types
     * get no, which only closes the popup, and a type matched by no branch gets an empty message.
     */
    static void showResultDialog(SlotMachineScreen machine) {
        // Restore machine image
       machine.background = Resources.machineImage;

        // Show prize with regard to prize type
        String msg = "";
        boolean needPopup = false;
        if (machine.prizeType.equals("game")) {
            msg = "Ch\u00fac m\u1eebng b\u1ea1n! B\u1ea1n \u0111\u00e3 tr\u00fang m\u1ed9t game java";
            needPopup = true;
        } else if (machine.prizeType.equals("5game")) {
            msg = "Ch\u00fac m\u1eebng b\u1ea1n! B\u1ea1n \u0111\u00e3 tr\u00fang m\u1ed9t album game java";
            needPopup = true;
        } else if (machine.prizeType.equals("image")) {
            msg = "Ch\u00fac m\u1eebng b\u1ea1n! B\u1ea1n \u0111\u00e3 tr\u00fang m\u1ed9t h\u00ecnh n\u1ec1n";
            needPopup = true;
        } else if (machine.prizeType.equals("5image")) {
            msg = "Ch\u00fac m\u1eebng b\u1ea1n! B\u1ea1n \u0111\u00e3 tr\u00fang m\u1ed9t album h\u00ecnh n\u1ec1n";
            needPopup = true;
        } else if (machine.prizeType.equals("koin1")) {
            msg = "Ch\u00fac m\u1eebng b\u1ea1n! B\u1ea1n \u0111\u00e3 tr\u00fang " +
                machine.prizeData + " koin";
            // The local balance grows by the stored prize amount, while the message shows
            // prizeData from the server.
            GameMap.getInstance().koin += GameMap.getInstance().koinPrize1;
            needPopup = false;
        } else if (machine.prizeType.equals("koin2")) {
            msg = "Ch\u00fac m\u1eebng b\u1ea1n! B\u1ea1n \u0111\u00e3 tr\u00fang " +
                machine.prizeData + " koin";
            GameMap.getInstance().koin += GameMap.getInstance().koinPrize2;
            needPopup = false;
        } else if (machine.prizeType.equals("miss")) {
            msg =  "Ch\u00fac b\u1ea1n may m\u1eafn l\u1ea7n sau";
        } else if (machine.prizeType.equals("thedt100")) {
            msg = "B\u1ea1n \u0111\u00e3 tr\u00fang m\u1ed9t th\u1ebb \u0111t 100k. S\u1ed1 th\u1ebb :" +
            machine.prizeData + ". H\u00e3y ghi l\u1ea1i s\u1ed1 th\u1ebb tr\u01b0\u1edbc khi \u0111\u00f3ng";
        } else if (machine.prizeType.equals("thedt20")) {
            msg = "B\u1ea1n \u0111\u00e3 tr\u00fang m\u1ed9t th\u1ebb \u0111t 20k. S\u1ed1 th\u1ebb :" +
            machine.prizeData + ". H\u00e3y ghi l\u1ea1i s\u1ed1 th\u1ebb tr\u01b0\u1edbc khi \u0111\u00f3ng";
        }

        // Init commands
        String secondCommand = "no";
        if (needPopup) { // If user has won something
        		secondCommand = "ok_prize";
        }
		// The popup is assigned directly instead of through showPopup.
		machine.popup = new PopupDialog(msg, machine, "Ok", secondCommand,  null , "" ,"", null);
    }

    /**
     * Clears the flag that keyPressed checks, so the spin key works again.
     */
    static void clearSpinning(SlotMachineScreen slotMachineScreen, boolean b) {
    	slotMachineScreen.spinning  = false;    	
    }

    /** Stops a spin that the server's answer doesn't finish: the machine and its reels as before it. */
    private void resetMachine() {
        background = Resources.machineImage;
        SoundPlayer.getInstance().stop();
        // Reset slots
        slot1.reset();
        slot2.reset();
        slot3.reset();
        spinning = false;
    }
}
