package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

import brisavo.GameMIDlet;

/**
 * Test helper: starts the game in MicroEmulator's headless mode, then lets the test alone drive
 * frames and keys.
 */
final class Emulator {
    static GameCanvas canvas;
    /** What the test's frames are painted into. */
    static Image screen;
    private static Graphics graphics;

    /**
     * Starts the MIDlet, or starts it anew in the same emulator (record stores are kept). Then it
     * holds MicroEmulator's event thread, where the game's own timer paints.
     */
    static GameCanvas start() throws Exception {
        GameMIDlet old = GameMIDlet.instance;
        if (old == null) {
            Headless.main(new String[]{"--usesystemclassloader", "--device", "org/microemu/device/large/device.xml", "brisavo.GameMIDlet"});
        } else {
            // Ends the old MIDlet first unless it has already ended, e.g. through Exit.
            if (!ended()) old.destroyApp(true);
            ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        }
        final CountDownLatch held = new CountDownLatch(1);
        // This task never returns, so it holds the event thread for good and the game's timer
        // cannot paint. Frames only advance through frames().
        Display.getDisplay(GameMIDlet.instance).callSerially(new Runnable() {
            public void run() {
                held.countDown();
                try {
                    new CountDownLatch(1).await();
                } catch (InterruptedException e) {
                }
            }
        });
        // Waits until the thread is held, so no timer frame slips in after start returns.
        held.await();
        canvas = GameMIDlet.instance.canvas;
        if (graphics == null) {
            // Made once and reused by later starts.
            screen = Image.createImage(240, 320);
            graphics = screen.getGraphics();
        }
        return canvas;
    }

    static boolean ended() {
        return MIDletBridge.getCurrentMIDlet() != GameMIDlet.instance;
    }

    static void frames(int count) {
        for (int i = 0; i < count; i++) canvas.paint(graphics);
    }

    static void key(int code) {
        canvas.keyPressed(code);
        canvas.keyReleased(code);
    }

    /** Paints the splash until the menu has the canvas. */
    static void toMenu() {
        for (int i = 0; canvas.screen != canvas.menu; i++) {
            assertTrue("the splash never hands over to the menu", i < 20);
            frames(1);
        }
    }

    /** Marks the purchase as made, starts the game from the menu and waits for the dropped-in board. */
    static GameBoard play() {
        canvas.menu.smsSentCount = canvas.menu.smsTotal;
        canvas.menu.saveSmsProgress();
        toMenu();
        // Select on the first menu entry starts the game.
        key(-5);
        assertTrue(canvas.screen == canvas.game);
        until(0);
        return canvas.game.board;
    }

    static void until(int state) {
        GameBoard board = canvas.game.board;
        for (int i = 0; board.state != state; i++) {
            // 5000 frames is more than the 3000 of a full clock, so a time out can be reached.
            assertTrue("the board never reached state " + state + ", it is in " + board.state, i < 5000);
            frames(1);
        }
    }

    /**
     * A board of kinds 0..4 where no two neighbours match, so it holds no line and no move; kinds 5
     * and 6 are free for the test's own lines.
     */
    static void plainBoard(GameBoard board) {
        for (int y = 0; y < 8; y++) {
            // Neighbours differ by 1 across and by 2 down, mod 5, so they are never equal. Row 0
            // is 0 1 2 3 4 0 1 2.
            for (int x = 0; x < 8; x++) board.tiles[y * 8 + x] = (x + 2 * y) % 5;
        }
    }

    /**
     * cells holds x, y pairs.
     */
    static void put(GameBoard board, int kind, int[] cells) {
        for (int i = 0; i < cells.length; i += 2) board.tiles[cells[i + 1] * 8 + cells[i]] = kind;
    }
}
