/*
 * Opens the feed page through VideoFeedActivityTest.openFromNewsVideo, lets the first video play
 * for two seconds, taps the controller cover so the controls show, then drags the small progress
 * bar's track from a tenth of its width on by half its width. It checks the bar's progress, read
 * as thousandths of the duration, reaches the middle, and that the player's position lands within
 * 1.5 seconds after the dragged time.
 */
package com.vivo.mirafen.news.videofeed;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.vivo.hiboard.news.video.cover.ControllerCover;
import com.vivo.mirafen.MiraFenApplicationProcessTest;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.video.play.AssistPlayer;
import com.vivo.mirafen.testing.RomWindow;
import com.vivo.video.vp.progress.VpProgressView;
import java.util.concurrent.TimeUnit;
import localserver.LocalServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLooper;

/** On the video feed page the user drags the seek bar on by half its width: the player goes on from there, not from the start. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = {RomWindow.class, RomWindow.Phone.class, MiraFenApplicationProcessTest.ShadowProcessName.class})
public class VideoFeedSeekTest {
    private LocalServer server;

    @After
    public void tearDown() {
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void aSeekLandsAtTheDraggedPosition() throws Exception {
        server = LocalServer.start(0);
        VideoFeedActivityTest.openFromNewsVideo(server);
        assertTrue(VideoFeedActivityTest.playingWhen(true));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        AssistPlayer player = AssistPlayer.get();
        // the user taps the video for its controls (host part: the player's gesture layer hands the tap to the covers)
        MotionEvent tap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0);
        player.getSuperContainer().getReceiverGroup().forEach(r -> {
            if (r instanceof ControllerCover) {
                ((ControllerCover) r).onSingleTapUp(tap);
            }
        });
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        VpProgressView bar = player.getSuperContainer().findViewById(R.id.vertical_small_progress);
        View track = bar.findViewById(R.id.vp_small_progress_layout);
        // the bar moves on as the player's timer tells the cover where it is
        for (int i = 0; i < 200 && bar.getProgress() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // The drag starts at a tenth of the width and ends at six tenths; on a 1000 px track that
        // is down at 100, moves to 350 and 600, up at 600.
        float from = track.getWidth() / 10f;
        long down = SystemClock.uptimeMillis();
        track.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, 5, 0));
        track.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, from + track.getWidth() / 4f, 5, 0));
        track.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, from + track.getWidth() / 2f, 5, 0));
        track.dispatchTouchEvent(MotionEvent.obtain(down, down + 150, MotionEvent.ACTION_UP, from + track.getWidth() / 2f, 5, 0));
        // Progress times duration over 1000: a progress of 600 on a 60000 ms video gives 36000 ms.
        long dragged = (long) bar.getProgress() * player.getDuration() / 1000;
        assertTrue("dragged to " + dragged, dragged >= player.getDuration() / 2);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // After 300 ms of clock the position must be at or past the dragged time and less than 1.5
        // s beyond it, so playback went on from there rather than restarting.
        assertTrue("at " + player.getCurrentTime() + ", dragged to " + dragged,
                player.getCurrentTime() >= dragged && player.getCurrentTime() < dragged + 1500);
    }
}
