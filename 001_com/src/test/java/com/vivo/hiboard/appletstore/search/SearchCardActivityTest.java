package com.vivo.hiboard.appletstore.search;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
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
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void listsTheCardsFoundForTheWord() throws Exception {
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Global.putInt(resolver, "device_provisioned", 1);
        Settings.Global.putInt(resolver, "smart_launcher", 1);

        // as the store's search box opens it
        Intent intent = new Intent().putExtra(SearchCardActivity.animationTypeExtra, SearchCardActivity.animationTypeFromPosition)
                .putExtra("locationX", 0).putExtra("start_width", 600);
        SearchCardActivity activity = Robolectric.buildActivity(SearchCardActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.search_edit_text)).setText("travel");
        ListView results = activity.findViewById(R.id.search_result_list);
        CardRecommendAdapter adapter = (CardRecommendAdapter) results.getAdapter();
        for (int i = 0; i < 200 && adapter.getItems().isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(2, adapter.getItems().size());
        assertEquals("Flights", adapter.getItems().get(0).getTitle());
        assertEquals("Hotel", adapter.getItems().get(1).getTitle());
    }
}
