/*
 * Checks that a leftward swipe on the second feed video opens its uploader's page, and that the
 * page loads the uploader's details and lists the works. The test moves the pager to the second
 * page and finds the detail view showing v102. It feeds that view a down and a move event
 * directly, then builds the uploader activity from the recorded intent. It reads the uploader
 * fragment's private presenter by reflection and polls it for the details. A second poll reads the
 * rows of the works tab.
 */
package com.quadedor.vv.small.videocontainer.secondary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.export.R;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailView;
import com.quadedor.vv.uploader.ugcuploader.activity.UgcUploaderActivity;
import com.quadedor.vv.uploader.ugcuploader.bean.PersonalDetailBean;
import com.quadedor.vv.uploader.ugcuploader.fragment.UgcUploaderFragment;
import com.quadedor.vv.uploader.uploaderdetail.view.UploaderSmallVideoFragment;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;
import uploaderpresenter.UgcUploaderPresenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * A left swipe on a detail page opens its uploader's page, which loads the uploader and the uploader's videos;
 * its works tab lists the uploader's videos from the works list.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoUploaderPageTest {
    private LocalServer server;

    @After
    public void tearDown() {
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void swipeLeftOpensUploader() throws Exception {
        server = LocalServer.start(0);
        SecondaryVideoContainerFragment page = SmallVideoDetailUgcActivityTest.openFeedVideo(server);
        SmallVideoDetailUgcActivityTest.idsWhenLoaded(page, 4);
        // Index 1 is the feed's second page; the pager keeps neighbouring pages as children, so
        // the loop below matches by video id rather than by child position.
        page.getViewPager().setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        SmallVideoDetailView shown = null;
        for (int i = 0; i < page.getViewPager().getChildCount(); i++) {
            View child = page.getViewPager().getChildAt(i);
            if (child instanceof SmallVideoDetailView
                    && "v102".equals(((SmallVideoDetailView) child).mSmallVideoDetailDelegate.getCurrentOnlineVideo().videoId)) {
                shown = (SmallVideoDetailView) child;
            }
        }
        // The down at x 300 and the move 50 ms later at x 150 make a 150 px leftward, 5 px
        // vertical gesture. The events go straight to onInterceptTouchEvent, with no dispatch
        // through the window.
        long t = SystemClock.uptimeMillis();
        shown.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 500, 0));
        shown.onInterceptTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 505, 0));
        ShadowLooper.idleMainLooper();

        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UgcUploaderActivity.class.getName(), intent.getComponent().getClassName());
        // The uploader id travels as the uploader_id extra, here u102, which the built activity
        // then reads from the same intent.
        assertEquals("u102", intent.getStringExtra("uploader_id"));
        UgcUploaderActivity activity = Robolectric.buildActivity(UgcUploaderActivity.class, intent).setup().get();
        UgcUploaderPresenter presenter = null;
        Fragment uploaderPage = null;
        // Keeps the last UgcUploaderFragment found; if there is none, presenter stays null and the
        // poll below throws.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            presenter = f instanceof UgcUploaderFragment ? ReflectionHelpers.getField(f, "presenter") : presenter;
            uploaderPage = f instanceof UgcUploaderFragment ? f : uploaderPage;
        }
        PersonalDetailBean detail = null;
        // Polls up to 100 times at 30 ms, about 3 s in all, until the presenter holds the loaded
        // details.
        for (int i = 0; i < 100 && detail == null; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
            detail = presenter.getPersonalDetail();
        }
        assertNotNull(detail);
        assertEquals("Paper Hands", detail.mNickname);
        List<String> ids = new ArrayList<>();
        // The detail's latest-video list must hold exactly these ids in this order.
        for (Videos video : detail.mNewLatestVideo) {
            ids.add(video.videoId);
        }
        assertEquals("[v102, v107]", ids.toString());

        List<String> listed = new ArrayList<>();
        // Polls up to 300 times at 30 ms, about 9 s, and stops after the first pass that finds a
        // titled row.
        for (int i = 0; i < 300 && listed.isEmpty(); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
            for (Fragment f : uploaderPage.getChildFragmentManager().getFragments()) {
                RecyclerView list = f instanceof UploaderSmallVideoFragment ? f.getView().findViewById(R.id.recycler) : null;
                // Rows without the title view are skipped, so only video rows are counted; each
                // row's tag prints as its video id.
                for (int k = 0; list != null && k < list.getChildCount(); k++) {
                    TextView title = list.getChildAt(k).findViewById(R.id.uploader_small_video_title);
                    if (title != null) {
                        listed.add(list.getChildAt(k).getTag() + " " + title.getText());
                    }
                }
            }
        }
        assertEquals("[v102 Folding a paper crane, v107 Bread in five steps]", listed.toString());
    }
}
