/*
 * Sends the note page's report events right away through ReportFacade, each built on the same base
 * fields of the video by bean(). A null video sends nothing, and stay time also needs a positive
 * duration. The uploader event alone sends a flat string map instead of a bean, so that font sizes
 * can join it as extra keys.
 */
package notereport;

import com.quadedor.vv.note.report.KxkNoteReportBean;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;

import java.util.HashMap;
import java.util.Map;

/** Reports of the note page: resume, stay time, uploader info (with the font sizes) and follow state. */
public class NoteReporter {

    private static final String EVENT_PAGE_RESUME = "330|002|02|203";
    private static final String EVENT_STAY_DURATION = "330|003|30|203";
    private static final String EVENT_UPLOADER_INFO = "330|004|02|203";
    private static final String EVENT_FOLLOW_STATE = "330|005|02|203";

    public static void reportPageResume(OnlineVideo video) {
        if (video == null) {
            return;
        }
        ReportFacade.onTraceImmediateEvent(EVENT_PAGE_RESUME, bean(video));
    }

    public static void reportStayDuration(OnlineVideo video, long duration) {
        if (video == null || duration <= 0) {
            return;
        }
        // The bean's duration field is an int, so the long is narrowed before it is set.
        KxkNoteReportBean bean = bean(video);
        bean.duration = (int) duration;
        ReportFacade.onTraceImmediateEvent(EVENT_STAY_DURATION, bean);
    }

    /** The uploader shown with the note, and the font sizes the note text was laid out with. */
    public static void reportUploaderInfo(Map<String, Integer> fontSizeMap, OnlineVideo video) {
        if (video == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The bean's fields become string pairs; a null map leaves only up_id and the font sizes.
        Map<String, String> beanParams = ReportFacade.getParamMap(bean(video));
        if (beanParams != null) {
            params.putAll(beanParams);
        }
        params.put("up_id", String.valueOf(video.userId));
        if (fontSizeMap != null) {
            // Font sizes go in last, so a key equal to a bean field or up_id replaces it;
            // detail_font_size 16 is sent as "16".
            for (Map.Entry<String, Integer> entry : fontSizeMap.entrySet()) {
                params.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        ReportFacade.onTraceImmediateEvent(EVENT_UPLOADER_INFO, params);
    }

    public static void reportFollowState(OnlineVideo video, boolean followed) {
        if (video == null) {
            return;
        }
        KxkNoteReportBean bean = bean(video);
        // Followed is sent as 1, not followed as 0.
        bean.focusStatus = followed ? 1 : 0;
        ReportFacade.onTraceImmediateEvent(EVENT_FOLLOW_STATE, bean);
    }

    private static KxkNoteReportBean bean(OnlineVideo video) {
        KxkNoteReportBean bean = new KxkNoteReportBean();
        bean.contentId = video.videoId;
        bean.requestId = video.ugcReqId;
        bean.algId = video.traceId;
        // Every event carries the video's current like state as well.
        bean.praiseStatus = video.userLiked;
        return bean;
    }
}
