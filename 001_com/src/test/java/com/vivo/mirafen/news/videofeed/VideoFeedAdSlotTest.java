/*
 * Drives the news list in the news process against a local server, opens the video feed page from
 * its video item, then waits for the feed to hold an ad entry and checks that the ad's row hides
 * its ad view while the video entries stay. The setup repeats
 * VideoFeedActivityTest.openFromNewsVideo step by step, but the page is built here so the test can
 * keep the activity and reach its feed list. Every wait is a poll of at most 200 rounds through
 * idle(), which sleeps real time for background threads and then moves the main looper's clock by
 * the same 50 ms.
 */
package com.vivo.mirafen.news.videofeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.hiboard.news.advertisement.viewholder.feed.ADViewHolderCommonFeed;
import com.vivo.hiboard.news.videofeed.VideoFeedAdapter;
import com.vivo.mirafen.MiraFenApplicationProcessTest;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.hiboardnews.MirafenNewsActivity;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.plugin.PluginLightLoader;
import com.vivo.mirafen.news.viewholder.ViewHolderVideo;
import com.vivo.mirafen.testing.RomWindow;
import com.vivo.mirafen.utils.common.ProcessUtils;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The video feed page's ad slot: the server's feed carries an ad entry, its row asks the feed ad
 * SDK for the ad, none comes, and the row hides its ad view while the videos stay.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = {RomWindow.class, RomWindow.Phone.class, MiraFenApplicationProcessTest.ShadowProcessName.class})
public class VideoFeedAdSlotTest {
    // Started by the test; tearDown stops it and clears the system property that pointed the app
    // at its base URL.
    private LocalServer server;

    @After
    public void tearDown() {
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void adSlotWithoutAdHidesItsRow() throws Exception {
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        // With the choreographer paused, frames run only as the looper's clock is moved, so a
        // running animation cannot keep the main looper busy forever.
        ShadowChoreographer.setPaused(true);
        // The shadowed process name makes the app run as its news process; ProcessUtils' static
        // name is set to null next so it holds no name from before this switch.
        ReflectionHelpers.setStaticField(MiraFenApplicationProcessTest.ShadowProcessName.class, "name", "com.vivo.mirafen:news");
        ReflectionHelpers.setStaticField(ProcessUtils.class, "processName", null);
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        Settings.Global.putInt(resolver, "device_provisioned", 1);
        Settings.Global.putInt(resolver, "smart_launcher", 1);
        AtomicReference<Boolean> loaded = new AtomicReference<>();
        PluginLightLoader.INSTANCE.ensureInitializedOrWait(-1L, loaded::set);
        // Waits until the loader's callback has handed over a value and the permission state in
        // the settings store reads 1; at 200 rounds of 50 ms this gives up after about 10 seconds.
        for (int i = 0; i < 200 && (loaded.get() == null || settings.store.SettingsStore.getInstance().getInt("mirafen_permission_state") != 1); i++) {
            idle();
        }
        PluginLightLoader.INSTANCE.initKxkSDK(app, false);

        Intent intent = new Intent().putExtra(MirafenNewsActivity.PACKAGE_NAME_KEY, "com.vivo.assistant");
        MirafenNewsActivity news = Robolectric.buildActivity(MirafenNewsActivity.class, intent).setup().get();
        RecyclerView list = news.findViewById(R.id.news_layout);
        // More than one item means the server's news have come into the list.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() <= 1; i++) {
            idle();
        }
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // the user scrolls the video item into view
        list.scrollToPosition(4);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        ((ViewHolderVideo) list.findViewHolderForAdapterPosition(4)).startPlayBtn.performClick();
        VideoFeedActivity page = Robolectric.buildActivity(VideoFeedActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        // The page inflates its feed list some time after setup, so the lookup is repeated each
        // round until it finds the view.
        RecyclerView feed = null;
        for (int i = 0; i < 200 && feed == null; i++) {
            idle();
            feed = page.findViewById(com.vivo.hiboard.news.R.id.videos_recycleview);
        }
        VideoFeedAdapter adapter = (VideoFeedAdapter) feed.getAdapter();
        // Stays -1 until a round finds an ADInfo entry; the inner loop keeps the last such index
        // in the data.
        int ad = -1;
        for (int i = 0; i < 200 && ad < 0; i++) {
            idle();
            List<NewsInfo> data = adapter.getData();
            for (int k = 0; k < data.size(); k++) {
                ad = data.get(k) instanceof ADInfo ? k : ad;
            }
        }
        // Greater than 0 rather than at least 0, so the ad entry must come after at least one
        // video.
        assertTrue("the feed holds the server's ad entry", ad > 0);
        assertEquals("ad-video-1", ((ADInfo) adapter.getNewsInfo(ad)).getAdObject().adUuid);
        feed.scrollToPosition(ad);
        View adView = null;
        // Loops until the holder at the ad's position is an ad feed holder and its ad parent view
        // is GONE; any other holder leaves adView null and the loop goes on.
        for (int i = 0; i < 200 && (adView == null || adView.getVisibility() != View.GONE); i++) {
            idle();
            RecyclerView.ViewHolder holder = feed.findViewHolderForAdapterPosition(ad);
            adView = holder instanceof ADViewHolderCommonFeed ? ((ADViewHolderCommonFeed) holder).getViewBinding().adParentView : null;
        }
        assertEquals("no ad came: the slot hides its ad view", View.GONE, adView.getVisibility());
        // Entries of news type 2 are the videos; size equal to videos plus one means the ad entry
        // is the only other entry, so hiding the ad removed nothing else.
        long videos = adapter.getData().stream().filter(info -> info.getNewsType() == 2).count();
        assertTrue("the videos stay in the feed", videos >= 3);
        assertEquals(videos + 1, adapter.getData().size());
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }
}
