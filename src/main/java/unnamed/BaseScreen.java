/*
 * Base for the screens a GameCanvas drives; every hook is an empty no-op, so a subclass overrides
 * only what it needs.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen {
    public void show(GameCanvas screen) {
    }

    public void hide() {
    }

    public void onKey(int keyCode) {
    }

    public void onKeyRelease(int key) {
    }

    public void paint(Graphics g) {
    }
}
