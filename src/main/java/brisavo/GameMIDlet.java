/*
 * MIDlet entry point. The constructor publishes itself in the static instance. startApp builds the
 * GameCanvas only on the first start and otherwise re-shows whatever was current. destroyApp drops
 * the canvas before notifying.
 */
package brisavo;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.GameCanvas;

public class GameMIDlet extends MIDlet {

    public GameCanvas canvas;       public static GameMIDlet instance; public GameMIDlet() { instance = this; }

    public void pauseApp() {}

    public void startApp() throws MIDletStateChangeException {
        Display display = Display.getDisplay(this);
        Displayable prev = display.getCurrent();
        // A null current screen means a first start; after a pause the same canvas is shown again
        // rather than rebuilt.
        if (prev == null) {
            canvas = new GameCanvas(this);
            display.setCurrent(canvas);
        } else display.setCurrent(prev);
    }

    public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
    	canvas = null;
    	notifyDestroyed();
    }
}
