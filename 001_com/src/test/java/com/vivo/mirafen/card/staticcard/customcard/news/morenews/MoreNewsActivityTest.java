/*
 * Opens the more-news page the way a user does: the news card is initialised, its "more" view is
 * clicked, and MoreNewsActivity is built from the intent that click queued. Both tests find the
 * RecyclerView in the fragment tagged "f0" and read its size through MoreNewsAdapter.getData().
 * They then feed hand-made touch streams, a downward drag to the refresh layout or an upward drag
 * to the list. waitFor advances the worker and main loopers until the data reaches the expected
 * size. Each test points the app at a local server through the "mirafen.server" property and
 * undoes that in finally.
 */
package com.vivo.mirafen.card.staticcard.customcard.news.morenews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.vivo.hiboard.card.staticcard.customcard.news.morenews.MoreNewsAdapter;
import com.vivo.mirafen.card.staticcard.customcard.news.NewsCard;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.model.config.CardInfo;

import app.threading.HeavyWorkerThread;
import card2.CardHeightHelper;
import localserver.LocalServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The news card's "more" opens the more-news page, whose first tab lists the server's quick news;
 * pulling the list down refreshes it through the pull-to-refresh layout, and dragging it to its end
 * shows the news left after the first page.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreNewsActivityTest {

    @Test
    public void moreOpensThePageWithTheServersNewsAndPullRefreshes() throws Exception {
        LocalServer server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            NewsCard card = (NewsCard) LayoutInflater.from(app).inflate(CardHeightHelper.INSTANCE.getCardLayout(23), null);
            card.onCardInit(new CardInfo(23, 1, 0, "news"));
            // Only onCardInit is needed before the click; the card is never refreshed here, so the
            // page's news comes from its own requests.
            card.findViewById(com.vivo.mirafen.widgetcard.R.id.recommend_more_selection).performClick();
            Intent opened = shadowOf(app).getNextStartedActivity();

            // setup() takes the activity through create, start and resume. The decor view is then
            // laid out at 1080 by 2340 so the list and refresh layout have a real size; with zero
            // size no rows are laid out and touch events find nothing to drag.
            MoreNewsActivity page = Robolectric.buildActivity(MoreNewsActivity.class, opened).setup().get();
            page.getWindow().getDecorView().layout(0, 0, 1080, 2340);
            View fragmentView = page.getSupportFragmentManager().findFragmentByTag("f0").getView();
            RecyclerView list = fragmentView.findViewById(R.id.morenews_fragment_recyclerview);
            // The adapter can be attached after the first idle, so it is null-checked before the
            // cast. The size after this first load is kept so the refresh can be judged by growth
            // beyond it.
            waitFor(() -> list.getAdapter() != null && ((MoreNewsAdapter) list.getAdapter()).getData().size() >= 5);
            int first = ((MoreNewsAdapter) list.getAdapter()).getData().size();

            // the user pulls the list down past the header and lets go: the page asks for more news
            VSmartRefreshLayout refresh = fragmentView.findViewById(R.id.refreshLayout);
            // Every event reuses t as both down time and event time. The moves run from y 120 to
            // 1000 in 40 px steps, 23 events, giving a drag of 900 px from the down at y 100,
            // which is long enough to pass the header before release.
            long t = SystemClock.uptimeMillis();
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
            for (int y = 120; y <= 1000; y += 40) {
                refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
            }
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000, 0));
            // Confirms the refresh layout is using the page's own header class and not a default
            // one.
            assertTrue(refresh.getRefreshHeader() instanceof MoreNewsClassicsHeader);
            // Passes only if the pull added rows to the adapter's data; a reload that replaced the
            // data with the same count would not pass.
            waitFor(() -> ((MoreNewsAdapter) list.getAdapter()).getData().size() > first);
        } finally {
            server.stop();
            System.clearProperty("mirafen.server");
        }
    }

    @Test
    public void scrollingToTheEndShowsTheRestOfTheServersQuickNews() throws Exception {
        LocalServer server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            NewsCard card = (NewsCard) LayoutInflater.from(app).inflate(CardHeightHelper.INSTANCE.getCardLayout(23), null);
            card.onCardInit(new CardInfo(23, 1, 0, "news"));
            card.findViewById(com.vivo.mirafen.widgetcard.R.id.recommend_more_selection).performClick();
            MoreNewsActivity page = Robolectric.buildActivity(MoreNewsActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            page.getWindow().getDecorView().layout(0, 0, 1080, 2340);
            RecyclerView list = page.getSupportFragmentManager().findFragmentByTag("f0").getView()
                    .findViewById(R.id.morenews_fragment_recyclerview);
            // the page shows 13 of the server's 20 quick news at first
            waitFor(() -> list.getAdapter() != null && ((MoreNewsAdapter) list.getAdapter()).getData().size() >= 13);
            // The wait accepts 13 or more, but this assertion requires exactly 13, so a first load
            // larger than 13 fails here.
            assertEquals(13, ((MoreNewsAdapter) list.getAdapter()).getData().size());

            // the user drags the list up to its end and lets go: the other 7 follow
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            list.layout(0, 0, 1080, 2340);
            long t = SystemClock.uptimeMillis();
            // The down lands at y 1500. Ten moves then go from 1460 to 1100 in 40 px steps, an
            // upward drag of 400 px, with later event times (t + 1000, then t + 2000 on release)
            // so the gesture spans time.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 1500, 0));
            for (int y = 1460; y >= 1100; y -= 40) {
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 500, y, 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 500, 1100, 0));
            // 13 shown first plus the 7 that follow gives exactly 20.
            waitFor(() -> ((MoreNewsAdapter) list.getAdapter()).getData().size() == 20);
        } finally {
            server.stop();
            System.clearProperty("mirafen.server");
        }
    }

    /**
     * Polls up to 200 rounds of worker idle, 100 ms of main-looper time and a 50 ms sleep, so at
     * least 10 s of wall time. The condition is checked once more after the loop, because the loop
     * can also end by running out of rounds.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(HeavyWorkerThread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
