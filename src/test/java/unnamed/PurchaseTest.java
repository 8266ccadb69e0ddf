/*
 * Drives the emulated app through its menu with simulated key presses and frame steps, checking
 * menu fields and the "sgddp" record store that keeps SMS purchase progress. One test follows an
 * unpaid start through intro, ad page and a refused send to the app's end; the other saves a
 * completed purchase and restarts.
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

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.After;
import org.junit.Test;

public class PurchaseTest {

    @After
    public void forgetThePurchase() throws Exception {
        try {
            // A test may never create the store, so a missing one is ignored; deleting it keeps
            // each test free of an earlier purchase.
            RecordStore.deleteRecordStore("sgddp");
        } catch (RecordStoreNotFoundException e) {
        }
    }

    @Test
    public void unpaidStartPlaysTheIntroThenThePageWhoseSendIsRefused() throws Exception {
        Emulator.start();
        toMenu();
        key(-5);
        assertTrue(canvas.menu.showingIntro);
        assertTrue(canvas.screen == canvas.menu);
        frames(2);
        assertEquals(2, canvas.menu.animTick);
        key(-7);
        assertTrue(canvas.menu.showingAd);
        frames(1);
        key(-2);
        // One scroll step moves by exactly one font line height.
        assertEquals(SmsUnlockScreen.font.getHeight(), canvas.menu.scrollY);
        key(-1);
        assertEquals(0, canvas.menu.scrollY);
        key(-6);
        // The send finishes off the test thread, so this polls every 50 ms, giving up after 100
        // tries (about 5 seconds).
        for (int i = 0; canvas.menu.popupState != 2; i++) {
            assertTrue("the send never ended", i < 100);
            Thread.sleep(50);
        }
        assertEquals(0, canvas.menu.smsSentCount);
        assertFalse(canvas.menu.purchaseDone);
        // Opening with create set to true gives an empty store if nothing was saved, so zero
        // records shows no progress was written.
        RecordStore store = RecordStore.openRecordStore("sgddp", true);
        assertEquals(0, store.getNumRecords());
        store.closeRecordStore();
        frames(1);
        key(-7);
        assertTrue(ended());
    }

    @Test
    public void purchaseMadeEarlierGoesStraightIntoTheGameOnANewStart() throws Exception {
        Emulator.start();
        // A sent count equal to the total marks the purchase complete.
        canvas.menu.smsSentCount = canvas.menu.smsTotal;
        canvas.menu.saveSmsProgress();
        // A second start must reload the saved count from the record store.
        Emulator.start();
        assertEquals(canvas.menu.smsTotal, canvas.menu.smsSentCount);
        toMenu();
        key(-5);
        assertTrue(canvas.screen == canvas.game);
    }
}
