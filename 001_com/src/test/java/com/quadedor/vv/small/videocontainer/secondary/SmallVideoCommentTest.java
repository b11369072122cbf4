package com.quadedor.vv.small.videocontainer.secondary;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.export.R;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** A tap on the detail page's comment box opens the video's comments, loaded from the local server. */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoCommentTest {
    private LocalServer server;

    @After
    public void tearDown() {
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void commentBoxOpensComments() throws Exception {
        server = LocalServer.start(0);
        SecondaryVideoContainerFragment page = SmallVideoDetailUgcActivityTest.openFeedVideo(server);
        SmallVideoDetailUgcActivityTest.idsWhenLoaded(page, 4);
        page.getViewPager().setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        // Host part: the device's font link; Robolectric's readlink answers null where a phone answers its font file.
        ReflectionHelpers.setStaticField(FontTypeFaceUtils.class, "bbkFontCache", false);
        page.getView().findViewById(R.id.video_detail_comment_tv).performClick();
        View decor = page.getActivity().getWindow().getDecorView();
        RecyclerView list = null;
        // One task at a time: the popup's edit text keeps asking for frames, so the looper never idles.
        for (int i = 0; i < 3000 && (list == null || list.getAdapter() == null || rows(list) < 3); i++) {
            if (i % 50 == 0) {
                Thread.sleep(10);
            }
            Shadows.shadowOf(Looper.getMainLooper()).runOneTask();
            list = decor.findViewById(R.id.comment_list);
        }
        // v102 has 3 comments on the server.
        assertEquals(3, rows(list));
    }

    private static int rows(RecyclerView list) {
        return ((DefaultLoadMoreWrapper) list.getAdapter()).getRealItemCount();
    }
}
