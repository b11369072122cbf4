/*
 * Puts the three arguments into a fresh map under fixed keys and passes it to
 * ReportFacade.onTraceImmediateEvent with the one event id. No argument is checked, so a null ends
 * up in the map as a null value.
 */
package com.quadedor.vv.share.dislike;

import com.quadedor.vv.report.ReportFacade;

import java.util.HashMap;
import java.util.Map;

/** Reports the problem description a user wrote for a disliked video (see DislikeReporter). */
public final class DislikeReportUtil {

    static final String EVENT_DESCRIPTION = "071|027|01|203";

    private DislikeReportUtil() {
    }

    public static void reportDescription(String upId, String contentId, String description) {
        Map<String, String> param = new HashMap<>();
        param.put("up_id", upId);
        param.put("content_id", contentId);
        param.put("description", description);
        ReportFacade.onTraceImmediateEvent(EVENT_DESCRIPTION, param);
    }
}
