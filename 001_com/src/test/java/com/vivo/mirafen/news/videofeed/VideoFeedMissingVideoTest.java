package com.vivo.mirafen.news.videofeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.vivo.mirafen.MiraFenApplicationProcessTest;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.video.play.AssistPlayer;
import com.vivo.mirafen.testing.RomWindow;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The video feed page opened on a news video whose file the server no longer has shows its error state. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = {RomWindow.class, RomWindow.Phone.class, MiraFenApplicationProcessTest.ShadowProcessName.class})
public class VideoFeedMissingVideoTest {
    private LocalServer server;

    @After
    public void tearDown() {
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void missingVideoShowsTheErrorState() throws Exception {
        server = LocalServer.start(0);
        // host part: the server has lost the first video's file
        server.route("/localserver/news/video/n005.mp4", call -> LocalServer.Reply.notFound(call.path));
        VideoFeedActivityTest.openFromNewsVideo(server);
        // the player's source error reaches the page's error cover, which tells so
        String error = RuntimeEnvironment.getApplication().getString(R.string.news_video_play_error_by_source);
        for (int i = 0; i < 200 && !error.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertFalse(AssistPlayer.get().isPlaying());
    }
}
