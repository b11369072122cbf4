/*
 * Runs the recommendation flow against a LocalServer whose base URL is passed through the
 * mirafen.server system property, with the OS version property set to 14.0. The test reads the
 * recommendation list and finds the recommended card's position in the feed's ConcatAdapter. It
 * then scrolls to the card, long-presses it and taps the op window's first entry. Finally it
 * checks that the card moved from the recommendations into the widget card list. The After method
 * clears the property and stops the server.
 */
package com.vivo.mirafen.servicerecommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;
import com.vivo.jovi.remoteservice.launcherclient.LauncherHost;
import com.vivo.mirafen.card.servicerecommend.data.RecommendServiceInfo;
import com.vivo.mirafen.news.model.config.WidgetCardInfo;
import com.vivo.mirafen.opwindow.DefaultCardOpWindow;
import com.vivo.mirafen.servicerecommend.manager.RecommendServiceManager;
import com.vivo.mirafen.servicerecommend.ui.RecommendServiceAdapter;
import com.vivo.mirafen.ui.OriginMainViewManager;
import java.util.ArrayList;
import java.util.List;
import localserver.LocalServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * The board's service recommendation (a device on OS 14 or later): the server's recommended cards
 * show under the board's own, and a long press on one opens its op window, whose "add" puts the
 * card on the board.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendServiceTest {
    private LocalServer server;

    @Test
    public void theServersRecommendationShowsAndItsOpWindowAddsIt() throws Exception {
        ShadowSystemProperties.override("ro.vivo.os.version", "14.0");
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        LauncherHost.open();
        LauncherHost.run(60);

        // The world clock is on the board already: the server recommends the contacts card (after
        // the section's title).
        List<String> recommended = new ArrayList<>();
        for (RecommendServiceInfo info : RecommendServiceManager.INSTANCE.getCurrentList()) {
            recommended.add(info.getComponentNameStr());
        }
        // Arrays.asList is used because List.of rejects the null entry at the head of the list.
        assertEquals(java.util.Arrays.asList(null, "24"), recommended);
        RecyclerView feed = OriginMainViewManager.INSTANCE.getServiceFeed();
        // Starts at -1 so the summed item counts give a zero-based position; the loop stops after
        // RecommendServiceAdapter, leaving last on its final row. Example: adapters of 3 and 2
        // items give -1+3+2 = 4, the fifth row.
        int last = -1;
        for (RecyclerView.Adapter<?> adapter : ((ConcatAdapter) feed.getAdapter()).getAdapters()) {
            last += adapter.getItemCount();
            if (adapter instanceof RecommendServiceAdapter) {
                break;
            }
        }
        // The row has to be scrolled in and laid out, because findViewByPosition returns null for
        // positions with no attached view.
        feed.scrollToPosition(last);
        LauncherHost.run(30);
        View card = feed.getLayoutManager().findViewByPosition(last);
        List<String> texts = new ArrayList<>();
        texts(feed, texts);
        // Texts come from the whole feed, so the title and the card text may sit in different
        // rows.
        assertTrue(texts.toString(), texts.contains("Recommend service title"));
        assertTrue(texts.toString(), texts.contains("Contact card headline setting"));

        card.performLongClick();
        LauncherHost.run(60);
        assertTrue(DefaultCardOpWindow.Companion.getInstance().isShowing());
        ListView menu = null;
        // The op window has its own window, so every attached root is searched and the first
        // ListView found is kept.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            menu = menu != null ? menu : find(window);
        }
        texts.clear();
        texts(menu, texts);
        // Index 0 is the add entry tapped next.
        assertEquals(List.of("Verb add", "Not recommend card"), texts);
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        LauncherHost.run(60);
        List<String> cards = new ArrayList<>();
        for (WidgetCardInfo info : OriginMainViewManager.INSTANCE.getWidgetCardAdapter().getCurrentList()) {
            cards.add(info.getComponentNameStr());
        }
        // The added card now shows among the board's own widget cards under its component name.
        assertTrue(cards.toString(), cards.contains("24"));
        // After the add, the recommendation list is empty, title entry included.
        assertTrue(RecommendServiceManager.INSTANCE.getCurrentList().isEmpty());
    }

    @After
    public void stopTheServer() {
        // The property is cleared so that later tests in the same JVM don't read this server's
        // URL.
        System.clearProperty("mirafen.server");
        server.stop();
    }

    /**
     * Depth-first search that returns the view itself or its first ListView descendant, or null if
     * none.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Collects shown TextView texts depth first; isShown also skips views under hidden ancestors.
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
