package feedback;

import android.content.Context;

import com.quadedor.vv.share.base.model.DislikeRequest;
import com.quadedor.vv.share.base.model.FeedbackReportBean;

/** Handler the host hands to the video module (through VExport) for feedback. */
public interface FeedbackHandler {

    /** The host's "not interested" dialog for a video; none by default. */
    default void showDislikeDialog(Context context, DislikeRequest dislikeRequest,
            String accusationStr, String upId, String coverUrl, String toutiaoItemId, String title,
            int from, String isPlaylet, String playletReportInfo) {
    }

    /** The host's report (accusation) dialog for a video; none by default. */
    default void showAccusationDialog(Context context, int from, long dbId, String videoId,
            int type, int videoType, String enterFrom, boolean needDispatchMsg, boolean isVideo,
            String upId, String userId, String coverUrl, String source, int sceneType,
            String traceId, String ugcReqId, String ugcReqTime, int positionInData, String ksReqId,
            String ksExpTag, String title, String upName, long publishTime,
            boolean showFeedbackToast, String reqTime, int videoSource, String hostSource,
            String shareUrl, String partnerVideoId, String isPlaylet, String playletReportInfo) {
    }

    /** The host's problem feedback page for a video; none by default. */
    default void showFeedbackDialog(Context context, int shareType, String videoId, String title,
            String upId, String upName, String locationId, String locationName, String topicId,
            String topicName, String aggregationId, String aggregationName, String source,
            String upSource, String serverTraceId, String ugcReqId, String shareUrl, String reqUrl,
            String circleId, String circleName, int type, FeedbackReportBean reportBean,
            boolean fromDislike, Object feedbackEvent) {
    }
}
