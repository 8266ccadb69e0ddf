/*
 * Checks the high score table in two ways: through play, where a game over with points opens the
 * name entry, and directly through addScore. Deleting the "scores" store after each test gives the
 * next test an empty table, since Emulator.start keeps stores across restarts. Saved entries are
 * read back through a new HighScores and load.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.canvas;
import static unnamed.Emulator.frames;
import static unnamed.Emulator.key;
import static unnamed.Emulator.play;
import static unnamed.Emulator.plainBoard;
import static unnamed.Emulator.put;
import static unnamed.Emulator.screen;
import static unnamed.Emulator.until;

import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HighScoresTest {

    @Before
    public void start() throws Exception {
        Emulator.start();
    }

    @After
    public void forgetTheScores() throws Exception {
        RecordStore.deleteRecordStore("scores");
    }

    /** Plays one line of three, then lets the clock run out; the name entry opens. */
    private int gameOverWithAScore() {
        GameBoard board = play();
        plainBoard(board);
        put(board, 6, new int[]{0, 3, 1, 3, 2, 4});
        // One line of three scores 30. No key follows, so the clock runs out to state 7, and one
        // more frame shows the name entry.
        board.startSwap(new Point(2, 3), new Point(2, 4));
        until(7);
        frames(1);
        assertTrue(canvas.screen == canvas.nameScreen);
        assertTrue(canvas.nameScreen.active);
        return board.totalScore;
    }

    private static int place(HighScores table, String name) {
        for (int i = 0; i < 5; i++) if (table.names[i].equals(name)) return i;
        return -1;
    }

    /** The band at the bottom left where the name entry draws the name. */
    private static int[] nameBand() {
        int[] band = new int[120 * 30];
        frames(1);
        // Reads pixels, not text: the band must change once letters are typed.
        screen.getRGB(band, 0, 120, 0, canvas.height - 45, 120, 30);
        return band;
    }

    @Test
    public void nameEntryAfterAHighScoreShowsAndSavesTheNameOrNoName() {
        int score = gameOverWithAScore();
        int[] blank = nameBand();
        for (int i = 0; i < 3; i++) key(50);
        assertEquals(" c", canvas.nameScreen.name);
        assertFalse(Arrays.equals(blank, nameBand()));
        key(-3);
        // As the asserted " jj" shows, the nine frames between the two presses of 53 let the
        // second press add a new letter.
        key(53);
        frames(9);
        key(53);
        assertEquals(" jj", canvas.nameScreen.name);
        key(-5);
        assertTrue(canvas.screen == canvas.menu);
        key(-5); // the menu lets the first key after the name entry pass

        int second = gameOverWithAScore();
        // Leaving with -7 still saves the second score, under "No Name". With only two scores
        // above zero, place 2 stays 0.
        key(-7);
        assertTrue(canvas.screen == canvas.menu);

        HighScores table = new HighScores();
        table.load();
        assertEquals(score, table.scores[place(table, " jj")]);
        assertEquals(second, table.scores[place(table, "No Name")]);
        assertTrue(table.scores[0] >= table.scores[1] && table.scores[2] == 0);
    }

    @Test
    public void addScoreKeepsTheFiveBestInOrder() {
        HighScores table = canvas.menu.highScores;
        // The scores 1000 to 5000 fill the table as 5000 down to 1000. 500 beats none of them and
        // is dropped. 3500 goes in at place 2 and pushes 1000 out. The reloaded table checks that
        // save wrote the same order.
        for (int score = 1000; score <= 5000; score += 1000) table.addScore("p" + score, score);
        table.addScore("low", 500);
        table.addScore("mid", 3500);
        HighScores loaded = new HighScores();
        loaded.load();
        assertArrayEquals(new int[]{5000, 4000, 3500, 3000, 2000}, loaded.scores);
        assertArrayEquals(new String[]{"p5000", "p4000", "mid", "p3000", "p2000"}, loaded.names);
    }
}
