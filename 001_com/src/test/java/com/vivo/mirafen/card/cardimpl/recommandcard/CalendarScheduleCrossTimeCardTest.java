/*
 * Sends a version-1 schedule suggestion with a time_zone of Asia/Tokyo and 24-hour time turned on.
 * It waits for the advice list to fill, reopens the board, and finds the cross-time-zone item
 * view. The test checks the item's title, then the cross-zone text, which must start with the
 * Tokyo hours. Finally it checks the normal text, which must end with the same span formatted in
 * the JVM's default zone.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;
import android.widget.TextView;
import com.vivo.hiboard.R;
import com.vivo.mirafen.card.Board;
import com.vivo.mirafen.card.cardimpl.recommandcard.calendarschedulecard.CalendarScheduleCrossTimeItemView;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The assistant's schedule in another time zone (the cross-time-zone form, version 1) shows its hours twice in the
 * board's advice card: in the phone's zone, and in the event's zone with the zone's offset.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarScheduleCrossTimeCardTest {
    @Test
    public void aScheduleInAnotherZoneShowsItsHoursInBothZones() throws Exception {
        Board.open();
        Application app = RuntimeEnvironment.getApplication();
        Settings.System.putInt(app.getContentResolver(), "mirafen_devkit_switch", 1);
        // The 24-hour setting makes the hours read as 10:00 rather than in a 12-hour form.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        // 10:00 to 11:30 in Tokyo, three days on
        long begin = ZonedDateTime.now(ZoneId.of("Asia/Tokyo")).plusDays(3).truncatedTo(ChronoUnit.DAYS).withHour(10)
                .toInstant().toEpochMilli();
        // 90 minutes later, which is 11:30 Tokyo time.
        long end = begin + 90 * 60_000L;
        TripSuggestionCardsTest.send(app, "SCHEDULE", "schedule-2", new JSONObject().put("title", "Supplier call")
                .put("version", 1).put("time_zone", "Asia/Tokyo").put("begin", begin).put("end", end)
                .put("event_id", 8));
        Board.run(120);
        Board.until(() -> !Board.advice().isEmpty());
        Board.reopen();
        Board.until(() -> Board.find(CalendarScheduleCrossTimeItemView.class) != null);
        CalendarScheduleCrossTimeItemView item = Board.find(CalendarScheduleCrossTimeItemView.class);
        assertEquals("Supplier call", ((TextView) item.findViewById(R.id.jovi_schedule_item_title_tv)).getText().toString());
        String inTokyo = ((TextView) item.findViewById(R.id.schedule_start_time_cross_time_zone)).getText().toString();
        // Only the prefix is checked, since more text may follow the hours.
        assertTrue(inTokyo, inTokyo.startsWith("10:00-11:30"));
        // The expected local hours use the JVM default zone. With a UTC default, for example,
        // 10:00 Tokyo is 01:00, and the text must end with " 01:00-02:30".
        DateTimeFormatter hours = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.systemDefault());
        String here = ((TextView) item.findViewById(R.id.schedule_start_time_normal)).getText().toString();
        assertTrue(here, here.endsWith(" " + hours.format(Instant.ofEpochMilli(begin)) + "-"
                + hours.format(Instant.ofEpochMilli(end))));
    }
}
