package report;

import com.quadedor.vv.comment.report.bean.CommentImageReportBean;
import com.quadedor.vv.report.ReportFacade;

/** Reports of the image emojis of the comments. */
public class CommentEmojiReport {

    /** A tap in the more dialog of an image emoji, in the comment box's event group. */
    static final String EVENT_MORE_DIALOG_CLICK = "053|008|01|203";

    /**
     * @param operateType "1" add to the collection, "2" cancel
     * @param source      the id of the video the comment belongs to
     */
    public static void reportMoreDialogClick(String commentId, String emojiId, String operateType, String source) {
        CommentImageReportBean bean = new CommentImageReportBean();
        bean.commentId = commentId;
        bean.emojiId = emojiId;
        bean.operateType = operateType;
        bean.contentId = source;
        ReportFacade.onTraceImmediateEvent(EVENT_MORE_DIALOG_CLICK, bean);
    }
}
