package com.quadedor.vv.comment.videotitle;

import android.content.Context;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.model.OnlineVideoCopy;
import com.quadedor.vv.export.R;

/**
 * Video title row (commentType 1) at the top of the comment list: the uploader's icon and the
 * video's title. A tap on the icon goes to the listener.
 */
public class UgcSmallCommentHeaderDelegate implements ExtraViewDelegate<Comment> {

    /** What the title row asks of the page: close the popup, the icon was tapped. */
    public interface HeaderListener {
        void onDismissRequest();

        void onClick();

        boolean isDismissBlocked();
    }

    private final Context context;
    private final OnlineVideoCopy copy;
    private final HeaderListener listener;

    public UgcSmallCommentHeaderDelegate(Context context, OnlineVideoCopy copy, HeaderListener listener) {
        this.context = context;
        this.copy = copy;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vv_comment_video_title_item;
    }

    @Override
    public boolean isForViewType(Comment item, int position) {
        return item != null && item.commentType == 1;
    }

    @Override
    public void bind(BaseViewHolder holder, Comment item, int position) {
        TextView title = holder.getView(R.id.title);
        if (title != null && copy != null) {
            title.setText(copy.title);
        }
        holder.getView(R.id.user_icon).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick();
            }
        });
    }
}
