/*
 * Declares a single callback, onReport, which takes a ReportEvent, plus eight int constants
 * numbered 1 to 8 that name kinds of report event.
 */
package com.vivo.playengine.engine.listener;

import com.vivo.playengine.model.ReportEvent;

public interface ReportEventListener {

    int REPORT_EVENT_CALL_START_PLAY = 1;
    int REPORT_EVENT_ON_FIRST_FRAME = 2;
    int REPORT_EVENT_FULL_PLAY_INFO = 3;
    int REPORT_EVENT_PLAY_STUCK_INFO = 4;
    int REPORT_EVENT_PLAY_LIVE = 5;
    int REPORT_EVNET_ON_FIRST_FRAME_UI = 6;
    int REPORT_EVENT_NEW_FULL_PLAY_INFO = 7;
    int REPORT_EVENT_HARDWARE_INFO = 8;

    void onReport(ReportEvent event);
}
