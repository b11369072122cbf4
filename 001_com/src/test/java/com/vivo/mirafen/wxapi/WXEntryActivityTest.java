/*
 * Registers this object on the app's event bus, builds the intent that the WeChat SDK would
 * deliver for a cancelled mini program launch, and creates the entry activity with that intent.
 * The activity is expected to finish during create and to post exactly one slot event, which
 * onSlot collects.
 */
package com.vivo.mirafen.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import app.event.AppletCardSlotM;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import eventbus.EventBus2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** WeChat answers a mini-program launch the user cancelled: the app's WeChat entry tells the board and closes. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    /**
     * Filled by onSlot. It is checked right after create returns, so the event has to reach it
     * during that call.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * Must be public and annotated so that register finds it on this object.
     */
    @Subscribe
    public void onSlot(AppletCardSlotM event) {
        events.add(event);
    }

    @Test
    public void cancelledMiniProgramLaunchIsPostedAndTheEntryCloses() {
        EventBus2.getDefault().register(this);
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        // The cancel code is the case under test. toBundle writes the response fields into the
        // bundle that becomes the intent's extras.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        // what WeChat's side of the SDK's message channel puts on the intent it sends back
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        // The token, SDK version and package extras are set as the SDK expects on an incoming
        // message. The checksum extra is built from the same content, version and package, so
        // those three values must match what is put here.
        Intent intent = new Intent().setClassName("com.vivo.mirafen", WXEntryActivity.class.getName()).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, Build.SDK_INT, "com.tencent.mm"));
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).create().get().isFinishing());
        // Exactly one event, so a single cancelled answer is posted only once.
        assertEquals(1, events.size());
        EventBus2.getDefault().unregister(this);
    }
}
