package com.quadedor.vv.baselibrary.utils;

import com.quadedor.vv.report.ReportFacade;

/**
 * Reports one single event of the video side (event id "module|event") with its data bean.
 */
public class ReportAction {

    public static void report(String eventId, Object data) {
        ReportFacade.onSingleDelayEvent(eventId, data);
    }
}
