/*
 * Opens a card's detail activity under Robolectric against a local server and waits for the title
 * the server supplies. It then clicks the add button and polls the board's widget list until card
 * type 20 appears. The board's list is read on a separate thread through boardHolds, and the check
 * before the click shows the card was not already there.
 */
package com.vivo.mirafen.appletstore.cardrecommand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager;
import com.vivo.mirafen.cardstore.R;
import com.vivo.mirafen.news.model.config.WidgetCardInfo;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A card's page shows what the server says of it; "add" puts the card on the board. */
@RunWith(RobolectricTestRunner.class)
public class CardsDetailActivityTest {

    private LocalServer server;

    @After
    public void tearDown() {
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void showsTheCardAndAddsItToTheBoard() throws Exception {
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Global.putInt(resolver, "device_provisioned", 1);
        Settings.Global.putInt(resolver, "smart_launcher", 1);

        // as the store's list opens a card
        Intent intent = new Intent().putExtra("extra_enter_from", 0).putExtra("extra_card_type", 20)
                .putExtra("extra_card_status", 0).putExtra("extra_card_permanent", 0).putExtra("card_list_position", 2);
        CardsDetailActivity activity = Robolectric.buildActivity(CardsDetailActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.card_title_text);
        // About ten seconds at most: 200 passes of 50 ms, each idling the main looper so the
        // fetched details reach the views.
        for (int i = 0; i < 200 && title.getText().length() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Flights", title.getText().toString());
        assertEquals("Gate, time and status of your next flights.",
                ((TextView) activity.findViewById(R.id.card_summary)).getText().toString());

        // Card type 20 is the intent's extra_card_type, and board entries are matched on their
        // component name string.
        assertFalse(boardHolds("20"));
        activity.findViewById(R.id.bottom_text).performClick();
        boolean onBoard = false;
        // The add may finish in background work, so the board is read again after each idle, up to
        // 200 times.
        for (int i = 0; i < 200 && !onBoard; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            onBoard = boardHolds("20");
        }
        assertTrue("the card is in the board's list", onBoard);
    }

    /** The board's card list (its database is read off the main thread, as the program does). */
    private static boolean boardHolds(String card) throws InterruptedException {
        // A one-element array lets the lambda record a result, because it cannot assign a local
        // variable.
        boolean[] found = new boolean[1];
        Thread reader = new Thread(() -> {
            for (WidgetCardInfo widget : MirafenWidgetManager.INSTANCE.getAddedWidgetInfoList()) {
                // The OR keeps the flag true once any entry matches, so later entries cannot reset
                // it.
                found[0] |= card.equals(widget.getComponentNameStr());
            }
        });
        reader.start();
        // join waits for the reader to end, and the Java memory model makes its write to found
        // visible here once join returns.
        reader.join();
        return found[0];
    }
}
