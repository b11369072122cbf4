/*
 * Lets JavaScript in a WebView trigger comment actions. Each @JavascriptInterface method forwards
 * its string argument, or nothing, unchanged to the matching method of the CommentActions handler
 * given at construction, so page scripts can open details, dialogs, replies, complaints and
 * deletions.
 */
package app.comment;

import android.webkit.JavascriptInterface;

import comment.CommentActions;

public class CommentBridge {
    /**
     * Receives every call from the page; it is set once in the constructor and never replaced.
     */
    private CommentActions handler;

    public CommentBridge (CommentActions handler){
        this.handler = handler;
    }

    @JavascriptInterface
    public void gotoCommentDetail(String commentId){
        handler.gotoCommentDetail(commentId);
    }

    @JavascriptInterface
    public void showCommentDialog(){
        handler.showCommentDialog();
    }

    @JavascriptInterface
    public void showCommentReplyDialog(String commentIndex){
        handler.showCommentReplyDialog( commentIndex);
    }

    @JavascriptInterface
    public void replyComment(String commentId){
        handler.replyComment(commentId);
    }

    @JavascriptInterface
    public void showComplainDialog(String commentId){
        handler.showComplainDialog(commentId);
    }

    @JavascriptInterface
    public void deleteComment(String commentId){
        handler.deleteComment(commentId);
    }

    @JavascriptInterface
    public void deleteReply(String mCommentId){
        handler.deleteReply(mCommentId);
    }

}
