/*
 * Drives the title menu and the SMS purchase flow in front of the game screen. show keeps the
 * canvas and the game screen to hand over to, loads the menu images and high scores on its first
 * call, and starts the canvas timer. After that, onKey changes the mode flags and menuIndex, and
 * paint draws the active mode on each tick. Choosing start before smsTotal messages have gone out
 * leads through the intro animation to the cost page. There the left soft key starts a thread that
 * sends the remaining messages and saves the count after each success. Once the count reaches
 * smsTotal, a key press enters the game.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import brisavo.GameMIDlet;

/**
 * Menu and purchase screen that collects a paid unlock by sending SMS messages before it hands
 * over to the game screen. Only one of the contact, ad, intro, purchase-success, help
 * and menu views is drawn per frame, chosen by the boolean flags below.
 */
public final class SmsUnlockScreen extends BaseScreen {
    /**
     * Left and right navigation wraps menuIndex within 0 to menuCount - 1, so with 4 the index
     * moves through 0 to 3.
     */
    private static int menuCount = 4;
    /**
     * wrapText measures with this font, so drawing wrapped lines in another font would misplace
     * the breaks.
     */
    public static final Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Incremented once per intro frame; its parity picks which of the two intro images is drawn.
     */
    public int animTick;
    /**
     * Source y offset into the menu image for drawMenuButton case 1; onKey sets it to 39 or 52
     * from the canvas status text.
     */
    public int selectorY;
    /**
     * Game screen taken from canvas.game on every show; enterGame makes it the canvas's current
     * screen.
     */
    public GameScreen nextScreen;
    /**
     * When true, onKey ignores exactly one key and clears the flag; the first show resets it to
     * false.
     */
    public boolean skipNextKey;
    public GameCanvas canvas;
    /**
     * Column of 13-pixel-tall menu labels; drawMenuButton picks one label by its source y offset.
     */
    private ImageHolder menuBackground;
    /**
     * Two 8-pixel-wide arrow frames side by side; drawMenuButton draws the frame at x 0 left of
     * the label and the one at x 8 right of it.
     */
    private ImageHolder arrowImage;
    public int menuIndex;
    public String[] helpLines;
    public String[] contactLines;
    public String[] softKeyLabels;
    /**
     * Created and loaded on the first show, then handed to the game screen as its stats by
     * enterGame.
     */
    public HighScores highScores;
    /**
     * Guards the one-time setup in show, so later shows keep menuIndex, the flags and the loaded
     * images.
     */
    public boolean initialized;
    public boolean assetsLoaded;
    public boolean showingContact;
    public boolean showingHelp;

    /**
     * While true and no cost page or contact page is up, paint plays the two-frame intro and
     * returns before any other view.
     */
    public boolean showingIntro = false;

    /**
     * Size of the sending popup, which is drawn from the top-left corner over the cost page while
     * popupState is 1.
     */
    public int popupWidth = 240;
    public int popupHeight = 320;
    /**
     * 0 before sending, 1 once startSending runs, 2 after a failed send; drawSmsScreen draws the
     * popup only for 1.
     */
    public int popupState;
    /**
     * Ends in a newline, so wrapText, which appends another one, gives this text an empty last
     * line.
     */
    public String sendingText = "信息发送中，请稍候...\n";

    public boolean showingAd;

    /**
     * Number and body that each send passes to SmsSender.send.
     */
    public String smsDestination = "10600000000";
    public String smsCommand = "SMS_COMMAND_PLACEHOLDER";
    public SmsSender smsSender;
    /**
     * Messages confirmed so far. loadSmsProgress restores it in the constructor, so a purchase
     * that stopped partway resumes from the saved count.
     */
    public int smsSentCount;
    /**
     * Messages needed to unlock; once smsSentCount equals it, starting from the menu or skipping
     * the intro enters the game directly.
     */
    public int smsTotal = 2;
    /**
     * Outcome of the latest send. A new sending thread skips its whole loop when this is still
     * true from an earlier run.
     */
    public boolean smsSent;
    public String portalUrl = "http://portal.example";

    public Image introImage0;
    public Image introImage1;

    /**
     * Cost-page frame counter. It is incremented before drawing, so values 1 to 9 show ad0 and 10
     * to 21 show ad1; after 21 it resets to 0, giving a 21-frame cycle.
     */
    public int adFrame;

