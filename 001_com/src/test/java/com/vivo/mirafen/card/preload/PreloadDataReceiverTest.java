/*
 * Sends the preload receiver's broadcast and waits on the event bus for a PreloadReadyEvent. It
 * then checks that the preloader holds quick-service data and that entering the board shows that
 * data in the quick-service card. Ready is the subscriber that counts events. The texts helper
 * gathers the strings the card displays.
 */
package com.vivo.mirafen.card.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.vivo.mirafen.card.Board;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.CydaViaCard;
import eventbus.EventBus2;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import preload.MirafenDataPreloaderManager;
import preload.PreloadReadyEvent;

/** The preload alarm (PreloadDataReceiver) loads the board's cards and quick services ahead; the board then shows them. */
@RunWith(RobolectricTestRunner.class)
public class PreloadDataReceiverTest {
    /**
     * Counts PreloadReadyEvent deliveries. The field is volatile so that a count written on a
     * posting thread is seen by the test's polling loop.
     */
    public static class Ready {
        volatile int got;

        @Subscribe
        public void on(PreloadReadyEvent event) {
            got++;
        }
    }

    @Test
    public void theAlarmPreloadsTheQuickServicesTheBoardShows() throws Exception {
        Board.consent();
        Application app = RuntimeEnvironment.getApplication();
        Ready ready = new Ready();
        EventBus2.getDefault().register(ready);
        // as the alarm the start sets delivers it; the default board holds the quick-service card
        app.sendBroadcast(new Intent(app, PreloadDataReceiver.class));
        // Polls for at most 400 rounds of a main-looper idle plus a 50 ms sleep, about 20 s.
        for (int i = 0; i < 400 && ready.got == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Expects exactly one event, so a second ready event from the same broadcast also fails
        // the test.
        assertEquals(1, ready.got);
        assertFalse(MirafenDataPreloaderManager.INSTANCE.getCydaVia().isEmpty());

        // entering the board binds the quick-service card with the preloaded list
        Board.open();
        // Entering the board is expected to set the preloader's active flag.
        assertTrue(MirafenDataPreloaderManager.INSTANCE.getMirafenActive().get());
        List<String> shown = new ArrayList<>();
        texts(Board.find(CydaViaCard.class), shown);
        assertTrue(shown.toString(), shown.contains("Quick function title wechat scan"));
    }

    /**
     * Collects text depth-first, parent before children. isShown skips views that are hidden or
     * have a hidden ancestor, but the walk still descends into every child.
     */
    private static void texts(View view, List<String> into) {
        if (view instanceof TextView && view.isShown()) {
            into.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), into);
        }
    }
}
