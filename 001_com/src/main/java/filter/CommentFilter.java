package filter;

import android.text.TextUtils;

import com.quadedor.vv.comment.model.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * Drops from a page of server comments the ones already shown locally (the user's own new
 * comments of the same video), matched by comment id or by the hash kept for that purpose.
 */
public class CommentFilter {

    public static List<Comment> filterComments(List<Comment> comments, String videoId, List<Comment> localComments) {
        if (comments == null || localComments == null || localComments.isEmpty()) {
            return comments;
        }
        List<Comment> result = new ArrayList<>(comments.size());
        for (Comment comment : comments) {
            if (comment == null || !isShownLocally(comment, videoId, localComments)) {
                result.add(comment);
            }
        }
        return result;
    }

    private static boolean isShownLocally(Comment comment, String videoId, List<Comment> localComments) {
        for (Comment local : localComments) {
            if (local == null) {
                continue;
            }
            if (!TextUtils.isEmpty(local.videoId) && !TextUtils.isEmpty(videoId) && !TextUtils.equals(local.videoId, videoId)) {
                continue;
            }
            if (!TextUtils.isEmpty(local.commentId) && TextUtils.equals(local.commentId, comment.commentId)) {
                return true;
            }
            if (!TextUtils.isEmpty(local.hashCode) && TextUtils.equals(local.hashCode, comment.hashCode)) {
                return true;
            }
        }
        return false;
    }
}