    /**
     * Set by the sending thread when the count reaches smsTotal; paint then shows the success
     * page, and the next key press enters the game.
     */
    public boolean purchaseDone;

    /**
     * Grows one pixel per popup frame and returns to 0 past popupWidth - 20. The bar is 5 +
     * progressOffset wide, so it reaches at most 225 pixels at the default width of 240.
     */
    public int progressOffset;

    /**
     * Raw key codes that the cost page compares with lastKey; -6 and -7 are also the soft-key
     * cases in onKey's menu switch.
     */
    public int softKeyLeftCode = -6;
    public int softKeyRightCode = -7;
    public int keyUpCode = -1;
    public int keyDownCode = -2;


    /**
     * Wrapped to canvas.width - 50 on every cost-page frame and shifted up by scrollY; its
     * trailing newline gives the wrapped text an empty last line.
     */
    public String adText = "您将选择使用由示例通信提供的全能助理业务，共需发送短信2条，信息费2元/条（不含通信费），共需4元。继续点播开始享受服务，返回则不扣费。客服电话：4000000000。\n";
    public String[] wrappedLines;
    /**
     * Subtracted from the y of each cost-page line, so each down key moves the text up by one font
     * height.
     */
    public int scrollY;
    /**
     * Last key code handled. drawSmsScreen writes 9999 after each frame, onKeyRelease writes 9999
     * on release, and leaving the intro writes 888.
     */
    public int lastKey;
    /**
     * Loaded on the first cost-page frame that finds them null, and released by the sending thread
     * when the purchase completes.
     */
    public Image adImage0Cache;
    public Image adImage1Cache;

    /**
     * initialized stays false, so the first show builds the images and loads the scores.
     * loadSmsProgress runs here, so smsSentCount is known before any key press.
     */
    public SmsUnlockScreen() {
        softKeyLabels = new String[]{"确定", "退出", "返回"};

        helpLines = new String[]{"5键是确定键", "2键是向上移动光标", "8键是向下移动光标",
                "4键是向左移动光标", "6键是向右移动光标", "左键确定/副菜单", "右键暂停/继续游戏"};
        contactLines = new String[]{"示例工作室", "客服热线：", "010-00000000", "", ""};

        bgScroll = 0;
        loadSmsProgress();
        initialized = false;
    }

    /**
     * Stores smsSentCount as a four-byte big-endian int through DataOutputStream in the "sgddp"
     * store. Any exception is only printed, so the count in memory can be ahead of the stored one.
     * Called from the sending thread after each success.
     */
    public final void saveSmsProgress() {
        try {
            RecordStore rs = null;
            rs = RecordStore.openRecordStore("sgddp", true);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeInt(this.smsSentCount);
            byte[] directwrite = bos.toByteArray();

            // The store holds this single record. The first record added to a new store gets id 1,
            // which is the id both this method and loadSmsProgress use.
            if (rs.getNumRecords() > 0) {
                rs.setRecord(1, directwrite, 0, directwrite.length);
            } else {
                rs.addRecord(directwrite, 0, directwrite.length);
            }

            bos.close();
            rs.closeRecordStore();
        } catch (Exception e) {
            System.out.println("Can't save Role RMS");
        }
    }

    /**
     * Reads the int back from record 1. An empty store leaves smsSentCount at its default of 0,
     * and errors are printed and ignored.
     */
    private void loadSmsProgress() {
        try {
            RecordStore rs;
            rs = RecordStore.openRecordStore("sgddp", true);
            if (rs.getNumRecords() > 0) {
                ByteArrayInputStream bis = new ByteArrayInputStream(rs.getRecord(1));
                DataInputStream dis = new DataInputStream(bis);
                smsSentCount = dis.readInt();
                dis.close();
                bis.close();
            }
            rs.closeRecordStore();

        } catch (Exception e) {
            System.out.println("Can't load Role RMS");
        }
    }

