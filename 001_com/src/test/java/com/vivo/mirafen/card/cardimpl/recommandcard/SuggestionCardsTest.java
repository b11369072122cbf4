/*
 * Sends film, hotel and city cards one after another through send. send wraps each card in the
 * channel envelope and the bridge broadcast, then runs the board. Board.open comes before any
 * send. The test then waits for at least three advice entries, reopens, and scrolls the drawn
 * list, collecting the name text of each card type.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import com.vivo.mirafen.card.Board;
import com.vivo.mirafen.card.cardimpl.widgetcard.view.JoviDragWrapperView;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The assistant's film, hotel and city suggestions arrive on its CardUIData channel (carried by the developer kit's
 * bridge, as in JoviCardManagerTest) and show as their own cards in the board's advice card.
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestionCardsTest {
    @Test
    public void theAssistantsFilmHotelAndCityCardsAreShownOnTheBoard() throws Exception {
        Board.open();
        Application app = RuntimeEnvironment.getApplication();
        Settings.System.putInt(app.getContentResolver(), "mirafen_devkit_switch", 1);
        // Three days is 259,200,000 ms, so the film start and the hotel check-in both lie in the
        // future.
        long inThreeDays = System.currentTimeMillis() + 3 * 24 * 3600_000L;
        send(app, "FILM", "film-1", new JSONObject().put("movie_name", "The Long Voyage")
                .put("cinema_name", "Riverside Cinema").put("start_time", inThreeDays)
                .put("ticket", new org.json.JSONArray().put(new JSONObject().put("hall", "Hall 5")
                        .put("seats", "7-12").put("verification_code", "884120"))));
        // Check-out is two days after check-in, 172,800,000 ms later.
        send(app, "HOTEL", "hotel-1", new JSONObject().put("hotel_name", "Lakeside Inn")
                .put("hotel_address", "12 Shore Road").put("check_in_time", inThreeDays)
                .put("check_out_time", inThreeDays + 2 * 24 * 3600_000L));
        // The city card is matched by its location text, which the assertion expects as the
        // province and the city joined by a middle dot.
        send(app, "CITY", "city-1", new JSONObject().put("province", "Zhejiang").put("city", "Hangzhou")
                .put("sight1Name", "West Lake").put("sight2Name", "Lingyin Temple").put("scenery", true));
        Board.run(120);
        // The wait uses at least three rather than exactly three, so other entries in the advice
        // list do not stall it.
        Board.until(() -> Board.advice().size() >= 3);
        Board.reopen();
        Board.until(() -> Board.card(JoviDragWrapperView.class) != null);
        JoviDragWrapperView drawn = Board.card(JoviDragWrapperView.class);
        List<String> shown = new ArrayList<>();
        androidx.recyclerview.widget.RecyclerView list = drawn.joviRecyclerView;
        // Each row is bound only near the window, so the test scrolls to each position and runs
        // the board first; a text seen at several positions is recorded once.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Board.run(10);
            for (int id : new int[] {com.vivo.hiboard.R.id.film_name, com.vivo.hiboard.R.id.tv_hotel_name,
                    com.vivo.hiboard.R.id.city_recommend_tv_location}) {
                android.view.View v = list.findViewById(id);
                if (v != null && !shown.contains(((android.widget.TextView) v).getText().toString())) {
                    shown.add(((android.widget.TextView) v).getText().toString());
                }
            }
        }
        // All three names must appear; the failure message lists what was found.
        assertTrue(shown.toString(), shown.containsAll(List.of("The Long Voyage", "Lakeside Inn", "Zhejiang·Hangzhou")));
    }

    /** What the assistant sends on its CardUIData channel: authorised (code 1), one card added (action 1). */
    private static void send(Application app, String schema, String cardId, JSONObject card) throws Exception {
        // The card JSON is nested as a string three times: in data, in the value string, and in
        // the bridge extra.
        JSONObject data = new JSONObject().put("code", 1).put("action", 1).put("schema", schema)
                .put("cardId", cardId).put("data", card.toString());
        app.sendBroadcast(new Intent("com.test.hiboarddevkit.broadcast.action_to_mirafen")
                .putExtra("jovi_mock_json_TO_MIRAFEN",
                        new JSONObject().put("key", "jovi_card").put("value", data.toString()).toString()));
        // Running the board after each broadcast lets each one be handled before the next card is
        // sent.
        Board.run(60);
    }
}
