package com.quadedor.vv.small.videocontainer.secondary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.vivo.hiboard.news.mainviewnews.channel.find.DoubleColumnSDKKt;
import com.vivo.mirafen.news.info.AuthorInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.plugin.PluginLightLoader;
import com.vivo.mirafen.news.ugcvideo.UgcVideoInfo;
import com.vivo.ugc.UgcJumpHelperCommand;

import localserver.LocalServer;
import settings.store.SettingsStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * A feed video opens the short-video module's detail page once the module is initialised, and its
 * swipe feed goes on with the videos the local server recommends after it, a page per swipe to the end.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoDetailUgcActivityTest {
    private LocalServer server;

    @After
    public void tearDown() {
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void feedVideoOpensDetail() throws Exception {
        server = LocalServer.start(0);
        SecondaryVideoContainerFragment page = openFeedVideo(server);
        // The page shows the feed's video first, then the server's recommend flow after it.
        assertEquals("[v101, v102, v103, v104]", idsWhenLoaded(page, 4));
        assertEquals(server.baseUrl() + "/localserver/video/play/v102.mp4", page.getVideoList().get(1).getPlayUrl());
        page.getViewPager().setCurrentItem(3);
        assertEquals("[v101, v102, v103, v104, v105, v106, v107]", idsWhenLoaded(page, 7));
    }

    /** From the start to the detail page of the feed video v101 (consent given, on Wi-Fi). */
    static SecondaryVideoContainerFragment openFeedVideo(LocalServer server) throws Exception {
        System.setProperty("mirafen.server", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), "device_provisioned", 1);
        Settings.Global.putInt(app.getContentResolver(), "smart_launcher", 1);
        for (int i = 0; i < 100 && SettingsStore.getInstance().getInt("mirafen_permission_state") != 1; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The board inits the feed SDK when it loads its news list (the news SDK context the page reads).
        DoubleColumnSDKKt.initDoubleColumnSDK(app);
        // Host part: the light loader would load the module's apk; here its classes are built in.
        PluginLightLoader.INSTANCE.initKxkSDK(app, false);
        assertTrue(PluginLightLoader.INSTANCE.isKxkSuccessInitialized());
        Shadows.shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        NewsInfo info = new NewsInfo();
        info.setNewsArticlrNo("v101");
        info.setNewsTitle("A video");
        UgcVideoInfo video = new UgcVideoInfo();
        video.setVideoPlayUrl(server.baseUrl() + "/localserver/video/play/v101.mp4");
        video.setWidth(720);
        video.setHeight(1280);
        info.setUgcVideoInfo(video);
        AuthorInfo author = new AuthorInfo();
        author.setAuthorId("u001");
        info.setAuthorInfo(author);
        assertTrue(UgcJumpHelperCommand.jumpUgcVideo(app, info, 1, "ENTRANCE_MIRAFEN_RECOMMENT_CHANNEL", false));

        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(SmallVideoDetailUgcActivity.class.getName(), intent.getComponent().getClassName());
        SmallVideoDetailUgcActivity activity = Robolectric.buildActivity(SmallVideoDetailUgcActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        SecondaryVideoContainerFragment page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            page = f instanceof SecondaryVideoContainerFragment && f.isResumed() ? (SecondaryVideoContainerFragment) f : page;
        }
        return page;
    }

    static String idsWhenLoaded(SecondaryVideoContainerFragment page, int count) throws InterruptedException {
        List<String> ids = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 60_000; ids.size() < count && System.currentTimeMillis() < end; ) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
            ids.clear();
            for (OnlineVideo video : page.getVideoList()) {
                ids.add(video.videoId);
            }
        }
        assertEquals(count, page.getViewPager().getAdapter().getCount());
        return ids.toString();
    }
}
