/*
 * Forwards each of the share sheet's three feedback dialog requests to the FeedbackHandler that
 * FeedbackHandlerManager holds at the moment of the call. Every argument is passed through
 * unchanged and in the same order. The handler is looked up again on every call rather than
 * cached, so a handler set or replaced after this singleton was built is still used. A request
 * made while no handler is set is not stored, so a handler set later never receives it.
 */
package shareservice;

import android.content.Context;

import com.quadedor.vv.share.base.model.DislikeRequest;
import com.quadedor.vv.share.base.model.FeedbackReportBean;

import feedback.FeedbackHandler;
import feedback.FeedbackHandlerManager;

/**
 * The feedback dialogs of the share sheet (dislike, report, problem feedback); the host shows
 * them through the FeedbackHandler it set, nothing shows while it set none.
 */
public final class FeedbackService {
    /**
     * Created eagerly; apart from this field the class has no state, so all callers share nothing
     * but the handler lookup.
     */
    private static final FeedbackService INSTANCE = new FeedbackService();

    /**
     * Private so that callers go through getInstance.
     */
    private FeedbackService() {
    }

    public static FeedbackService getInstance() {
        return INSTANCE;
    }

    public void showDislikeDialog(Context context, DislikeRequest dislikeRequest,
            String accusationStr, String upId, String coverUrl, String toutiaoItemId, String title,
            int from, String isPlaylet, String playletReportInfo) {
        // Read once into a local, so the null check and the call below use the same handler even
        // if it is replaced in between.
        FeedbackHandler handler = FeedbackHandlerManager.getInstance().getHandler();
        if (handler != null) {
            handler.showDislikeDialog(context, dislikeRequest, accusationStr, upId, coverUrl,
                    toutiaoItemId, title, from, isPlaylet, playletReportInfo);
        }
    }

    public void showAccusationDialog(Context context, int from, long dbId, String videoId, int type,
            int videoType, String enterFrom, boolean needDispatchMsg, boolean isVideo, String upId,
            String userId, String coverUrl, String source, int sceneType, String traceId,
            String ugcReqId, String ugcReqTime, int positionInData, String ksReqId, String ksExpTag,
            String title, String upName, long publishTime, boolean showFeedbackToast,
            String reqTime, int videoSource, String hostSource, String shareUrl,
            String partnerVideoId, String isPlaylet, String playletReportInfo) {
        FeedbackHandler handler = FeedbackHandlerManager.getInstance().getHandler();
        if (handler != null) {
            // The argument order must match the handler's parameter list exactly. Many
            // neighbouring parameters are Strings, so a swapped pair would still compile but would
            // pass the wrong values.
            handler.showAccusationDialog(context, from, dbId, videoId, type, videoType, enterFrom,
                    needDispatchMsg, isVideo, upId, userId, coverUrl, source, sceneType, traceId,
                    ugcReqId, ugcReqTime, positionInData, ksReqId, ksExpTag, title, upName,
                    publishTime, showFeedbackToast, reqTime, videoSource, hostSource, shareUrl,
                    partnerVideoId, isPlaylet, playletReportInfo);
        }
    }

    public void showFeedbackDialog(Context context, int shareType, String videoId, String title,
            String upId, String upName, String locationId, String locationName, String topicId,
            String topicName, String aggregationId, String aggregationName, String source,
            String upSource, String serverTraceId, String ugcReqId, String shareUrl, String reqUrl,
            String circleId, String circleName, int type, FeedbackReportBean reportBean,
            boolean fromDislike, Object feedbackEvent) {
        FeedbackHandler handler = FeedbackHandlerManager.getInstance().getHandler();
        if (handler != null) {
            // This class does not inspect feedbackEvent, an untyped Object, or reportBean; both
            // are handed over as received.
            handler.showFeedbackDialog(context, shareType, videoId, title, upId, upName, locationId,
                    locationName, topicId, topicName, aggregationId, aggregationName, source,
                    upSource, serverTraceId, ugcReqId, shareUrl, reqUrl, circleId, circleName, type,
                    reportBean, fromDislike, feedbackEvent);
        }
    }
}
