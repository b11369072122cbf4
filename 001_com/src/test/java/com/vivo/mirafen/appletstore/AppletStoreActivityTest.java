/*
 * Runs the store's home activity under Robolectric against a local HTTP server that each test
 * starts, with the launcher's consent settings written first. The first test polls the main looper
 * until the card list's adapter holds items, then checks their order. The second test recreates
 * the activity and counts the store fragments. Each test publishes the server's base URL in the
 * mirafen.server system property, and tearDown clears it and stops the server.
 */
package com.vivo.mirafen.appletstore;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;

import app.card.CardRecommendAdapter;
import com.vivo.mirafen.cardstore.R;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The store's home, opened as the board's "add card" button opens it, lists the server's cards. */
@RunWith(RobolectricTestRunner.class)
public class AppletStoreActivityTest {

    private LocalServer server;

    /**
     * Runs after every test, failing ones too. System properties are shared by the whole JVM, so
     * clearing the URL keeps a later test from reading a stopped server's address.
     */
    @After
    public void tearDown() {
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void listsTheServersCardsMostAddedFirst() throws Exception {
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Both global settings at 1 are the consent Board.consent writes, and they are set before
        // the activity is built.
        Settings.Global.putInt(resolver, "device_provisioned", 1);
        Settings.Global.putInt(resolver, "smart_launcher", 1);

        Intent intent = new Intent().putExtra("fromType", 1).putExtra("bundle_origin", "1")
                .putExtra("mJumpCardId", -1)
                .setClassName("com.vivo.mirafen", "com.vivo.mirafen.appletstore.AppletStoreActivity");
        AppletStoreActivity activity = Robolectric.buildActivity(AppletStoreActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.card_listview);
        CardRecommendAdapter adapter = null;
        // Up to 200 passes of 50 ms, about ten seconds. Each pass idles the main looper so results
        // posted from background work reach the list. ListView wraps its adapter in a
        // HeaderViewListAdapter once headers or footers are added, so the card adapter is
        // unwrapped.
        for (int i = 0; i < 200 && (adapter == null || adapter.getItems().isEmpty()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            if (list.getAdapter() != null) {
                adapter = (CardRecommendAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            }
        }
        // the first page: five cards by download count
        assertEquals(5, adapter.getItems().size());
        assertEquals("Weather", adapter.getItems().get(0).getTitle());
        assertEquals("Schedule", adapter.getItems().get(1).getTitle());
    }

    @Test
    public void recreatedStoreKeepsOneCardList() throws Exception {
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Global.putInt(resolver, "device_provisioned", 1);
        Settings.Global.putInt(resolver, "smart_launcher", 1);

        Intent intent = new Intent().putExtra("fromType", 1).putExtra("bundle_origin", "1")
                .putExtra("mJumpCardId", -1)
                .setClassName("com.vivo.mirafen", "com.vivo.mirafen.appletstore.AppletStoreActivity");
        ActivityController<AppletStoreActivity> controller = Robolectric.buildActivity(AppletStoreActivity.class, intent).setup();
        // Lets the work that setup posted run first, so recreate acts on a settled activity.
        ShadowLooper.idleMainLooper();
        // a configuration change the activity does not handle itself: the system recreates it
        controller.recreate();
        ShadowLooper.idleMainLooper();
        // Exactly one fragment with this id must remain; two would mean a restored fragment and a
        // newly added one share the container.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.applet_store_fragment).count());
    }
}
