package com.vivo.hiboard.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;
import com.vivo.mirafen.card.Board;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.CydaViaCard;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.CydaViaInfo;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.QuickServiceManager;
import com.vivo.mirafen.ui.TransparentSlideMainActivity;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A quick application sends the user to one of the board's quick services: its link opens the move
 * page, whose broadcast reaches the operation receiver, and the quick-service card shows the
 * application's bubble on that service.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationBroadcastReceiverTest {

    @Test
    public void aQuickApplicationsServiceLinkShowsItsBubbleOnTheQuickServiceCard() throws Exception {
        Board.open();
        List<CydaViaInfo> shown = QuickServiceManager.INSTANCE.getShowingInfos();
        assertFalse(shown.isEmpty());
        long service = shown.get(1).getType();

        JSONObject extra = new JSONObject().put("quickServiceId", service).put("operationId", 41)
                .put("bubbleContent", "Hot tea").put("category", 2);
        JSONObject info = new JSONObject().put("actionType", "1").put("extraInfo", extra);
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("mirafen://mainview/params?info=" + Uri.encode(info.toString())));
        Robolectric.buildActivity(TransparentSlideMainActivity.class, link).setup();

        CydaViaCard card = Board.find(CydaViaCard.class);
        assertNotNull(card);
        Board.until(() -> card.getOperationDorroRiaShowing() != null);
        assertEquals(41, card.getOperationDorroRiaShowing().getInfoId());
        // the bubble text is cut to three characters by the move page
        assertEquals("Hot", card.getOperationDorroRiaShowing().getOperationTitle());
        assertEquals(service, card.getOperationDorroRiaShowing().getStartTime());
    }
}
