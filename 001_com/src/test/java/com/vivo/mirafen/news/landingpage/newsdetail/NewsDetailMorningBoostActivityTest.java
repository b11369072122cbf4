/*
 * Opens the board against a local server, steps it until the night-news banner view appears, and
 * clicks its second title. The intent Robolectric recorded for that click is then used to build
 * the morning boost detail page, with the shadows listed in @Config in place. The test checks that
 * the loaded URL keeps the article path with the night-news query parameters in a fixed order, and
 * that fetching that URL from the server returns the article text.
 */
package com.vivo.mirafen.news.landingpage.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivityTest;
import com.vivo.mirafen.card.Board;
import com.vivo.mirafen.operation.opype.news.ui.NightNewsView;
import com.vivo.mirafen.testing.RomWindow;
import com.vivo.mirafen.widgetcard.R;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The board's night-news operation banner: a tapped title opens its article (local server) in the morning boost detail page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RomWindow.class, RomWindow.Phone.class, NewsDetailActivityTest.LaunchedByApp.class})
public class NewsDetailMorningBoostActivityTest {
    private LocalServer server;

    @After
    public void tearDown() {
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void theNightNewsBannerOpensTheArticle() throws Exception {
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Board.open();
        NightNewsView banner = null;
        // At most 200 rounds of Board.run(5); if the banner never shows, banner stays null and the
        // test fails at the click below.
        for (int i = 0; i < 200 && banner == null; i++) {
            Board.run(5);
            banner = Board.find(NightNewsView.class);
        }
        banner.findViewById(R.id.tv_news_title2).performClick();
        // Robolectric only records the started intent and launches nothing, so the page is built
        // from this intent by hand two lines down.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailMorningBoostActivity.class.getName(), intent.getComponent().getClassName());
        NewsDetailMorningBoostActivity page = Robolectric.buildActivity(NewsDetailMorningBoostActivity.class, intent).setup().get();

        String url = shadowOf((WebView) page.getWebView().getWebView()).getLastLoadedUrl();
        // The query parameters are compared as one literal string, so their order matters as well
        // as their values.
        assertTrue(url, url.startsWith(server.baseUrl() + "/localserver/article/n002.html?vivoBusiness=nightnews&newstype=6&topNewsId=n002"));
        // read makes a real HTTP request to the local server, so this checks the content served at
        // the loaded URL and not just the URL itself.
        assertTrue(read(url).contains("Phone batteries last longer with a simple setting"));
    }

    private static String read(String url) throws Exception {
        // Reads the whole response body and decodes it as UTF-8.
        return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
