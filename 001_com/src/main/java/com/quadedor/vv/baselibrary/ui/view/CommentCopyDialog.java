/*
 * A bottom-anchored dialog of comment actions. The setters choose whether the copy, report and
 * delete rows show, and are read only in initViews, so they must be called before the views are
 * set up. Each tap closes the dialog and then calls the matching CommentCopyListener method. Reply
 * and cancel are left as the layout has them.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.view.View;

import com.quadedor.vv.baselibrary.ui.dialog.BaseDialogFragment;
import com.quadedor.vv.export.R;

/**
 * The long-press menu of a comment's text; its choices go to the CommentCopyListener of the text
 * view that opened it.
 */
public class CommentCopyDialog extends BaseDialogFragment {

    private boolean copyEnabled = true;
    private boolean accusationEnabled = true;
    /**
     * Delete starts off, unlike copy and report, so a caller must turn it on.
     */
    private boolean deleteEnabled;
    private CommentCopyListener listener;

    public static CommentCopyDialog newInstance() {
        return new CommentCopyDialog();
    }

    public void setCopyEnabled(boolean enabled) {
        copyEnabled = enabled;
    }

    public void setAccusationEnabled(boolean enabled) {
        accusationEnabled = enabled;
    }

    public void setDeleteEnabled(boolean enabled) {
        deleteEnabled = enabled;
    }

    public void setListener(CommentCopyListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean isGravityBottom() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vv_comment_copy_dialog;
    }

    @Override
    protected void initViews() {
        // Nothing is set up if the base class has no content view yet.
        if (contentView == null) {
            return;
        }
        contentView.findViewById(R.id.comment_copy).setVisibility(copyEnabled ? View.VISIBLE : View.GONE);
        contentView.findViewById(R.id.accusation).setVisibility(accusationEnabled ? View.VISIBLE : View.GONE);
        contentView.findViewById(R.id.comment_delete).setVisibility(deleteEnabled ? View.VISIBLE : View.GONE);
        int[] ids = {R.id.comment_reply, R.id.comment_copy, R.id.accusation, R.id.comment_delete, R.id.cancel};
        for (int id : ids) {
            contentView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Dismissing with state loss allowed keeps a tap after the host saved its state from
        // throwing; with no listener the tap only closes the dialog.
        dismissAllowingStateLoss();
        if (listener == null) {
            return;
        }
        if (id == R.id.comment_reply) {
            listener.onReply();
        } else if (id == R.id.comment_copy) {
            listener.onCopy();
        } else if (id == R.id.accusation) {
            listener.onAccusation();
        } else if (id == R.id.comment_delete) {
            listener.onDelete();
        } else {
            listener.onCancel();
        }
    }

    public interface CommentCopyListener {
        void onAccusation();

        void onCancel();

        void onCopy();

        void onDelete();

        void onReply();
    }
}
