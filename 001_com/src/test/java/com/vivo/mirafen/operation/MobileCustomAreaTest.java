package com.vivo.mirafen.operation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vivo.mirafen.card.Board;
import com.vivo.mirafen.operation.mobilecustom.ui.MangoTvAiView;
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;
import com.vivo.mirafen.widgetcard.R;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** On the carrier's model the board's operation list shows the custom area, its cards as the partner's server sends them. */
@RunWith(RobolectricTestRunner.class)
public class MobileCustomAreaTest {
    private LocalServer server;

    @After
    public void tearDown() {
        System.clearProperty("mirafen.server");
        server.stop();
    }

    @Test
    public void theServersCardOpensItsLink() throws Exception {
        server = LocalServer.start(0);
        System.setProperty("mirafen.server", server.baseUrl());
        // the ROM's carrier and model, as the app reads them once at its start
        SystemPropertyUtil2.custName = "V0106";
        SystemPropertyUtil2.productModel = "PD2452";
        Board.open();
        String opened = null;
        for (int i = 0; i < 300 && !"https://partner.example/ai/play".equals(opened); i++) {
            Board.run(1);
            MangoTvAiView area = Board.find(MangoTvAiView.class);
            if (area != null) {
                // the first picture's tap opens its link (the built-in one until the server's answer is in)
                area.findViewById(R.id.imageView1).performClick();
                Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                opened = started == null ? null : started.getDataString();
            }
            Thread.sleep(20);
        }
        assertEquals("https://partner.example/ai/play", opened);
    }
}
