/*
 * Reacts to a long press on a comment row by showing the copy/report dialog. One CommentCopyDialog
 * instance lives on the owning SmallCommentSecondRVAdapter; it is created on first use and then
 * reconfigured for each comment. Copy is enabled only when the comment has plain text, reporting
 * is always enabled, and delete follows the item delegate's canDelete check. After the dialog is
 * shown, the listener sends an immediate trace event describing the comment and its position.
 */
package com.quadedor.vv.comment.recyclerview.smallvideo;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.ui.dialog.BaseDialogFragment;
import com.quadedor.vv.baselibrary.ui.view.CommentCopyDialog;
import com.quadedor.vv.comment.accusation.CommentAccusationReportBean;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.widget.EmojiExpandableTextView;
import com.quadedor.vv.report.ReportFacade;

import utils.EmojiTextUtils;
import utils.StringUtils2;
import utils.ViewUtils2;

import playtrace.PlayerTypeUtils;

class CopyDialogListener implements ViewUtils2.LongPressListener {
    final SmallCommentItemDelegate itemDelegate;
    final Comment comment;
    final EmojiExpandableTextView textView;
    final int position;

    CopyDialogListener(SmallCommentItemDelegate itemDelegate, Comment comment, EmojiExpandableTextView textView, int position) {
        this.itemDelegate = itemDelegate;
        this.comment = comment;
        this.textView = textView;
        this.position = position;
    }

    @Override
    public void onLongPress() {
        // Comments with sendStatus 1 or 2 get no dialog.
        if (comment.sendStatus != 1 && comment.sendStatus != 2) {
            // Lists whose copy has isTop set never show the dialog from here.
            if (!itemDelegate.adapter.copy.isTop) {
                if (itemDelegate.adapter.copyDialog == null) {
                    itemDelegate.adapter.copyDialog = CommentCopyDialog.newInstance();
                }
                // Uses the emoji-stripped text, so a comment that is empty as plain text cannot be
                // copied.
                boolean isEmpty = StringUtils2.isEmpty(EmojiTextUtils.toPlainText(comment.content));
                itemDelegate.adapter.copyDialog.setCopyEnabled(!isEmpty);
                itemDelegate.adapter.copyDialog.setAccusationEnabled(true);
                // The text view is the dialog's listener, so dialog actions go back to the row
                // that was pressed.
                itemDelegate.adapter.copyDialog.setListener(textView);
                CommentCopyDialog copyDialog = itemDelegate.adapter.copyDialog;
                boolean ds = itemDelegate.canDelete(comment);
                copyDialog.setDeleteEnabled(ds);
                ((BaseDialogFragment) itemDelegate.adapter.copyDialog).showDialog(((FragmentActivity) itemDelegate.adapter.getContext()).getSupportFragmentManager(), "tag_expandable_text_view");
                // This event is keyed by the comment's videoId and replyId, plus the position
                // captured when the row was bound.
                CommentAccusationReportBean reportBean = new CommentAccusationReportBean(String.valueOf(comment.videoId));
                reportBean.commentId = comment.replyId;
                reportBean.commentLevel = String.valueOf(comment.replyType);
                reportBean.videoPlayerType = PlayerTypeUtils.toPlayerType(itemDelegate.adapter.copy.uploadType);
                reportBean.commentPos = String.valueOf(position);
                ReportFacade.onTraceImmediateEvent("052|006|02|203", reportBean);
            }
        }
    }
}
