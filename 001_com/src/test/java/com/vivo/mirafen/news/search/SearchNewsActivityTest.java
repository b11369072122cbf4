/*
 * Starts a local server and points the app at it, sets the global provisioning flags, then builds
 * the search page's intent through NewsDataManager.startToActivity, the way the title bar does.
 * The test creates the page, types "ocean" and clicks search. It then polls the main looper until
 * the results adapter holds a non-empty list, and checks that the titles are exactly one server
 * article.
 */
package com.vivo.mirafen.news.search;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import androidx.recyclerview.widget.RecyclerView;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.utils.NewsDataManager;
import com.vivo.mirafen.news.widget.NewsSearchView;
import com.vivo.mirafen.testing.RomWindow;
import java.util.ArrayList;
import java.util.List;
import localserver.LocalServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The news search page (the detail page's search icon opens it) lists the server's articles for the typed words. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RomWindow.class, RomWindow.Phone.class})
public class SearchNewsActivityTest {
    private LocalServer server;

    @After
    public void tearDown() {
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void searchesTheServersArticles() throws Exception {
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), "device_provisioned", 1);
        Settings.Global.putInt(app.getContentResolver(), "smart_launcher", 1);

        // as NewsTitleBarPresenter.gotoSearchPage builds it
        Intent intent = new Intent(app, SearchNewsActivity.class);
        // The intent goes through startToActivity before the page is built from it, so the page
        // gets the same intent the app's own path produces.
        NewsDataManager.getInstance().startToActivity(intent, app, -1, "single_news");
        SearchNewsActivity page = Robolectric.buildActivity(SearchNewsActivity.class, intent).setup().get();
        NewsSearchView search = page.findViewById(R.id.news_search_view);
        search.getSearchEdit().setText("ocean");
        // The search is started by clicking the button, after the text has been set on the edit
        // field.
        search.getSearchButton().performClick();
        RecyclerView list = page.findViewById(R.id.news_search_result_list);
        NewsSearchResultRecyclerViewAdapter results = (NewsSearchResultRecyclerViewAdapter) list.getAdapter();
        // At most 200 rounds, 50 ms apart; a null list and an empty list both count as not loaded
        // yet.
        for (int i = 0; i < 200 && (results.getResultList() == null || results.getResultList().isEmpty()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        List<String> titles = new ArrayList<>();
        results.getResultList().forEach(news -> titles.add(news.getNewsTitle()));
        // List.of requires exactly this one title, so any extra result makes the test fail.
        assertEquals(List.of("Researchers map a new layer of ocean currents"), titles);
    }
}
