/*
 * Broadcast receiver bound to one CalendarCard: every broadcast it gets, whatever its action,
 * moves the card's selected day to the current time, and redraws the card only while it is
 * visible.
 */
package com.vivo.mirafen.card.cardimpl.customcard.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.log.AppLog;

public class CalendarCardReceiver extends BroadcastReceiver {
    private CalendarCard calendarCard;

    public CalendarCardReceiver(CalendarCard calendarCard) {
        this.calendarCard = calendarCard;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.debugLegacy("CalendarCardReceiver","calendar card receive time change: " + intent.getAction());
        this.calendarCard.setSelectedDay(System.currentTimeMillis());
        if (this.calendarCard.isCardVisible()) {
            this.calendarCard.refreshCard(null, null);
        }
    }
}
