/*
 * Opens the board through the Board helpers against a LocalServer, then swipes the service feed up
 * until MainNewsChannelManager reports fullscreen. It waits for NewsHotPopPushController to show
 * its popup and clicks the popup. The test checks that the click starts NewsDetailBoostActivity
 * for article n001 and that the built page's web view loads that article from the server. swipeUp
 * builds one gesture of a down, twenty moves and an up, running the board between events.
 */
package com.vivo.mirafen.news.hotpoppush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivityTest;
import com.vivo.mirafen.card.Board;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.landingpage.newsdetail.NewsDetailBoostActivity;
import com.vivo.mirafen.news.mainviewnews.MainNewsChannelManager;
import com.vivo.mirafen.testing.RomWindow;
import com.vivo.mirafen.ui.OriginMainViewManager;
import localserver.LocalServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The user swipes the board's news up to fullscreen: the scroll's progress reaches the news feed, which turns fullscreen;
 * the hot pop-push's popup shows over it and, tapped, opens its article in the boosted detail page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RomWindow.class, RomWindow.Phone.class, NewsDetailActivityTest.LaunchedByApp.class})
public class NewsHotPopPushTest {
    // Started by the test and stopped in stopTheServer.
    private LocalServer server;

    @Test
    public void theNewsSwipedUpTurnsFullscreenAndItsHotPopupOpensTheArticle() throws Exception {
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        Board.open();
        // the news attaches to the board on the next visit
        Board.reopen();
        // The popup controller must not be active before the swipe, so any popup seen later comes
        // from the fullscreen news.
        assertFalse(NewsHotPopPushController.INSTANCE.isActive());
        View feed = OriginMainViewManager.INSTANCE.getServiceFeed();
        // At most five swipes; the loop stops as soon as the news reports fullscreen.
        for (int i = 0; i < 5 && !MainNewsChannelManager.INSTANCE.isRealNewsFullscreen(); i++) {
            swipeUp(feed);
        }
        assertTrue("news fullscreen", MainNewsChannelManager.INSTANCE.isRealNewsFullscreen());
        Board.until(NewsHotPopPushController.INSTANCE::isShown);
        assertTrue("popup shown", NewsHotPopPushController.INSTANCE.isShown());
        // The popup is looked up through WindowManagerGlobal's window views rather than an
        // activity, taking the first window view.
        WindowManagerGlobal.getInstance().getWindowViews().get(0).findViewById(R.id.news_pop_push_root).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailBoostActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("n001", intent.<NewsInfo>getParcelableExtra("single_news_info").getNewsArticlrNo());
        NewsDetailBoostActivity page = Robolectric.buildActivity(NewsDetailBoostActivity.class, intent).setup().get();
        // getWebView returns a wrapper whose own getWebView is the WebView the shadow reads.
        String url = shadowOf((WebView) page.getWebView().getWebView()).getLastLoadedUrl();
        // startsWith lets the loaded URL carry more after the vivoBusiness parameter.
        assertTrue(url, url.startsWith(server.baseUrl() + "/localserver/article/n001.html?vivoBusiness=hiboardnews"));
    }

    /** One upward swipe of the user's finger across the board. */
    private static void swipeUp(View feed) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        // The finger starts at the horizontal middle of the feed, 80% of the way down its height.
        float x = feed.getWidth() / 2f;
        float y = feed.getHeight() * 0.8f;
        feed.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves of 30 px each end 600 px above the start, the same point the up event uses.
        // Each move's event time is read after Board.run(1).
        for (int i = 1; i <= 20; i++) {
            Board.run(1);
            feed.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
        }
        feed.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y - 600, 0));
        // The board runs again after the up, before the next swipe or the fullscreen check.
        Board.run(30);
    }

    @After
    public void stopTheServer() {
        System.clearProperty("mirafen.server");
        server.stop();
    }
}
