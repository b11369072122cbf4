/*
 * Forwards every broadcast it receives to a CalendarCardCallback, first updating the callback's
 * time and then refreshing it only while its state is VISIBLE.
 */
package com.vivo.hiboard.card.staticcard.customcard.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.hiboard.common.log.HiLogger;
import com.vivo.mirafen.ui.CardState;

public class CalendarCardReceiver extends BroadcastReceiver {

    private CalendarCardCallback presenter;

    public CalendarCardReceiver(CalendarCardCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        HiLogger.Logger.d("CalendarCardReceiver",
                "calendar card receive time change: " + intent.getAction());
        // The time is updated even when the card is hidden, so the next refresh starts from the
        // new current time.
        presenter.updateTime(System.currentTimeMillis());

        if (presenter.getState() == CardState.VISIBLE) {
            presenter.refresh();
        }
    }
}
