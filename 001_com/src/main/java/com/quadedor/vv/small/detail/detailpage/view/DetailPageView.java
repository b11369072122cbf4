package com.quadedor.vv.small.detail.detailpage.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ImageView;

import com.quadedor.vv.comment.edit.CommentEditDialogFragment;
import com.quadedor.vv.comment.popupview.view.SmallCommentDetailPopupView;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayControlHolder;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;

/**
 * The page a detail controller drives: the vertical detail page and the full-screen player both
 * are one. The controller asks it to show states, play, and open the comment and share views.
 */
public interface DetailPageView {

    Activity getActivity();

    Bundle getArgumentsApi();

    boolean isActive();

    boolean isActiveApi();

    boolean isVisiable();

    int getPageHashCode();

    ImageView getCoverImageView();

    void initView(SmallVideoDetailPageItem detailPageItem, int position);

    void showLoadView(SmallVideoDetailPageItem detailPageItem);

    void showErrorView();

    void showUndercarriageView(SmallVideoDetailPageItem detailPageItem);

    void clearTip();

    void playVideo(PlayerBean playerBean, PlayControlHolder<? extends SmallPlayControlView> playControlHolder);

    PlayControlHolder injectPlayerAware(PlayerBean playerBean);

    Object injectionViewApi();

    void handlerLikeReportApi(boolean isLike);

    void setLikeState(boolean isLike, boolean isClick);

    void setLikeState(int position, boolean isLike, boolean isClick);

    void showLikeScreenAnimate(int width, int height);

    void showCommentView(SmallCommentDetailPopupView commentView);

    void showCommentEditView(CommentEditDialogFragment commentEditFragment);

    void updateCommentCount(OnlineVideo onlineVideo);

    void showShareDialog(ShareData shareData, DialogInterface.OnDismissListener onDismissListener);

    /** The player shows (true) or hides the page's cover image. */
    default void onVideoCoverShow(boolean isShow) {
        ImageView cover = getCoverImageView();
        if (cover != null) {
            cover.setVisibility(isShow ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }

    /** The page's video finished loading (true) or failed to load. */
    default void updateVideoLoadStatus(boolean loaded) {
    }

    /** The player hands the page the play control it plays in. */
    default void bindPlayerAware(PlayControlHolder<? extends SmallPlayControlView> playControlHolder) {
    }

    /** The page gives up its player. */
    default void releasePlayerWare() {
    }

    /** Whether the page's cover image is still loading. */
    default boolean isCoverImageLoadingStatus() {
        return false;
    }

    /** The user confirmed (or refused) playing on mobile data. */
    default void onMobileConfirm(boolean isMobileIntent) {
    }

    /** The user pinches the video; the matrix is the player's current scale. */
    default void onScaleGestureStatusChange(android.graphics.Matrix matrix, int scaleGestureStatus) {
    }

    /** The page's item moved to another pager position. */
    default void updatePos(SmallVideoDetailPageItem detailPageItem) {
    }

    /** Loading the page failed; hasNetWork tells whether the network was up. */
    default void onNetWorkError(boolean hasNetWork) {
    }

    /** The comment panel scrolls over the page: the page's info layer fades with it. */
    default void changeAlphaWithCommentScroll(float alpha, boolean isTranslate) {
    }

    /** Shows or hides the ad parts of the page. */
    default void changeAdsVisibility(boolean isShow) {
    }

    /** Shows the long-press panel (speed, share, dislike) of the page's video. */
    default void showLongClickView(android.view.MotionEvent event, ShareData shareData) {
    }

    default void closeLongClickView() {
    }
}
