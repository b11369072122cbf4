/*
 * Actions a comment UI can trigger (dialogs, navigation, reply, delete) plus queries for layout
 * support, user info and shared parameters.
 */
package comment;

public interface CommentActions {
    void showCommentDialog();

    void showCommentReplyDialog(String para);

    void showComplainDialog(String para);

    void gotoCommentDetail(String para);

    void replyComment(String para);

    void deleteReply(String para);

    void deleteComment(String para);

    boolean isSupportNewsDetailDoubleColumn();

    String getUserInfo();

    String getCommonParams();
}
