/*
 * Holds two tests. The first sends flight, parking and schedule cards through send, which is the
 * same envelope and broadcast as in SuggestionCardsTest and also runs the board after each one. It
 * then waits for three advice entries, reopens, and scrolls the drawn list collecting each card's
 * title text. The second builds a train card info directly from data with no stops list and checks
 * that it is not marked invalid. send is package-visible here rather than private.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.vivo.hiboard.R;
import com.vivo.mirafen.card.Board;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.TrainRecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.widgetcard.view.JoviDragWrapperView;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The assistant's flight, parking and schedule suggestions arrive on its CardUIData channel as in SuggestionCardsTest
 * and show as their own cards in the board's advice card (the schedule in its cross-time-zone form, version 1).
 */
@RunWith(RobolectricTestRunner.class)
public class TripSuggestionCardsTest {
    @Test
    public void theAssistantsFlightParkingAndScheduleCardsAreShownOnTheBoard() throws Exception {
        Board.open();
        Application app = RuntimeEnvironment.getApplication();
        Settings.System.putInt(app.getContentResolver(), "mirafen_devkit_switch", 1);
        long inThreeDays = System.currentTimeMillis() + 3 * 24 * 3600_000L;
        // Airport times are strings of epoch milliseconds, while the schedule below takes plain
        // numbers.
        JSONObject from = new JSONObject().put("airport_name", "Hongqiao Airport").put("city_name", "Shanghai")
                .put("terminal", "T2").put("depart_time", String.valueOf(inThreeDays));
        // Arrival is two hours after departure (7,200,000 ms), matching the flight's end time.
        JSONObject to = new JSONObject().put("airport_name", "Baiyun Airport").put("city_name", "Guangzhou")
                .put("terminal", "T1").put("arrive_time", String.valueOf(inThreeDays + 2 * 3600_000L));
        // airports lists the departure airport first and the arrival airport second.
        send(app, "FLIGHT", "flight-1", new JSONObject().put("flight_no", "MU5101").put("company", "Eastern Sky")
                .put("flight_start_time", String.valueOf(inThreeDays))
                .put("flight_end_time", String.valueOf(inThreeDays + 2 * 3600_000L))
                .put("airports", new JSONArray().put(from).put(to)));
        send(app, "PARKING", "parking-1", new JSONObject().put("park_addressName", "Level B2, Zone C")
                .put("park_contextText", "Parked 2 hours ago").put("parkLocType", "gps"));
        // The event starts in three days and lasts one hour (3,600,000 ms); event_id is a number,
        // not a string.
        send(app, "SCHEDULE", "schedule-1", new JSONObject().put("title", "Design review").put("version", 1)
                .put("begin", inThreeDays).put("end", inThreeDays + 3600_000L).put("event_id", 7));
        Board.run(120);
        // At least three entries, not exactly three, so other advice entries do not block the
        // wait.
        Board.until(() -> Board.advice().size() >= 3);
        Board.reopen();
        Board.until(() -> Board.card(JoviDragWrapperView.class) != null);
        RecyclerView list = Board.card(JoviDragWrapperView.class).joviRecyclerView;
        List<String> shown = new ArrayList<>();
        // Rows bind only near the window, so the test scrolls to each position and runs the board
        // before lookup; repeated texts are kept once.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Board.run(10);
            for (int id : new int[] {R.id.jovicard_flightcard_tv_flight_info, R.id.parking_address_name,
                    R.id.jovi_schedule_item_title_tv}) {
                View v = list.findViewById(id);
                if (v != null && !shown.contains(((TextView) v).getText().toString())) {
                    shown.add(((TextView) v).getText().toString());
                }
            }
        }
        // The flight card is matched by its flight number alone; the failure message lists
        // everything found.
        assertTrue(shown.toString(), shown.containsAll(List.of("MU5101", "Level B2, Zone C", "Design review")));
    }

    @Test
    public void aTrainTicketWithoutItsStopsIsStillAValidCard() throws Exception {
        // The train's start time is a string of epoch milliseconds three days ahead.
        long inThreeDays = System.currentTimeMillis() + 3 * 24 * 3600_000L;
        // the card channel's train data, with no "stations" list; an invalid card is never added to the board
        TrainRecommandCardInfo train = new TrainRecommandCardInfo("TRAIN", new JSONObject().put("trip_no", "G1234")
                .put("start_station", "Beijing South").put("end_station", "Shanghai Hongqiao")
                .put("trip_start_time", String.valueOf(inThreeDays)));
        // The test passes only if a missing stations key does not make the info invalid.
        assertFalse(train.isCardInfoInvalid());
    }

    /** What the assistant sends on its CardUIData channel: authorised (code 1), one card added (action 1). */
    static void send(Application app, String schema, String cardId, JSONObject card) throws Exception {
        JSONObject data = new JSONObject().put("code", 1).put("action", 1).put("schema", schema)
                .put("cardId", cardId).put("data", card.toString());
        app.sendBroadcast(new Intent("com.test.hiboarddevkit.broadcast.action_to_mirafen")
                .putExtra("jovi_mock_json_TO_MIRAFEN",
                        new JSONObject().put("key", "jovi_card").put("value", data.toString()).toString()));
        Board.run(60);
    }
}
