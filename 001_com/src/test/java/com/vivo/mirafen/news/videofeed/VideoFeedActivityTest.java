package com.vivo.mirafen.news.videofeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.MiraFenApplicationProcessTest;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.hiboardnews.MirafenNewsActivity;
import com.vivo.mirafen.news.plugin.PluginLightLoader;
import com.vivo.mirafen.news.video.play.AssistPlayer;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** The video feed page, opened from a news video, plays its first video; it pauses and resumes with the page; at the video's end it plays the next. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = {RomWindow.class, RomWindow.Phone.class, MiraFenApplicationProcessTest.ShadowProcessName.class})
public class VideoFeedActivityTest {
    private LocalServer server;

    @After
    public void tearDown() {
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void playsTheFirstVideoThenTheNext() throws Exception {
        server = LocalServer.start(0);
        ActivityController<VideoFeedActivity> page = openFromNewsVideo(server);
        assertTrue(playingWhen(true));
        assertEquals("n005", AssistPlayer.get().getDataSource().getTag());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(AssistPlayer.get().getCurrentTime() > 0);
        page.pause();
        assertFalse(playingWhen(false));
        page.resume();
        assertTrue(playingWhen(true));
        // the player read the video's length from its file; at the end the page goes on to the next video
        AssistPlayer player = AssistPlayer.get();
        for (int i = 0; i < 200 && player.getDuration() <= 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper(player.getDuration() - player.getCurrentTime() - 500, TimeUnit.MILLISECONDS);
        for (int i = 0; i < 200 && "n005".equals(player.getDataSource().getTag()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(playingWhen(true));
        assertEquals("v001", player.getDataSource().getTag());
    }

    /** Opens the page as the news list's video item does, in the news process, with the app on this server. */
    static ActivityController<VideoFeedActivity> openFromNewsVideo(LocalServer server) throws Exception {
        System.setProperty("mirafen.server", server.baseUrl());
        // host part: frames come only as the clock moves, so the loading spinner does not spin the test
        ShadowChoreographer.setPaused(true);
        // the page runs in the news process (the main process's player plays only while the board shows)
        ReflectionHelpers.setStaticField(MiraFenApplicationProcessTest.ShadowProcessName.class, "name", "com.vivo.mirafen:news");
        ReflectionHelpers.setStaticField(ProcessUtils.class, "processName", null);
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        Settings.Global.putInt(resolver, "device_provisioned", 1);
        Settings.Global.putInt(resolver, "smart_launcher", 1);
        AtomicReference<Boolean> loaded = new AtomicReference<>();
        PluginLightLoader.INSTANCE.ensureInitializedOrWait(-1L, loaded::set);
        for (int i = 0; i < 200 && (loaded.get() == null || settings.store.SettingsStore.getInstance().getInt("mirafen_permission_state") != 1); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // host part: the light loader found no short-video module apk; its classes are built in
        PluginLightLoader.INSTANCE.initKxkSDK(app, false);

        Intent intent = new Intent().putExtra(MirafenNewsActivity.PACKAGE_NAME_KEY, "com.vivo.assistant");
        MirafenNewsActivity news = Robolectric.buildActivity(MirafenNewsActivity.class, intent).setup().get();
        RecyclerView list = news.findViewById(R.id.news_layout);
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() <= 1; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // the user scrolls the video item into view
        list.scrollToPosition(4);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        ((ViewHolderVideo) list.findViewHolderForAdapterPosition(4)).startPlayBtn.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(VideoFeedActivity.class, next).setup();
    }

    static boolean playingWhen(boolean playing) throws InterruptedException {
        for (int i = 0; i < 200 && AssistPlayer.get().isPlaying() != playing; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        return AssistPlayer.get().isPlaying();
    }
}
