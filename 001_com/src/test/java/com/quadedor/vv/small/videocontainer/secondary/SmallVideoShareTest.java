package com.quadedor.vv.small.videocontainer.secondary;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailView;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** A long press on the detail page's video opens its share panel with the video's share url. */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoShareTest {
    private LocalServer server;

    @After
    public void tearDown() {
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void longPressSharesVideo() throws Exception {
        server = LocalServer.start(0);
        SecondaryVideoContainerFragment page = SmallVideoDetailUgcActivityTest.openFeedVideo(server);
        SmallVideoDetailUgcActivityTest.idsWhenLoaded(page, 4);
        page.getViewPager().setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        SmallPlayControlView control = null;
        for (int i = 0; i < page.getViewPager().getChildCount(); i++) {
            View child = page.getViewPager().getChildAt(i);
            if (child instanceof SmallVideoDetailView
                    && "v102".equals(((SmallVideoDetailView) child).mSmallVideoDetailDelegate.getCurrentOnlineVideo().videoId)) {
                control = ((SmallVideoDetailView) child).mSmallVideoDetailDelegate.getPlayController2().getControlView();
            }
        }
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 500, 0);
        control.onTouchEvent(down);
        Intent chooser = null;
        // A press counts as long once held more than 300 ms.
        for (int i = 0; i < 500 && chooser == null; i++) {
            Thread.sleep(20);
            control.onLongClick(down);
            ShadowLooper.idleMainLooper();
            chooser = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // No share app is installed here: the system share sheet gets the video's share url.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(server.baseUrl() + "/localserver/video/share/v102", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
