package com.vivo.hiboard.news.landingpage.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.IActivityManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.vivo.hiboard.news.landingpage.newsdetail.js.RecommendJSInterface;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.landingpage.newsdetail.NewsDetailInternalActivity;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** An article of the feed, opened as the news card opens it, is loaded into the detail page's web view. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RomWindow.class, RomWindow.Phone.class, NewsDetailActivityTest.LaunchedByApp.class})
public class NewsDetailActivityTest {
    private LocalServer server;

    @After
    public void tearDown() {
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void loadsTheArticlePage() throws Exception {
        NewsDetailActivity activity = openFirstArticle();
        NewsInfo newsInfo = activity.mCurrentNewsInfo;

        String url = shadowOf((WebView) activity.getWebView().getWebView()).getLastLoadedUrl();
        assertEquals(newsInfo.getNewsOriginalUrl() + "?&vivoArticleNo=n001", url);
        assertTrue(read((HttpURLConnection) new URL(url).openConnection()).contains("Researchers map a new layer of ocean currents"));
        assertEquals("Researchers map a new layer of ocean currents", activity.getShareTitle());
        assertEquals(View.VISIBLE, activity.mTitleBarPresenter.mIvMore.getVisibility());
        assertEquals(View.VISIBLE, activity.mNewsBottomBarPresenter.mNewsBarLayout.getVisibility());
    }

    /**
     * The article page's script asks for its author's follow state (the server answers: not
     * followed) and follows; signed out, the follow goes to the account's login.
     */
    @Test
    public void followingTheAuthorFromThePageGoesToTheLogin() throws Exception {
        NewsDetailActivity activity = openFirstArticle();
        ShadowWebView page = shadowOf((WebView) activity.getWebView().getWebView());
        RecommendJSInterface script = (RecommendJSInterface) page.getJavascriptInterface(RecommendJSInterface.INTERFACE_NAME);
        JSONObject author = new JSONObject(new Gson().toJson(activity.mCurrentNewsInfo.getAuthorInfo()));
        script.syncFollowState(new JSONObject().put("callbackJsName", "onFollowState").put("authorInfo", author).toString());
        for (int i = 0; i < 100 && !String.valueOf(page.getLastEvaluatedJavascript()).contains("syncSubscribeResponse"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("window.syncSubscribeResponse('{\"status\":1,\"aId\":\"a001\",\"isSubscribeAction\":false,\"error\":false}')",
                page.getLastEvaluatedJavascript());

        script.attention("{}");
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowLog.getLogsForTag("AccountInfo2").stream()
                .anyMatch(item -> item.msg.startsWith("accountLogin com.vivo.mirafen mirafen_homepage")));
        assertFalse(activity.mCurrentNewsInfo.getAuthorInfo().isSubscribe());
    }

    private NewsDetailActivity openFirstArticle() throws Exception {
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Global.putInt(resolver, "device_provisioned", 1);
        Settings.Global.putInt(resolver, "smart_launcher", 1);
        JSONObject article = new JSONObject(read(post(server.baseUrl() + "/articlecore/recommend/withadvert/wlan")))
                .getJSONArray("data").getJSONObject(0).getJSONObject("article");
        NewsInfo newsInfo = new NewsInfo(article, "req", "wlan", "newscard");

        Intent intent = new Intent().putExtra("single_news_info", newsInfo).putExtra("package_name", "newscard");
        return Robolectric.buildActivity(NewsDetailInternalActivity.class, intent).setup().get();
    }

    private static HttpURLConnection post(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write("{}".getBytes(StandardCharsets.UTF_8));
        return connection;
    }

    private static String read(HttpURLConnection connection) throws Exception {
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Host part: Android tells the page that the app itself (the news card) launched it. */
    @Implements(ActivityManager.class)
    public static class LaunchedByApp extends ShadowActivityManager {
        @Implementation
        protected static IActivityManager getService() {
            IActivityManager host = ShadowActivityManager.getService();
            return (IActivityManager) Proxy.newProxyInstance(IActivityManager.class.getClassLoader(), new Class<?>[] {IActivityManager.class},
                    (proxy, method, args) -> method.getName().equals("getLaunchedFromPackage") ? "com.vivo.mirafen" : method.invoke(host, args));
        }
    }
}
