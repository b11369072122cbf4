/*
 * Opens the board, turns the devkit switch on, and sends a schedule suggestion with no version
 * field through TripSuggestionCardsTest.send. It runs the board until the advice list is not
 * empty, then reopens the board. After that it waits for a CalendarScheduleCard to appear and
 * checks that the card shows the sent title.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.provider.Settings;
import android.widget.TextView;
import com.vivo.hiboard.R;
import com.vivo.hiboard.card.recommandcard.calendarschedulecard.CalendarScheduleCard;
import com.vivo.mirafen.card.Board;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The assistant's schedule suggestion without a version (an assistant older than the cross-time-zone form) shows as
 * the plain schedule card in the board's advice card.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarScheduleCardTest {
    @Test
    public void aScheduleOfVersionZeroShowsAsThePlainScheduleCard() throws Exception {
        Board.open();
        Application app = RuntimeEnvironment.getApplication();
        Settings.System.putInt(app.getContentResolver(), "mirafen_devkit_switch", 1);
        // Three days ahead in milliseconds: 3 * 24 * 3,600,000 = 259,200,000. The event then lasts
        // one hour.
        long inThreeDays = System.currentTimeMillis() + 3 * 24 * 3600_000L;
        // No version key is put, which is the case under test.
        TripSuggestionCardsTest.send(app, "SCHEDULE", "schedule-1", new JSONObject().put("title", "Design review")
                .put("begin", inThreeDays).put("end", inThreeDays + 3600_000L).put("event_id", 7));
        Board.run(120);
        Board.until(() -> !Board.advice().isEmpty());
        // The board is reopened once advice exists, and the card is looked for only after that.
        Board.reopen();
        Board.until(() -> Board.find(CalendarScheduleCard.class) != null);
        CalendarScheduleCard card = Board.find(CalendarScheduleCard.class);
        assertEquals("Design review",
                ((TextView) card.findViewById(R.id.jovi_schedule_item_title_tv)).getText().toString());
    }
}
