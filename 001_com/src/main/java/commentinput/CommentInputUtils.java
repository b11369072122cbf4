package commentinput;

import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.network.input.CommentAddInput;

import commonutils.PlayletUtils;

/** Builds what the comment editor sends and reports. */
public class CommentInputUtils {

    /** Report content type: "3" for a comment with an image, "2" for a playlet, else "1" (video). */
    public static String getContentType(boolean isImageSet, int type) {
        if (isImageSet) {
            return "3";
        }
        return PlayletUtils.isPlaylet(type) ? "2" : "1";
    }

    /**
     * The add request for the text: a first-level comment when replyComment is null, a reply
     * (replyType 2) to a comment, or a reply to a reply (replyType 3) carrying the target reply.
     */
    public static CommentAddInput buildAddInput(Comment replyComment, String content, String videoId, int videoType, int type) {
        if (replyComment == null) {
            return new CommentAddInput(videoId, videoType, content, type, true);
        }
        if (replyComment.replyType == 1) {
            return new CommentAddInput(videoId, videoType, content, 2, replyComment.commentId,
                    replyComment.openid, type, true);
        }
        String partnerUserId = replyComment.userInfo != null ? replyComment.userInfo.mPartnerUserId : replyComment.partnerUserId;
        return new CommentAddInput(videoId, videoType, content, 3, replyComment.commentId,
                replyComment.openid, replyComment.replyId, partnerUserId, type, true);
    }
}
