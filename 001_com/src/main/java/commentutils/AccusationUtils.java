package commentutils;

import android.text.TextUtils;

import com.quadedor.vv.comment.model.Comment;

import java.util.ArrayList;
import java.util.List;

/** Finding what a report of a comment or reply points at in a comment list. */
public class AccusationUtils {

    /** A top-level comment was reported. */
    public static final int TYPE_COMMENT = 1;
    /** A reply under a comment was reported. */
    public static final int TYPE_REPLY = 3;

    /** TYPE_COMMENT with only a comment id, TYPE_REPLY with both ids, 0 without a comment id. */
    public static int getAccusationType(String commentId, String replyId) {
        if (TextUtils.isEmpty(commentId)) {
            return 0;
        }
        return TextUtils.isEmpty(replyId) ? TYPE_COMMENT : TYPE_REPLY;
    }

    /** Index of the comment with the id in the list; -1 if it is not there. */
    public static int findCommentPosition(String commentId, List<Comment> comments) {
        if (commentId == null || comments == null) {
            return -1;
        }
        for (int i = 0; i < comments.size(); i++) {
            Comment comment = comments.get(i);
            if (comment != null && TextUtils.equals(commentId, comment.getCommentId())) {
                return i;
            }
        }
        return -1;
    }

    /** A copy of the replies without the one with the id. */
    public static List<Comment> removeReply(List<Comment> replies, String replyId) {
        List<Comment> result = new ArrayList<>();
        if (replies == null) {
            return result;
        }
        for (Comment reply : replies) {
            if (reply != null && !TextUtils.equals(replyId, reply.replyId)) {
                result.add(reply);
            }
        }
        return result;
    }
}
