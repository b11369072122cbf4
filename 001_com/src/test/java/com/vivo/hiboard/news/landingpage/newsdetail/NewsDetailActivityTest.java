/*
 * Opens the first article of a local server's feed in the news detail activity, as the news card
 * opens it, and checks what the page then does: the link its web view loads, following the author
 * from the page's script, the font-size sheet and its stored grade, the WeChat share, night mode,
 * a like kept across openings, the error view for an empty link, and closing after the privacy
 * agreement. Every test goes through openFirstArticle, which starts the shared LocalServer and
 * fetches the article once per test and reuses both on later calls. Waits are bounded loops that
 * sleep, idle the main looper and check again.
 */
package com.vivo.hiboard.news.landingpage.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.IActivityManager;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torviria.widget.blank.VBlankView;
import com.vivo.mirafen.basemodules.util.MirafenSettingUris;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.widget.FontSizeView;
import com.vivo.hiboard.news.landingpage.newsdetail.js.RecommendJSInterface;
import com.vivo.mirafen.news.datacenter.ThumbNewsManager;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.landingpage.newsdetail.NewsDetailInternalActivity;
import com.vivo.mirafen.testing.RomWindow;

import localserver.LocalServer;
import settings.store.SettingsStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/** An article of the feed, opened as the news card opens it, is loaded into the detail page's web view. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RomWindow.class, RomWindow.Phone.class, NewsDetailActivityTest.LaunchedByApp.class})
public class NewsDetailActivityTest {
    // Started by the first openFirstArticle of a test and reused by its later calls; tearDown
    // stops it.
    private LocalServer server;
    // The feed's first article as JSON, fetched once per test so that a reopened article is the
    // same one. openFirstArticle appends its query to this object's originalUrl in place, so a
    // non-empty query stays on the link for the rest of the test.
    private JSONObject article;

    @After
    public void tearDown() {
        // Cleared before the server stops, so the property never points the next test at this
        // stopped server.
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void loadsTheArticlePage() throws Exception {
        NewsDetailActivity activity = openFirstArticle();
        NewsInfo newsInfo = activity.mCurrentNewsInfo;

        // The inner getWebView() gives the platform WebView inside the page's wrapper, and its
        // shadow records the last URL passed to it.
        String url = shadowOf((WebView) activity.getWebView().getWebView()).getLastLoadedUrl();
        // The page adds the article number n001 after "?&" as vivoArticleNo to the article's own
        // link.
        assertEquals(newsInfo.getNewsOriginalUrl() + "?&vivoArticleNo=n001", url);
        // Fetching that URL from the local server shows that the loaded link serves the article;
        // its title is also the share title checked next.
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
        // The bridge object the page registered under RecommendJSInterface.INTERFACE_NAME; calling
        // its methods here acts as the article's script would.
        RecommendJSInterface script = (RecommendJSInterface) page.getJavascriptInterface(RecommendJSInterface.INTERFACE_NAME);
        // The author goes in as the JSON that Gson makes of the article's author info, under
        // authorInfo, next to the callback name.
        JSONObject author = new JSONObject(new Gson().toJson(activity.mCurrentNewsInfo.getAuthorInfo()));
        script.syncFollowState(new JSONObject().put("callbackJsName", "onFollowState").put("authorInfo", author).toString());
        // The answer arrives asynchronously: up to 100 tries, 50 ms apart (about 5 s), each idling
        // the main looper so that the answer's evaluateJavascript can run, until the last
        // evaluated script mentions syncSubscribeResponse.
        for (int i = 0; i < 100 && !String.valueOf(page.getLastEvaluatedJavascript()).contains("syncSubscribeResponse"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The answer is passed to the page as one JSON-quoted string, not as an object literal.
        assertEquals("window.syncSubscribeResponse("
                        + JSONObject.quote("{\"status\":1,\"aId\":\"a001\",\"isSubscribeAction\":false,\"error\":false}") + ")",
                page.getLastEvaluatedJavascript());

        // The login request is seen only through its AccountInfo2 log line, which names the
        // package and the mirafen_homepage source.
        script.attention("{}");
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowLog.getLogsForTag("AccountInfo2").stream()
                .anyMatch(item -> item.msg.startsWith("accountLogin com.vivo.mirafen mirafen_homepage")));
        // The follow went to login, so the author info stays unsubscribed.
        assertFalse(activity.mCurrentNewsInfo.getAuthorInfo().isSubscribe());
    }

    /**
     * The title bar's more icon opens the more sheet; its font-size item opens the size chooser. A tap on the
     * largest size hands the new grade to the article's script, and the grade is stored in the settings.
     */
    @Test
    public void theMoreSheetsFontSizeChangesTheArticlesTextSizeAndIsKept() throws Exception {
        NewsDetailActivity activity = openFirstArticle();
        // The more icon opens a dialog, and tap searches its decor view for the item whose text is
        // the font_size string.
        activity.mTitleBarPresenter.mIvMore.performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.font_size));
        // The size chooser is looked for in every window view that WindowManagerGlobal holds, up
        // to 100 tries, each advancing the main looper 50 ms.
        FontSizeView sizes = null;
        for (int i = 0; i < 100 && sizes == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
                // Keeps the first FontSizeView found; later windows are searched only while none
                // has been found.
                sizes = sizes != null ? sizes : window.findViewById(R.id.news_news_detail_pop_font_size_view);
            }
        }
        // the window's first frame places the sizes
        sizes.draw(new Canvas(Bitmap.createBitmap(sizes.getWidth(), sizes.getHeight(), Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        // One pixel inside the end padding is the rightmost touchable point of the chooser, where
        // the largest size sits; for a width of 1080 and an end padding of 40, x is 1039.
        float largest = sizes.getWidth() - sizes.getPaddingEnd() - 1;
        // A down and an up at the same point, 50 ms apart, make a tap.
        sizes.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, largest, 10, 0));
        sizes.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, largest, 10, 0));
        ShadowWebView page = shadowOf((WebView) activity.getWebView().getWebView());
        // Waits, up to 100 tries of 50 ms of looper time each, until the page has been handed a
        // changeFontSize call.
        for (int i = 0; i < 100 && !String.valueOf(page.getLastEvaluatedJavascript()).contains("changeFontSize"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // The largest size is grade 3, sent to the page as a javascript: URL with the grade in a
        // JSON object.
        assertEquals("javascript:window.changeFontSize({\"fontSize\":3})", page.getLastEvaluatedJavascript());
        // Polls the settings provider's news_detail_font_size_grade_new column until it reads 3;
        // -1 stands for a cursor with no row.
        int stored = -1;
        for (int i = 0; i < 100 && stored != 3; i++) {
            Thread.sleep(20);
            try (Cursor setting = activity.getContentResolver().query(MirafenSettingUris.SETTING_URI,
                    new String[] {"news_detail_font_size_grade_new"}, null, null, null)) {
                stored = setting.moveToFirst() ? setting.getInt(0) : -1;
            }
        }
        assertEquals(3, stored);
    }

    /** The bottom bar's share icon opens the share panel; its WeChat item sends the article's link and title to WeChat. */
    @Test
    public void theSharePanelsWeChatItemSendsTheArticle() throws Exception {
        // A bare package named com.tencent.mm is installed so that the package manager reports
        // WeChat as present.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        NewsDetailActivity activity = openFirstArticle();
        activity.mNewsBottomBarPresenter.mIvShareView.performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.share_to_weixin));
        // the app's share entry (declared for WeChat's answers too) makes the request through WeChat's SDK
        Robolectric.buildActivity(com.vivo.mirafen.news.share.wxapi.WXEntryActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        // The request to WeChat is looked for among the activities the application's shadow
        // records as started, up to 200 tries, 10 ms apart.
        Intent send = null;
        for (int i = 0; i < 200 && send == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // WeChat's SDK addresses WeChat's own entry activity and carries the web page object's
        // fields as extras: the link under _wxwebpageobject_webpageUrl and the title under
        // _wxobject_title.
        assertEquals("com.tencent.mm/.plugin.base.stub.WXEntryActivity", send.getComponent().flattenToShortString());
        assertEquals(activity.mCurrentNewsInfo.getNewsOriginalUrl(), send.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals("Researchers map a new layer of ocean currents", send.getStringExtra("_wxobject_title"));
    }

    /** The phone turns night mode on while an article of the app's own template is open: the page takes the night skin's colours. */
    @Test
    public void thePhonesNightModeTurnsThePageDark() throws Exception {
        // The vivoBusiness=hiboardnews query marks the link as the app's own template, and through
        // openFirstArticle it stays on the cached article for the rest of this test.
        NewsDetailActivity activity = openFirstArticle("?vivoBusiness=hiboardnews");
        try {
            // Night mode is switched through the vivo_nightmode_used system setting; the loop then
            // waits until the title bar's text turns 0xb3ffffff, the night skin's title colour.
            Settings.System.putInt(activity.getContentResolver(), "vivo_nightmode_used", 1);
            for (int i = 0; i < 100 && activity.mTitleBarPresenter.mTvNewsDetail.getCurrentTextColor() != 0xb3ffffff; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            }
            assertTrue(com.vivo.mirafen.news.landingpage.helper.NewsDetailDayNightHelper.INSTANCE.isNightMode());
            assertEquals(0xb3ffffff, activity.mTitleBarPresenter.mTvNewsDetail.getCurrentTextColor());
        } finally {
            // Night mode is switched back off in finally, with a second of looper time for the
            // change to be handled, because the day-night helper's INSTANCE keeps its mode beyond
            // this test.
            Settings.System.putInt(activity.getContentResolver(), "vivo_nightmode_used", 0);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    /** A like on the bottom bar is kept by the main process's news provider: the article opened again shows it liked, with the count. */
    @Test
    public void aLikedArticleOpensAgainLiked() throws Exception {
        NewsDetailActivity first = openFirstArticle();
        // The tap updates the open page's NewsInfo at once, so the liked state and the count can
        // be read right away.
        first.mNewsBottomBarPresenter.mZanView.performClick();
        assertTrue(first.mCurrentNewsInfo.isLiked());
        long count = first.mCurrentNewsInfo.getLikedCount();
        // the like goes to the provider on a worker thread
        for (int i = 0; i < 100 && first.getContentResolver().call(ThumbNewsManager.NEWS_SERVER_URI, "getThumpCount",
                "{\"newsID\":\"n001\"}", null).getLong("thumbCount") != count; i++) {
            Thread.sleep(20);
        }
        // The second opening builds a new activity from the same article JSON, which the tap did
        // not change, so the liked state is expected to arrive later; the loop idles the looper
        // until it shows.
        NewsDetailActivity again = openFirstArticle();
        for (int i = 0; i < 100 && !again.mCurrentNewsInfo.isLiked(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(again.mCurrentNewsInfo.isLiked());
        assertEquals(count, again.mCurrentNewsInfo.getLikedCount());
    }

    /** An article whose link is empty shows the page's error view (the error component's) in place of the web page. */
    @Test
    public void anArticleWithAnEmptyLinkShowsTheErrorView() throws Exception {
        // The first opening fetches and caches the article. A copy with an empty originalUrl is
        // then opened, so the cached article keeps its link.
        openFirstArticle();
        NewsDetailActivity activity = open(new JSONObject(article.toString()).put("originalUrl", ""));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.getWebView().getVisibility());
        // The activity's error layout is the very view of its error-and-loading component, shown
        // with the already-deleted text in its blank view.
        assertSame(activity.errorAndLoadingComponent.mNetworkErrorLayout, activity.mNetworkErrorLayout);
        assertEquals(View.VISIBLE, activity.mNetworkErrorLayout.getVisibility());
        assertEquals(activity.getString(R.string.network_error_news_already_delete), ((VBlankView) activity.mNetworkErrorLayout.findViewById(R.id.blank)).getBlankTextView().getText());
    }

    /**
     * A user who has not agreed to the privacy policy yet opens an article and agrees: closing the page afterwards
     * leaves the app's process, and its other pages, running.
     */
    @Test
    public void closingThePageAfterAgreeingToThePrivacyPolicyKeepsTheAppRunning() throws Exception {
        // Opened once with the agreement in place, so the server, the article and the settings are
        // ready before the agreement is withdrawn.
        openFirstArticle();
        // the user withdraws the agreement given before
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "smart_launcher", 0);
        // Waits, up to 100 tries, until the settings store's mirafen_permission_state follows the
        // withdrawn setting to 0.
        for (int i = 0; i < 100 && SettingsStore.getInstance().getInt("mirafen_permission_state") != 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // host part: the phone's set-up above restarts the process; only the page's close is looked at
        ShadowProcess.clearKilledProcesses();
        // The controller is kept so that the page can later be paused, stopped and destroyed.
        // Setting it up shows the privacy dialog, whose positive button gives the agreement.
        ActivityController<NewsDetailInternalActivity> page = Robolectric.buildActivity(NewsDetailInternalActivity.class,
                new Intent().putExtra("single_news_info", new NewsInfo(article, "req", "wlan", "newscard"))
                        .putExtra("package_name", "newscard")).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Pausing, stopping and destroying the page runs its close, after which the process must
        // not be recorded as killed under its own pid.
        page.pause().stop().destroy();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    // Finds the first view under root whose text is text, then climbs to the nearest clickable
    // ancestor, since the label itself may not take clicks. It idles the main looper first so that
    // a dialog just shown has built its items. If no view has the text, or no ancestor is
    // clickable, it fails with an exception.
    private static void tap(View root, String text) {
        ShadowLooper.idleMainLooper();
        View item = find(root, text);
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        item.performClick();
    }

    // Depth-first in child order, returning the first TextView whose text has exactly these
    // characters; contentEquals compares a styled CharSequence by its characters alone. A view
    // that is not a group skips the loop and yields null.
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private NewsDetailActivity openFirstArticle() throws Exception {
        return openFirstArticle("");
    }

    // Only the first call in a test starts the server and fetches the article. Every call points
    // mirafen.server at it again and sets device_provisioned and smart_launcher to 1, the agreed
    // state that the privacy test withdraws by setting smart_launcher to 0.
    private NewsDetailActivity openFirstArticle(String query) throws Exception {
        server = server != null ? server : LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Global.putInt(resolver, "device_provisioned", 1);
        Settings.Global.putInt(resolver, "smart_launcher", 1);
        // the feed's next request answers other articles: an article opened again is the same one
        article = article != null ? article : new JSONObject(read(post(server.baseUrl() + "/articlecore/recommend/withadvert/wlan")))
                .getJSONArray("data").getJSONObject(0).getJSONObject("article");
        // An empty query leaves the link as it is; any other query is appended to whatever the
        // cached link already holds.
        article.put("originalUrl", article.getString("originalUrl") + query);
        return open(article);
    }

    // Wraps the JSON in a NewsInfo with fixed request, network and source strings and opens
    // NewsDetailInternalActivity with the news card's extras. setup takes it through create, start
    // and resume, and the result is returned as a NewsDetailActivity.
    private static NewsDetailActivity open(JSONObject article) {
        NewsInfo newsInfo = new NewsInfo(article, "req", "wlan", "newscard");

        Intent intent = new Intent().putExtra("single_news_info", newsInfo).putExtra("package_name", "newscard");
        return Robolectric.buildActivity(NewsDetailInternalActivity.class, intent).setup().get();
    }

    // setDoOutput switches the connection from GET to POST, and the empty JSON object is written
    // as the body; the caller reads the response.
    private static HttpURLConnection post(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write("{}".getBytes(StandardCharsets.UTF_8));
        return connection;
    }

    // Reads the whole body as UTF-8; an error status makes getInputStream throw, and the test
    // fails with it.
    private static String read(HttpURLConnection connection) throws Exception {
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Host part: Android tells the page that the app itself (the news card) launched it. */
    @Implements(ActivityManager.class)
    public static class LaunchedByApp extends ShadowActivityManager {
        @Implementation
        protected static IActivityManager getService() {
            IActivityManager host = ShadowActivityManager.getService();
            // A dynamic proxy answers getLaunchedFromPackage with com.vivo.mirafen and forwards
            // every other call, with its arguments, to the service the base shadow gives.
            return (IActivityManager) Proxy.newProxyInstance(IActivityManager.class.getClassLoader(), new Class<?>[] {IActivityManager.class},
                    (proxy, method, args) -> method.getName().equals("getLaunchedFromPackage") ? "com.vivo.mirafen" : method.invoke(host, args));
        }
    }
}
