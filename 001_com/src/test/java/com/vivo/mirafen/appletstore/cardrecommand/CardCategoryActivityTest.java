/*
 * Walks the store's category flow under Robolectric against a local server. The category grid
 * fills from the server, and a click on one category's image starts the list activity with that
 * category's id. That activity's list then fills with the category's cards. Each wait is a bounded
 * poll that sleeps and idles the main looper, so work finished on background threads can post its
 * results.
 */
package com.vivo.mirafen.appletstore.cardrecommand;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.provider.Settings;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import app.card.CardRecommendAdapter;

import com.vivo.mirafen.cardstore.R;

import card.CardCategory;
import card.CardRecommendInfo;
import localserver.LocalServer;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The store's category page shows the server's categories; a category opens the list of its cards. */
@RunWith(RobolectricTestRunner.class)
public class CardCategoryActivityTest {

    private LocalServer server;

    @After
    public void tearDown() {
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void showsTheCategoriesAndOneCategorysCards() throws Exception {
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Global.putInt(resolver, "device_provisioned", 1);
        Settings.Global.putInt(resolver, "smart_launcher", 1);

        // the app reads the network state in the background at its start; the page asks for categories only with a network
        for (int i = 0; i < 600 && !app.http.NetworkManager.getInstance().isNetworkAvailable(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        CardCategoryActivity activity = Robolectric.buildActivity(CardCategoryActivity.class,
                new Intent("com.vivo.mirafen.cardcategory.activity.action")).setup().get();
        GridView grid = activity.findViewById(R.id.card_category_gridview);
        // Up to 600 passes of 50 ms, about thirty seconds, until the grid's adapter reports any
        // category.
        for (int i = 0; i < 600 && grid.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Travel", ((CardCategory) grid.getAdapter().getItem(1)).getName());

        // getView builds a fresh view for position 1, so the click goes through the listener the
        // adapter binds there. Robolectric records the started intent instead of launching it, and
        // getNextStartedActivity takes it from that record.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.card_category_item_image).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Resolving through the package manager checks that the intent, whether explicit or by
        // action, reaches CardListsActivity.
        assertEquals(CardListsActivity.class.getName(),
                next.resolveActivity(activity.getPackageManager()).getClassName());
        assertEquals(102, next.getIntExtra("card_category_id", -1));

        // The recorded intent, with its card_category_id extra, starts the list activity as the
        // system would.
        CardListsActivity lists = Robolectric.buildActivity(CardListsActivity.class, next).setup().get();
        ListView list = lists.findViewById(R.id.card_list_activity_listview);
        // The item list is fetched once and then polled. The loop can end early only if the
        // adapter fills this same list object; a replaced list would leave it empty until the
        // limit.
        List<CardRecommendInfo> cards = ((CardRecommendAdapter) ((HeaderViewListAdapter) list.getAdapter())
                .getWrappedAdapter()).getItems();
        for (int i = 0; i < 600 && cards.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // the travel cards, as the server lists them
        assertEquals(4, cards.size());
        assertEquals("Bus Arrival", cards.get(0).getTitle());
        assertEquals("Hotel", cards.get(3).getTitle());
    }
}
