package commentutils;

import com.quadedor.news.base.utils.NumberFormatUtils;
import com.quadedor.vv.comment.edit.model.CommentAddOutput;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.model.OnlineVideoCopy;
import com.quadedor.vv.comment.network.input.CommentAddInput;
import com.quadedor.vv.comment.popupview.model.CommentPopupViewItem;

import commentinput.CommentInputUtils;

/** Builds the comment objects of the comment popup: counts, the video copy, requests and sent comments. */
public class CommentUtils {

    /** The count as the comment header shows it (large numbers with a unit). */
    public static String formatCount(int count) {
        return NumberFormatUtils.formatCount(count);
    }

    public static String formatCount(long count) {
        return NumberFormatUtils.formatCount(count, true);
    }

    /** The video the popup shows comments of, from the popup's arguments. */
    public static OnlineVideoCopy createOnlineCopy(CommentPopupViewItem item) {
        OnlineVideoCopy copy = new OnlineVideoCopy();
        if (item == null) {
            return copy;
        }
        copy.photoId = item.videoId;
        copy.title = item.title;
        copy.commentCount = item.commentCount;
        copy.authorId = item.ownerId;
        copy.uploadType = item.videoType;
        copy.topics = item.topics;
        return copy;
    }

    /** The add request for the text; see CommentInputUtils.buildAddInput. */
    public static CommentAddInput createAddInput(Comment replyComment, String content, String videoId, int videoType, int type) {
        return CommentInputUtils.buildAddInput(replyComment, content, videoId, videoType, type);
    }

    /**
     * The comment the server confirmed, built from its answer; a reply keeps the thread and target
     * of the local comment it replaces (origin, may be null).
     */
    public static Comment createComment(String videoId, String content, CommentAddOutput output, Comment origin) {
        Comment comment = new Comment();
        comment.videoId = videoId;
        comment.content = content;
        comment.commentTime = System.currentTimeMillis();
        if (output != null) {
            comment.commentId = output.commentId;
            comment.replyId = output.replyId;
            comment.hashCode = output.hashcode;
            comment.replyType = output.replyType;
            comment.appId = output.appId;
            comment.ipAddress = output.ipAddress;
            comment.status = output.status;
            comment.defaultNickname = output.defaultNickname;
            comment.badge = output.badge;
            comment.pcursor = output.pcursor;
            comment.partnerUserId = output.partnerUserId;
            Comment.UserInfo userInfo = new Comment.UserInfo();
            userInfo.avatar = output.avatar;
            userInfo.mNickName = output.nickName;
            userInfo.mPartnerUserId = output.partnerUserId;
            comment.userInfo = userInfo;
        }
        if (origin != null) {
            comment.superComment = origin.superComment;
            comment.toReply = origin.toReply;
            comment.firstCommentPos = origin.firstCommentPos;
            if (comment.commentId == null) {
                comment.commentId = origin.commentId;
            }
        }
        return comment;
    }

    /**
     * Takes a reported comment (or, with replyId, its reply) out of the comments kept for the
     * video, so a comment view that opens later does not show it.
     */
    public static void deleteComment(String videoId, String commentId, String replyId) {
        record.PlayRecordManager records = record.PlayRecordManager.getInstance();
        if (AccusationUtils.getAccusationType(commentId, replyId) == AccusationUtils.TYPE_REPLY) {
            java.util.List<Comment> replies = records.getReplyList(commentId);
            if (replies != null) {
                records.saveReplyList(commentId, AccusationUtils.removeReply(replies, replyId));
            }
            return;
        }
        java.util.List<Comment> comments = records.getCommentList(videoId);
        int position = AccusationUtils.findCommentPosition(commentId, comments);
        if (position >= 0) {
            comments.remove(position);
            records.saveCommentList(videoId, comments);
        }
    }
}
