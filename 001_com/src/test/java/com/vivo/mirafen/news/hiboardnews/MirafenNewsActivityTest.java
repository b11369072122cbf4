/*
 * Tests the full-screen news page against a LocalServer. Each test first calls openWithFeed, which
 * starts the server, points "mirafen.server" at it, sets two global settings, starts the activity
 * and polls until the list holds more than the footer. The tests then cover the first page of the
 * feed, loading more at the end, the refresh button with the server up and down, and taps on a
 * video row and an article row. Taps are checked through the next intent recorded on the shadow
 * application. tearDown clears the property and stops the server kept in the field.
 */
package com.vivo.mirafen.news.hiboardnews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.hiboard.news.hiboardnews.MiraFenNewsAdapter;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.landingpage.newsdetail.NewsDetailInternalActivity;
import com.vivo.mirafen.news.videofeed.VideoFeedActivity;
import com.vivo.mirafen.news.viewholder.ViewHolderVideo;
import com.vivo.mirafen.news.R;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.vivo.mirafen.testing.RomWindow;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The full-screen news page (the assistant opens it once a WLAN connects) lists the feed the server gives. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RomWindow.class, RomWindow.Phone.class})
public class MirafenNewsActivityTest {

    // Set only by openWithFeed, and tearDown calls stop on it, so every test must call
    // openWithFeed before anything can fail.
    private LocalServer server;

    @After
    public void tearDown() {
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void listsTheFeedFromTheServer() throws Exception {
        RecyclerView list = openWithFeed();
        // ten articles of the recommend channel and the footer
        assertEquals(11, list.getAdapter().getItemCount());
        // getChildAt(0) is the first laid-out row, which is adapter position 0 because the list
        // has not been scrolled.
        TextView title = list.getChildAt(0).findViewById(R.id.news_title);
        assertEquals("Researchers map a new layer of ocean currents", title.getText().toString());
    }

    @Test
    public void loadsMoreAtTheEndOfTheList() throws Exception {
        RecyclerView list = openWithFeed();
        // Scrolling toward position 10, the footer after ten articles, brings the list to its end,
        // which is where the page loads more.
        list.smoothScrollToPosition(10);
        // A count still at 11 means the second page has not arrived; each round sleeps 50 ms for
        // the server and then drains the main looper, for at most 200 rounds.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() <= 11; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // the next ten articles, then the footer
        assertEquals(21, list.getAdapter().getItemCount());
        // Index 10 is the first article of the second page, since the ten first-page articles keep
        // indexes 0 to 9.
        assertEquals("Seasonal fruit to look for this month",
                ((MiraFenNewsAdapter) list.getAdapter()).getData().get(10).getNewsTitle());
    }

    @Test
    public void refreshButtonPutsNewArticlesOnTop() throws Exception {
        RecyclerView list = openWithFeed();
        // The refresh button is not inside the list's parents, so the search starts from the root
        // view of the window.
        View button = ((View) list.getParent().getParent()).getRootView().findViewById(R.id.news_refresh);
        long t = SystemClock.uptimeMillis();
        // A down and an up sent through dispatchTouchEvent, rather than performClick, so the
        // button's own touch handling runs; (0, 0) is in the button's coordinates.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        // Waits for the count to pass 11, the sign that the refreshed articles have been added.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() <= 11; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // the server's next articles come in front of the ten shown
        assertEquals("Seasonal fruit to look for this month",
                ((MiraFenNewsAdapter) list.getAdapter()).getData().get(0).getNewsTitle());
    }

    /** A refresh-button request that fails closes the refresh header with the network notice. */
    @Test
    public void refreshButtonFailureFinishesTheRefreshHeader() throws Exception {
        RecyclerView list = openWithFeed();
        View root = ((View) list.getParent().getParent()).getRootView();
        TextView tip = root.findViewById(R.id.news_refresh_tip_tv);
        // The notice is read from the app's resources, so the check follows the string resource
        // rather than fixed text.
        String notice = RuntimeEnvironment.getApplication().getString(R.string.network_abnormal_and_check_wlan);
        // Stopping the server before the tap makes the refresh request fail; tearDown later calls
        // stop on it again.
        server.stop();
        View button = root.findViewById(R.id.news_refresh);
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        // Polls until the tip shows the notice, for at most 200 rounds of 50 ms plus a looper
        // drain.
        for (int i = 0; i < 200 && !notice.equals(tip.getText().toString()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(notice, tip.getText().toString());
    }

    /** The server's video item shows as a video; its play button opens the video feed page with it. */
    @Test
    public void videoItemOpensTheVideoFeed() throws Exception {
        RecyclerView list = openWithFeed();
        // the user scrolls the video item into view
        list.scrollToPosition(4);
        // Advancing the looper 20 ms lets the scroll's layout run, so position 4 has a view holder
        // when it is looked up.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        // The cast needs the server's item at position 4 to be the video item.
        ViewHolderVideo video = (ViewHolderVideo) list.findViewHolderForAdapterPosition(4);
        // the page ignores taps within 500 ms of the last one (the host's clock starts near zero)
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        video.startPlayBtn.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoFeedActivity.class.getName(), next.getComponent().getClassName());
        // The video feed gets the tapped item under the "single_news_info" extra and its adapter
        // position under "position".
        NewsInfo opened = next.getParcelableExtra("single_news_info");
        assertEquals("A noodle soup ready in twenty minutes", opened.getNewsTitle());
        assertEquals(4, next.getIntExtra("position", -1));
    }

    /** A tap on an article opens the app's own detail page with it. */
    @Test
    public void articleTapOpensTheDetailPage() throws Exception {
        RecyclerView list = openWithFeed();
        // Same 600 ms advance as in the video test, so this first tap falls outside the page's tap
        // guard.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        list.getChildAt(0).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Comparing a full ComponentName also checks that the intent targets this application's
        // package and not just the class name.
        assertEquals(new ComponentName(RuntimeEnvironment.getApplication(), NewsDetailInternalActivity.class),
                next.getComponent());
        NewsInfo opened = next.getParcelableExtra("single_news_info");
        assertEquals("Researchers map a new layer of ocean currents", opened.getNewsTitle());
    }

    private RecyclerView openWithFeed() throws Exception {
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Both global settings are written before the activity is built.
        Settings.Global.putInt(resolver, "device_provisioned", 1);
        Settings.Global.putInt(resolver, "smart_launcher", 1);

        // The calling package goes under PACKAGE_NAME_KEY and matches the name the adapter is
        // given in the exposure test.
        Intent intent = new Intent().putExtra(MirafenNewsActivity.PACKAGE_NAME_KEY, "com.vivo.assistant");
        MirafenNewsActivity activity = Robolectric.buildActivity(MirafenNewsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.news_layout);
        // A count of 1 or less means only the footer is present; the loop waits for the first
        // page, for at most 200 rounds of 50 ms.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() <= 1; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return list;
    }
}
