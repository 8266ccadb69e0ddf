/*
 * Drives GameBoard one frame at a time and checks its rules: line scoring by length, crossing
 * lines, chained falls, an undone swap, the level-up refill and the replacement of a board with no
 * move. Each test starts the MIDlet again and plays until the board waits in state 0. It then
 * overwrites the tiles with plainBoard, which holds no line, and places kinds 6 or 5 so that one
 * swap makes the lines under test. until waits on board.state, so assertions fall between the swap
 * (2), the flash (3) and the fall (4).
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.canvas;
import static unnamed.Emulator.frames;
import static unnamed.Emulator.play;
import static unnamed.Emulator.plainBoard;
import static unnamed.Emulator.put;
import static unnamed.Emulator.until;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class GameBoardTest {
    private GameBoard board;

    @Before
    public void start() throws Exception {
        Emulator.start();
        board = play();
    }

    private void swap(int fromX, int fromY, int toX, int toY) {
        board.startSwap(new Point(fromX, fromY), new Point(toX, toY));
    }

    private int matchedCount() {
        int count = 0;
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) if (board.isMatched(x, y)) count++;
        }
        return count;
    }

    /**
     * With chain 1, a line of n scores 10 * n * (n - 2): 30, 80 and 150 for 3, 4 and 5. Each round
     * first waits for state 0, because the last round's falls may still be cascading.
     */
    @Test
    public void linesOfThreeFourAndFiveInRowsAndColumnsScoreByLength() {
        for (int length = 3; length <= 5; length++) {
            for (int column = 0; column < 2; column++) {
                until(0);
                plainBoard(board);
                // a line along row 3 (or down column 3) from 1, whose cell 2 comes in from row 4
                for (int i = 1; i <= length; i++) {
                    if (i != 2) put(board, 6, column == 0 ? new int[]{i, 3} : new int[]{3, i});
                }
                put(board, 6, column == 0 ? new int[]{2, 4} : new int[]{4, 2});
                int score = board.totalScore;
                // The swap lifts the 6 into the line. The plain tile pushed the other way differs
                // from all its new neighbours, so only the test's line forms.
                if (column == 0) swap(2, 3, 2, 4); else swap(3, 2, 4, 2);
                until(3);
                assertEquals(length, matchedCount());
                for (int i = 1; i <= length; i++) assertTrue(column == 0 ? board.isMatched(i, 3) : board.isMatched(3, i));
                until(4);
                assertEquals(10 * length * (length - 2), board.totalScore - score);
                assertEquals(10 * length * (length - 2), board.getSprite(board.spriteCount - 1).score);
            }
        }
    }

    @Test
    public void twoCrossingLinesBothGo() {
        plainBoard(board);
        // Moving the 6 from (3,3) to (2,3) completes row 3 from x 0 to 2 and column 2 from y 3 to
        // 5. The shared cell gives 5 matched tiles and two lines of 30.
        put(board, 6, new int[]{0, 3, 1, 3, 3, 3, 2, 4, 2, 5});
        swap(2, 3, 3, 3);
        until(3);
        assertEquals(5, matchedCount());
        assertTrue(board.isMatched(0, 3) && board.isMatched(2, 3) && board.isMatched(2, 5));
        // until(4) returns on the collapse frame, before any tile moves. In column 0 the tile from
        // (0,2) fills (0,3) and starts at 56, and the new tile at (0,0) starts one cell above the
        // board, at -28.
        until(4);
        assertEquals(60, board.totalScore);
        assertEquals(2, board.spriteCount);
        // the tiles above the row fall in from where they were
        assertEquals(2 * 28, board.tilePos[3 * 8].posY);
        assertTrue(board.tilePos[0].posY < 0);
    }

    @Test
    public void fallingTilesThatMakeALineScoreAgainAsAChain() {
        plainBoard(board);
        // The 6 moves into (2,7) and completes row 7. Columns 0 to 2 then drop by one, so the 5s
        // land on (1,6) and (2,6) beside (3,6). State 5 finds that line with chain 2, which scores
        // 60.
        put(board, 6, new int[]{0, 7, 1, 7, 2, 6});
        put(board, 5, new int[]{1, 5, 2, 5, 3, 6});
        swap(2, 6, 2, 7);
        until(3);
        assertEquals(3, matchedCount());
        until(4);
        assertEquals(30, board.totalScore);
        until(3);
        assertTrue(board.isMatched(1, 6) && board.isMatched(2, 6) && board.isMatched(3, 6));
        until(4);
        assertTrue(board.totalScore >= 90);
        assertEquals(60, board.getSprite(1).score);
    }

    @Test
    public void swapThatMakesNoLineIsUndone() {
        plainBoard(board);
        int[] before = (int[]) board.tiles.clone();
        // fromPos moves 4 a frame from 56 while toPos mirrors it from 84: after one frame they
        // stand at 60 and 80. At 84 the tiles exchange, make no line and exchange back, which
        // clears waiting while state stays 2. The tile then runs back to 56.
        swap(2, 2, 3, 2);
        frames(1);
        assertTrue(board.waiting);
        assertEquals(2 * 28 + 4, board.getSwapFromPos().posX);
        assertEquals(3 * 28 - 4, board.getSwapToPos().posX);
        for (int i = 0; board.waiting; i++) {
            assertTrue(i < 20);
            frames(1);
        }
        assertEquals(2, board.state);
        assertEquals(3 * 28, board.getSwapFromPos().posX);
        assertArrayEquals(before, board.tiles);
        until(0);
        assertEquals(2 * 28, board.getSwapFromPos().posX);
        assertArrayEquals(before, board.tiles);
        assertEquals(0, board.totalScore);
    }

    @Test
    public void reachingTheNextLevelShowsTheBannerAndRefillsTheTime() {
        // After 200 frames the bar is below full. 490 plus one line of 30 passes the first level
        // at 500, which refills timeLeft to 3000.
        frames(200);
        until(0);
        int full = canvas.game.timeBarImage.getWidth();
        assertTrue(board.getProgress() < full);
        board.totalScore = 490;
        plainBoard(board);
        put(board, 6, new int[]{0, 3, 1, 3, 2, 4});
        swap(2, 3, 2, 4);
        until(4);
        assertTrue(board.showLevelUp);
        assertEquals(full, board.getProgress());
    }

    @Test
    public void boardWithNoMoveLeftIsReplaced() {
        // The plain tiles are written while the new board drops in, so settle finds no move and
        // sets state 6. After 40 empty frames newBoard drops random tiles in.
        board.startGame();
        plainBoard(board);
        until(6);
        int[] before = (int[]) board.tiles.clone();
        until(1);
        assertFalse(Arrays.equals(before, board.tiles));
        until(0);
    }
}
