package com.vivo.mirafen.operation.mobilecustom;

import static org.junit.Assert.assertNotNull;

import com.vivo.mirafen.card.Board;
import com.vivo.mirafen.operation.mobilecustom.ui.MobileCustomContainer;
import localserver.LocalServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

/** On the carrier's special model the board's operation area shows the custom area with its cards. */
@RunWith(RobolectricTestRunner.class)
public class MobileCustomAreaTest {
    @Test
    public void theSpecialModelShowsTheCustomArea() throws Exception {
        ShadowSystemProperties.override("ro.vgc.cust.name", "V0106");
        ShadowSystemProperties.override("ro.vivo.product.model", "PD2452");
        System.setProperty("mirafen.server", LocalServer.start(0).baseUrl());
        Board.open();
        MobileCustomContainer area = null;
        for (int i = 0; i < 2000 && area == null; i++) {
            Board.run(1);
            area = Board.find(MobileCustomContainer.class);
        }
        assertNotNull(area);
        assertNotNull(area.findViewById(com.vivo.mirafen.widgetcard.R.id.card4));
    }
}
