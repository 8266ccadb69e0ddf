/*
 * Checks that the splash hands over to the menu and how the main menu handles keys: four entries
 * that wrap, help and contact pages, and two ways the MIDlet ends. ended compares the emulator's
 * current MIDlet with GameMIDlet.instance.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.canvas;
import static unnamed.Emulator.ended;
import static unnamed.Emulator.frames;
import static unnamed.Emulator.key;
import static unnamed.Emulator.toMenu;

import org.junit.Before;
import org.junit.Test;

import brisavo.GameMIDlet;

public class MenuTest {

    @Before
    public void start() throws Exception {
        Emulator.start();
    }

    @Test
    public void splashHandsOverToTheScrollingMenu() {
        assertTrue(canvas.screen == canvas.splash);
        frames(4);
        assertTrue(canvas.screen == canvas.splash);
        toMenu();
        // bgScroll grows by one each painted frame.
        int scroll = canvas.menu.bgScroll;
        frames(3);
        assertEquals(scroll + 3, canvas.menu.bgScroll);
    }

    @Test
    public void leftAndRightStepThroughTheFourEntriesAndWrap() {
        toMenu();
        // -4 and 54 step forward, and 52 and -3 step back, wrapping both ways across entries 0 to
        // 3.
        for (int expected : new int[]{1, 2, 3, 0}) {
            key(-4);
            assertEquals(expected, canvas.menu.menuIndex);
        }
        key(52);
        assertEquals(3, canvas.menu.menuIndex);
        key(-3);
        assertEquals(2, canvas.menu.menuIndex);
        key(54);
        assertEquals(3, canvas.menu.menuIndex);
    }

    @Test
    public void helpAndContactOpenOnSelectAndCloseOnAnyKey() {
        toMenu();
        // Entry 1 opens help on -5, and entry 2 opens contact on -6. Any following key closes the
        // page and leaves menuIndex where it was.
        key(-4);
        key(-5);
        assertTrue(canvas.menu.showingHelp);
        frames(1);
        key(-2);
        assertFalse(canvas.menu.showingHelp);
        assertEquals(1, canvas.menu.menuIndex);
        key(-4);
        key(-6);
        assertTrue(canvas.menu.showingContact);
        frames(1);
        key(49);
        assertFalse(canvas.menu.showingContact);
        assertEquals(2, canvas.menu.menuIndex);
    }

    @Test
    public void exitEntryEndsTheMidlet() {
        toMenu();
        // One step back from entry 0 wraps to entry 3, and selecting it ends the MIDlet.
        key(-3);
        assertFalse(ended());
        key(-5);
        assertTrue(ended());
    }

    @Test
    public void hostsDestroyAppEndsTheMidlet() throws Exception {
        toMenu();
        GameMIDlet.instance.destroyApp(true);
        assertTrue(ended());
    }
}