    /**
     * Splits text into lines narrower than maxWidth pixels in font, breaking at any character and
     * at each newline. The appended newline makes the last line always emitted. For "ab\n" the
     * text becomes "ab\n\n": the first newline emits "ab" and the second emits "". Empty input
     * gives one empty line.
     */
    private static String[] wrapText(String text, int maxWidth) {
        int lineStart = 0;
        int runningWidth = 0;
        Vector lines = new Vector();
        text = text + '\n';
        for (int i = 0; i < text.length(); i++) {
            runningWidth += font.charWidth(text.charAt(i));
            // The character that crosses the limit starts the next line, because lineStart is set
            // to i, and its width starts that line's runningWidth.
            if (runningWidth >= maxWidth || text.charAt(i) == '\n') {
                lines.addElement(text.substring(lineStart, i));
                lineStart = i;
                // A newline belongs to neither line: the next line starts after it and its width
                // count restarts at 0.
                if (text.charAt(i) == '\n') {
                    lineStart++;
                }
                runningWidth = lineStart == i ? font.charWidth(text.charAt(i)) : 0;
            }
        }
        String[] result = new String[lines.size()];
        for (int i = 0; i < lines.size(); i++) {
            result[i] = (String) lines.elementAt(i);
        }
        return result;
    }

    /**
     * Draws the cost page: the alternating banner, the disclosure text scrolled by scrollY, the
     * sent and remaining counter, and the yes and no soft-key labels. While popupState is 1, the
     * sending popup is drawn on top.
     */
    private void drawSmsScreen(Graphics g) {
        adFrame++;
        if (this.adImage0Cache == null) {
            this.adImage0Cache = loadImage("/ad0.png");
        }
        if (this.adImage1Cache == null) {
            this.adImage1Cache = loadImage("/ad1.png");
        }
        g.setFont(font);
        g.setColor(0);
        g.setClip(0, 0, canvas.width, canvas.height);
        g.fillRect(0, 0, canvas.width, canvas.height);

        if (this.adFrame < 10) {
            g.drawImage(this.adImage0Cache, canvas.width >> 1, 3, Graphics.TOP | Graphics.HCENTER);
        } else {
            g.drawImage(this.adImage1Cache, canvas.width >> 1, 3, Graphics.TOP | Graphics.HCENTER);
        }
        if (this.adFrame > 20) {
            this.adFrame = 0;
        }

        g.setColor(0x00FF00);
        // The green rule at y 70 divides the banner from the text. The clip set next starts at y
        // 70, so text scrolled upward is cut off there instead of covering the banner.
        g.drawLine(0, 70, canvas.width, 70);

        this.wrappedLines = wrapText(this.adText, canvas.width - 50);
        g.setClip(0, 70, canvas.width, canvas.height);
        for (int i = 0; i < this.wrappedLines.length; i++) {
            g.drawString(this.wrappedLines[i], canvas.width >> 1, 73 + (i * font.getHeight()) - this.scrollY, Graphics.TOP | Graphics.HCENTER);
        }
        // Anchored by its bottom at 75 + n times the font height, which is 2 pixels below the
        // bottom of the n-th wrapped line. Because adText's last wrapped line is empty, the
        // counter fills that empty slot.
        g.drawString("已发 " + this.smsSentCount + " 条 还需发 " + (this.smsTotal - this.smsSentCount) + " 条",
                canvas.width >> 1, 75 + (this.wrappedLines.length * font.getHeight()) - this.scrollY, Graphics.BOTTOM | Graphics.HCENTER);

        g.setColor(0xFF0000);
        // The yes label sits at the left and the no label is right-aligned by its width, matching
        // the left soft key that sends and the right one that exits.
        g.drawString("是", 2, canvas.height - font.getHeight() - 5, 0);
        g.drawString("否", canvas.width - font.stringWidth("否"), canvas.height - font.getHeight() - 5, 0);

        if (this.popupState == 1) {
            // Replaces the text clip that started at y 70, so the popup can cover the area from
            // the top edge.
            g.setClip(0, 0, this.popupWidth, this.popupHeight);
            g.setColor(0);
            g.fillRect(0, 0, this.popupWidth, this.popupHeight);
            this.progressOffset++;
            g.setColor(0xFF0000);

            if (this.progressOffset > this.popupWidth - 20) {
                this.progressOffset = 0;
            }
            g.fillRect(5, this.popupHeight - 15, 5 + this.progressOffset, 5);

            String[] lines = wrapText(this.sendingText, this.popupWidth - 40);
            g.setColor(0xFF0000);
            for (int i = 0; i < lines.length; i++) {
                g.drawString(lines[i], this.popupWidth >> 1, i * font.getHeight() + 2, Graphics.TOP | Graphics.HCENTER);
            }
        }
        // Resetting here means a key handled before this frame is not seen by later comparisons
        // with lastKey.
        this.lastKey = 9999;
    }

