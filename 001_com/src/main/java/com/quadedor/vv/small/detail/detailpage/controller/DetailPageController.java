package com.quadedor.vv.small.detail.detailpage.controller;

import android.app.Activity;

import com.quadedor.vv.comment.popupview.model.CommentPopupViewItem;
import com.quadedor.vv.comment.popupview.view.SmallCommentDetailPopupView;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.small.utils.PlayerBeanFactory;
import com.quadedor.vv.small.detail.detailpage.model.DetailPageModel;
import com.quadedor.vv.small.detail.detailpage.view.DetailPageView;
import com.quadedor.vv.small.detail.detailpage.view.imageset.ImageSetDoubleTapEvent;
import com.quadedor.vv.small.detail.widget.TransformAdVideoChangeListener;

/**
 * Controller of one detail page: keeps the page's model, draws it into the page's view, tracks
 * whether the item was exposed, and carries the play state (paused with a reason, resumed).
 */
public class DetailPageController extends DetailController {

    /** Whether the page's item has been shown to the user, and when. */
    public static class ExposeInfo {
        public boolean hasExposed;
        public long exposeTime;
    }

    protected final DetailPageView mView;
    protected final String mPageKey;
    protected final DetailPageModel mModel;
    /** The page host that created the controller; may be null. */
    protected final Object mHost;
    protected final TransformAdVideoChangeListener mTransformAdListener;

    private final ExposeInfo mExposeInfo = new ExposeInfo();
    private boolean mModeEnabled;
    private boolean mPaused;
    private String mPauseReason;
    private int mCommentPanelFrom = -1;
    private boolean mCommentInputRequested;

    public DetailPageController(DetailPageView view, String pageKey, DetailPageModel model, Object host,
            TransformAdVideoChangeListener transformAdListener) {
        super(view != null ? view.getActivity() : null);
        mView = view;
        mPageKey = pageKey;
        mModel = model != null ? model : new DetailPageModel();
        mHost = host;
        mTransformAdListener = transformAdListener;
    }

    public String getPageKey() {
        return mPageKey;
    }

    public DetailPageModel getModel() {
        return mModel;
    }

    public String getVideoId() {
        return mModel.getVideoId();
    }

    public ExposeInfo getExposeInfo() {
        return mExposeInfo;
    }

    /** Marks the page's item exposed; only the first call records the time. */
    public void markExposed() {
        if (!mExposeInfo.hasExposed) {
            mExposeInfo.hasExposed = true;
            mExposeInfo.exposeTime = System.currentTimeMillis();
        }
    }

    /** Turns the page's mode (e.g. the full-screen player mode) on or off. */
    public void enableMode(boolean enable) {
        mModeEnabled = enable;
    }

    public boolean isModeEnabled() {
        return mModeEnabled;
    }

    /** Binds an item to the page and draws it. */
    public void bind(SmallVideoDetailPageItem item, int position) {
        mModel.setItem(item, position);
        mExposeInfo.hasExposed = false;
        mExposeInfo.exposeTime = 0;
        render();
        // The page hands its video to the player part: the view makes the play control for the
        // bean and plays it (at once when the page is visible, else when it becomes visible).
        PlayerBean bean = PlayerBeanFactory.create(mModel.getVideo(), false);
        if (mView != null && bean != null) {
            mView.playVideo(bean, mView.injectPlayerAware(bean));
        }
    }

    /** Draws the model into the view: the item, or the error view when there is none. */
    protected void render() {
        if (mView == null) {
            return;
        }
        SmallVideoDetailPageItem item = mModel.getItem();
        if (item == null) {
            mView.showErrorView();
            return;
        }
        mView.initView(item, mModel.getPosition());
        OnlineVideo video = mModel.getVideo();
        if (mTransformAdListener != null && video != null) {
            mTransformAdListener.onAdVideoChanged(video.isAdsType(), video);
        }
    }

    /** The data set behind the page changed: draw the page again. */
    public void notifyDataSetChanged() {
        render();
    }

