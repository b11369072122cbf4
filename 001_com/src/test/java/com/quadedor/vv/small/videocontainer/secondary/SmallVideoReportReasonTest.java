package com.quadedor.vv.small.videocontainer.secondary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.export.R;
import com.quadedor.vv.online.ui.CommonEditActivity;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import account.CacheManager;
import localserver.LocalServer;
import utils.ResourceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The report page's reasons: the ninth, the list's last, asks for a description before it is sent. */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoReportReasonTest {
    private LocalServer server;

    @After
    public void tearDown() {
        CacheManager.logout();
        System.clearProperty("mirafen.server");
        server.stop();
    }

    /** The list's last reason (the ninth) is sent only with a description of two letters or more. */
    @Test
    public void theLastReasonNeedsADescription() throws Exception {
        server = LocalServer.start(0);
        CommonEditActivity edit = SmallVideoReportTest.openReportPage(server);
        RecyclerView reasons = edit.findViewById(R.id.content_items);
        int last = reasons.getAdapter().getItemCount() - 1;
        reasons.scrollToPosition(last);
        ShadowLooper.idleMainLooper();
        reasons.findViewHolderForAdapterPosition(last).itemView.performClick();
        EditText description = null;
        for (int i = 0; i < 200 && description == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            description = reasons.findViewById(R.id.edit_text);
        }
        description.setText("a");
        edit.findViewById(R.id.commit_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ResourceUtils.getString(R.string.kxk_input_description_empty_text_count), ShadowToast.getTextOfLatestToast());
        assertNull(SmallVideoReportTest.sentReport(server, 20));

        // the page takes a second tap on its commit button only after a second
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        description.setText("ab");
        edit.findViewById(R.id.commit_btn).performClick();
        Map<?, ?> params = SmallVideoReportTest.sentReport(server, 300);
        assertEquals(ResourceUtils.getStringArray(R.array.kxk_ugc_video_accusation_parent_type)[8], params.get("reportCategories"));
    }
}
