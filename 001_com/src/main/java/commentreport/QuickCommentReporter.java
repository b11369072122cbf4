package commentreport;

import com.quadedor.vv.comment.report.bean.QuickCommentReportBean;
import com.quadedor.vv.report.ReportFacade;

import commonutils.PlayletUtils;

/** Reports of the quick comments (hot words) of the comment editor. */
public class QuickCommentReporter {

    /** A tap on the quick comment area or its more button. */
    public static void reportQuickCommentClick(String videoId, String requestId, String areaStatus, String inputBoxSrc,
            String moreButtonLocation) {
        QuickCommentReportBean bean = new QuickCommentReportBean();
        bean.contentId = videoId;
        bean.requestId = requestId;
        bean.hotWordAreaStatus = areaStatus;
        bean.inputBoxSrc = inputBoxSrc;
        bean.moreButtonLocation = moreButtonLocation;
        ReportFacade.onTraceImmediateEvent("053|006|02|203", bean);
    }

    /** Player type of the report: "2" for a playlet, "1" for other videos. */
    public static String getVideoPlayerType(int type) {
        return PlayletUtils.isPlaylet(type) ? "2" : "1";
    }

    /** A quick comment sent from the bar above the emoji panel. */
    public static void reportEmojiBarQuickCommentSend(String videoId, String requestId, String sendSrc, boolean isImageSet) {
        reportSend(videoId, requestId, sendSrc, isImageSet, "1");
    }

    /** A quick comment sent from the quick comment panel. */
    public static void reportPanelQuickCommentSend(String videoId, String requestId, String sendSrc, boolean isImageSet) {
        reportSend(videoId, requestId, sendSrc, isImageSet, "2");
    }

    private static void reportSend(String videoId, String requestId, String sendSrc, boolean isImageSet, String area) {
        QuickCommentReportBean bean = new QuickCommentReportBean();
        bean.contentId = videoId;
        bean.requestId = requestId;
        bean.sendSrc = sendSrc;
        bean.contentType = isImageSet ? "3" : "1";
        bean.hotWordAreaStatus = area;
        ReportFacade.onTraceImmediateEvent("053|006|03|203", bean);
    }
}
