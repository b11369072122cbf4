/*
 * Serves as the abstract base for a full-screen small-video detail page and hands nearly all
 * lifecycle and UI work to one FullPlayerViewDelegate, which it creates in its constructor and
 * gives a reference to this view. Lifecycle callbacks from BaseView run their base step first and
 * then reach the delegate, except detach, which runs the delegate first. Subclasses supply the
 * controller, the page view, the play report and the comment, share and undercarriage UI. The *Api
 * methods expose those hooks through FullPlayerApi. The detail controller is read from the
 * delegate and may be null, so each call that uses it checks first.
 */
package com.quadedor.vv.small.fullplayer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import baseevent.LikeRefreshEvent;

import com.quadedor.vv.baselibrary.ui.fragment.BaseView;
import com.quadedor.vv.baselibrary.utils.ClassType;
import com.quadedor.vv.baselibrary.utils.ReportClassDescription;
import com.quadedor.vv.comment.edit.CommentEditDialogFragment;
import com.quadedor.vv.comment.popupview.view.SmallCommentDetailPopupView;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayControlHolder;
import com.quadedor.vv.player.PlayReport;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.event.PlayStateChangeEvent;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.small.detail.detailpage.controller.DetailController;
import com.quadedor.vv.small.detail.detailpage.controller.DetailPageController;
import com.quadedor.vv.small.detail.detailpage.view.DetailPageView;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;

import utils.FragmentRegistry;
import com.quadedor.vv.baselibrary.ui.fragment.VisibleHintOwner;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import playevent.PlaySwitchEvent;

/**
 * 【基类】横版小视频详情页基类
 */
@ReportClassDescription(classType = ClassType.VIEW, description = "【基类】横版小视频详情页基类")
public abstract class CommonVideoFullPlayerView extends BaseView implements FullPlayerApi, DetailPageView, VisibleHintOwner {

    /**
     * Created in the constructor and never reassigned in this class, so every method here calls it
     * without a null check; it is public so other code can reach the delegate directly.
     */
    public FullPlayerViewDelegate mVideoFullScreenViewDelegate;
    private DetailPageController mController;

    /**
     * Cached by getPageHashCode; stays null, and is looked up again on each call, until the
     * registry returns a fragment.
     */
    private Fragment mFragment;

    public CommonVideoFullPlayerView(Context context, Bundle arguments) {
        super(context, arguments);

        mVideoFullScreenViewDelegate = new FullPlayerViewDelegate(CommonVideoFullPlayerView.this);
    }

    @Override
    public abstract void clearTip();

    @Override
    public abstract PlayControlHolder injectPlayerAware(PlayerBean playerBean);

    @Override
    protected boolean hasErrorPage() {
        return true;
    }

    @Override
    public abstract void showCommentView(SmallCommentDetailPopupView detailPageView);

    @Override
    public abstract void showUndercarriageView(SmallVideoDetailPageItem detailPageView);

    @Override
    public abstract void showCommentEditView(CommentEditDialogFragment commentEditView);

    @Override
    public abstract void updateCommentCount(OnlineVideo detailPageView);
    /**
     * 做一些data set是否变化的操作
     */
    @Override
    protected void onDataSetChanged() {
        super.onDataSetChanged();
        // The controller belongs to the delegate and may not exist yet, so notifying it is skipped
        // rather than failing.
        if (getController() != null) {
            getController().notifyDataSetChanged();
        }
    }

    @Override
    public Activity getActivity() {
        // This cast throws ClassCastException when the context is not an Activity;
        // getFragmentActivity below returns null instead.
        return (Activity)getContext();
    }

    @Override
    public Bundle getArgumentsApi() {
        return getArguments();
    }

    @Override
    public DetailPageController injectionControllerApi(Object view) {
        // Bridges the FullPlayerApi call to the subclass hook; the cast throws if the object
        // passed is not a DetailPageView.
        return injectionController((DetailPageView)view);
    }

    @Override
    public Object injectionViewApi() {
        return injectionView();
    }

