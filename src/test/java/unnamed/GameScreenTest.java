/*
 * Plays the game through key presses on the canvas and checks the cursor swap, the swap that runs
 * back, the cursor wrapping, the pause, the in-game menu and the time-out. key sends both a press
 * and a release, so a single call can act twice, as the comments on -6 note. Assertions read the
 * static GameScreen.paused and GameScreen.menuOpen flags and board.state.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.canvas;
import static unnamed.Emulator.ended;
import static unnamed.Emulator.frames;
import static unnamed.Emulator.key;
import static unnamed.Emulator.play;
import static unnamed.Emulator.plainBoard;
import static unnamed.Emulator.put;
import static unnamed.Emulator.until;

import org.junit.Before;
import org.junit.Test;

public class GameScreenTest {

    @Before
    public void start() throws Exception {
        Emulator.start();
    }

    @Test
    public void cursorPicksAndSwapsAndALineIsCleared() {
        GameBoard board = play();
        // Confirms the dropped-in board has no line of three. getTile(y, x) with x running walks
        // down column y.
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 6; x++) {
                assertFalse(board.getTile(x, y) == board.getTile(x + 1, y) && board.getTile(x, y) == board.getTile(x + 2, y));
                assertFalse(board.getTile(y, x) == board.getTile(y, x + 1) && board.getTile(y, x) == board.getTile(y, x + 2));
            }
        }
        plainBoard(board);
        // The asserted matches show that the keys swap the 6 from (4,5) up into (4,4), completing
        // row 4 from x 3 to 5.
        put(board, 6, new int[]{3, 4, 5, 4, 4, 5});
        Point cursor = canvas.cursor.position;
        assertEquals(4, cursor.posX);
        key(-5);
        key(56);
        key(53);
        assertEquals(2, board.state);
        until(3);
        assertTrue(board.isMatched(3, 4) && board.isMatched(4, 4) && board.isMatched(5, 4));
        until(0);
        assertTrue(board.totalScore >= 30);

        // a swap that makes no line swaps back
        plainBoard(board);
        int[] before = (int[]) board.tiles.clone();
        int score = board.totalScore;
        // On the plain board this swap makes no line, so it runs back and leaves the tiles and the
        // score as they were.
        key(-3);
        key(-5);
        key(-4);
        key(-5);
        assertEquals(2, board.state);
        until(0);
        assertArrayEquals(before, board.tiles);
        assertEquals(score, board.totalScore);

        // the cursor wraps round the board
        for (int i = 0; i < 3; i++) key(-2);
        frames(1);
        assertEquals(0, cursor.posY);
        key(50);
        frames(1);
        assertEquals(7, cursor.posY);
        for (int i = 0; i < 4; i++) key(-4);
        frames(1);
        assertEquals(0, cursor.posX);
    }

    @Test
    public void rightSoftKeyPausesTheClockAndTheCursor() {
        GameBoard board = play();
        // While paused, 100 frames change neither the bar nor the cursor column, even after -4.
        // After the second -7 the clock runs again.
        key(-7);
        assertTrue(GameScreen.paused);
        int progress = board.getProgress();
        int x = canvas.cursor.position.posX;
        key(-4);
        frames(100);
        assertEquals(x, canvas.cursor.position.posX);
        assertEquals(progress, board.getProgress());
        key(-7);
        assertFalse(GameScreen.paused);
        frames(100);
        assertTrue(board.getProgress() < progress);
    }

    @Test
    public void inGameMenuChoosesMainMenuOrExitAndClosesOnRightSoftKey() {
        GameBoard board = play();
        plainBoard(board);
        key(-5);
        key(-4);
        int progress = board.getProgress();
        key(-6); // its release also swaps the picked cell with the one beside it
        assertTrue(GameScreen.menuOpen);
        assertEquals(2, board.state);
        // The swap started with the menu open still runs to its end, while the clock stays where
        // it was.
        frames(100);
        assertEquals(0, board.state);
        assertEquals(progress, board.getProgress());
        key(-7);
        assertFalse(GameScreen.menuOpen);
        assertFalse(GameScreen.paused);
        key(-6);
        until(0); // the release swaps the same two cells again
        // From the reopened in-game menu, -2, -2 and -5 lead to the main menu, where -5 starts a
        // new game with its menu closed. Then -6, -1 and -5 end the MIDlet.
        key(-2);
        key(-2);
        key(-5);
        assertTrue(canvas.screen == canvas.menu);
        key(-5);
        assertTrue(canvas.screen == canvas.game);
        assertFalse(GameScreen.menuOpen);
        until(0);
        key(-6);
        key(-1);
        key(-5);
        assertTrue(ended());
    }

    @Test
    public void timeOutEndsTheGameAndAKeyReturnsToTheMenu() {
        GameBoard board = play();
        // The clock of 3000 frames runs out within until's cap of 5000. In a game without a line,
        // the screen stays on the game, no name entry opens, and the next key returns to the menu.
        until(7);
        assertTrue(board.failed);
        assertEquals(0, board.getProgress());
        frames(2);
        assertTrue(canvas.screen == canvas.game);
        assertFalse(canvas.nameScreen.active);
        key(-4);
        assertTrue(canvas.screen == canvas.menu);
    }
}
