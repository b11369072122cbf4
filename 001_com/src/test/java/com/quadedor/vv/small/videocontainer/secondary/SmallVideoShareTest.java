/*
 * Checks that the long-press panel's share item for the messaging app sends the shown video's
 * share link to that app. The test installs a package under the app's name, then reuses the report
 * test's helpers to open the panel and find the item, scrolling sideways if needed. It clicks the
 * item and reads the send intent that Robolectric recorded.
 */
package com.quadedor.vv.small.videocontainer.secondary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.quadedor.vv.export.R;

import localserver.LocalServer;
import utils.ResourceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** WeChat on the phone: a long press on the video opens the panel, whose WeChat item sends the video's share url to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoShareTest {
    private LocalServer server;

    @After
    public void tearDown() {
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void longPressSharesVideoToWechat() throws Exception {
        server = LocalServer.start(0);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Robolectric's package manager knows only packages installed through its shadow, so this
        // empty package makes the app appear present on the device.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        View decor = SmallVideoReportTest.longPressPanel(server);
        View item = SmallVideoReportTest.withText(decor, ResourceUtils.getString(R.string.long_click_share_to_wx));
        // Tries up to 20 times, and each try scrolls every horizontal row by half its width before
        // searching the panel again.
        for (int i = 0; i < 20 && item == null; i++) {
            SmallVideoReportTest.scrollRows(decor);
            ShadowLooper.idleMainLooper();
            item = SmallVideoReportTest.withText(decor, ResourceUtils.getString(R.string.long_click_share_to_wx));
        }
        // The matched view may be only the label, so the search climbs to the first ancestor that
        // takes clicks.
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent send = null;
        // Polls up to 200 times at 10 ms, about 2 s in all, for the recorded send intent.
        for (int i = 0; i < 200 && send == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            send = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.tencent.mm/com.tencent.mm.ui.tools.ShareImgUI", send.getComponent().flattenToString());
        // Only the end of the text is checked, so any words before the link do not matter; the
        // link is built from this run's server address.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(server.baseUrl() + "/localserver/video/share/v102"));
    }
}
