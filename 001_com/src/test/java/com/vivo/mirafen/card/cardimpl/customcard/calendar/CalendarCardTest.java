/*
 * Checks that the calendar card, inflated and started for type 26, heads itself with the current
 * month as CalendarCardUtils.formatDate renders it, and that the next-month button moves the
 * heading on by one month. Both the HeavyWorkerThread looper and the main looper are drained, so
 * work the card queued on either has run before the heading is read.
 */
package com.vivo.mirafen.card.cardimpl.customcard.calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.vivo.mirafen.news.model.config.CardInfo;
import com.vivo.mirafen.widgetcard.R;

import java.util.Calendar;

import app.calendar.util.CalendarCardUtils;
import app.threading.HeavyWorkerThread;
import card2.CardHeightHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The calendar card shows this month; the next button turns to the next month. */
@RunWith(RobolectricTestRunner.class)
public class CalendarCardTest {

    @Test
    public void showsThisMonthAndTurnsToTheNext() {
        Application app = RuntimeEnvironment.getApplication();
        CalendarCard card = (CalendarCard) LayoutInflater.from(app).inflate(CardHeightHelper.INSTANCE.getCardLayout(26), null);
        card.onCardInit(new CardInfo(26, 1, 0, "calendar"));
        card.refreshCard(null, null);
        shadowOf(HeavyWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        TextView yearMonth = card.findViewById(R.id.calendar_tv_year_month);
        Calendar month = Calendar.getInstance();
        assertEquals(CalendarCardUtils.formatDate(app, month.getTimeInMillis()), yearMonth.getText().toString());

        // No looper is drained after this click, so the heading must already have changed by the
        // time performClick returns.
        card.findViewById(R.id.calendar_iv_next_month).performClick();
        // The expected value is the first day of the next month. With today as 31 January, setting
        // day 1 gives 1 January and adding a month gives 1 February, which formatDate must render
        // exactly like the heading.
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, 1);
        assertEquals(CalendarCardUtils.formatDate(app, month.getTimeInMillis()), yearMonth.getText().toString());
    }
}
