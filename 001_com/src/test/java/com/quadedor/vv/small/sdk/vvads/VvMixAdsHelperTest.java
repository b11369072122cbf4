/*
 * Checks that the mix-ad helper sends an ad request when the selected page falls on the position
 * its configuration schedules. The test stores a normal-ad position config under key "1" in the
 * app config and builds three video items. It then gives the helper an empty ads input, selects
 * page 1 and drains the main looper. Finally it expects the input's request id to be set.
 */
package com.quadedor.vv.small.sdk.vvads;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.log4.AppContextHolder;

import com.quadedor.vv.baselibrary.config.AppConfig2;
import com.quadedor.vv.baselibrary.config.ClientMixAdConfig;
import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.online.net.input.AdsInput;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Landing on the content page scheduled for the next request sends the mix ad request. */
@RunWith(RobolectricTestRunner.class)
public class VvMixAdsHelperTest {

    @Test
    public void contentPageAtRequestPositionSendsRequest() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        ClientMixAdConfig.PositionsBean bean = new ClientMixAdConfig.PositionsBean();
        bean.firstAdPosition = 3; // first request at page 1
        bean.minInterval = 2;
        bean.intervalNum = 4;
        ClientMixAdConfig config = new ClientMixAdConfig();
        config.normaAdBean = bean;
        FragmentParam param = new FragmentParam();
        param.clientMixAdConfig = config;
        AppConfig2.put("1", param);

        List<SmallVideoDetailPageItem> items = new ArrayList<>();
        // Each item gets its own video id (v0, v1, v2), so page 1 is a content page inside a list
        // of three distinct videos.
        for (int i = 0; i < 3; i++) {
            SmallVideoDetailPageItem item = new SmallVideoDetailPageItem();
            item.onlineVideo = new OnlineVideo();
            item.onlineVideo.videoId = "v" + i;
            items.add(item);
        }
        VvMixAdsHelper helper = new VvMixAdsHelper(false, "p", 1, "src", null, 0);
        helper.setAdsInput(new AdsInput());

        helper.onPageSelected(1, items, null, "");
        // idle() runs whatever onPageSelected queued on the main looper, so any posted request
        // work has finished before reqId is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // A non-null request id on the helper's AdsInput is taken as the sign that the request was
        // built.
        assertNotNull(helper.getAdsInput().reqId);
    }
}