    public void onDataSetChanged() {
        notifyDataSetChanged();
    }

    /** Retry after an error: show the loading view, then draw what the model holds. */
    public void refresh() {
        if (mView != null && mModel.getItem() != null) {
            mView.showLoadView(mModel.getItem());
        }
        render();
    }

    /** Forgets the page's item and state, e.g. when the view is recycled. */
    public void reset() {
        mModel.clear();
        mExposeInfo.hasExposed = false;
        mExposeInfo.exposeTime = 0;
        mPaused = false;
        mPauseReason = null;
        mCommentPanelFrom = -1;
        mCommentInputRequested = false;
    }

    /** Resumes the page; resuming the player too only when asked. */
    public void resume(boolean resumePlay) {
        if (resumePlay) {
            mPaused = false;
            mPauseReason = null;
        }
        markExposedIfActive();
    }

    /** Pauses the page, keeping the reason tag (e.g. "4_1" for a hidden page). */
    public void pause(String reason) {
        mPaused = true;
        mPauseReason = reason;
    }

    public boolean isPaused() {
        return mPaused;
    }

    public String getPauseReason() {
        return mPauseReason;
    }

    private void markExposedIfActive() {
        if (mView != null && mView.isActive() && mModel.hasData()) {
            markExposed();
        }
    }

    /**
     * Opens the comment panel of the page's video; {@code from} tells where it was opened from
     * (2 = comment button, 3 = input box). Videos with comments turned off are not opened.
     */
    public void openCommentPanel(int from) {
        OnlineVideo video = mModel.getVideo();
        if (video != null && video.forbidComment == 1) {
            return;
        }
        mCommentPanelFrom = from;
        if (mView != null && video != null) {
            mView.updateCommentCount(video);
            // The panel is the comment popup of the video, which loads its comments itself.
            CommentPopupViewItem popupItem = new CommentPopupViewItem();
            popupItem.videoId = video.videoId;
            popupItem.userId = video.userId;
            popupItem.nickname = video.nickname;
            popupItem.title = video.title;
            popupItem.commentCount = video.commentCount;
            popupItem.cachedComments = new java.util.ArrayList<>();
            SmallCommentDetailPopupView popup = new SmallCommentDetailPopupView(mView.getActivity(), false, false, null);
            popup.setCommentUpViewItem(popupItem);
            popup.setOnCommentStateChangeListener(new SmallCommentDetailPopupView.CommentStateChangeListener() {
                @Override
                public void onCommentEditClick() {
                    showCommentInput();
                }

                @Override
                public void onCommentDeleted(String commentId) {
                }

                @Override
                public void upDateCommentNum(int commentNum) {
                    // The page's count follows the comments the panel loaded.
                    video.commentCount = commentNum;
                    mView.updateCommentCount(video);
                }
            });
            mView.showCommentView(popup);
        }
    }

    /** Asks for the comment input box; it opens with the comment panel. */
    public void showCommentInput() {
        mCommentInputRequested = true;
    }

    public int getCommentPanelFrom() {
        return mCommentPanelFrom;
    }

    public boolean isCommentInputRequested() {
        return mCommentInputRequested;
    }

    /** A tap on the page's tab again: draw the page anew. */
    public void handleTabAction() {
        refresh();
    }

    /** A double tap on an image set likes the page's video once. */
    @Override
    public void onImageSetDoubleTap(ImageSetDoubleTapEvent event) {
        OnlineVideo video = mModel.getVideo();
        if (video == null || mView == null) {
            return;
        }
        if (event != null && event.videoId != null && !event.videoId.equals(video.videoId)) {
            return;
        }
        if (video.userLiked != 1) {
            video.userLiked = 1;
            video.likedCount++;
            mView.setLikeState(true, true);
            mView.handlerLikeReportApi(true);
        }
    }

    public Activity getActivity() {
        return mView != null ? mView.getActivity() : null;
    }
}
