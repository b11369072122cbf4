/*
 * Image view that shows a user badge on a comment, either the commenter's own badge or that of the
 * user being replied to. Each initData overload picks a badge and prefers a newer one from
 * BadgeManager. It hides the view when the badge is missing, has no positive level or has no url.
 * Otherwise it writes the chosen badge back into the Comment, and refreshView loads the image and
 * sets a click that opens badge details. onUserBadgeInfoUpdate receives badge events and swaps in
 * one whose openId matches the shown user.
 */
package com.quadedor.vv.comment.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.model.IVideoCommentBadge;
import com.quadedor.vv.comment.model.ToReply;
import com.quadedor.vv.netlibrary.JsonUtils;

import utils.StringUtils2;

import imageloader.ImageLoadManager;

import eventbus.EventBus;

import log.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import badgedetail.BadgeDetailHelper;

import badgedata.BadgeManager;

import listener.OnViewClickListener;

/**
 * 评论中展示用户勋章的图片
 */
public class IVideoCommentBadgeImageView extends AppCompatImageView {

    private static final String TAG = "CommentBadgeImageViewForIVideo";
    /**
     * 是否全屏
     */
    private boolean mIsFullScreen;
    /**
     * mComment and mCommentBadge identify the shown user for onUserBadgeInfoUpdate; the openId of
     * mCommentBadge is used whenever it is set.
     */
    private Comment mComment;
    private IVideoCommentBadge mCommentBadge;
    /**
     * 是否展示被回复者的勋章
     */
    private boolean mIsReplyBadge;

    public IVideoCommentBadgeImageView(@NonNull Context context) {
        super(context);
    }

    public IVideoCommentBadgeImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IVideoCommentBadgeImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 展示评论者自身的勋章
     */
    public void initData(final Comment comment, boolean isFullScreen, boolean needHide) {
        if (comment == null) {
            setVisibility(GONE);
            return;
        }
        mComment = comment;
        mIsFullScreen = isFullScreen;
        // Clears any reply mode a reused view may still carry from the other overload.
        mIsReplyBadge = false;

        IVideoCommentBadge badge = mComment.badge;
        // Stored before the checks below, so an update event can still match this badge's openId
        // even when the view ends up hidden.
        mCommentBadge = badge;

        //尝试获取更新的勋章信息
        IVideoCommentBadge refreshBadge = BadgeManager.getInstance().getCommentBadge(comment, true);
        if (refreshBadge != null) {
            badge = refreshBadge;
        }

        if (badge == null || badge.level <= 0 || StringUtils2.isEmpty(badge.url)) {
            Logger.info(TAG, "badge == null || comment.badge.level <= 0 || badge.url == empty");
            setVisibility(GONE);
            return;
        }

        // Checked after the badge test, but both checks lead to a hidden view.
        if(needHide){
            setVisibility(GONE);
            return;
        }

        // refreshView reads mComment.badge, so the chosen badge must be written there first.
        comment.badge = badge;
        mCommentBadge = badge;

        refreshView();
    }

    /**
     * 展示被回复者的勋章
     */
    public void initData(final Comment comment, boolean isFullScreen, TextView tagTv, TextView nicknameTv) {
        if (comment == null) {
            setVisibility(GONE);

            // When no badge is shown, the tag and nickname may each take up to 9 ems; when a badge
            // is shown below, they are cut to 5.
            setTxtStyle(tagTv, 9);
            setTxtStyle(nicknameTv, 9);

            return;
        }
        mComment = comment;

        // Set before the reply checks, so events match on the reply target's badge even if this
        // method returns early, and never on the commenter's own badge.
        mCommentBadge = comment.toReply == null ? null : comment.toReply.badge;
        mIsReplyBadge = true;

        mIsFullScreen = isFullScreen;

        ToReply toReply = comment.toReply;
        if (toReply == null) {
            setVisibility(GONE);
            setTxtStyle(tagTv, 9);
            setTxtStyle(nicknameTv, 9);
            return;
        }
        IVideoCommentBadge badge = toReply.badge;

        //尝试获取更新的勋章信息
        IVideoCommentBadge refreshBadge = BadgeManager.getInstance().getReplyBadge(toReply);
        if (refreshBadge != null) {
            badge = refreshBadge;
        }

        if (badge == null || badge.level <= 0 || StringUtils2.isEmpty(badge.url)) {
            Logger.info(TAG, "badge == null || comment.badge.level <= 0 || badge.url == empty");
            setVisibility(GONE);

            setTxtStyle(tagTv, 9);
            setTxtStyle(nicknameTv, 9);

            return;
        }

        setTxtStyle(tagTv, 5);
        setTxtStyle(nicknameTv, 5);

        comment.badge = badge;
        // Also stored on comment.badge, because refreshView reads only that field.
        toReply.badge = badge;
        mCommentBadge = badge;
        refreshView();
    }

    /**
     * 刷新显示
     */
    private void refreshView() {
        if (mComment == null || mComment.badge == null) {
            Logger.warn(TAG, "mComment == null || mComment.badge == null");
            return;
        }
        final IVideoCommentBadge badge = mComment.badge;
        setVisibility(VISIBLE);
        // The click uses the badge captured above, encodes it as JSON and passes it to the detail
        // helper with the current full-screen flag.
        setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                String badgeJson = JsonUtils.encode(badge);
                BadgeDetailHelper.getInstance().showBadgeDetail(getContext(), badgeJson, mIsFullScreen);
            }
        });
        ImageLoadManager.getInstance().loadImage(getContext(), badge.url, this, BadgeManager.getInstance().getImageOptions());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!EventBus.c().j(this)) {
            EventBus.c().q(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (EventBus.c().j(this)) {
            EventBus.c().s(this);
        }
    }

    /**
     * 被动更新自己的badge
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserBadgeInfoUpdate(final IVideoCommentBadge updateBadge) {
        // Delivered on the main thread. A reply-mode view whose target had no badge never matches.
        // Example: a commenter view with no badge, whose comment.openid equals the event's openId,
        // takes the event and shows its badge.
        if (mComment == null || (mIsReplyBadge && mCommentBadge == null)) {
            return;
        }
        // Falls back to the comment's openid only when no badge object is held.
        String curOpenId = mCommentBadge == null ? mComment.openid : mCommentBadge.openId;
        if (updateBadge != null && TextUtils.equals(curOpenId, updateBadge.openId)) {
            //更新自己
            mComment.badge = updateBadge;
            // The reply badge is only replaced in the reply-target view, when one already exists.
            if (mIsReplyBadge && mComment.toReply != null && mComment.toReply.badge != null) {
                mComment.toReply.badge = updateBadge;
            }
            refreshView();
        }
    }

    private void setTxtStyle(TextView textView, int maxEms) {
        // Each label is limited to one line, at most maxEms wide, and ends in an ellipsis.
        if (textView != null) {
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setMaxLines(1);
            textView.setSingleLine();
            textView.setMaxEms(maxEms);
        }
    }
}
