/*
 * Callback for schedule updates: onError reports a failure code, and onScheduleDataChanged
 * delivers the new schedule list along with the response code and switch status.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.model;

import com.vivo.mirafen.card.cardimpl.recommandcard.ScheduleInfo;

import java.util.ArrayList;

public interface ScheduleCallback {
    void onError(int code);

    void onScheduleDataChanged(ArrayList<ScheduleInfo> scheduleList, int code, int switchStatus);
}
