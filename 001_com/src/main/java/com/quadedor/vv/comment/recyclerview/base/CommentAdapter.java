/*
 * Binds rows for comments whose commentType is 0. isForViewType picks these rows, and bind passes
 * each one to bindView, which fills the name, avatar, author tag and text from the Comment and
 * from the video copy given at construction. canDelete answers separately, from the signed-in
 * account held in CacheManager.
 */
package com.quadedor.vv.comment.recyclerview.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.model.OnlineVideoCopy;
import com.quadedor.vv.comment.widget.EmojiExpandableTextView;
import com.quadedor.vv.export.R;

import account.CacheManager;
import callback.CommentActionCallback;
import imageloader.ImageLoadManager;

/**
 * A comment row (commentType 0): the writer's avatar and name, the author tag when the video's
 * author wrote it, and the text with its emojis. style tells the list it sits in (1 replies).
 */
public class CommentAdapter extends CommentAdapterBase {

    protected final Context context;
    protected final OnlineVideoCopy copy;
    protected final int style;
    protected final CommentActionCallback commentActionCallback;

    public CommentAdapter(Context context, OnlineVideoCopy copy, CommentRvListener rvListener, int style,
                          CommentActionCallback commentActionCallback) {
        this.context = context;
        this.copy = copy;
        // rvListener is declared in CommentAdapterBase; it is set here but not read in this class.
        this.rvListener = rvListener;
        this.style = style;
        this.commentActionCallback = commentActionCallback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vv_comment_small_second_comment_item;
    }

    @Override
    public boolean isForViewType(Comment item, int position) {
        // bindView dereferences the comment, so it relies on this check to keep null items out.
        return item != null && item.commentType == 0;
    }

    @Override
    public void bind(BaseViewHolder holder, Comment item, int position) {
        bindView(holder, item, position);
    }

    public void bindView(BaseViewHolder holder, Comment comment, int position) {
        Comment.UserInfo userInfo = comment.userInfo;
        TextView nameView = holder.getView(R.id.user_name);
        // Each view lookup is null-checked, so a layout that lacks one of these ids still binds
        // the rest.
        if (nameView != null) {
            nameView.setText(userInfo == null ? "" : userInfo.mNickName);
        }
        ImageView iconView = holder.getView(R.id.user_icon);
        if (iconView != null) {
            ImageLoadManager.getInstance().loadImage(context, userInfo == null ? null : userInfo.avatar, iconView);
        }
        View authorTag = holder.getView(R.id.comment_author_tag);
        if (authorTag != null) {
            // The tag shows only when the copy has a non-empty authorId equal to the comment's
            // openid; a null copy or a null openid hides it.
            boolean byAuthor = copy != null && !TextUtils.isEmpty(copy.authorId)
                    && TextUtils.equals(copy.authorId, comment.openid);
            authorTag.setVisibility(byAuthor ? View.VISIBLE : View.GONE);
        }
        EmojiExpandableTextView contentView = holder.getView(R.id.comment_content);
        if (contentView != null) {
            contentView.setRealContent(comment.content);
        }
    }

    /** Only the signed-in user's own comments can be deleted. */
    public boolean canDelete(Comment comment) {
        String userId = CacheManager.getInstance().userId;
        // A logged-out user, an empty cached userId or a null comment each give false; otherwise
        // the cached userId must equal the comment's openid.
        return comment != null && CacheManager.isLogin() && !TextUtils.isEmpty(userId)
                && TextUtils.equals(userId, comment.openid);
    }
}
