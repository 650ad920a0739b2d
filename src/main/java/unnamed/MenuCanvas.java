/*
 * Full-screen main menu that shows the remaining play count, an animated orange and white frame,
 * and a five-row scrolling window over eleven items in English or Vietnamese. A RefreshTask
 * started by the constructor advances cursorPhase and pulsePhase every 100 ms and repaints, and
 * paint turns those counters into moving yellow segments. Keys pass through KeyHandler and either
 * move the selection or call activateItem, which starts or resumes play, opens a SubMenu, a buy
 * flow or a high-score Form, or exits. The play count is kept as decimal text in record 1 of the
 * TANK record store.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class MenuCanvas extends Canvas implements CommandListener
{
    /**
     * When true, Continue switches back to the existing battleground and resets it instead of
     * loading a level; activateItem clears it afterwards.
     */
    public boolean returnToGame = false;
    /**
     * RefreshTask reads this flag and only advances the counters while it is true; both play
     * entries set it false before leaving the menu.
     */
    public boolean animating = true;

    /**
     * paint draws the menu while this is true and a store label while it is false; nothing in this
     * class sets it false.
     */
    private boolean menuMode = true;   // false = show store, true = show menu
    private int nextLevel = 1;
    /**
     * Absolute index into currentItems of the highlighted row, not an index relative to
     * scrollOffset.
     */
    private int selected;
    private int lang = 1; // language 0 = english, 1 = vietnamese
    /**
     * Five rows are visible (NUM_MENU_ITEMS - 6), so the window shows items scrollOffset to
     * scrollOffset + 4.
     */
    private int scrollOffset = 0;  // index of the first visible item

    // animation counters advanced by RefreshTask
    int cursorPhase = 0;
    /**
     * Both counters run from 0 to 10 and then wrap to 0; cursorPhase slides the horizontal yellow
     * segments and pulsePhase slides the vertical ones.
     */
    int pulsePhase = 0;

    /**
     * Assigned from lang by paint on every frame and by the language toggle; keyPressed reads its
     * length to wrap the selection.
     */
    private String[] currentItems;
    // vietnamese menu
    private String menuItemsVi[] = {
        "Tiếp tục",
        "Ván mới",
        "Thêm 150 lượt",
        "Mua 5 mạng",
        "Xây nhà bê tông",
        "Tải Game khác",
        "Tải Theme",
        "Nhạc chuông",
        "English",
        "Điểm cao",
        "Thoát",
        
    };
    /**
     * Same order as menuItemsVi, so selected maps to the same action in both languages; entry 8 is
     * labelled in the language it switches to.
     */
    private String menuItemsEn[] = {
        "Continue",
        "New Game",
        "Add 150 times",
        "Buy 5 lives",
        "Buy Stone House",
        "Other Game",
        "Download Theme",
        "Ringtone",
        "Tiếng Việt",
        "High Score",
        "Exit",
    };

    // vietnamese names of the other games offered for download
    private String gameNamesVi[] = {
        "1. Audition",
        "2. Pikachu",
        "3. Kim Cương",
        "4. Contra",
        "5. Fifa",
        "6. Mario",
        "7. Pacman",
        "8. Dò mìn",
        "9. Cờ vua",
        "10. Cờ tướng",
        "12. Harry",
        "13. Xếp hình",
        "14. Xếp bài",
        "15. Sudoku",
        "16. Đào vàng",
        "17. Line 98",
        "18. Không chiến",
        "19. Gấu trúc",
        "20. Nông trại",
        "21. Trồng hoa",
        "22. Nuôi thú",
        "23. Giải cứu",
        "24. Ninja",
        "25. Tàu thoát",
        "26. Doremon",
        "27. Gunbound",
        "28. Hugo",
        "29. Boom",
        "30. RobinHood",
        "31. Khi con",
        "32. Alibaba",
        "33. Cướp biển",
        "34. Xây thành",
        "35. Tank",
        "36. Bắn trái cây",
        "37. Titanic",
        "38. Cờ vây",
        "39. Cá ngựa",
        "40. Phòng thủ",
        "41. Cua bom",
        "42. Xếp thuốc",
        "43. Boxing",
        "44. Bi sắt",
        "45. UFO",
        "46. Hứng trứng",
        "47. Seven Seas",
        "48. Tom And Jerry",
        "49. Sắc màu",
        "50. Pacman",
    };

    // game codes matching the game names above
    private String[] gameCodes = new String[] {
        "Audition",
        "Pikachu",
        "KimCuong",
        "Contra",
        "Fifa",
        "Mario",
        "Pacman",
        "Domin",
        "Covua",
        "Cotuong",
        "Harry",
        "Xephinh",
        "Xepbai",
        "Sudoku",
        "Daovang",
        "Line9",
        "Khongchien",
        "Gautruc",
        "Nongtrai",
        "Tronghoa",
        "Nuoithu",
        "Giaicuu",
        "Ninja",   
        "Tauthoat",
        "Doremon",
        "Gunbound",
        "Hugo",
        "Boom",
        "Robinhood",
        "Khicon",
        "Alibaba",
        "Cuopbien",
        "Xaythanh",
        "Tank",
        "bantraicay",
        "Titanic",
        "Covay",
        "Cangua",
        "phongthu",
        "cuabom",
        "Xepthuoc",
        "Boxing",
        "Bisat",
        "UFO",
        "SaveEgg",
        "7Seas",
        "TomJerry",
        "Sacmau",
        "Pacman",
    };

    // vietnamese theme names
    private String themeNamesVi[] = {
        "1. Cute",
        "2. Love",
        "e. Sexy",
        "4. Sport",
        "5. Film",
        "6. Thiên Nhiên",
        "7. Tết Ngày lễ",
        "8. Người đẹp",
        "9. Phim hoạt hình",
        "10. Vũ khí",
        "11. Bigbang",
        "12. YouAreHandSome",
        "13. BOF",
        "14. Logo",
        "15. Kinh dị",
        "16. Game",
        "17. Cỏ 4 lá",
        "18. MU",
        "19. Chelsea",
        "20. Barca",
        "21. Baby",
        "22. Bikini",
        "23. Super Junior",
        "24. Doremon",
        "25. Pink",
    };

    // theme codes map to theme names above
    private String[] themeCodes = new String[] {
        "Cute",
        "Love",
        "Sexy",
        "Sport",
        "Film",
        "Nature",
        "TET",
        "Woman",
        "Cartoon",
        "Weapon",
        "Bigbang",
        "YouAreHandSome",
        "BOF",
        "Logo",
        "Kinhdi",
        "Game",
        "Co4la",
        "MU",
        "Chelsea",
        "Barca",

        "Baby",
        "Bikini",
        "suju",
        "Doremon",
        "Pink",
    };


    // vietnamese ringtone names
    private String ringtoneNamesVi[] = {
        "1. Nhạc chế 5",
        "2. Nhạc chế 1",
        "3. Nhạc chế 2 ",
        "4. Nhạc chế 3",
        "5. Nhạc chế 4",
        "6. Top 1",
        "7. Top 2",
        "8. Top 3",
        "9. Top 4",
        "10. Top 5",
        "11. Quảng cáo 1",
        "12. Quảng cáo 2",
        "13. Quảng cáo 3",
        "14. Quảng cáo 4",
        "15. Quảng cáo 5",

    };

    // ringtone codes map to ringtone names above
    private String[] ringtoneCodes = new String[] {
        "nhacdoc5",
        "nhacdoc1",
        "nhacdoc2",
        "nhacdoc3",
        "Nhacdoc4",
        "top1",
        "top2",
        "top3",
        "top4",
        "top5",
        "quangcao1",
        "quangcao2",
        "quangcao3",
        "quangcao4",
        "quangcao5",

    };

    /**
     * Sets row spacing and frame size only; the item text itself is drawn in menuFont.
     */
    private Font mediumFont = Font.getFont(Font.FACE_SYSTEM,
            Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    private Font menuFont = Font.getFont(Font.FACE_SYSTEM,
            Font.STYLE_BOLD, Font.SIZE_SMALL);
    /**
     * Attached to the high-score Form; when it fires, commandAction returns to this canvas.
     */
    private Command backCommand;

    private BattleTankMIDlet midlet;

    /**
     * Opened and closed around each access rather than held open.
     */
    private RecordStore recordStore;
    /**
     * Remaining plays as decimal text, parsed with Integer.parseInt before each decrement, so "30"
     * becomes "29".
     */
    String timesLeft;
    /**
     * On a RecordStoreException the trace is printed and the steps after the failing call are
     * skipped.
     */
    public MenuCanvas(BattleTankMIDlet midlet)
    {
        try {
            setFullScreenMode(true);

            this.midlet = midlet;
            timer = new Timer();

            backCommand = new Command("Back", Command.BACK, 1);
            // The second argument creates the store if it does not exist yet.
            recordStore = RecordStore.openRecordStore("TANK", true);
            // Record 1 is created here, holding the starting "30", so later setRecord(1, ...) calls
            // have a record to replace.
            byte[] timesBytes = new byte[50];
            if (recordStore.getNumRecords() == 0) {
                recordStore.addRecord("30".getBytes(), 0, 2);
                timesLeft = "30";
            } else {
                // getRecord copies record 1 into the 50-byte buffer and returns the byte count,
                // which bounds the String.
                int timesBytesNumber = recordStore.getRecord(1, timesBytes, 0);
                timesLeft = new String(timesBytes, 0, timesBytesNumber);
            }
            recordStore.closeRecordStore();
            timerTask = new RefreshTask(this);
            // The first run is immediate and later runs come every 100 ms, so the 11 counter steps
            // make one animation cycle of about 1.1 s.
            timer.schedule(timerTask, 0, 100);

         } catch(RecordStoreException e) {
            e.printStackTrace();
         }
    }

    /**
     * Each frame is redrawn in full: the count line at the top, then the frame, then the visible
     * menu rows.
     */
    protected final void paint(Graphics g)
    {
        // clear screen
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());

        
        if(menuMode) {
            int cx = getWidth() / 2;
            int x, y, w, h;
            // Centres the five visible rows; with a 240-pixel canvas and a 16-pixel font, y0 =
            // (240 - 80) / 2 = 80.
            int y0 = (getHeight()
                - mediumFont.getHeight() * (NUM_MENU_ITEMS - 6)) / 2;

            // draw menu

           g.setColor(0, 0, 0);
           g.fillRect(0, 0, getWidth(), getHeight());
           g.setColor(255,255,255);
           // lang 0 shows English; any other value shows Vietnamese.
           if (lang == 0){
             g.drawString("You have "+ timesLeft + " times to play", getWidth()/2, 0, Graphics.TOP|Graphics.HCENTER);
           }else{
             g.drawString("Bạn có "+ timesLeft + " lượt chơi", getWidth()/2, 0, Graphics.TOP|Graphics.HCENTER);
           }

            // gradientDirection is static and drawGradientBar reads it, so it must be set before
            // each group: 1 for the horizontal bars below and 0 for the vertical ones.
            gradientDirection = 1;

            // argb ignores its first argument, so this packs 0xFA3C00.
            int c0 = argb(0, 250, 60, 0); // orange
            int c1 = argb(0, 255, 255, 255); // white
            int c2 = argb(0, 255, 255, 0); // yellow
            
            //upper side
            x = getWidth() * 1 / 8;
            // The top edge sits 3.5 font heights above the centre and the bottom edge the same
            // distance below it, so the frame spans seven font heights.
            y = (getHeight() - 7* mediumFont.getHeight()) / 2;
            w = getWidth() * 3 / 8 + 1;
            h = 2;
            // The left half fades from orange at its outer end to white at the centre, and the
            // right half reverses the colours, so the two halves meet in white.
            drawGradientBar(g, c0, c1, x, y, w, h, 0);

            x = getWidth() * 4 / 8;
            y = (getHeight() - 7* mediumFont.getHeight()) / 2;
            w = getWidth() * 3 / 8 + 1;
            h = 2;
            drawGradientBar(g, c1, c0, x, y, w, h, 0);

            //lower side
            x = getWidth() * 1 / 8;
            y = (getHeight() + 7* mediumFont.getHeight()) / 2;
            w = getWidth() * 3 / 8 + 1;
            h = 2;
            drawGradientBar(g, c0, c1, x, y, w, h, 0);

            x = getWidth() * 4 / 8;
            y = (getHeight() + 7* mediumFont.getHeight()) / 2;
            w = getWidth() * 3 / 8 + 2;
            h = 2;
            drawGradientBar(g, c1, c0, x, y, w, h, 0);

            //yellow forward line
            x = getWidth() * 1 / 8 + cursorPhase * getWidth() / 16;
            y = (getHeight() - 7* mediumFont.getHeight()) / 2;
            w = 8;
            h = 2;
            // The 8-pixel yellow segment starts at W/8 and moves W/16 per cursorPhase step; at
            // phase 10 it starts at W/8 + 10W/16 = 3W/4, then jumps back.
            drawGradientBar(g, c2, c1, x, y, w, h, 0);

            //yellow backward line
            x = getWidth() * 7 / 8 - cursorPhase * getWidth() / 16 - w;
            // x was computed with w still holding 8 from the top segment, so this bottom segment
            // ends at 7W/8 at phase 0 and moves left by W/16 per step.
            y = (getHeight() + 7* mediumFont.getHeight()) / 2;
            w = 8;
            h = 2;
            drawGradientBar(g, c2, c1, x, y, w, h, 0);

            // Vertical bars follow, so drawGradientBar now draws one line per row.
            gradientDirection = 0;

            // left side up
            x = getWidth() * 1 / 8;
            y = (getHeight() - 7* mediumFont.getHeight()) / 2;
            w = 2;
            // Each side is split at the vertical centre into two halves of 3.5 font heights plus
            // one pixel, with orange at the ends and white in the middle.
            h = 7 * mediumFont.getHeight() /2 + 1;
            drawGradientBar(g, c0, c1, x, y, w, h, 0);

            // left side down
            x = getWidth() * 1 / 8;
            y = (getHeight()) / 2;
            w = 2;
            h = 7 * mediumFont.getHeight() /2 + 1;
            drawGradientBar(g, c1, c0, x, y, w, h, 0);

            //right side up
            x = getWidth() * 7 / 8;
            y = (getHeight() - 7* mediumFont.getHeight()) / 2;
            w = 2;
            h = 7 * mediumFont.getHeight() /2 + 1;
            drawGradientBar(g, c0, c1, x, y, w, h, 0);

            //right side down
            x = getWidth() * 7 / 8;
            y = (getHeight()) / 2;
            w = 2;
            h = 7 * mediumFont.getHeight() /2 + 1;
            drawGradientBar(g, c1, c0, x, y, w, h, 0);

            //right side down again
            x = getWidth() * 7 / 8;
            y = (getHeight()) / 2;
            w = 2;
            h = 7 * mediumFont.getHeight() /2 + 1;
            drawGradientBar(g, c1, c0, x, y, w, h, 0);

            //left side backward line
            x = getWidth() * 1 / 8;
            // The 6-pixel left segment climbs as pulsePhase grows: phase 0 puts its top at (H +
            // 7fh)/2 - 6, just above the bottom edge, and phase 7 puts it at H/2 - 6.
            y = (getHeight()-12+(7-pulsePhase)* mediumFont.getHeight()) / 2;
            w = 2;
            h = 6;
            drawGradientBar(g, c2, c1, x, y, w, h, 0);

            //right side forward line
            x = getWidth() * 7 / 8;
            // The right segment descends: phase 0 starts at the top edge (H - 7fh)/2, phase 7 at
            // the centre, and phase 10 1.5 font heights below the centre.
            y = (getHeight()+(pulsePhase-7)* mediumFont.getHeight()) / 2;
            w = 2;
            h = 6;
            drawGradientBar(g, c2, c1, x, y, w, h, 0);
            
            // The list is re-chosen on every frame, so a language toggle shows on the next
            // repaint.
            if (lang == 0)
                currentItems = menuItemsEn;
            else
                currentItems = menuItemsVi;


            g.setFont(menuFont);

            // draw menu, scrolling with selection
            for(int a = scrollOffset; a < scrollOffset + NUM_MENU_ITEMS - 6; a++) {
                // The loop draws NUM_MENU_ITEMS - 6 = 5 rows starting at scrollOffset; the
                // selected row is red and the rest are white.
                if(selected == a) {
                    // set color for selected menu item
                    g.setColor(0xff, 0x00, 0x00);
                } else {
                    g.setColor(0xff, 0xff, 0xff);
                }

                // Each label is centred by its menuFont width, and rows step by the mediumFont
                // height times 57/56, so a 56-pixel font gives a 57-pixel step.
                g.drawString(currentItems[a],
                    cx - menuFont.stringWidth(
                        currentItems [a]) / 2,
                    y0 + (a - scrollOffset)
                        * (mediumFont.getHeight() * 57 / 56),
                    Graphics.LEFT | Graphics.TOP);
            }
        } else {
            g.setColor(0xff, 0x00, 0x00);

            g.drawString("Cua hang", getWidth() / 2, getHeight() / 2,
                Graphics.LEFT | Graphics.TOP);
        }
    }

    /** 0 = gradient runs top to bottom, otherwise left to right */
    private static int gradientDirection = 1;

    /**
     * Draw a bar whose color runs from firstColor at the first end
     * to lastColor at the last end, in the direction given by
     * gradientDirection. fontColor is not used.
     */
    private static void drawGradientBar(Graphics g,
        int firstColor, int lastColor,
        int x, int y, int width, int height, int fontColor)
    {
        // Direction 0 draws one horizontal line per row; any other value draws one vertical line
        // per column.
        int lines = 0 == gradientDirection ? height : width;

        for(int a = 0; a < lines; a++) {
            // interpolate the colors
            int i = (lines - 1 - a) * lines / (lines - 1);
            // i falls from lines to 0 as a runs from the first line to the last, so the first line
            // is pure firstColor and the last is pure lastColor; for 8 lines, i runs 8, 6, 5, 4,
            // 3, 2, 1, 0.
            int m = lines;
            // Each 8-bit channel is masked out, blended on its own as (first*i + last*(m - i)) / m
            // and shifted back, so no channel carries into the next.
            int c = ((((firstColor >> 16) & 0xFF) * i + ((lastColor >> 16) & 0xFF) * (m - i))
                / m << 16)
                | ((((firstColor >> 8) & 0xFF) * i + ((lastColor >> 8) & 0xFF) * (m - i))
                / m << 8)
                | ((( firstColor & 0xFF) * i + (lastColor & 0xFF) * (m - i))
                / m);
            g.setColor(c);
            if(0 == gradientDirection) {
                g.drawLine(x, y + a, x + width - 1, y + a);
            } else {
                g.drawLine(x + a, y, x + a, y + height - 1);
            }
        }
    }

    /**
     * Pack color components into an RGB integer; alpha is ignored.
     *
     * @param alpha not used
     * @param red red component
     * @param green green component
     * @param blue blue component
     * @return the packed color.
     */
    private static int argb(int alpha, int red, int green, int blue)
    {
        int a = 0;

        // Red goes to bits 16-23, green to bits 8-15 and blue to bits 0-7, leaving the top byte
        // zero.
        a |= red << 16;
        a |= green << 8;
        a |= blue;
        return a;
    }


    /**
     * Each handled action repaints and requests garbage collection; action codes not listed are
     * ignored.
     */
    protected final void keyPressed(int keyCode) {
        System.out.println(keyCode);
        // KeyHandler maps raw key codes to action codes; -203 and 225 both activate the selected
        // item.
        switch (KeyHandler.instance().action(keyCode)) {
        case -203:
            activateItem();
            repaint();
            Runtime.getRuntime().gc();
            return;
        case -202:
            repaint();
            Runtime.getRuntime().gc();
            return;
        case -201:
            repaint();
            Runtime.getRuntime().gc();
            return;
        case 221: // move selection up
            // Moving up from the top row of the window scrolls it up by one; moving up from item 0
            // wraps to the last item and shows the final five rows, at offset 11 - 5 = 6.
            if (selected > 0){
               if(scrollOffset == selected)
                   scrollOffset--;
               selected--;

            } else {
               selected = currentItems.length - 1;
               scrollOffset = currentItems.length - 5;
            }
            repaint();
            Runtime.getRuntime().gc();
            return;
        case 222: // move selection down
            // Moving down from the last visible row (offset + 4) scrolls by one, so selected 4 at
            // offset 0 becomes 5 at offset 1; moving past the last item wraps to item 0 at offset
            // 0.
            if (selected < currentItems.length - 1) {
                if (selected == scrollOffset + NUM_MENU_ITEMS - 7)
                    scrollOffset++;
                selected++;
            } else{
                selected = 0;
                scrollOffset = 0;
            }
            repaint();
            Runtime.getRuntime().gc();
            return;
        case 223:
            repaint();
            Runtime.getRuntime().gc();
            return;
        case 224:
            repaint();
            Runtime.getRuntime().gc();
            return;
        case 225:
            activateItem();
            repaint();
            Runtime.getRuntime().gc();
            return;
        }
    }
    /**
     * Cancelled when play starts or through stopTimer; a cancelled java.util.Timer cannot schedule
     * again, so the menu animation stays stopped for this canvas afterwards.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Matches the eleven menu entries; paint and keyPressed derive the five-row window from it.
     */
    private static final int NUM_MENU_ITEMS = 11;

    /**
     * Runs the action for selected; every case sits under menuMode, so nothing happens when it is
     * false.
     */
    private void activateItem() {
        if(menuMode) {
            switch (selected) {
            
            case 0:  // Tiep tuc
                    // The timer and the animation stop even when no plays are left; in that case
                    // the entry does nothing else.
                    timer.cancel();
                    animating = false;
                    // Plays are spent one at a time, and at 0 nothing further happens.
                    if (Integer.parseInt(timesLeft)>0){
                       timesLeft = Integer.toString(Integer.parseInt(timesLeft) - 1);

                       try{
                         recordStore = RecordStore.openRecordStore("TANK", true);
                         byte[] timesBytes = timesLeft.getBytes();
                         // Overwrites record 1 with the new count so that it survives a restart.
                         recordStore.setRecord(1, timesBytes, 0, timesBytes.length);
                         recordStore.closeRecordStore();
                       }catch (Exception e){
                           e.printStackTrace();
                       }
                       // Record 3 of the progress store holds a saved level as text; when it is
                       // null, play starts at level 1.
                       String newLevel = TankCanvas.midlet.progressStore.getRecord(3);
                       // On resume, the new count is handed to the battleground before its reset.
                       if (returnToGame){
                       System.out.println();
                         midlet.getDisplay().setCurrent(BattleTankMIDlet.battleground);
                         returnToGame = false;
                         BattleTankMIDlet.battleground.timesLeft = timesLeft;
                         BattleTankMIDlet.battleground.reset();
                       }else{
                           if (newLevel == null) {
                              midlet.setLevel(1);
                              midlet.splashScreenDone();
                           } else {
                              int level = Integer.parseInt(newLevel);
                              midlet.setLevel(level);
                              midlet.splashScreenDone();
                           }
                           }
                   }
                 break;
            case 1:  // Van moi
                    animating = false;
                    timer.cancel();
                    if (Integer.parseInt(timesLeft)>0){
                       timesLeft = Integer.toString(Integer.parseInt(timesLeft) - 1);

                       try{
                         recordStore = RecordStore.openRecordStore("TANK", true);
                         byte[] timesBytes = timesLeft.getBytes();
                         recordStore.setRecord(1, timesBytes, 0, timesBytes.length);
                         recordStore.closeRecordStore();
                       }catch (Exception e){
                           e.printStackTrace();
                       }
                       timer.cancel();
                       // nextLevel is never changed in this class, so New Game starts at level 1.
                       midlet.setLevel(nextLevel);
                       midlet.splashScreenDone();
                    }
                    break;
            case 2: //buy times
                 // Hands the current count over before the buy flow starts.
                 midlet.menuCanvas.timesLeft = timesLeft;
                 midlet.buyTimes();
                 break;
            case 3:
                    midlet.buyItem();
                    break;
            case 4:
                    midlet.buyBT();
                    break;
            case 5: //Tai game khac
                    // Each SubMenu gets an array of display names and an array of codes, paired by
                    // index.
                    Display.getDisplay(midlet).setCurrent(new SubMenu("BM1", "8733",
                        gameNamesVi, gameCodes, this, midlet));
                break;
            case 6: //Tai theme
                    Display.getDisplay(midlet).setCurrent(new SubMenu("TH1", "8733",
                        themeNamesVi, themeCodes, this, midlet));
                break;
            case 7: //nhac chuong
                    Display.getDisplay(midlet).setCurrent(new SubMenu("HT1", "8733",
                        ringtoneNamesVi, ringtoneCodes, this, midlet));
                    break;
            case 8: //Tieng Viet //doi ngon ngu
                    // Toggles between lang 1 and 0 and swaps currentItems at once; selected and
                    // scrollOffset are kept, which works because both lists have eleven entries.
                    if (lang == 1) {
                        lang = 0;
                        currentItems = menuItemsEn;
                    } else {
                        lang = 1;
                        currentItems = menuItemsVi;
                    } 
                    break;

            case 9:  // diem cao //High scores
                    Form form = new Form("www.tankgames.example");
                    // Record 2 is shown as the first score and record 1 as the second; "Empty"
                    // appears only when record 1 is missing.
                    String best = TankCanvas.midlet.progressStore.getRecord(2);
                    String secondBest = TankCanvas.midlet.progressStore.getRecord(1);

                    if (best != null)
                        form.append("High Score1: " + best + "\n");

                    if (secondBest != null)
                        form.append("High Score2: " + secondBest + "\n");
                    else
                        form.append("Empty");

                            // backCommand brings the user back to this menu through commandAction.
                            form.setCommandListener(this);
                            form.addCommand(backCommand);

                            TankCanvas.midlet.getDisplay().setCurrent(form);
                    break;

            case 10: // Exit

                    try{
                        // Saves the count once more before exiting, so the last value is kept.
                        recordStore = RecordStore.openRecordStore("TANK", true);
                        byte[] timesBytes = timesLeft.getBytes();
                        recordStore.setRecord(1, timesBytes, 0, timesBytes.length);
                        recordStore.closeRecordStore();
                      }catch (Exception e){
                          e.printStackTrace();
                      }
                      TankCanvas.midlet.exitApp();
                break;
            
            
            }
        }
    }

    /**
     * Only backCommand is handled; other commands are ignored.
     */
    public final void commandAction(Command command, Displayable d) {
            if (command == backCommand) {
                TankCanvas.midlet.getDisplay().setCurrent(this);
            }

    }
    /**
     * Stops the refresh task for good, because a cancelled Timer cannot be restarted.
     */
    public final void stopTimer() {
            timer.cancel();
    }


}
