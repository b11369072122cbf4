package com.quadedor.vv.share.dislike;

import com.quadedor.vv.report.ReportFacade;

import java.util.HashMap;
import java.util.Map;

/**
 * Events of the dislike popups of a video: the reminder popup (shown / confirmed) and the reason
 * selection popup (shown / a reason chosen). from says where the popup was opened ("1" long-click
 * menu); feedbackType "1" for ordinary content, "0" for sale content.
 */
public final class DislikeReporter {

    static final String EVENT_REMIND_SHOW = "071|025|02|203";
    static final String EVENT_REMIND_CONFIRM = "071|025|01|203";
    static final String EVENT_SELECT_SHOW = "071|026|02|203";
    static final String EVENT_SELECT_RESULT = "071|026|01|203";

    private DislikeReporter() {
    }

    public static void reportRemindShow(String upId, String contentId, String from) {
        ReportFacade.onTraceImmediateEvent(EVENT_REMIND_SHOW, base(upId, contentId, from));
    }

    public static void reportRemindConfirm(String upId, String contentId, String from) {
        ReportFacade.onTraceImmediateEvent(EVENT_REMIND_CONFIRM, base(upId, contentId, from));
    }

    public static void reportSelectShow(String upId, String contentId, String from, String feedbackType) {
        Map<String, String> param = base(upId, contentId, from);
        param.put("feedback_type", feedbackType);
        ReportFacade.onTraceImmediateEvent(EVENT_SELECT_SHOW, param);
    }

    /** A reason (reasonType) was chosen, with the request and algorithm ids of the video. */
    public static void reportSelectResult(String upId, String contentId, String from, String feedbackType,
            String reasonType, String requestId, String algId) {
        Map<String, String> param = base(upId, contentId, from);
        param.put("feedback_type", feedbackType);
        param.put("reason_type", reasonType);
        param.put("request_id", requestId);
        param.put("alg_id", algId);
        ReportFacade.onTraceImmediateEvent(EVENT_SELECT_RESULT, param);
    }

    private static Map<String, String> base(String upId, String contentId, String from) {
        Map<String, String> param = new HashMap<>();
        param.put("up_id", upId);
        param.put("content_id", contentId);
        param.put("from", from);
        return param;
    }
}
