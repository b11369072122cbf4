/*
 * Robolectric tests of the store's search page backed by a LocalServer. openSearch starts the
 * server, points the app at it through the mirafen.server system property, marks the device as
 * provisioned, and builds SearchCardActivity with the extras its search box passes. Each test
 * types a word and polls, idling the main looper, until the adapter holds the server's cards. The
 * second test searches twice on one page so rows bound for the first word are rebound for the
 * second, then checks the rebound icon's bitmap. tearDown clears the property and stops the
 * server.
 */
package com.vivo.hiboard.appletstore.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import app.card.CardRecommendAdapter;
import com.vivo.hiboard.cardstore.R;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The store's search lists the cards the server finds for the typed word. */
@RunWith(RobolectricTestRunner.class)
public class SearchCardActivityTest {

    private LocalServer server;

    @After
    public void tearDown() {
        // Clearing the property stops the next test from using a server that has been stopped.
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void listsTheCardsFoundForTheWord() throws Exception {
        SearchCardActivity activity = openSearch();
        ((EditText) activity.findViewById(R.id.search_edit_text)).setText("travel");
        ListView results = activity.findViewById(R.id.search_result_list);
        CardRecommendAdapter adapter = (CardRecommendAdapter) results.getAdapter();
        // Up to 200 × 50 ms = 10 s; idling the main looper delivers results posted from the
        // network thread.
        for (int i = 0; i < 200 && adapter.getItems().isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, results.getVisibility());
        // The server answers "travel" with two cards, in this order.
        assertEquals(2, adapter.getItems().size());
        assertEquals("Flights", adapter.getItems().get(0).getTitle());
        assertEquals("Hotel", adapter.getItems().get(1).getTitle());
    }

    /** A second word on the same page binds its cards into the rows of the first: the icons Glide keeps for those stay whole. */
    @Test
    public void aSecondWordListsItsCardsInTheSameRows() throws Exception {
        SearchCardActivity activity = openSearch();
        ListView results = activity.findViewById(R.id.search_result_list);
        CardRecommendAdapter adapter = (CardRecommendAdapter) results.getAdapter();
        // The first word fills the rows so the second search rebinds them instead of creating new
        // ones.
        search(activity, "transit", "Bus Arrival");
        search(activity, "travel", "Flights");
        assertEquals("Hotel", adapter.getItems().get(1).getTitle());
        ImageView icon = results.getChildAt(1).findViewById(R.id.icon_image);
        // Waits until row 1's icon tag names the second word's icon, so the assertion below reads
        // the newly bound image.
        for (int i = 0; i < 200 && !String.valueOf(icon.getTag()).contains("card_22_icon"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // A recycled bitmap would mean the icon kept for the earlier binding was freed while still
        // shown.
        assertFalse(((BitmapDrawable) icon.getDrawable()).getBitmap().isRecycled());
    }

    private SearchCardActivity openSearch() throws Exception {
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Both global settings are set before the activity is built so its startup reads them.
        Settings.Global.putInt(resolver, "device_provisioned", 1);
        Settings.Global.putInt(resolver, "smart_launcher", 1);

        // as the store's search box opens it
        Intent intent = new Intent().putExtra(SearchCardActivity.animationTypeExtra, SearchCardActivity.animationTypeFromPosition)
                .putExtra("locationX", 0).putExtra("start_width", 600);
        // setup drives the activity through create, start and resume, so the views and adapter
        // exist on return.
        return Robolectric.buildActivity(SearchCardActivity.class, intent).setup().get();
    }

    private static void search(SearchCardActivity activity, String word, String firstCard) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.search_edit_text)).setText(word);
        ListView results = activity.findViewById(R.id.search_result_list);
        CardRecommendAdapter adapter = (CardRecommendAdapter) results.getAdapter();
        // Waits until the new word's first card is at the top and the list has a row for each
        // item, so later reads see bound rows.
        for (int i = 0; i < 200 && (adapter.getItems().isEmpty() || !firstCard.equals(adapter.getItems().get(0).getTitle())
                || results.getChildCount() < adapter.getItems().size()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(firstCard, adapter.getItems().get(0).getTitle());
    }
}
