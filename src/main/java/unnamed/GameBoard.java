package unnamed;

import java.util.Random;
import java.util.Vector;

/**
 * The 8x8 board of tiles of 7 kinds, stepped once a frame by GameScreen through update(). Cells
 * are 28 px and index y * 8 + x. States: 0 waits for the player, 1 a new board drops in, 2 two
 * tiles swap, 3 lines flash, 4 tiles fall into the gaps, 5 they have landed, 6 no move is left
 * and the board is empty for a moment, 7 the time has run out.
 */
public final class GameBoard {
    private static final int SIZE = 8, CELL = 28, KINDS = 7;
    private static final int FULL_TIME = 3000, LINE_TIME = 60, LEVEL_SCORE = 500;
    /**
     * Pixels per frame: a swap crosses a 28 px cell in 7 frames, and a new board falls its 224 px
     * in 32.
     */
    private static final int SWAP_STEP = 4, FALL_STEP = 7, EMPTY_TICKS = 40, RISE_STEP = 2;

    public int state;
    public boolean failed, waiting, showLevelUp;
    public int totalScore, phaseTicks, spriteCount;
    public int[] tiles = new int[SIZE * SIZE];
    public Point[] tilePos = new Point[SIZE * SIZE];

    private int[] fallTimer = new int[SIZE * SIZE];
    private boolean[] matched = new boolean[SIZE * SIZE];
    private Vector sprites = new Vector();
    private Random random = new Random();
    private Point swapFrom = new Point(0, 0), swapTo = new Point(0, 0);
    private Point fromPos = new Point(0, 0), toPos = new Point(0, 0);
    private int timeLeft, nextLevel, chain, emptyTicks;
    private int timeBarWidth;

    public GameBoard() {
        for (int i = 0; i < tilePos.length; i++) tilePos[i] = new Point(0, 0);
        timeBarWidth = new ImageHolder("/res/timescroll.png").getWidth();
    }

    public final void startGame() {
        totalScore = 0;
        failed = false;
        showLevelUp = false;
        timeLeft = FULL_TIME;
        nextLevel = LEVEL_SCORE;
        sprites.removeAllElements();
        spriteCount = 0;
        newBoard();
    }

