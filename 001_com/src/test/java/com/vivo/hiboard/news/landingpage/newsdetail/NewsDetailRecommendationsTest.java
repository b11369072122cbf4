/*
 * Checks that the detail page adds a recommendations list under an article only when the server's
 * global config lists the app that launched it. configDoubleColumnFor starts a local server,
 * routes its config endpoint to a reply that lists one package, has NewsConfigManager fetch that
 * config and waits until it holds the package; openFirstArticle then opens the feed's first
 * article as the news card does. The shared LaunchedByApp shadow reports com.vivo.mirafen as the
 * launcher, so listing that package turns the list on and listing another leaves it off.
 */
package com.vivo.hiboard.news.landingpage.newsdetail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadedor.news.base.font.KNFontTypeFaceUtils;
import com.quadedor.news.view.KNNewsDefaultView;
import com.vivo.mirafen.news.config.NewsConfigManager;
import com.vivo.mirafen.news.config.beans.DetailPageDoubleFeedsConfig;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.landingpage.newsdetail.NewsDetailInternalActivity;
import com.vivo.mirafen.news.landingpage.widget.NewsDetailScrollLayout;
import com.vivo.mirafen.testing.RomWindow;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import settings.store.SettingsStore;

import static org.robolectric.Shadows.shadowOf;

/**
 * Where the server's config turns the detail page's double column on for the app's own articles, an
 * article opened from the news card gets the recommendations list under it; scrolled down to, the
 * list shows the feed's items from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RomWindow.class, RomWindow.Phone.class, NewsDetailActivityTest.LaunchedByApp.class})
public class NewsDetailRecommendationsTest {
    // Started by configDoubleColumnFor, which each test calls first; tearDown stops it.
    private LocalServer server;

    @After
    public void tearDown() {
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void theArticleShowsTheRecommendationsListUnderIt() throws Exception {
        // Lists the very package that LaunchedByApp reports as the launcher.
        configDoubleColumnFor("com.vivo.mirafen");

        NewsDetailActivity activity = openFirstArticle();
        NewsDetailScrollLayout page = activity.mNestedScrollLayout;
        KNNewsDefaultView list = null;
        // The list is added to the scroll layout later, so each of up to 500 tries advances the
        // main looper by one 16 ms frame and keeps the last KNNewsDefaultView among the layout's
        // direct children.
        for (int i = 0; i < 500 && list == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(5);
            for (int c = 0; c < page.getChildCount(); c++) {
                list = page.getChildAt(c) instanceof KNNewsDefaultView ? (KNNewsDefaultView) page.getChildAt(c) : list;
            }
        }
        // the reader scrolls down to the end of the article, where the list comes into view
        page.scrollTo(0, page.getHeight());
        // The shown texts are collected afresh on every try, so items that have left the view are
        // not counted; this stops once the expected feed title shows, after up to 1000 frames.
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 1000 && !shown.contains("Morning light over the harbour"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(10);
            shown.clear();
            texts(list, shown);
        }
        // The collected texts serve as the failure message.
        assertTrue(shown.toString(), shown.contains("Morning light over the harbour"));
    }

    /** The config turns the double column on only for pages opened by the apps it lists: not for the app's own. */
    @Test
    public void anArticleOfAnAppTheConfigDoesNotListGetsNoList() throws Exception {
        // com.vivo.weather is not the package that the launch shadow reports, so the page must not
        // add the list.
        configDoubleColumnFor("com.vivo.weather");

        NewsDetailActivity activity = openFirstArticle();
        // the list would be made on a worker thread and put in a second after the page's start
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // No direct child of the scroll layout may be the list.
        for (int c = 0; c < activity.mNestedScrollLayout.getChildCount(); c++) {
            assertFalse(activity.mNestedScrollLayout.getChildAt(c) instanceof KNNewsDefaultView);
        }
    }

    // Answers the config init with code 0 and a detailPageDoubleFeedsConfig whose appFrom holds
    // only app, and has requestGlobalConfig(true) fetch it. Up to 200 tries, 50 ms apart and each
    // idling the main looper, wait until the current config lists app.
    private void configDoubleColumnFor(String app) throws Exception {
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        SettingsStore.getInstance().putInt("mirafen_permission_state", 1);
        // Host part: the device's font link; Robolectric's readlink answers null where a phone answers its font file.
        ReflectionHelpers.setStaticField(KNFontTypeFaceUtils.class, "vivoFontChecked", Boolean.FALSE);
        server.route("/articlecore/config/init.do", call -> new LocalServer.Reply(200, "application/json",
                ("{\"code\":0,\"data\":{\"detailPageDoubleFeedsConfig\":{\"appFrom\":[\"" + app + "\"]}}}")
                        .getBytes(StandardCharsets.UTF_8)));
        NewsConfigManager.getInstance().requestGlobalConfig(true);
        for (int i = 0; i < 200 && !hasDoubleColumnFor(app); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // False while the config has no detailPageDoubleFeedsConfig; contains matches the whole
    // package name only.
    private static boolean hasDoubleColumnFor(String app) {
        DetailPageDoubleFeedsConfig config = NewsConfigManager.getInstance().getCurrentGlobalConfig().detailPageDoubleFeedsConfig;
        return config != null && config.getAppFrom().contains(app);
    }

    // Opens the article the same way the activity test does: provisioned and agreed settings, a
    // POST of an empty JSON body to the feed, its first article, and the news card's extras. Here
    // the article is fetched anew on each call, not cached.
    private NewsDetailActivity openFirstArticle() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Global.putInt(resolver, "device_provisioned", 1);
        Settings.Global.putInt(resolver, "smart_launcher", 1);
        HttpURLConnection feed = (HttpURLConnection) new URL(server.baseUrl() + "/articlecore/recommend/withadvert/wlan").openConnection();
        feed.setDoOutput(true);
        feed.getOutputStream().write("{}".getBytes(StandardCharsets.UTF_8));
        JSONObject article = new JSONObject(new String(feed.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getJSONArray("data").getJSONObject(0).getJSONObject("article");
        NewsInfo newsInfo = new NewsInfo(article, "req", "wlan", "newscard");
        Intent intent = new Intent().putExtra("single_news_info", newsInfo).putExtra("package_name", "newscard");
        return Robolectric.buildActivity(NewsDetailInternalActivity.class, intent).setup().get();
    }

    // Collects, depth first, the text of each TextView for which isShown is true, that is, visible
    // with all its ancestors visible and attached to a window. Groups add no text of their own.
    private static void texts(View view, List<String> into) {
        if (view instanceof TextView && view.isShown()) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
