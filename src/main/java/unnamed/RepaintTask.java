/*
 * Each timer run asks the canvas for a repaint; requestRepaint drops it while one is still
 * pending.
 */
package unnamed;

import java.util.TimerTask;

public final class RepaintTask extends TimerTask {

    public final void run() {
    if (canvas != null)
    canvas.requestRepaint();
    }

    private GameCanvas canvas = null;

    public RepaintTask(GameCanvas screen) {
        canvas = screen;
    }
}