    /**
     * Fills the board with no line of three and raises every cell by the board's height.
     */
    private void newBoard() {
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                int kind;
                // Only the two cells to the left and the two above are tested. Both were filled
                // earlier in this pass, so the old board's tiles never count. At most two kinds
                // are ruled out, so the loop ends.
                do {
                    kind = random.nextInt(KINDS);
                } while ((x >= 2 && tiles[y * SIZE + x - 1] == kind && tiles[y * SIZE + x - 2] == kind)
                        || (y >= 2 && tiles[(y - 1) * SIZE + x] == kind && tiles[(y - 2) * SIZE + x] == kind));
                tiles[y * SIZE + x] = kind;
                fallTimer[y * SIZE + x] = SIZE * CELL;
            }
        }
        state = 1;
    }

    public final int getTile(int x, int y) { return tiles[y * SIZE + x]; }

    public final boolean isMatched(int x, int y) { return matched[y * SIZE + x]; }

    public final int getFallTimer(int x, int y) { return fallTimer[y * SIZE + x]; }

    public final Point getSwapFromPos() { return fromPos; }

    public final Point getSwapToPos() { return toPos; }

    public final ScorePopup getSprite(int i) { return (ScorePopup) sprites.elementAt(i); }

    /**
     * E.g. 1500 of 3000 frames on a 120 px bar gives 60.
     */
    public final int getProgress() { return timeLeft * timeBarWidth / FULL_TIME; }

    public final void startSwap(Point from, Point to) {
        swapFrom.setPosition(from.posX, from.posY);
        swapTo.setPosition(to.posX, to.posY);
        fromPos.setPosition(from.posX * CELL, from.posY * CELL);
        toPos.setPosition(to.posX * CELL, to.posY * CELL);
        waiting = true;
        state = 2;
    }

    /**
     * One frame of the game. While the game is paused or its menu is open only the clock stands
     * still: a move already under way goes on to its end.
     */
    public final void update() {
        // Walks backwards so removeElementAt does not skip the next popup.
        for (int i = sprites.size() - 1; i >= 0; i--) {
            ScorePopup sprite = getSprite(i);
            sprite.position.posY -= RISE_STEP;
            // A popup goes once its top is at -168 px, 84 frames after starting on row 0.
            if (sprite.position.posY + CELL <= -CELL * 5) sprites.removeElementAt(i);
        }
        spriteCount = sprites.size();
        if (state == 7) return;
        // Only the clock stops while paused or while the menu is open; the states below run either
        // way.
        if (!GameScreen.paused && !GameScreen.menuOpen && --timeLeft <= 0) {
            timeLeft = 0;
            failed = true;
            state = 7;
            return;
        }
        switch (state) {
            case 1:
                boolean falling = false;
                for (int i = 0; i < fallTimer.length; i++) {
                    fallTimer[i] = Math.max(0, fallTimer[i] - FALL_STEP);
                    if (fallTimer[i] > 0) falling = true;
                }
                if (!falling) settle();
                break;
            case 2:
                stepSwap();
                break;
            case 3:
                // Matches show for four frames: phaseTicks goes 0 to 3, then the fourth frame
                // clears them.
                if (phaseTicks < 3) {
                    phaseTicks++;
                } else {
                    // Points are given here, not when the lines were found. The scan also
                    // refreshes matched, which collapse reads.
                    scanLines(true);
                    collapse();
                    state = 4;
                }
                break;
            case 4:
                boolean moving = false;
                for (int i = 0; i < tilePos.length; i++) {
                    int aim = (i / SIZE) * CELL;
                    if (tilePos[i].posY < aim) {
                        tilePos[i].posY = Math.min(aim, tilePos[i].posY + FALL_STEP);
                        moving = true;
                    }
                }
                if (!moving) state = 5;
                break;
            case 5:
                if (scanLines(false) > 0) {
                    chain++;
                    phaseTicks = 0;
                    state = 3;
                } else {
                    settle();
                }
                break;
            case 6:
                if (++emptyTicks >= EMPTY_TICKS) newBoard();
                break;
        }
    }

    /**
     * The tile from `from` moves towards its aim and the other one mirrors it. On arrival the two
     * are exchanged; without a line the exchange is undone and they move back.
     */
    private void stepSwap() {
        Point aim = waiting ? swapTo : swapFrom;
        fromPos.posX += step(aim.posX * CELL - fromPos.posX);
        fromPos.posY += step(aim.posY * CELL - fromPos.posY);
        // The other tile mirrors through the midpoint. E.g. swapping (2,2) with (3,2): fromPos x
        // goes 56 to 60, so toPos x is 140 - 60 = 80.
        toPos.setPosition((swapFrom.posX + swapTo.posX) * CELL - fromPos.posX,
                (swapFrom.posY + swapTo.posY) * CELL - fromPos.posY);
        if (fromPos.posX != aim.posX * CELL || fromPos.posY != aim.posY * CELL) return;
        if (!waiting) {
            state = 0;
            return;
        }
        waiting = false;
        // The array changes only on arrival, so an undone swap leaves it as it was.
        exchange();
        if (scanLines(false) > 0) {
            chain = 1;
            phaseTicks = 0;
            state = 3;
        } else {
            exchange();
        }
    }

    private static int step(int distance) {
        return distance > 0 ? Math.min(distance, SWAP_STEP) : Math.max(distance, -SWAP_STEP);
    }

    private void exchange() {
        int from = swapFrom.posY * SIZE + swapFrom.posX, to = swapTo.posY * SIZE + swapTo.posX;
        int kind = tiles[from];
        tiles[from] = tiles[to];
        tiles[to] = kind;
    }

    /**
     * Marks every tile in a row or column line of 3 or more and returns how many lines there are.
     * With award, each line also scores, adds time and gets a score popup.
     */
    private int scanLines(boolean award) {
        int lines = 0;
        for (int i = 0; i < matched.length; i++) matched[i] = false;
        // dir 0 runs along row a, dir 1 down column a; b is the place along the line
        for (int dir = 0; dir < 2; dir++) {
            for (int a = 0; a < SIZE; a++) {
                int run = 1;
                // b runs one past the end so that a run touching the edge is closed too.
                for (int b = 1; b <= SIZE; b++) {
                    if (b < SIZE && tiles[index(dir, a, b)] == tiles[index(dir, a, b - 1)]) {
                        run++;
                        continue;
                    }
                    if (run >= 3) {
                        lines++;
                        // A cell in both a row line and a column line is marked once, but both
                        // lines count.
                        for (int k = b - run; k < b; k++) matched[index(dir, a, k)] = true;
                        if (award) awardLine(dir, a, b - run, run);
                    }
                    run = 1;
                }
            }
        }
        return lines;
    }

    private static int index(int dir, int a, int b) {
        return dir == 0 ? a * SIZE + b : b * SIZE + a;
    }

    /**
     * A line of n scores 10 * n * (n - 2), times the chain: 1 for the swap's own lines, one more
     * for each further fall that makes lines by itself.
     */
    private void awardLine(int dir, int a, int start, int run) {
        // A line of 3 gives 30, 4 gives 80 and 5 gives 150; the second round of a chain doubles
        // it.
        int points = 10 * run * (run - 2) * chain;
        totalScore += points;
        timeLeft = Math.min(FULL_TIME, timeLeft + LINE_TIME);
        // nextLevel moves one step of 500 per line; if a line jumps two thresholds, the next line
        // levels up again.
        if (totalScore >= nextLevel) {
            nextLevel += LEVEL_SCORE;
            showLevelUp = true;
            timeLeft = FULL_TIME;
        }
        ScorePopup popup = new ScorePopup();
        // This is the middle pixel along the line, e.g. start 1, run 3: (2 + 3) * 28 / 2 = 70.
        // Column lines are centred across the column and raised half a cell.
        int middle = (2 * start + run) * CELL / 2;
        if (dir == 0) popup.position.setPosition(middle, a * CELL);
        else popup.position.setPosition(a * CELL + CELL / 2, middle - CELL / 2);
        popup.score = points;
        sprites.addElement(popup);
        spriteCount = sprites.size();
    }

    /**
     * The matched tiles go; in each column the ones above fall into the gaps and new ones come in
     * from above the board. tilePos starts at where each tile comes from.
     */
    private void collapse() {
        for (int x = 0; x < SIZE; x++) {
            int fill = SIZE - 1;
            for (int y = SIZE - 1; y >= 0; y--) {
                if (!matched[y * SIZE + x]) {
                    // Survivors keep their order, and tilePos holds the row they left, so an
                    // unmoved tile does not move.
                    tiles[fill * SIZE + x] = tiles[y * SIZE + x];
                    tilePos[fill * SIZE + x].setPosition(x * CELL, y * CELL);
                    fill--;
                }
            }
            for (int y = fill; y >= 0; y--) {
                tiles[y * SIZE + x] = random.nextInt(KINDS);
                // New tiles stack above the board: with fill 2, rows 2, 1, 0 start at -28, -56,
                // -84. State 5 checks them for lines.
                tilePos[y * SIZE + x].setPosition(x * CELL, (y - fill - 1) * CELL);
            }
        }
    }

    /**
     * Back to the player, or to an empty board when no swap anywhere would make a line.
     */
    private void settle() {
        emptyTicks = 0;
        state = hasMove() ? 0 : 6;
    }

    private boolean hasMove() {
        boolean found = false;
        for (int i = 0; i < tiles.length && !found; i++) {
            for (int dir = 0; dir < 2 && !found; dir++) {
                if ((dir == 0 ? i % SIZE : i / SIZE) == SIZE - 1) continue;
                // The trial uses swapFrom, swapTo and matched, leaving them at the last pair
                // tried; the second exchange restores tiles.
                swapFrom.setPosition(i % SIZE, i / SIZE);
                swapTo.setPosition(i % SIZE + (1 - dir), i / SIZE + dir);
                exchange();
                found = scanLines(false) > 0;
                exchange();
            }
        }
        return found;
    }
}