    /**
     * Returns null when loading fails. The caches then stay null, so drawSmsScreen tries to load
     * again on the next frame.
     */
    private static Image loadImage(String resourcePath) {
        Image img = null;
        try {
            img = Image.createImage(resourcePath);
        } catch (Exception e) {
            System.out.println("加图片出错！");
        }
        return img;
    }

    /**
     * Shows the sending popup, then sends the remaining messages on a new thread so that paint
     * keeps running. Each success increments and saves the count. The first failure sets
     * popupState to 2 and ends the thread without reaching the completion step.
     */
    private void startSending() {
        this.popupState = 1;
        new Thread(new Runnable() {
            public final void run() {
                if (!SmsUnlockScreen.this.smsSent) {
                    SmsUnlockScreen.this.smsSender = SmsSender.getInstance();
                    while (SmsUnlockScreen.this.smsSentCount < SmsUnlockScreen.this.smsTotal) {
                        System.out.println(new StringBuffer("sms = ").append(SmsUnlockScreen.this.smsSentCount).toString());
                        SmsUnlockScreen.this.smsSender.send(SmsUnlockScreen.this.smsDestination, SmsUnlockScreen.this.smsCommand);
                        // isSent() is read right after send and taken as that message's outcome.
                        SmsUnlockScreen.this.smsSent = SmsUnlockScreen.this.smsSender.isSent();
                        if (SmsUnlockScreen.this.smsSent) {
                            SmsUnlockScreen.this.smsSentCount++;
                            // Saving after each message, not once at the end, lets a restart
                            // resume with the messages already sent.
                            SmsUnlockScreen.this.saveSmsProgress();
                        } else {
                            SmsUnlockScreen.this.popupState = 2;
                            return;
                        }
                    }
                }
                // This also runs when the loop was skipped. Clearing showingAd and showingIntro
                // lets paint reach the purchaseDone success page, and dropping the ad images frees
                // them.
                if (SmsUnlockScreen.this.smsSentCount == SmsUnlockScreen.this.smsTotal) {
                    SmsUnlockScreen.this.purchaseDone = true;
                    SmsUnlockScreen.this.showingAd = false;
                    SmsUnlockScreen.this.showingIntro = false;
                    SmsUnlockScreen.this.adImage0Cache = null;
                    SmsUnlockScreen.this.adImage1Cache = null;
                }
            }
        }).start();
    }

    /**
     * Keeps the canvas and the game screen on every call, but builds the images and loads the
     * scores only on the first call. It starts the canvas timer with 500, which drawBackground
     * changes to 30 on each paint.
     */
    public final void show(GameCanvas canvas) {
        this.canvas = canvas;
        this.nextScreen = canvas.game;
        if (!initialized) {
            assetsLoaded = false;
            menuIndex = 0;
            selectorY = 39;
            skipNextKey = false;
            showingContact = false;
            showingHelp = false;
            menuBackground = new ImageHolder("/res/caidan.png");
            arrowImage = new ImageHolder("/res/imgjt.png");
            highScores = new HighScores();
            // assetsLoaded was cleared just above, so the scores load together with the rest of
            // the first-call setup.
            if (!assetsLoaded) {
                highScores.load();
                assetsLoaded = true;
            }
            initialized = true;
        }
        canvas.startTimer(500);
    }

    public final void hide() {
        canvas.stopTimer();
    }

