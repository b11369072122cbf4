package com.quadedor.vv.small.videocontainer.secondary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.SmallVideoManager;
import com.vivo.mirafen.news.info.AuthorInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.plugin.PluginLightLoader;
import com.vivo.mirafen.news.ugcvideo.UgcVideoInfo;
import com.vivo.ugc.UgcJumpHelperCommand;

import localserver.LocalServer;
import settings.store.SettingsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** A feed video opens the short-video module's detail page once the module is initialised. */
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
        System.setProperty("mirafen.server", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), "device_provisioned", 1);
        Settings.Global.putInt(app.getContentResolver(), "smart_launcher", 1);
        for (int i = 0; i < 100 && SettingsStore.getInstance().getInt("mirafen_permission_state") != 1; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Host part: the light loader would load the module's apk; here its classes are built in.
        PluginLightLoader.INSTANCE.initKxkSDK(app, false);
        assertTrue(PluginLightLoader.INSTANCE.isKxkSuccessInitialized());

        NewsInfo info = new NewsInfo();
        info.setNewsArticlrNo("v001");
        info.setNewsTitle("A video");
        UgcVideoInfo video = new UgcVideoInfo();
        video.setVideoPlayUrl(server.baseUrl() + "/localserver/video/v001.mp4");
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
        // The page shows the feed's video in its detail fragment.
        assertEquals("v001", ((OnlineVideo) SmallVideoManager.getInstance().getCurrentVideo()).videoId);
        boolean detailShown = false;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            detailShown |= f instanceof SecondaryVideoContainerFragment && f.isResumed();
        }
        assertTrue(detailShown);
    }
}
