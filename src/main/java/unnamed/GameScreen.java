/*
 * Runs one screen of an 8×8 tile-swapping game: it takes key events, draws the board, score, time
 * bar and overlays, and steps the GameBoard once per painted frame. show wires in the canvas,
 * cursor, menu and name-entry screen and must run before any key or paint call, and loadImages
 * must run before the first paint. Key presses move the Cursor or work the in-game menu and pause
 * toggle, and a select-key release picks or swaps cells through pickCell. paint draws by this
 * screen's state and, inside that, by board.state, then adds HUD, level-up, pause and menu layers,
 * with the name-entry screen on top.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameScreen extends BaseScreen {
    /**
     * Row picked in the in-game menu; up/down wrap it between 0 and maxIndex.
     */
    private int selectedIndex = 0;
    private int maxIndex = 1;
    /**
     * Only entries 1 and 2 are drawn, for selection 0 and 1 in turn (see paint and drawMenuItems).
     */
    private String[] menuLabels = new String[]{"设置声音:", "退回菜单", "退出游戏"};
    /**
     * Static, so every GameScreen shares it; startLevel clears it along with paused.
     */
    public static boolean menuOpen;
    /**
     * While set, handleKey ignores all but the -7 key, and the select release in handleGameKey
     * does nothing.
     */
    public static boolean paused;
    public GameBoard board;
    public static ImageHolder gameOverImage;
    public ImageHolder levelUpImage;
    public static ImageHolder backgroundImage;
    public ImageHolder[] tileImages;
    public ImageHolder cursorImage;
    public ImageHolder targetImage;
    public ImageHolder digitImage;
    public ImageHolder timeBarImage;
    public boolean animating;
    public int animFrame;
    /**
     * Screen mode: 0 and 1 route presses to handleKey, 1 routes releases to handleGameKey, 2
     * routes releases to handlePausedKey, and showResults sets 3; paint draws the board for 0 to
     * 3.
     */
    public int state;
    /**
     * True once a first cell is picked; pickCell toggles it and drawBoard clears it during match
     * frames.
     */
    public boolean hasSelection;
    public GameCanvas display;
    public NameEntryScreen scene;
    public Cursor controller;
    /**
     * Grid cell of the first pick; targetPos is the neighbour it is swapped with.
     */
    public Point cursorPos;
    public Point targetPos;
    public SmsUnlockScreen menu;
    public SmsUnlockScreen pageInfo;
    public HighScores stats;
    /**
     * Cell whose tile frames run while animating; the cursor moves here when the animation ends.
     */
    public Point animPos;
    /**
     * Time-bar position eased toward scrollTarget by animateScroll.
     */
    public int scrollX;
    public int scrollTarget;
    /**
     * Pixel offset of the board on screen; offsetX and offsetY are added to every cell coordinate.
     */
    public int offsetY;
    public int offsetX;
    public int hudX;
    public int hudY;
    /**
     * With gridSize 8 this gives a 224-pixel square board, the clip area for drawTile and
     * drawCounter.
     */
    public int cellSize;
    public static int timeBarY;
    public int gridSize;
    /**
     * Sets how far above the board (in cells) score popups are still drawn.
     */
    public int offscreenRows;
    /**
     * Counts level-up frames; it also makes the time bar blink by its parity.
     */
    public int frameCounter;
    /**
     * 0 means the next show starts a new level; 2 (set by hide) means show only restarts the
     * timer.
     */
    public int phase;

    private static int max(int x, int y) {
        if (x > y) {
            return x;
        } else {
            return y;
        }
    }

    private static int min(int x, int y) {
        if (x < y) {
            return x;
        } else {
            return y;
        }
    }

    /**
     * abs(0) gives -0, which is 0; callers pass small grid or pixel deltas.
     */
    private static int abs(int x) {
        if (x > 0) {
            return x;
        } else {
            return -x;
        }
    }

    /**
     * Sets layout constants only; images come from loadImages, and the canvas links come from
     * show.
     */
    public GameScreen() {
        this.board = new GameBoard();
        this.tileImages = new ImageHolder[7];
        this.cursorPos = new Point(0, 0);
        this.targetPos = new Point(0, 0);
        this.animPos = new Point(0, 0);
        this.pageInfo = new SmsUnlockScreen();
        this.offsetY = 10;
        this.offsetX = 10;
        this.hudX = 194;
        this.hudY = 287;
        this.cellSize = 28;
        timeBarY = 282;
        this.gridSize = 8;
        this.offscreenRows = 5;
        this.phase = 0;
    }

    /**
     * Takes the shared objects from the canvas on every call, so a new canvas setup is picked up
     * each time.
     */
    public final void show(GameCanvas canvas) {
        this.display = canvas;
        this.scene = canvas.nameScreen;
        this.controller = canvas.cursor;
        this.menu = canvas.menu;
        if (this.phase == 0) {
            // Limits the cursor to the grid cells 0..gridSize.
            Quad bounds = new Quad(0, 0, this.gridSize, this.gridSize);
            this.controller.setBounds(bounds, 0);
            this.startLevel();
            this.display.startTimer(10);
        }

        if (this.phase == 2) {
            // Resuming after hide keeps the board as it was and only starts the tick again.
            this.display.startTimer(10);
        }

    }

    /**
     * Phase 2 makes the next show resume instead of restarting the level.
     */
    public final void hide() {
        this.phase = 2;
        this.display.stopTimer();
    }

    /**
     * Unlike openMenu it leaves phase unchanged, so what the next show does depends on whether
     * hide ran.
     */
    private void returnToMenu() {
        this.display.stopTimer();
        this.menu = this.display.menu;
        this.display.screen = this.menu;
        this.display.startTimer(350);
    }

    private void startLevel() {
        // Resets the board first, then every screen flag, so a new level never starts paused or
        // with the menu or a selection still active.
        this.board.startGame();
        this.state = 1;
        this.animFrame = 0;
        this.animating = false;
        this.hasSelection = false;
        menuOpen = false;
        paused = false;
        this.scrollX = 0;
        this.scrollTarget = 0;
        // Grid center: for gridSize 8 the cursor starts at (4,4).
        Point center = new Point(this.gridSize / 2, this.gridSize / 2);
        this.controller.setPosition(center);
    }

    public final void onKey(int keyCode) {
        // An active name-entry screen takes all keys, so the game never sees them.
        if (this.scene.active) {
            this.scene.onKey(keyCode);
        } else {
            // A failed board sends the player to the menu, but the key is still passed on below
            // for the same press.
            if (this.board.failed) {
                this.openMenu();
            }

            switch (this.state) {
                case 0:
                case 1:
                    this.handleKey(keyCode);
                default:
            }
        }
    }

    private void quit() {
        this.display.stopTimer();
        this.display.midlet.notifyDestroyed();
    }

    /**
     * Stops the game tick, marks the level for restart on the next show, and hands the canvas to
     * its menu with a 350 timer.
     */
    private void openMenu() {
        this.display.stopTimer();
        this.phase = 0;
        // Sets the option row on this screen's own pageInfo from the canvas status text, 39 for
        // the literal and 52 otherwise.
        if (this.display.statusText == "开") {
            this.pageInfo.selectorY = 39;
        } else {
            this.pageInfo.selectorY = 52;
        }

        this.menu = this.display.menu;
        this.display.screen = this.menu;
        this.display.startTimer(350);
    }

    /**
     * Presses count only while the board is idle (state 0), so nothing moves during swaps, falls
     * or clears.
     */
    private void handleKey(int keyCode) {
        if (this.board.state == 0) {
            switch (keyCode) {
                case -7:
                    // Only one of the two branches runs: with the menu closed this toggles pause,
                    // with it open it closes the menu.
                    if (!menuOpen) {
                        paused = !paused;
                    }

                    if (menuOpen) {
                        menuOpen = !menuOpen;
                    }
                    break;
                case -6:
                    // -6 opens the in-game menu the first time; pressed again it runs the picked
                    // row, where row 0 leaves to the main menu and row 1 quits.
                    if (paused) {
                        return;
                    }

                    if (menuOpen) {
                        switch (this.selectedIndex) {
                            case 0:
                                this.openMenu();
                                break;
                            case 1:
                                this.quit();
                                this.selectedIndex = 0;
                        }
                    }

                    // After a row was run, menuOpen is still true, so this branch opens the menu
                    // only when it was closed.
                    if (!menuOpen) {
                        menuOpen = !menuOpen;
                        this.selectedIndex = 0;
                        return;
                    }
                    break;
                case -5:
                case Canvas.KEY_NUM5:
                    if (paused) {
                        return;
                    }

                    // The press arms the cursor, and the matching release in handleGameKey disarms
                    // it and picks the cell.
                    this.controller.enableFlip();
                    if (menuOpen) {
                        switch (this.selectedIndex) {
                            case 0:
                                this.openMenu();
                                return;
                            case 1:
                                this.quit();
                                this.selectedIndex = 0;
                            default:
                                return;
                        }
                    }
                    break;
                case -4:
                case Canvas.KEY_NUM6:
                    if (paused) {
                        return;
                    }

                    this.controller.moveRight();
                    return;
                case -3:
                case Canvas.KEY_NUM4:
                    if (paused) {
                        return;
                    }

                    this.controller.moveLeft();
                    return;
                case -2:
                case Canvas.KEY_NUM8:
                    if (paused) {
                        return;
                    }

                    if (menuOpen) {
                        // Example: with maxIndex 1, going down from row 1 gives 2, which wraps to
                        // 0.
                        ++this.selectedIndex;
                        if (this.selectedIndex > this.maxIndex) {
                            this.selectedIndex = 0;
                            return;
                        }
                        break;
                    }

                    this.controller.moveDown();
                    return;
                case -1:
                case Canvas.KEY_NUM2:
                    if (paused) {
                        return;
                    }

                    if (menuOpen) {
                        // Going up from row 0 gives -1, which wraps to maxIndex (1).
                        --this.selectedIndex;
                        if (this.selectedIndex < 0) {
                            this.selectedIndex = this.maxIndex;
                            return;
                        }
                        break;
                    }

                    this.controller.moveUp();
                    return;
                default:
                    return;
            }
        } else {
            return;
        }
    }

    /**
     * Releases, not presses, select cells and stop cursor motion.
     */
    public final void onKeyRelease(int keyCode) {
        if (this.scene.active) {
            this.scene.onKeyRelease(keyCode);
        } else {
            switch (this.state) {
                case 0:
                    return;
                case 1:
                    this.handleGameKey(keyCode);
                    return;
                case 2:
                    // Paused-mode keys: -7 resumes play, -6 or -5 goes to the main menu.
                    this.handlePausedKey(keyCode);
                default:
            }
        }
    }

    private void handlePausedKey(int keyCode) {
        switch (keyCode) {
            case -7:
                this.state = 1;
                break;
            case -6:
            case -5:
                this.returnToMenu();
        }

    }

    private void handleGameKey(int keyCode) {
        // Once the board has ended (state 7), any key release moves the screen to results.
        if (this.board.state != 0) {
            if (this.board.state == 7) {
                this.showResults();
            }

        } else {
            switch (keyCode) {
                case -6:
                case -5:
                case Canvas.KEY_NUM5:
                    if (paused) {
                        return;
                    }

                    // The selection happens on release, after the press enabled flipping.
                    this.controller.disableFlip();
                    this.pickCell();
                    return;
                case -4:
                case Canvas.KEY_NUM6:
                    // Each direction release stops the matching cursor motion that the press
                    // started.
                    this.controller.clearHorizontalOffset();
                    return;
                case -3:
                case Canvas.KEY_NUM4:
                    this.controller.clearHorizontal();
                    return;
                case -2:
                case Canvas.KEY_NUM8:
                    this.controller.clearVerticalOffset();
                    return;
                case -1:
                case Canvas.KEY_NUM2:
                    this.controller.clearVertical();
                default:
            }
        }
    }

    /**
     * Layer order: time bar, then board, then score popups on top; after drawing, board.update
     * moves the game on one step, so game speed follows the paint rate.
     */
    private void drawFrame(Graphics g) {
        this.animateScroll(g);
        if (this.animating) {
            this.drawAnimation(g);
        } else {
            this.drawByState(g);
        }

        this.drawEntities(g);
        this.board.update();
    }

    public final void paint(Graphics g) {
        // The background fills the frame first, so every layer below draws over it.
        this.display.drawSprite(0, 0, backgroundImage.getWidth(), backgroundImage.getHeight(), 0, 0, backgroundImage, g);
        switch (this.state) {
            case 0:
            case 1:
                this.drawFrame(g);
                break;
            case 2:
                this.drawFrame(g);
                break;
            case 3:
                this.drawFrame(g);
        }

        // HUD, level-up, pause banner, menu overlay and name entry come after the board, in that
        // stacking order.
        this.drawHud(g);
        if (this.board.showLevelUp) {
            this.drawLevelUp(g);
        }

        if (paused) {
            g.setColor(0);
            // Dark strip behind the pause label near mid-screen; the label's top sits 3 pixels
            // into it.
            g.fillRect(0, this.display.width / 2 - 10, this.display.height, 30);
            g.setColor(16777215);
            drawOutlinedText(g, "游戏暂停", this.display.width / 2, this.display.width / 2 - 10 + 3, Graphics.TOP | Graphics.HCENTER);
        }

        if (menuOpen) {
            // The menu covers the full 240×320 area, hiding the game beneath.
            g.setClip(0, 0, 240, 320);
            g.setColor(4, 34, 57);
            g.fillRect(0, 0, 240, 320);
            // Selection 0 highlights menuLabels[1] and selection 1 highlights menuLabels[2].
            switch (this.selectedIndex) {
                case 0:
                    this.drawMenuItems(1, g);
                    break;
                case 1:
                    this.drawMenuItems(2, g);
            }

            g.setColor(0, 3, 103);
            // Soft-key labels, left-aligned at x 7 and right-aligned 7 pixels from the right edge.
            drawOutlinedText(g, "确定", 7, this.display.height - 23, 0);
            drawOutlinedText(g, "继续游戏", this.display.width - 7, this.display.height - 23, Graphics.TOP | Graphics.RIGHT);
        }

        this.scene.paint(g);
    }

    private void drawHud(Graphics g) {
        // The total score is centred on hudX with no clipping.
        this.drawNumber(this.hudX, this.hudY, this.board.totalScore, g);
    }

    // Draws a number clipped to the board area, shifted by the board offsets.
    private void drawCounter(int x, int y, int value, Graphics g) {
        // Clips only against the board square; x is not clipped.
        int boardSize = this.gridSize * this.cellSize;
        int bottom = y + this.digitImage.getHeight();
        int top = max(y, 0);
        // Skips rows cut off at the top: with y -5 and a 20-pixel glyph, bottom is 15, top 0, so
        // the copy starts at row 5.
        int srcY = this.digitImage.getHeight() - (bottom - top);
        int clippedBottom = min(bottom, boardSize);
        String text = String.valueOf(value);
        int digitWidth = this.digitImage.getWidth() / 10;
        // Centres the string on x: three digits 12 pixels wide move x left by 18.
        x -= digitWidth * text.length() / 2;
        int remaining = text.length();

        // Takes digits from the left. For 250: divisor 100 gives 2 with 50 left, then 10 gives 5,
        // then 1 gives 0.
        while (remaining > 0) {
            int divisor = 1;

            int digit;
            for (digit = 0; digit < remaining - 1; ++digit) {
                divisor *= 10;
            }

            digit = value / divisor;
            value -= digit * divisor;
            // The digit image holds ten equal glyphs in order, so digit d starts at d ×
            // digitWidth.
            this.display.drawSprite(this.offsetX + x, this.offsetY + top, digitWidth, clippedBottom - top, digit * digitWidth, srcY, this.digitImage, g);
            --remaining;
            x += digitWidth;
        }

    }

    private void pickCell() {
        // First pick stores the cursor cell; picking it again clears the selection.
        if (!this.hasSelection) {
            this.cursorPos.posX = this.controller.position.posX;
            this.cursorPos.posY = this.controller.position.posY;
            this.hasSelection = true;
        } else if (this.controller.position.posX == this.cursorPos.posX && this.controller.position.posY == this.cursorPos.posY) {
            this.hasSelection = false;
        } else if (abs(this.controller.position.posX - this.cursorPos.posX) + abs(this.controller.position.posY - this.cursorPos.posY) == 1) {
            this.targetPos.posX = this.controller.position.posX;
            this.targetPos.posY = this.controller.position.posY;
            this.board.startSwap(this.cursorPos, this.targetPos);
        } else {
            this.cursorPos.posX = this.controller.position.posX;
            this.cursorPos.posY = this.controller.position.posY;
        }

    }

    private void drawMouseCursor(Graphics g) {
        // Grid cell to pixels: cell (2,3) maps to (10+56, 10+84) = (66,94).
        int drawX = this.offsetX + this.cursorPos.posX * this.cellSize;
        int drawY = this.offsetY + this.cursorPos.posY * this.cellSize;
        this.display.drawSprite(drawX, drawY, this.cursorImage.getWidth(), this.cursorImage.getHeight(), 0, 0, this.cursorImage, g);
    }

    // Draws one tile frame, clipped to the board area.
    private void drawTile(int x, int y, int tile, int frame, Graphics g) {
        int boardWidth = this.gridSize * this.cellSize;
        int boardHeight = this.gridSize * this.cellSize;
        int right = x + this.cellSize;
        int bottom = y + this.cellSize;
        // Tiles wholly outside the board square are skipped; the rest are trimmed to it.
        if (x < boardWidth && right > 0) {
            if (y < boardHeight && bottom > 0) {
                int left = max(x, 0);
                int top = max(y, 0);
                // Trims the part hanging off the left or top: x -10 gives right 18 and left 0, so
                // the copy starts 10 pixels into the frame and is 18 wide. Each tile image is a
                // row of frames, each cellSize wide.
                int srcX = this.cellSize - (right - left) + frame * this.cellSize;
                int srcY = this.cellSize - (bottom - top);
                int clippedRight = min(right, boardWidth);
                int clippedBottom = min(bottom, boardHeight);
                this.display.drawSprite(left + this.offsetX, top + this.offsetY, clippedRight - left, clippedBottom - top, srcX, srcY, this.tileImages[tile], g);
            }
        }
    }

    public final void loadImages() {
        // Slot order matches the tile values the board returns, 0 to 6.
        this.tileImages[0] = new ImageHolder("/res/ani1.png");
        this.tileImages[1] = new ImageHolder("/res/ani2.png");
        this.tileImages[2] = new ImageHolder("/res/ani3.png");
        this.tileImages[3] = new ImageHolder("/res/ani4.png");
        this.tileImages[4] = new ImageHolder("/res/ani5.png");
        this.tileImages[5] = new ImageHolder("/res/ani6.png");
        this.tileImages[6] = new ImageHolder("/res/ani7.png");
        this.timeBarImage = new ImageHolder("/res/timescroll.png");
        this.digitImage = new ImageHolder("/res/digits.png");
        this.levelUpImage = new ImageHolder("/res/levelup.png");
        this.cursorImage = new ImageHolder("/res/MouseSeled.png");
        this.targetImage = new ImageHolder("/res/MouseMoveto.png");
        // Static images, so every GameScreen uses the last ones loaded.
        backgroundImage = new ImageHolder("/res/bg.png");
        gameOverImage = new ImageHolder("/res/gameover.png");
    }

    private void paintController(Graphics g) {
        this.controller.paintCursor(g);
    }

    private void drawGrid(Graphics g) {
        for (int x = 0; x < this.gridSize; ++x) {
            for (int y = 0; y < this.gridSize; ++y) {
                int cellY = y * this.cellSize;
                // Lifts each tile by its fall timer: row 3 (cellY 84) with timer 30 is drawn at
                // 54. min keeps it from going below its cell, and drawTile clips whatever is above
                // the board.
                int fallY = cellY - this.board.getFallTimer(x, y);
                this.drawTile(x * this.cellSize, min(fallY, cellY), this.board.getTile(x, y), 0, g);
            }
        }

    }

    private void drawCells(Graphics g) {
        for (int x = 0; x < this.gridSize; ++x) {
            for (int y = 0; y < this.gridSize; ++y) {
                // Leaves out the two swapping cells, which are drawn below at their moving pixel
                // positions.
                if (x != this.cursorPos.posX || y != this.cursorPos.posY) {
                    if (x != this.targetPos.posX || y != this.targetPos.posY) {
                        int tile = this.board.getTile(x, y);
                        int drawX = this.offsetX + x * this.cellSize;
                        int drawY = this.offsetY + y * this.cellSize;
                        this.display.drawSprite(drawX, drawY, this.cellSize, this.tileImages[tile].getHeight(), 0, 0, this.tileImages[tile], g);
                    }
                }
            }
        }

        // The board's swap positions are pixel offsets, so drawCellWithCursor adds them to the
        // board offset without scaling by cellSize.
        Point fromPos = new Point(this.board.getSwapFromPos().posX, this.board.getSwapFromPos().posY);
        Point toPos = new Point(this.board.getSwapToPos().posX, this.board.getSwapToPos().posY);
        int firstTile;
        int secondTile;
        // Draw order sets which moving tile is on top: while waiting the target tile is drawn
        // last, otherwise the picked tile is.
        if (this.board.waiting) {
            firstTile = this.board.getTile(this.cursorPos.posX, this.cursorPos.posY);
            secondTile = this.board.getTile(this.targetPos.posX, this.targetPos.posY);
            this.drawCellWithCursor(fromPos.posX, fromPos.posY, firstTile, this.cursorImage, g);
            this.drawCellWithCursor(toPos.posX, toPos.posY, secondTile, this.targetImage, g);
        } else {
            firstTile = this.board.getTile(this.targetPos.posX, this.targetPos.posY);
            secondTile = this.board.getTile(this.cursorPos.posX, this.cursorPos.posY);
            this.drawCellWithCursor(toPos.posX, toPos.posY, firstTile, this.targetImage, g);
            this.drawCellWithCursor(fromPos.posX, fromPos.posY, secondTile, this.cursorImage, g);
        }

    }

    private void drawCellWithCursor(int x, int y, int tile, ImageHolder overlay, Graphics g) {
        // Tile frame 0 first, then the cursor or target overlay over it.
        this.display.drawSprite(this.offsetX + x, this.offsetY + y, this.cellSize, this.cellSize, 0, 0, this.tileImages[tile], g);
        this.display.drawSprite(this.offsetX + x, this.offsetY + y, overlay.getWidth(), overlay.getHeight(), 0, 0, overlay, g);
    }

    private void drawBoard(Graphics g) {
        // During the clear phase, matched cells show the frame picked by the board's phase tick,
        // and the rest show frame 0.
        int ticks = this.board.phaseTicks;

        for (int x = 0; x < this.gridSize; ++x) {
            for (int y = 0; y < this.gridSize; ++y) {
                int tile = this.board.getTile(x, y);
                int drawX = this.offsetX + x * this.cellSize;
                int drawY = this.offsetY + y * this.cellSize;
                int srcX;
                if (this.board.isMatched(x, y)) {
                    srcX = ticks * this.cellSize;
                } else {
                    srcX = 0;
                }

                this.display.drawSprite(drawX, drawY, this.cellSize, this.cellSize, srcX, 0, this.tileImages[tile], g);
            }
        }

        // Cleared on every clear frame, so no earlier pick survives a match.
        this.hasSelection = false;
    }

    private void drawAnimation(Graphics g) {
        int frame;
        // Plays frames up then back: animFrame 0 to 5 shows frames 0,1,2,3,2,1.
        if (this.animFrame >= 3) {
            frame = 6 - this.animFrame;
        } else {
            frame = this.animFrame;
        }

        for (int x = 0; x < this.gridSize; ++x) {
            for (int y = 0; y < this.gridSize; ++y) {
                int tile = this.board.getTile(x, y);
                int drawX = this.offsetX + x * this.cellSize;
                int drawY = this.offsetY + y * this.cellSize;
                int srcX;
                if (this.animPos.posX == x && this.animPos.posY == y) {
                    srcX = frame * this.cellSize;
                } else {
                    srcX = 0;
                }

                this.display.drawSprite(drawX, drawY, this.cellSize, this.cellSize, srcX, 0, this.tileImages[tile], g);
            }
        }

        ++this.animFrame;
        // After six calls the animation ends and the cursor jumps to the animated cell.
        if (this.animFrame >= 6) {
            this.animating = false;
            this.animFrame = 0;
            this.controller.setPosition(this.animPos);
        }

    }

    /**
     * Each sprite is copied into a fresh ScorePopup before drawing. Sprites more than
     * offscreenRows cells above the board (5 * 28 = 140 px) are skipped.
     */
    private void drawEntities(Graphics g) {
        for (int index = 0; index < this.board.spriteCount; ++index) {
            ScorePopup sprite = new ScorePopup();
            sprite.position.posX = this.board.getSprite(index).position.posX;
            sprite.position.posY = this.board.getSprite(index).position.posY;
            sprite.score = this.board.getSprite(index).score;
            // Example: posY -150 gives -122 > -140 and is drawn at y 0; posY -170 gives -142 and
            // is skipped.
            if (sprite.position.posY + this.cellSize > -this.cellSize * this.offscreenRows) {
                this.drawCounter(sprite.position.posX, max(0, sprite.position.posY), sprite.score, g);
            }
        }

    }

    /**
     * Same digit walk as drawCounter, but unclipped and at screen coordinates without the board
     * offset.
     */
    public final void drawNumber(int x, int y, int n, Graphics g) {
        String text = String.valueOf(n);
        int digitWidth = this.digitImage.getWidth() / 10;
        x -= digitWidth * text.length() / 2;
        int remaining = text.length();

        while (remaining > 0) {
            int divisor = 1;

            int digit;
            for (digit = 0; digit < remaining - 1; ++digit) {
                divisor *= 10;
            }

            digit = n / divisor;
            n -= digit * divisor;
            this.display.drawSprite(x, y, digitWidth, this.digitImage.getHeight(), digit * digitWidth, 0, this.digitImage, g);
            --remaining;
            x += digitWidth;
        }

    }

    private void drawVisibleCells(Graphics g) {
        int boardSize = this.gridSize * this.cellSize;

        for (int x = 0; x < this.gridSize; ++x) {
            for (int y = 0; y < this.gridSize; ++y) {
                // tilePos is row-major and holds pixel positions, so cell (x,y) is entry y×8+x.
                Point pos = new Point(this.board.tilePos[y * this.gridSize + x].posX, this.board.tilePos[y * this.gridSize + x].posY);
                // Skips tiles below the board; the remaining ones are clipped by drawTile.
                if (pos.posY <= boardSize) {
                    this.drawTile(pos.posX, pos.posY, this.board.getTile(x, y), 0, g);
                }
            }
        }

    }

    // Moves the time bar towards the board's progress by at most 2 per frame.
    private void animateScroll(Graphics g) {
        this.scrollTarget = this.board.getProgress();
        // Example: scrollX 0 and progress 7 give steps of 2,2,2,1; a gap of -1 moves by exactly
        // -1.
        int delta = this.scrollTarget - this.scrollX;
        if (delta != 0) {
            int step = 0;
            if (2 > abs(delta)) {
                step = delta;
            } else {
                step = 2 * (delta / abs(delta));
            }

            this.scrollX += step;
        }

        this.drawTimeBar(this.scrollX, g);
    }

    private void drawTimeBar(int x, Graphics g) {
        // While the level-up banner shows, the bar is drawn only on even frameCounter values, so
        // it blinks, and sits 3 pixels further left.
        if (this.board.showLevelUp) {
            if (this.frameCounter % 2 == 0) {
                // The source x is x minus the image width, so the part of the strip shown follows
                // the bar position.
                this.display.drawSprite(x - 73, timeBarY + 2, this.timeBarImage.getWidth(), this.timeBarImage.getHeight(), x - this.timeBarImage.getWidth(), 0, this.timeBarImage, g);
            }
        } else {
            this.display.drawSprite(x - 70, timeBarY + 2, this.timeBarImage.getWidth(), this.timeBarImage.getHeight(), x - this.timeBarImage.getWidth(), 0, this.timeBarImage, g);
        }

    }

    private void showResults() {
        // Results mode still draws the board through drawFrame; only the key routing changes.
        this.state = 3;
    }

    private void drawGameOver(Graphics g) {
        display.drawSprite(display.width / 2 - gameOverImage.getWidth() / 2, 0, gameOverImage.getWidth(), gameOverImage.getHeight(), 0, 0, gameOverImage, g);
    }

    private void drawByState(Graphics g) {
        // Chooses the board drawing by board phase: 1 falling, 2 swapping, 3 clearing, 4–5 moving
        // tiles, 6 nothing, 7 game over, and any other value the idle grid with cursors.
        switch (this.board.state) {
            case 1:
                this.drawGrid(g);
                break;
            case 2:
                this.drawCells(g);
                break;
            case 3:
                this.drawBoard(g);
                break;
            case 4:
            case 5:
                this.drawVisibleCells(g);
                break;
            case 6:
                break;
            case 7:
                this.drawGameOver(g);
                // Checked every frame of game over: a score above the fifth stored score (index 4)
                // opens name entry.
                if (this.stats.scores[4] < this.board.totalScore) {
                    this.openNameEntry();
                }
                break;
            default:
                for (int x = 0; x < this.gridSize; ++x) {
                    for (int y = 0; y < this.gridSize; ++y) {
                        int tile = this.board.getTile(x, y);
                        int offX = this.offsetX + x * this.cellSize;
                        int offY = this.offsetY + y * this.cellSize;
                        this.display.drawSprite(offX, offY, this.cellSize, this.tileImages[tile].getHeight(), 0, 0, this.tileImages[tile], g);
                    }
                }

                // The pick marker goes under the live cursor, which paintController draws last.
                if (this.hasSelection) {
                    this.drawMouseCursor(g);
                }

                this.paintController(g);
        }

    }

    private void drawLevelUp(Graphics g) {
        // Shows the banner for eight frames (0 to 7); the ninth call resets the counter and clears
        // the board's flag.
        if (this.frameCounter < 8) {
            ++this.frameCounter;
            display.drawSprite(display.width / 2 - levelUpImage.getWidth() / 2, display.height / 2, levelUpImage.getWidth(), levelUpImage.getHeight(), 0, 0, levelUpImage, g);
        } else {
            this.frameCounter = 0;
            this.board.showLevelUp = false;
        }

    }

    private void openNameEntry() {
        this.scene.open(this);
    }

    private void drawMenuItems(int highlight, Graphics g) {
        g.setFont(this.display.font);
        // highlight 1 or 2 draws that row in white with a light outline and the other row plain; 0
        // draws both plain.
        switch (highlight) {
            case 0:
                g.setColor(16777215);
                g.setColor(0, 3, 103);
                drawOutlinedText(g, this.menuLabels[1], (this.display.width - this.display.font.stringWidth(this.menuLabels[1])) / 2, 98, 0);
                drawOutlinedText(g, this.menuLabels[2], (this.display.width - this.display.font.stringWidth(this.menuLabels[2])) / 2, 136, 0);
                break;
            case 1:
                g.setColor(16777215);
                drawHighlightedText(g, this.menuLabels[1], (this.display.width - this.display.font.stringWidth(this.menuLabels[1])) / 2, 98, 0);
                g.setColor(0, 3, 103);
                drawOutlinedText(g, this.menuLabels[2], (this.display.width - this.display.font.stringWidth(this.menuLabels[2])) / 2, 136, 0);
                break;
            case 2:
                g.setColor(16777215);
                drawHighlightedText(g, this.menuLabels[2], (this.display.width - this.display.font.stringWidth(this.menuLabels[2])) / 2, 136, 0);
                g.setColor(0, 3, 103);
                drawOutlinedText(g, this.menuLabels[1], (this.display.width - this.display.font.stringWidth(this.menuLabels[1])) / 2, 98, 0);
        }

    }

    private static void drawOutlinedText(Graphics g, String text, int x, int y, int anchor) {
        // A one-pixel outline: four dark copies offset left, right, up and down, then the text in
        // a lighter color on top.
        g.setColor(15, 13, 101);
        g.drawString(text, x - 1, y, anchor);
        g.drawString(text, x + 1, y, anchor);
        g.drawString(text, x, y - 1, anchor);
        g.drawString(text, x, y + 1, anchor);
        g.setColor(92, 88, 245);
        g.drawString(text, x, y, anchor);
    }

    /**
     * Same outline method with a light outline and white text, used for the selected menu row.
     */
    private static void drawHighlightedText(Graphics g, String text, int x, int y, int anchor) {
        g.setColor(92, 88, 245);
        g.drawString(text, x - 1, y, anchor);
        g.drawString(text, x + 1, y, anchor);
        g.drawString(text, x, y - 1, anchor);
        g.drawString(text, x, y + 1, anchor);
        g.setColor(255, 255, 255);
        g.drawString(text, x, y, anchor);
    }
}
