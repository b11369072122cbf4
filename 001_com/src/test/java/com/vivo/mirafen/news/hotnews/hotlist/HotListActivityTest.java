/*
 * Builds the board's NewsAdapter with a single hot list card, creates and binds its view holder by
 * hand, and clicks the row. It checks that the click starts HotListActivity, then builds that page
 * from the started intent and polls until its adapter holds the server's fifteen entries. Finally
 * it checks the order of those entries. The server URL property and two global settings are set at
 * the start, and tearDown clears the property and stops the server.
 */
package com.vivo.mirafen.news.hotnews.hotlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.vivo.hiboard.news.adapter.NewsAdapter;
import com.vivo.hiboard.news.hotnews.hotlist.HotListInfo;
import com.vivo.hiboard.news.hotnews.hotlist.HotListNewsAdapter;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.info.NewsHotListInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.testing.RomWindow;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import localserver.LocalServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Tapping the board's hot list card opens the hot list page, which lists the server's hot list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RomWindow.class, RomWindow.Phone.class})
public class HotListActivityTest {
    // Assigned inside the test, and tearDown calls stop on it.
    private LocalServer server;

    @After
    public void tearDown() {
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void theHotListCardOpensTheServersHotList() throws Exception {
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), "device_provisioned", 1);
        Settings.Global.putInt(app.getContentResolver(), "smart_launcher", 1);

        // the board's news list holding the hot list card (showing the day's entry h012); the user taps it
        NewsHotListInfo card = new NewsHotListInfo();
        // The card holds one entry, and this same title is expected at index 0 of the hot list
        // page.
        card.hotListDate.add(new HotListInfo("h012", "", "Farmers market moves to the square", "", "hot", "", 0, 0, ""));
        ArrayList<NewsInfo> news = new ArrayList<>();
        news.add(card);
        NewsAdapter board = new NewsAdapter(app);
        board.initData(news);
        // A bare FrameLayout serves as the parent, and the view type comes from position 0, so the
        // adapter creates the holder for the card.
        RecyclerView.ViewHolder row = board.onCreateViewHolder(new FrameLayout(app), board.getItemViewType(0));
        board.onBindViewHolder(row, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // a moment after the board showed
        row.itemView.performClick();
        // The intent is only recorded by the shadow application and is not launched; the page is
        // built from it on the next lines.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(HotListActivity.class.getName(), opened.getComponent().getClassName());

        HotListActivity page = Robolectric.buildActivity(HotListActivity.class, opened).setup().get();
        RecyclerView list = page.findViewById(R.id.news_hot_news_recyclerview);
        // The cast needs the page to have installed a HotListNewsAdapter during setup.
        HotListNewsAdapter adapter = (HotListNewsAdapter) list.getAdapter();
        // Polls for at most 200 rounds of 50 ms, each followed by a looper drain, until fifteen
        // entries have arrived.
        for (int i = 0; i < 200 && adapter.getData().size() < 15; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // the server's fifteen entries: the card's entry first, then the others by score
        assertEquals(15, adapter.getData().size());
        assertEquals("Farmers market moves to the square", adapter.getData().get(0).getName());
        assertEquals("Spring festival travel peak begins", adapter.getData().get(1).getName());
        assertEquals("City marathon route published", adapter.getData().get(14).getName());
    }
}
