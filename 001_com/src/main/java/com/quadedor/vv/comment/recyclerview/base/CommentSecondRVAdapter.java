/*
 * Exposure-tracking adapter for the reply list under one top-level comment. It registers a
 * CommentAdapter as item delegate and allows only one pending item, so each attached view starts
 * exposure and stops it once one item is pending. reportAllVisible walks the visible children and,
 * for each Comment reported, sends a reply exposure event carrying the video id of the comment set
 * through setCurrentComment. The reported and pending lists are then replaced with empty ones.
 */
package com.quadedor.vv.comment.recyclerview.base;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseVideo;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.model.OnlineVideoCopy;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.inhouse.smallvideo.UgcReportSmallVideoCommentItemExposureBean;

import java.util.LinkedList;
import java.util.List;

import callback.CommentActionCallback;

/**
 * 2级评论列表适配器
 */
public class CommentSecondRVAdapter<T extends BaseVideo> extends CommonExposeAdapter<T> {

    // 内部多类型适配器
    private CommentAdapter innerAdapter;

    //记录item 点击监听
    private MultiItemTypeAdapter.OnItemClickListener itemClickListener;

    //回复列表曝光时使用的顶级评论
    private Comment currentComment;

    public CommentSecondRVAdapter(Context context, OnlineVideoCopy videoItem, CommentActionCallback commentActionCallback) {
        super(context);
        // Each call to initAdapter builds a new inner adapter and adds it as a further delegate.
        initAdapter(context, videoItem, commentActionCallback);
    }

    /**
     * 初始化内部adapter
     */
    public void initAdapter(Context context, OnlineVideoCopy videoItem, CommentActionCallback commentActionCallback) {
        // 内部adapter初始化
        innerAdapter = createInnerAdapter(context, videoItem, commentActionCallback);
        // 评论区不支持1次曝光多个item
        maxPendingCount = 1;
        // Only the newest inner adapter is kept in innerAdapter, so setExposeListener reaches that
        // one alone.
        addItemViewDelegate(innerAdapter);
    }

    /**
     * 复写此方法创建不同类型的内部多类型的适配器
     */
    protected CommentAdapter createInnerAdapter(Context context, OnlineVideoCopy videoItem, CommentActionCallback commentActionCallback) {
        // Subclasses override this to supply another CommentAdapter. The null and 1 arguments are
        // fixed for this default.
        return new CommentAdapter(context, videoItem, null, 1,
                commentActionCallback);
    }

    public void setExposeListener(CommentAdapterBase.CommentRvListener exposeListener) {
        // Nothing is set if createInnerAdapter returned null.
        if (innerAdapter == null) {
            return;
        }
        innerAdapter.setRvListener(exposeListener);
    }

    public MultiItemTypeAdapter.OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(MultiItemTypeAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCurrentComment(Comment comment) {
        // May be null. reportReplyExposure then sends an empty video id.
        currentComment = comment;
    }

    /**
     * 计算view可见高度占自身高度的百分比
     */
    @Override
    public float getVisibleRatio(View view) {
        if (view == null) {
            return 0.f;
        }
        Rect rect = new Rect();
        // The zero-height check keeps the division safe. Example: a 300px view with 150px on
        // screen returns 50, a percentage and not a 0–1 fraction.
        boolean visible = view.getGlobalVisibleRect(rect) && view.getHeight() != 0;
        if (visible) {
            return (float) rect.height() / (float) view.getHeight() * 100;
        } else {
            return 0.0f;
        }
    }

    /**
     * 上报列表所有可视的item
     */
    @Override
    protected void reportAllVisible() {
        if (getLayoutManager() == null) {
            return;
        }
        // Each index from 0 up to the child count is passed on to the preload path or the normal
        // path, depending on forbidPreloadExpose.
        int childCount = getRecyclerView().getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (forbidPreloadExpose) {
                reportPreloadItem(i);
            } else {
                reportNormalItem(i);
            }
        }

        if (reportedVideos.isEmpty()) {
            return;
        }

        if (isExposeCallbackEnabled()) {
            // Walks a clone, so the reporting loop does not run over the live list. Only Comment
            // entries produce an event.
            Object object = reportedVideos.clone();
            if (object instanceof List) {
                List listTemp = (List) object;
                for (Object obj : listTemp) {
                    if (obj instanceof Comment) {
                        Comment comment = (Comment) obj;
                        reportReplyExposure(currentComment, comment);
                    }
                }
            }
        } else {
            // With callbacks turned off, the reported flags are cleared so the same items can be
            // reported again on a later pass.
            for (BaseVideo baseVideo : reportedVideos) {
                baseVideo.setReported(false);
            }
        }
        // New empty lists make the next pass start with nothing reported or pending.
        reportedVideos = new LinkedList<>();
        pendingVideos = new LinkedList<>();
    }

    /**
     * 处理预加载的item逻辑
     *
     * @param curPos 当前位置
     */
    @Override
    protected void reportPreloadItem(int curPos) {

        // Acts only in the mode where preload exposure is forbidden, and needs a layout manager to
        // find the view.
        if (!forbidPreloadExpose || getLayoutManager() == null) {
            return;
        }

        // 上报当前的item
        View itemParentView = getLayoutManager().findViewByPosition(curPos);
        if (itemParentView == null) {
            return;
        }
        T baseVideo = getItem(getRealPos(curPos));
        float curVisibleRatio = getVisibleRatio(itemParentView);
        // Any visible share above 0% is enough, as long as isPositionExposable accepts the
        // position. The last exposed position is then updated before reporting.
        boolean reportVisiable = curVisibleRatio > 0f && isPositionExposable(curPos);
        if (reportVisiable && baseVideo != null) {
            // 更新上次曝光的line
            lastExposePosition = curPos;
            reportItem(baseVideo, curPos, true);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Posted so the work runs after the current attach pass. getAdapterPosition can be
        // NO_POSITION (-1) by then if the holder has been detached from the adapter.
        holder.itemView.post(new Runnable() {
            @Override
            public void run() {
                int position = holder.getAdapterPosition();
                startExposeItem(holder.itemView, position);
                // With maxPendingCount at 1, exposure stops as soon as one item is pending.
                if (pendingVideos.size() >= maxPendingCount) {
                    stopExpose();
                }
            }
        });
    }

    /**
     * 上报二级回复的曝光
     *
     * @param comment      顶级评论
     * @param secondReplay 二级回复的数据
     * {@link UgcReportSmallVideoCommentItemExposureBean}
     */
    private void reportReplyExposure(Comment comment, Comment secondReplay) {

        //1. 判空
        if (secondReplay == null || secondReplay.replyId == null
                || secondReplay.userInfo == null) {
            // Replies without a reply id or user info are skipped and send nothing.
            return;
        }

        // 2. 上报二级回复的曝光
        String videoId = comment != null ? comment.videoId : "";
        String author = secondReplay.userInfo.mPartnerUserId;
        String replyCount = String.valueOf(secondReplay.repliedCount);
        String likeCount = String.valueOf(secondReplay.likedCount);

        // A null or empty appId is sent as an empty string.
        String appId = TextUtils.isEmpty(secondReplay.appId)
                ? "" : secondReplay.appId;

        // 上报评论曝光
        UgcReportSmallVideoCommentItemExposureBean bean = new UgcReportSmallVideoCommentItemExposureBean(secondReplay.replyId, videoId, author,
                replyCount, likeCount, 1, appId);
        // Sent at once under a fixed event id rather than queued with other events.
        ReportFacade.onTraceImmediateEvent("052|021|02|203", bean);
    }
}
