/*
 * Splash sequence stepped by paint calls rather than by clock time. show loads two images and
 * starts a 500 ms repaint timer, and each paint advances a frame counter. After the seventh paint,
 * control passes to the canvas menu screen on a 350 ms timer. From the third paint onward the
 * title art is drawn, and the cover images are loaded once into static fields.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SplashScreen extends BaseScreen {

    public ImageHolder sprite;              public SmsUnlockScreen menu;        public boolean done;
    public GameCanvas canvas;                       public boolean showLogo; 
    public boolean showTitle;
    private ImageHolder notice;
    private boolean showNotice;
    private int frame;
    public static ImageHolder overlayImage;
    public static ImageHolder bgImage;
    public final void show(GameCanvas owner) {
        canvas = owner; done = false;
        sprite = new ImageHolder("/res/sp.png");
        notice = new ImageHolder("/res/cp.png");
        if (canvas != null) canvas.startTimer(500);
    }

    public final void hide() { canvas.stopTimer(); }

    public final void onKey(int code) {}

    public final void onKeyRelease(int code) {}

    /**
     * frame counts paints: at frame 2 (the third paint) showTitle is set, at frame 4 it is set
     * again, and at frame 6 the menu takes over and done blocks further steps.
     */
    private void advance(int i, int j, int k) {
        if (done) return;
        if (frame == i) { showTitle = true;
        } else if (frame == j) { showTitle = true;
        } else if (frame == k) { enterMenu(); done = true; return;
        } frame++;
    }

    public final void paint(Graphics gfx) {
        if (done) return;
        advance(2, 4, 6);
        if (showLogo) {
        gfx.setColor(0xFF, 0xFF, 0xFF);
        gfx.fillRect(0, 0, 240, 320);
        canvas.drawSprite(canvas.width / 2  - sprite.getWidth() / 2, canvas.height / 2 - sprite.getHeight() / 2, sprite.getWidth(), sprite.getHeight(), 
            0, 0, sprite, gfx);
        } else if (showNotice) {
        gfx.setColor(255, 255, 255);
        gfx.fillRect(0, 0, 240, 320);
        canvas.drawSprite(canvas.width / 2  - notice.getWidth() / 2, canvas.height / 2 - notice.getHeight() / 2, notice.getWidth(), notice.getHeight(), 0, 
            0, notice, gfx);
        } else if (showTitle) { sprite = null;
       	// The static holders are loaded lazily the first time and then shared by every
       	// SplashScreen.
       	if (overlayImage == null) overlayImage = new ImageHolder("/res/cover.png"); if (bgImage == null) bgImage = new ImageHolder("/res/cover1.png");
        // bgImage is drawn first so that overlayImage is layered on top of it.
        canvas.drawSprite(0, 0, bgImage.getWidth(), bgImage.getHeight(), 0, 0, bgImage, gfx);
        canvas.drawSprite(0, 0, overlayImage.getWidth(), overlayImage.getHeight(), 0, 0, overlayImage, gfx);
        }
    }

    /**
     * Switches canvas.screen to the menu and restarts the repaint timer at 350 ms; startTimer
     * would also cancel the old timer by itself.
     */
    private void enterMenu() {
        canvas.stopTimer();
        menu = canvas.menu;
        canvas.screen = menu;
        canvas.startTimer(350);
    }
}