    /**
     * Handles keys in a fixed priority order. A pending skip swallows one key. An open contact or
     * help overlay closes on any key. Then come the ad, intro and purchase states, and finally
     * menu navigation. Because later checks also run after the ad handling, the same key press can
     * fall through into menu navigation.
     */
    public final void onKey(int keyCode) {
        // Stored before the skip check, so even a swallowed key updates lastKey.
        this.lastKey = keyCode;
        if (skipNextKey) {
            skipNextKey = false;
        } else {
            if (showingContact) {
                showingContact = false;
                return;
            } else if (showingHelp) {
                showingHelp = false;
                return;
            } else {
                if (showingAd) {
                    // Cost-page keys: left soft sends, right soft exits, and up and down scroll
                    // the text by one font height.
                    if (this.lastKey == this.softKeyLeftCode) {
                        startSending();
                    } else if (this.lastKey == this.softKeyRightCode) {
                        exitApp();
                    } else if (this.lastKey == this.keyUpCode) {
                        this.scrollY -= font.getHeight();
                    } else if (this.lastKey == this.keyDownCode) {
                        this.scrollY += font.getHeight();
                    }
                }
                // While the intro plays, the right soft key either skips into the game
                // when the purchase is already complete, or opens the disclosure page and releases
                // the animation images.
                if (showingIntro && this.lastKey == this.softKeyRightCode) {
                    if (this.smsSentCount == this.smsTotal) {
                        enterGame();
                    } else {
                        this.showingAd = true;

                        this.lastKey = 888;
                        this.introImage0 = null;
                        this.introImage1 = null;
                    }
                }
                // After a purchase, any key whose lastKey is not 999 enters the game and clears
                // the flag; the menu switch below still runs with the same keyCode.
                if (this.purchaseDone) {
                    if (this.lastKey != 999) {
                        enterGame();
                        this.purchaseDone = false;
                    } else {
                        return;
                    }
                }
                // keyCode drives this switch, not lastKey. For example, on the cost page with
                // menuIndex 0 and fewer than smsTotal messages sent, -6 first calls startSending
                // above and then sets showingIntro here. paint still draws the cost page, because
                // it checks showingAd first.
                switch (keyCode) {
                    case -4:
                    case Canvas.KEY_NUM6:
                        // == compares references. It matches when statusText was assigned from the
                        // literal "开", because identical string literals are interned across
                        // classes.
                        if (canvas.statusText == "开") {
                            selectorY = 39;
                        } else {
                            selectorY = 52;
                        }

                        // From index 3, the index wraps to 0; going left from 0 wraps it to 3.
                        menuIndex++;
                        if (menuIndex > menuCount - 1) {
                            menuIndex = 0;
                            return;
                        }
                        break;

                    case -3:
                    case Canvas.KEY_NUM4:
                        if (canvas.statusText == "开") {
                            selectorY = 39;
                        } else {
                            selectorY = 52;
                        }
                        menuIndex--;

                        if (menuIndex < 0) {
                            menuIndex = menuCount - 1;
                            return;
                        }
                        break;

                    // -5 and -6 both confirm the highlighted entry.
                    case -5:
                    case -6:
                        switch (menuIndex) {
                            case 0:
                                if (this.smsSentCount == this.smsTotal) {
                                    enterGame();
                                } else {
                                    showingIntro = true;
                                }
                                return;

                            case 1:
                                showingHelp = true;
                                return;

                            case 2:
                                showingContact = true;
                                return;

                            case 3:
                                exitApp();
                                return;

                            case 4:
                                // Asks the platform to open portalUrl; the finally block exits
                                // whether or not the request threw.
                                try {
                                    GameMIDlet.instance.platformRequest(portalUrl);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    exitApp();
                                }
                                return;
                        }
                        break;

                    // The right soft key and all other keys do nothing in the menu.
                    case -7:
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Clears lastKey to 9999 on any release, so cost-page comparisons only see a key that is
     * currently pressed.
     */
    public final void onKeyRelease(int keyCode) {
        lastKey = 9999;
    }

    /**
     * Fills a fixed 240 by 320 area whatever the canvas size; the contact and help pages draw on
     * this dark panel.
     */
    private static void fillBackground(Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.setColor(4, 34, 57);
        g.fillRect(0, 0, 240, 320);
    }

    /**
     * Vertical offset of the scrolling background, from 0 up to canvas.height.
     */
    public int bgScroll;

    /**
     * Draws two copies of SplashScreen.bgImage one canvas height apart, moving them down one pixel
     * per frame. For example, with a height of 320 and bgScroll at 100, the copies sit at y -220
     * and y 100. When bgScroll reaches the height, it resets to 0, so the loop is seamless. The
     * overlay is drawn next, and the clip is reset to the full canvas for the caller's drawing.
     */
    private void drawBackground(Graphics g) {
        canvas.startTimer(30);
        this.bgScroll++;
        canvas.drawSprite(0, -canvas.height + this.bgScroll, SplashScreen.bgImage.getWidth(), SplashScreen.bgImage.getHeight(), 0, 0, SplashScreen.bgImage, g);
        canvas.drawSprite(0, this.bgScroll, SplashScreen.bgImage.getWidth(), SplashScreen.bgImage.getHeight(), 0, 0, SplashScreen.bgImage, g);
        if (this.bgScroll == canvas.height) {
            this.bgScroll = 0;
            canvas.drawSprite(0, this.bgScroll, SplashScreen.bgImage.getWidth(), SplashScreen.bgImage.getHeight(), 0, 0, SplashScreen.bgImage, g);
        }
        canvas.drawSprite(0, 0, SplashScreen.overlayImage.getWidth(), SplashScreen.overlayImage.getHeight(), 0, 0, SplashScreen.overlayImage, g);
        g.setClip(0, 0, canvas.width, canvas.height);
    }

    /**
     * Draws the background first, then one view in this order: contact, cost page, intro, success,
     * help, menu. The cost page, intro and success views fill the screen, hiding the background.
     * If an intro image fails to load, the exception is printed and drawing falls through to the
     * later views.
     */
    public final void paint(Graphics g) {
        g.setFont(canvas.font);
        drawBackground(g);
        if (showingContact) {
            fillBackground(g);
            g.setColor(0, 3, 103);
            drawMenuItems(contactLines, g);
        } else if (showingAd) {
            drawSmsScreen(g);
        } else {
            if (showingIntro) {
                try {
                    g.setColor(0);
                    g.fillRect(0, 0, canvas.width, canvas.height);
                    if (this.introImage0 == null) {
                        this.introImage0 = Image.createImage("/res/Animation1.png");
                    }
                    if (this.introImage1 == null) {
                        this.introImage1 = Image.createImage("/res/Animation3.png");
                    }
                    // The animation alternates between the two images on every frame.
                    if (this.animTick % 2 == 0) {
                        g.drawImage(this.introImage0, canvas.width >> 1, canvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
                    } else {
                        g.drawImage(this.introImage1, canvas.width >> 1, canvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
                    }
                    g.setColor(0xFFFFFF);
                    // The skip label at the bottom right corresponds to the right soft key that
                    // onKey handles during the intro.
                    g.drawString("跳过", canvas.width - 40, canvas.height - 30, 0);
                    this.animTick++;
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (this.purchaseDone) {
                String[] succLines = {"游戏购买成功", "按任意键继续！"};
                g.setColor(0);
                g.fillRect(0, 0, canvas.width, canvas.height);
                g.setColor(0xFFFFFF);
                g.drawString(succLines[0], canvas.width / 2 - 50, canvas.height / 2 - 30, 0);
                g.drawString(succLines[1], canvas.width / 2 - 50, canvas.height / 2, 0);
            } else if (showingHelp) {
                fillBackground(g);
                g.setColor(0, 3, 103);
                drawMenuItems(helpLines, g);
            } else {
                // Maps each menu index to a label row: indices 0 to 4 use drawMenuButton cases 0,
                // 2, 3, 4 and 5, which are source rows 0, 13, 26, 65 and 91.
                switch (menuIndex) {
                    case 0:
                        drawMenuButton(0, g);
                        break;

                    case 1:
                        drawMenuButton(2, g);
                        break;

                    case 2:
                        drawMenuButton(3, g);
                        break;

                    case 3:
                        drawMenuButton(4, g);
                        break;

                    case 4:
                        drawMenuButton(5, g);
                        break;
                }
            }
        }
    }

    /**
     * Stops this screen's timer before handing over. The scores are assigned as stats before show,
     * so they are in place when the game screen starts.
     */
    private void enterGame() {
        canvas.stopTimer();
        canvas.screen = nextScreen;
        nextScreen.stats = highScores;
        nextScreen.show(canvas);
    }

    /**
     * Stops the timer and then asks the MIDlet framework to destroy the application.
     */
    private void exitApp() {
        canvas.stopTimer();
        canvas.midlet.notifyDestroyed();
    }

    /**
     * Draws a 53 by 13 label centred horizontally at y 260, with a left arrow ending 2 pixels
     * before it and a right arrow 3 pixels after it. On a canvas 240 wide, the label starts at x
     * 93, the left arrow at 83 and the right arrow at 149. Each case differs only in the source
     * row of the label.
     */
    private void drawMenuButton(int index, Graphics g) {
        switch (index) {
            case 0:
                canvas.drawSprite((canvas.width - 53) / 2, 260, 53, 13, 0, 0, menuBackground, g);
                canvas.drawSprite((canvas.width - 53) / 2 - 10, 260, 8, 13, 0, 0, arrowImage, g);
                canvas.drawSprite((canvas.width - 53) / 2 + 53 + 3, 260, 8, 13, 8, 0, arrowImage, g);
                break;

            case 1:
                // Only this case takes its row from selectorY, which is 39 or 52 depending on the
                // canvas status text.
                canvas.drawSprite((canvas.width - 53) / 2, 260, 53, 13, 0, selectorY, menuBackground, g);
                canvas.drawSprite((canvas.width - 53) / 2 - 10, 260, 8, 13, 0, 0, arrowImage, g);
                canvas.drawSprite((canvas.width - 53) / 2 + 53 + 3, 260, 8, 13, 8, 0, arrowImage, g);
                break;

            case 2:
                canvas.drawSprite((canvas.width - 53) / 2, 260, 53, 13, 0, 13, menuBackground, g);
                canvas.drawSprite((canvas.width - 53) / 2 - 10, 260, 8, 13, 0, 0, arrowImage, g);
                canvas.drawSprite((canvas.width - 53) / 2 + 53 + 3, 260, 8, 13, 8, 0, arrowImage, g);
                break;

            case 3:
                canvas.drawSprite((canvas.width - 53) / 2, 260, 53, 13, 0, 26, menuBackground, g);
                canvas.drawSprite((canvas.width - 53) / 2 - 10, 260, 8, 13, 0, 0, arrowImage, g);
                canvas.drawSprite((canvas.width - 53) / 2 + 53 + 3, 260, 8, 13, 8, 0, arrowImage, g);
                break;

            case 4:
                canvas.drawSprite((canvas.width - 53) / 2, 260, 53, 13, 0, 65, menuBackground, g);
                canvas.drawSprite((canvas.width - 53) / 2 - 10, 260, 8, 13, 0, 0, arrowImage, g);
                canvas.drawSprite((canvas.width - 53) / 2 + 53 + 3, 260, 8, 13, 8, 0, arrowImage, g);
                break;

            case 5:
                canvas.drawSprite((canvas.width - 53) / 2, 260, 53, 13, 0, 91, menuBackground, g);
                canvas.drawSprite((canvas.width - 53) / 2 - 10, 260, 8, 13, 0, 0, arrowImage, g);
                canvas.drawSprite((canvas.width - 53) / 2 + 53 + 3, 260, 8, 13, 8, 0, arrowImage, g);
                break;
        }
    }

    /**
     * Centres each line by its width in canvas.font, 22 pixels apart from y 25. This matches the
     * font paint sets before calling it. The back label is placed at the bottom right.
     */
    private void drawMenuItems(String[] items, Graphics g) {
        for (int i = 0; i < items.length; i++) {
            drawOutlinedText(g, items[i], (canvas.width - canvas.font.stringWidth(items[i])) / 2, (i * 22) + 25, 0);
        }
        drawOutlinedText(g, softKeyLabels[2], canvas.width - 38, canvas.height - 23, 0);
    }

    /**
     * Draws the text four times, shifted one pixel left, right, up and down in blue, and then once
     * in white on top, giving a one-pixel outline. Leaves the colour set to white.
     */
    private static void drawOutlinedText(Graphics g, String text, int x, int y, int anchor) {
        g.setColor(92, 88, 245);
        g.drawString(text, x - 1, y, anchor);
        g.drawString(text, x + 1, y, anchor);
        g.drawString(text, x, y - 1, anchor);
        g.drawString(text, x, y + 1, anchor);
        g.setColor(255, 255, 255);
        g.drawString(text, x, y, anchor);
    }
}
