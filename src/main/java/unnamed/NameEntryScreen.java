/*
 * Multi-tap name entry shown after a game ends, finishing by saving the score and handing over to
 * the menu. show binds the canvas once and seeds name with a single space. open takes the score
 * board from the GameScreen and makes this the canvas screen. Each key release edits name, and
 * each paint draws the score and name and advances caseState, which counts paints since the last
 * key press up to 9. While it is below 9, pressing the same digit replaces the last character with
 * the next one in that key's cycle; otherwise a new character is appended.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class NameEntryScreen extends BaseScreen {

    public SmsUnlockScreen  menu;    public Point cursorPos;          public GameScreen stage; 
    /**
     * caseState is 9 when no character is open for cycling and 0 right after a key; maxLength caps
     * name including its leading space, so 10 allows 9 typed characters.
     */
    public char[] lastChar;             public int caseState, maxLength;    public boolean active = false;
    private GameCanvas canvas;                public String name;                 public GameBoard board; 
   
    public final void show(GameCanvas owner) {
        // The owner check makes repeat calls do nothing, so name, cursorPos and maxLength are set
        // only on the first call for a given canvas.
        if (canvas == owner) return;
        canvas = owner;
        cursorPos   = new Point(0, 0);
        // The name is drawn 45 pixels above the canvas bottom; with the canvas height of 320 that
        // is y 275.
        cursorPos.posX = 0; cursorPos.posY = canvas.height - 45;
        // name starts as one space so it is never empty when onKeyRelease reads its last character
        // before each edit.
        name        = " "; lastChar = new char[1];
        maxLength = 10;
    }

    public final void open(GameScreen origin) {
        // Guarded by active so a second call during entry keeps the current stage; open itself
        // does not reset name.
        if (active) return;
        stage = origin;
        board = stage.board;
        // caseState 9 makes the first digit append a character instead of cycling the seed space.
        caseState = 9;
        active = true;
        // From here GameCanvas sends its paint and key events to this screen.
        canvas.screen = this;
    }

    /**
     * Reached through GameCanvas.hideNotify; stopping the timer halts the paint ticks that advance
     * caseState.
     */
    public final void hide() { canvas.stopTimer(); }

	public final void onKey(int code) {
        // Presses are ignored; all editing happens on key release.
        if (!active) return;
    }

    // multi-tap entry: pressing the same key again soon cycles the last character
    public final void onKeyRelease(int code) {
        // Keys are ignored once the score has been saved, since active is cleared before the menu
        // takes over.
        if (!active) return;
        // The last character is captured before the switch, so every cycle compares against the
        // text as it was at release; an empty name would throw here, which the one-space seed and
        // the length check in case -3 keep from happening in this class.
        int len = name.length(); lastChar[0] = name.charAt(len - 1);
        switch (code) {
            // Key codes -6 and -5 save the typed name, leading space included, with the board's
            // total score, then hand over to the menu.
            case -6:    case -5:
                stage.stats.addScore(name, board.totalScore);
                // active is cleared first so this screen stops painting and taking keys.
                active = false;
                activateMenu();
                break;
            // -7 saves the score under the fixed name No Name, whatever was typed.
            case -7:
                stage.stats.addScore("No Name", board.totalScore);
                active = false;
                activateMenu();
                break;     
            case -3:
                // Deletion stops at length 1, keeping the seed space; caseState 9 closes any open
                // cycle so the next digit appends. Example: " ab" becomes " a", and pressing 2
                // then gives " aa", not " b".
                if (name.length() > 1) { name = name.substring(0, name.length() - 1); }
                caseState = 9;
                break;
            // Key 0 toggles the last character between space and 0 while the cycle is open;
            // otherwise it appends a space if there is room.
            case Canvas.KEY_NUM0: {
                if (caseState < 9) {
                    switch (lastChar[0]) {
                        case '0':
                            name = name.substring(0, len - 1);
                            // String.valueOf of a non-null String returns its text, so this line
                            // only appends; every branch below uses the same form.
                            name = String.valueOf(String.valueOf(name)).concat(" ");
                            break;
                        case ' ':
                            name = name.substring(0, len - 1);
                            name = String.valueOf(String.valueOf(name)).concat("0");
                            break;
                        default:
                            // len is the length before this key, the same value the other keys
                            // read through name.length(); a full name gets no new character.
                            if (len < maxLength) { name = String.valueOf(String.valueOf(name)).concat(" "); }
                            break;
                    }
                } else if (name.length() < maxLength) {
                    name = String.valueOf(String.valueOf(name)).concat(" ");
                }
                // caseState is reset to 0 even when a full name got nothing added, so the window
                // still opens.
                caseState = 0;
                break;
            }
            // Key 1 cycles . @ & 1 and back to .; any other last character starts a new dot.
            case Canvas.KEY_NUM1: {
                if (caseState < 9) {
                    switch (lastChar[0]) {
                        case '1': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("."); break;
                        // Example: " x." with the cycle open becomes " x@"; the length is
                        // unchanged, so replacements need no maxLength check.
                        case '.': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("@"); break;
                        case '@': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("&"); break;
                        case '&': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("1"); break;
                        default:
                            if (name.length() < maxLength) { name = String.valueOf(String.valueOf(name)).concat("."); }
                            break;
                    }
                } else if (name.length() < maxLength) {
                    name = String.valueOf(String.valueOf(name)).concat(".");
                }
                caseState = 0;
                break;
            }
            // Key 2 cycles a b c A B C 2 then back to a. Example: pressing 2 three times in quick
            // succession on " " gives " a", " b", " c".
            case Canvas.KEY_NUM2: {
                if (caseState < 9) {
                    switch (lastChar[0]) {
                        case '2':
                            // Replacing drops the last character and appends its successor, so the
                            // length stays the same and this works even at maxLength.
                            name = name.substring(0, len - 1);
                            name = String.valueOf(String.valueOf(name)).concat("a");
                            break;
                        case 'a':
                            name = name.substring(0, len - 1);
                            name = String.valueOf(String.valueOf(name)).concat("b");
                            break;
                        case 'b':
                            name = name.substring(0, len - 1);
                            name = String.valueOf(String.valueOf(name)).concat("c");
                            break;
                        case 'c':
                            name = name.substring(0, len - 1);
                            name = String.valueOf(String.valueOf(name)).concat("A");
                            break;
                        case 'A':
                            name = name.substring(0, len - 1);
                            name = String.valueOf(String.valueOf(name)).concat("B");
                            break;
                        case 'B':
                            name = name.substring(0, len - 1);
                            name = String.valueOf(String.valueOf(name)).concat("C");
                            break;
                        case 'C':
                            name = name.substring(0, len - 1);
                            name = String.valueOf(String.valueOf(name)).concat("2");
                            break;
                        default:
                            // If the last character belongs to another key, as in " d" from key 3,
                            // a fresh a is appended instead, subject to maxLength.
                            if (name.length() < maxLength) {
                                name = String.valueOf(String.valueOf(name)).concat("a");
                            }
                            break;
                    }
                } else if (name.length() < maxLength) {
                    name = String.valueOf(String.valueOf(name)).concat("a");
                }
                // Resetting caseState opens the cycle window for the character just placed.
                caseState = 0;
                break;
            }
            // Key 3 cycles d e f D E F 3 and back to d, appending d otherwise.
            case Canvas.KEY_NUM3: {
                if (caseState < 9) {
                    switch (lastChar[0]) {
                        case '3': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("d"); break;
                        case 'd': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("e"); break;
                        case 'e': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("f"); break;
                        case 'f': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("D"); break;
                        case 'D': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("E"); break;
                        case 'E': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("F"); break;
                        case 'F': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("3"); break;
                        default:
                            if (name.length() < maxLength) {
                                name = String.valueOf(String.valueOf(name)).concat("d");
                            }
                            break;
                    }
                } else if (name.length() < maxLength) {
                    name = String.valueOf(String.valueOf(name)).concat("d");
                }
                caseState = 0;
                break;
            }
            // Key 4 cycles g h i G H I 4 and back to g, appending g otherwise.
            case Canvas.KEY_NUM4: {
                if (caseState < 9) {
                    switch (lastChar[0]) {
                        case '4': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("g"); break;
                        case 'g': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("h"); break;
                        case 'h': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("i"); break;
                        case 'i': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("G"); break;
                        case 'G': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("H"); break;
                        case 'H': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("I"); break;
                        case 'I': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("4"); break;
                        default:
                            if (name.length() < maxLength) {
                                name = String.valueOf(String.valueOf(name)).concat("g");
                            }
                            break;
                    }
                } else if (name.length() < maxLength) {
                    name = String.valueOf(String.valueOf(name)).concat("g");
                }
                caseState = 0;
                break;
            }
            // Key 5 cycles j k l J K L 5 and back to j, appending j otherwise.
            case Canvas.KEY_NUM5: {
                if (caseState < 9) {
                    switch (lastChar[0]) {
                        case '5': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("j"); break;
                        case 'j': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("k"); break;
                        case 'k': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("l"); break;
                        case 'l': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("J"); break;
                        case 'J': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("K"); break;
                        case 'K': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("L"); break;
                        case 'L': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("5"); break;
                        default:
                            if (name.length() < maxLength) {
                                name = String.valueOf(String.valueOf(name)).concat("j");
                            }
                            break;
                    }
                } else if (name.length() < maxLength) {
                    name = String.valueOf(String.valueOf(name)).concat("j");
                }
                caseState = 0;
                break;
            }
            // Key 6 cycles m n o M N O 6 and back to m, appending m otherwise.
            case Canvas.KEY_NUM6: {
                if (caseState < 9) {
                    switch (lastChar[0]) {
                        case '6': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("m"); break;
                        case 'm': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("n"); break;
                        case 'n': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("o"); break;
                        case 'o': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("M"); break;
                        case 'M': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("N"); break;
                        case 'N': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("O"); break;
                        case 'O': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("6"); break;
                        default:
                            if (name.length() < maxLength) {
                                name = String.valueOf(String.valueOf(name)).concat("m");
                            }
                            break;
                    }
                } else if (name.length() < maxLength) {
                    name = String.valueOf(String.valueOf(name)).concat("m");
                }
                caseState = 0;
                break;
            }
            // Key 7 has four letters: p q r s P Q R S 7, then back to p. That is nine steps where
            // the three-letter keys have seven.
            case Canvas.KEY_NUM7: {
                if (caseState < 9) {
                    switch (lastChar[0]) {
                        case '7': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("p"); break;
                        case 'p': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("q"); break;
                        case 'q': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("r"); break;
                        case 'r': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("s"); break;
                        case 's': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("P"); break;
                        case 'P': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("Q"); break;
                        case 'Q': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("R"); break;
                        case 'R': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("S"); break;
                        case 'S': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("7"); break;
                        default:
                            if (name.length() < maxLength) {
                                name = String.valueOf(String.valueOf(name)).concat("p");
                            }
                            break;
                    }
                } else if (name.length() < maxLength) {
                    name = String.valueOf(String.valueOf(name)).concat("p");
                }
                caseState = 0;
                break;
            }
            // Key 8 cycles t u v T U V 8 and back to t, appending t otherwise.
            case Canvas.KEY_NUM8: {
                if (caseState < 9) {
                    switch (lastChar[0]) {
                        case '8': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("t"); break;
                        case 't': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("u"); break;
                        case 'u': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("v"); break;
                        case 'v': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("T"); break;
                        case 'T': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("U"); break;
                        case 'U': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("V"); break;
                        case 'V': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("8"); break;
                        default:
                            if (name.length() < maxLength) {
                                name = String.valueOf(String.valueOf(name)).concat("t");
                            }
                            break;
                    }
                } else if (name.length() < maxLength) {
                    name = String.valueOf(String.valueOf(name)).concat("t");
                }
                caseState = 0;
                break;
            }
            // Key 9 also has four letters: w x y z W X Y Z 9, appending w otherwise.
            case Canvas.KEY_NUM9: {
                if (caseState < 9) {
                    switch (lastChar[0]) {
                        case '9': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("w"); break;
                        case 'w': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("x"); break;
                        case 'x': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("y"); break;
                        case 'y': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("z"); break;
                        case 'z': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("W"); break;
                        case 'W': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("X"); break;
                        case 'X': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("Y"); break;
                        case 'Y': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("Z"); break;
                        // Z wraps to 9, and the digit 9 wraps back to w in the first case of this
                        // switch.
                        case 'Z': name = name.substring(0, len - 1); name = String.valueOf(String.valueOf(name)).concat("9"); break;
                        default:
                            if (name.length() < maxLength) {
                                name = String.valueOf(String.valueOf(name)).concat("w");
                            }
                            break;
                    }
                } else if (name.length() < maxLength) {
                    name = String.valueOf(String.valueOf(name)).concat("w");
                }
                // As with every digit key, the cycle window reopens here.
                caseState = 0;
                break;
            }
            // Other keys change nothing, not even caseState, so an open cycle stays open.
            default: return;
        }
    }

	public final void paint(Graphics gfx) {
        // Draws only while active: the shared GameScreen background, the board's total score at
        // the stage's HUD position, the game-over image, then the name.
        if (!active) return;
 
        canvas.drawSprite(0, 0, GameScreen.backgroundImage.getWidth(), GameScreen.backgroundImage.getHeight(), 0, 0, GameScreen.backgroundImage, gfx);
        stage.drawNumber(stage.hudX, stage.hudY, board.totalScore, gfx);
        // The game-over image is centred horizontally: a 100-pixel-wide image on the 240-pixel
        // canvas starts at x 70.
        canvas.drawSprite(canvas.width / 2 - GameScreen.gameOverImage.getWidth() / 2, 0, GameScreen.gameOverImage.getWidth(), GameScreen.gameOverImage.getHeight(), 0, 0, GameScreen.gameOverImage, gfx);
        gfx.setFont(canvas.font);
        // 16777215 is 0xFFFFFF, white in the RGB form setColor takes.
        gfx.setColor(16777215);
        gfx.drawString(name, cursorPos.posX, cursorPos.posY, Graphics.TOP | Graphics.LEFT);
        // Each paint ages the open cycle by one; after 9 paints with no key, a repeat press
        // appends instead of cycling, so the window length depends on the repaint timer period.
        if (caseState < 9) caseState++;
    }

    /**
     * Switches the canvas to its menu screen and sets the menu's skipNextKey flag as part of the
     * handover.
     */
    private void activateMenu() {
        menu = canvas.menu;
        canvas.screen = menu;
        menu.skipNextKey = true;
    }
}