    @Override
    public boolean isActiveApi() {
        return isActive();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The base hint is updated first, so isVisiable reflects the new value before the delegate
        // is told; the delegate gets both its own hint and a visible-state update.
        mVideoFullScreenViewDelegate.setUserVisibleHint(isVisibleToUser);
        mVideoFullScreenViewDelegate.updateVisibleState(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();

        mVideoFullScreenViewDelegate.onResume();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        mVideoFullScreenViewDelegate.onAttachedToWindow();
    }

    @Override
    public void reset() {
        super.reset();
        // The base view resets first, then the controller if one exists.
        if (getController() !=null) {
            getController().reset();
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        mVideoFullScreenViewDelegate.initContentView();

    }

    @Override
    protected void getIntentData() {
        super.getIntentData();

        mVideoFullScreenViewDelegate.getIntentData();
    }

    @Override
    protected int getContentLayout() {

        // The delegate alone chooses the layout, so subclasses change it there rather than here.
        return mVideoFullScreenViewDelegate.getContentLayout();
    }

    @Override
    public void setLikeState(boolean liked, boolean needAmin) {
        mVideoFullScreenViewDelegate.setLikeState(liked, needAmin);
    }

    @Override
    public void playVideo(PlayerBean playData, PlayControlHolder<? extends SmallPlayControlView> videoPlayControl) {

        mVideoFullScreenViewDelegate.playVideo(playData, videoPlayControl);
    }

    @Override
    public ImageView getCoverImageView() {
        return mVideoFullScreenViewDelegate.getCoverImageView();
    }

    @Override
    public void setLikeState(int action, boolean liked, boolean needAmin) {

        mVideoFullScreenViewDelegate.setLikeState(action, liked, needAmin);
    }

    /**
     * 绑定SmallPlayControlView
     */
    @Override
    public void bindPlayControlView(SmallPlayControlView mPlayControlView) {

        // The only binding done here is wiring the delegate's not-found listener into the control
        // view.
        mPlayControlView.setVideoNotFoundListener(mVideoFullScreenViewDelegate.mVideoNotFoundListener);
    }

    @Override
    public void onErrorRefresh() {
        // Retrying from the error page refreshes the controller; with no controller the retry does
        // nothing.
        if (getController() != null) {
            getController().refresh();
        }
    }

    /**
     * 初始化view和显示数据
     */
    @Override
    public void initView(SmallVideoDetailPageItem detailPageItem, int position) {

        mVideoFullScreenViewDelegate.initView(detailPageItem, position);
    }

    @Override
    public void handlerLikeReportApi(boolean like) {
        handlerLikeReport(like);
    }

    @Override
    public boolean isActive() {

        // Being active means attached to a window, not visible to the user; isActiveApi returns
        // this same value.
        return isAttachedToWindow();
    }

    @Override
    protected void initData() {
        super.initData();

        mVideoFullScreenViewDelegate.initData();
    }

    @Override
    @Deprecated
    public boolean isVisiable() {

        // Returns the user-visible hint that setUserVisibleHint stores through the base class.
        return getUserVisibleHint();
    }

    @Override
    public abstract void showShareDialog(ShareData shareData, DialogInterface.OnDismissListener dismissListener);

    @Override
    public abstract PlayReport injectionPlayReport(PlayerBean playerBean, OnlineVideo video);

    @Override
    public void showLoadView(SmallVideoDetailPageItem videoDetailPageItem) {
        mVideoFullScreenViewDelegate.showLoadView(videoDetailPageItem);
    }

    @Override
    public void setTransformAdBean(OnlineVideo video) {
        mVideoFullScreenViewDelegate.setTransformAdBean(video);
    }

    @Override
    public void showErrorView() {
        mVideoFullScreenViewDelegate.showErrorView();
    }

    @Override
    public void showLikeScreenAnimate(int likeCount, int fullLikeCount) {

        mVideoFullScreenViewDelegate.showLikeScreenAnimate(likeCount, fullLikeCount);
    }

    /**
     * Empty by default, so like reports from handlerLikeReportApi are dropped unless a subclass
     * overrides this.
     */
    protected void handlerLikeReport(boolean like) {

    }

    /**
     * Subclasses build the controller and the page view; injectionControllerApi and
     * injectionViewApi return them to the delegate side.
     */
    protected abstract <E extends DetailController> E injectionController(DetailPageView detailPageView);
    protected abstract <T extends DetailPageView> T injectionView();

    /**
     * 屏蔽EventBus的一些事件的监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaySwitchEvent(PlaySwitchEvent playSwitchEvent) {
    }

    /**
     * 屏蔽EventBus的一些事件的监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayStateChangeEvent(PlayStateChangeEvent playSwitchEvent) {
    }

    /**
     * EventBus监听的点赞事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeRefreshEvent(LikeRefreshEvent likeRefreshEvent) {
        // Like-refresh events arrive on the main thread and are applied by the delegate.
        mVideoFullScreenViewDelegate.onLikeRefreshEvent(likeRefreshEvent);
    }

    @Override
    public int getPageHashCode() {
        if (mFragment == null) {
            // The lookup uses a fixed tag plus this view.
            mFragment = FragmentRegistry.getInstance().getFragment("ugc_fragment_tag_ugc_sdk_base_fragment", this);
        }
        // Returns 0 when no fragment is found, so every page without a registered fragment reports
        // the same hash.
        return mFragment != null ? mFragment.hashCode() : 0;
    }

    @Override
    protected void onDetachedFromWindow() {

        // The delegate detaches before the base view, the reverse of onAttachedToWindow, where the
        // base goes first.
        mVideoFullScreenViewDelegate.onDetachedFromWindow();
        super.onDetachedFromWindow();
    }

    public FragmentActivity getFragmentActivity() {
        Context context = getContext();
        if (context instanceof FragmentActivity) {
            return (FragmentActivity) context;
        }
        return null;
    }

    public DetailPageController getController() {

        // Returns null whenever the delegate has no controller, which is why callers above check
        // it.
        return mVideoFullScreenViewDelegate.getController();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mVideoFullScreenViewDelegate.onDestroyView();
    }

}
