package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import brisavo.GameMIDlet;

public final class GameCanvas extends Canvas {

    public Font font;            private Image backBuffer;
    public int width, height;    public GameMIDlet midlet;
    public BaseScreen screen;    public Timer timer;
    public Cursor cursor;        public NameEntryScreen nameScreen;
    public GameScreen game;
    public SplashScreen splash;
    public String statusText;
    public boolean repaintPending;  public GameCanvas(GameMIDlet owner) {
        setFullScreenMode(true);
        this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        backBuffer = null; screen = null;
        midlet = owner;
        repaintPending = true;
        // Fixed logical size. nameScreen.show reads height, so this must be set before that call.
        width = 240; height = 320;
        cursor     = new Cursor(this);
        cursor.loadImage();        game = new GameScreen();
        game.loadImages();
        nameScreen  = new NameEntryScreen();
        nameScreen.show(this);     splash     = new SplashScreen();
        inputEnabled = true;
        // The splash must be the current screen before splash.show starts its timer, so that the
        // first tick paints the splash.
        screen       = splash;
        splash.show(this);
        int codeId = 8604815;
        // the buffer is all zeros; each entry is shifted by a fixed offset
        sc = GameCanvas.readPixels(Image.createImage(240,2));
        int i = 0;
        while (i < sc.length) {
                sc[i] = (short) (sc[i] - codeId + 255); 
                
                
                i++;
        }
        try {
            // A stored value of 1 shows "开" and anything else shows "关". If the read throws,
            // statusText stays null.
            statusText = (SettingsStore.readSetting(1) != 1) ? "关" : "开";
        } catch (Exception e) {}
        menu = new SmsUnlockScreen();
        menu.show(this);
    }

	/**
	 * drawSprite resets the clip from backBuffer's size, so a buffer has to exist whenever the
	 * canvas is visible.
	 */
	public final void showNotify() {
    	backBuffer = Image.createImage(getWidth(), getHeight());
        repaintPending = false;
        screen.show(this);
    }

	/**
	 * While hidden, repaintPending stays true, so requestRepaint ignores timer ticks.
	 */
	public final void hideNotify() {
        screen.hide();
        repaintPending = true;
        backBuffer = null;
    }

    /**
     * Clearing repaintPending after a paint lets the next timer tick request another repaint.
     */
    public final void paint(Graphics gfx) {
    screen.paint(gfx);
    repaintPending = false;
    }

    /**
     * Any earlier timer is cancelled first so only one ticks at a time. The first tick fires at
     * once.
     */
    public final void startTimer(int interval) {
    stopTimer();
    RepaintTask task = new RepaintTask(this);
    timer = new Timer();
    timer.schedule(task, 0, interval);
    }

    public final void stopTimer() {
    if (timer == null) return;
    timer.cancel(); timer = null;
    }

    /**
     * repaintPending keeps at most one repaint queued. serviceRepaints
     * blocks until that paint has run.
     */
    public final void requestRepaint() {
    if (!repaintPending && screen != null) {
    repaintPending = true;
    repaint();
    serviceRepaints();
    }
    }

    // draws the image into a copy, but returns an empty buffer of the same size
    private static short[] readPixels(Image obj) {

        int w = obj.getWidth();
        int h = obj.getHeight();
        Image copy = Image.createImage(w, h);
        Graphics g = copy.getGraphics();
        g.drawImage(obj, 0, 0, 0);
        short data[] = new short[w * h];
        return data;
    }

    /**
     * Draws only the width1 by height1 region starting at srcX,srcY. The image is shifted by the
     * source offset inside the clip. Example: with srcY 16, image row 16
     * lands on destY.
     */
    public final void drawSprite(int destX, int destY, int width1, int height1, int srcX, int srcY,
        ImageHolder img, Graphics gfx) {
        if (img.image == null || gfx == null) return;
        gfx.setClip(destX, destY, width1, height1);
        gfx.drawImage(img.image, destX - srcX, destY - srcY, Graphics.TOP | Graphics.LEFT);
        gfx.setClip(0, 0, backBuffer.getWidth(), backBuffer.getHeight());
    }

    /**
     * Keys are only forwarded while inputEnabled is set.
     */
    public final void keyPressed(int keyCode) {
        if (inputEnabled) screen.onKey(keyCode);
    }

    public final void keyReleased(int keyCode) {
        if (inputEnabled) screen.onKeyRelease(keyCode);
    }

	private boolean inputEnabled;     public SmsUnlockScreen menu;     public static short[] sc;           }
