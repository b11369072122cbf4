package com.vivo.mirafen.card.cardimpl.recommandcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import com.vivo.mirafen.card.Board;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.TrainRecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.widgetcard.view.JoviDragWrapperView;
import com.vivo.mirafen.ui.OriginMainViewManager;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A train trip the assistant reports shows as a card in the board's advice card. The assistant's own channel (VIPC)
 * has no host here; the developer kit's bridge carries the same CardUIData message.
 */
@RunWith(RobolectricTestRunner.class)
public class JoviCardManagerTest {
    @Test
    public void theAssistantsTrainTripIsShownOnTheBoard() throws Exception {
        Board.open();
        Application app = RuntimeEnvironment.getApplication();
        Settings.System.putInt(app.getContentResolver(), "mirafen_devkit_switch", 1);
        JSONObject trip = new JSONObject().put("trip_no", "G1234").put("trip_date", "2026-12-20")
                .put("start_station", "Beijing South").put("end_station", "Shanghai Hongqiao")
                .put("stations", new org.json.JSONArray());
        // what the assistant sends on its CardUIData channel: authorised (code 1), one card added (action 1)
        JSONObject data = new JSONObject().put("code", 1).put("action", 1).put("schema", "TRAIN")
                .put("cardId", "trip-1").put("data", trip.toString());
        app.sendBroadcast(new Intent("com.test.hiboarddevkit.broadcast.action_to_mirafen")
                .putExtra("jovi_mock_json_TO_MIRAFEN",
                        new JSONObject().put("key", "jovi_card").put("value", data.toString()).toString()));
        Board.run(120);
        Board.until(() -> !Board.advice().isEmpty());

        List<String> trains = new ArrayList<>();
        for (RecommandCardInfo card : RecommandCardUIManager.getInstance(false)
                .getAdviceAdapter(OriginMainViewManager.INSTANCE.getServiceFeed()).getShowList()) {
            if (card instanceof TrainRecommandCardInfo) {
                trains.add(((TrainRecommandCardInfo) card).getTrainNo());
            }
        }
        assertEquals(List.of("G1234"), trains);
        // the board holds the advice card that lists them (after the user's next visit)
        Board.reopen();
        Board.until(() -> Board.card(JoviDragWrapperView.class) != null);
        assertTrue(Board.cards().toString(), Board.cards().contains("jovi_advice"));
        // drawn as the suggestion card, which lists the advice adapter (not as an app widget's error view)
        JoviDragWrapperView drawn = Board.card(JoviDragWrapperView.class);
        assertSame(RecommandCardUIManager.getInstance(false).getAdviceAdapter(OriginMainViewManager.INSTANCE.getServiceFeed()),
                drawn.joviRecyclerView.getAdapter());
        assertEquals("G1234", ((android.widget.TextView) drawn.findViewById(com.vivo.hiboard.R.id.train_no)).getText().toString());
    }
}
