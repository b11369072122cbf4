/*
 * Implements an abstract vertical small-video detail page view that hands nearly all page calls,
 * lifecycle callbacks and EventBus events to one delegate built in the bundle constructor.
 * Subclasses supply the player control holder, controller, play report and page view through
 * abstract injection methods, and public *Api wrappers expose those hooks beyond the class. The
 * delegate is given this view, and on a configuration change the view passes the delegate's own
 * saved show state back into it. Setup and resume run the superclass before the delegate, while
 * window detach runs the delegate first.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import event.DismissEvent;
import baseevent.LikeRefreshEvent;
import shareevent.ShareSuccessEvent;
import detailevent.SmallVideoSpeedEvent;
import event.UgcShareDismissEvent;

import com.quadedor.vv.baselibrary.ui.fragment.BaseView;
import com.quadedor.vv.baselibrary.ui.fragment.VisibleHintOwner;
import com.quadedor.vv.baselibrary.utils.ClassType;
import com.quadedor.vv.baselibrary.utils.ReportClassDescription;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.comment.edit.CommentEditDialogFragment;
import com.quadedor.vv.comment.popupview.view.SmallCommentDetailPopupView;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayControlHolder;
import com.quadedor.vv.player.PlayReport;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.small.detail.detailpage.controller.DetailController;
import com.quadedor.vv.small.detail.detailpage.controller.DetailPageController;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;

import common.FeatureSwitch;
import utils.FragmentRegistry;

import interest.FollowChangedEvent;
import collection.CollectionStatusEvent;

import videoevent.CloseMuteModelEvent;
import smallevent.CommentPopupCloseEvent;
import videoevent.ImageCacheUpdateCoverEvent;
import videoevent.NotifyCoverVisibleEvent;
import videoevent.RefreshToppedStateEvent;
import videoevent.SmallSelectEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.quadedor.vv.comment.model.CommentCountEvent;

/**
 * @Desc: 小视频详情页基类
 */
@ReportClassDescription(classType = ClassType.VIEW, description = "【基类】小视频详情页基类")
public abstract class CommonVerticalVideoDetailView extends BaseView implements VerticalDetailPageApi, DetailPageView, VisibleHintOwner {
    /**
     * Hosting fragment found by tag in getPageHashCode. It stays null until a lookup succeeds, so
     * the registry is searched again on every call until then; after that the cached fragment is
     * reused.
     */
    private Fragment mFragment;
    /**
     * Every forwarding method below depends on this delegate. Only the (Context, Bundle)
     * constructor creates it, so instances must be built through that constructor.
     */
    public CommonVerticalVideoDetailComponentDelegate mCommonVerticalVideoDetailComponentDelegate;

    /**
     * Leaves the delegate unset; only the bundle constructor creates it.
     */
    public CommonVerticalVideoDetailView(Context context) {
        super(context);
    }
    public CommonVerticalVideoDetailView(Context context, Bundle bundle) {
        super(context, bundle);
        // The delegate is bound to this view here, after the base view has processed the bundle.
        mCommonVerticalVideoDetailComponentDelegate = new CommonVerticalVideoDetailComponentDelegate(this);
    }

    /**
     * 播放
     */
    @Override
    public void playVideo(PlayerBean playerBean, PlayControlHolder<? extends SmallPlayControlView> playControlHolder) {
        mCommonVerticalVideoDetailComponentDelegate.playVideo(playerBean, playControlHolder);
    }

    @Override
    public Activity getActivity() {
        // Assumes the context is an Activity. Unlike getFragmentActivity, nothing checks the type,
        // so a non-Activity context fails the cast.
        return (Activity)getContext();
    }

    public DetailPageController getController() {
        return mCommonVerticalVideoDetailComponentDelegate.getController();
    }

    /**
     * Public wrapper over the protected hook, so a subclass that overrides isAggregationAdjust
     * changes both.
     */
    public boolean isAggregationAdjustApi(){
        return isAggregationAdjust();
    }
    protected boolean isAggregationAdjust(){
        return mCommonVerticalVideoDetailComponentDelegate.isAggregationAdjust();
    }

    protected boolean isReallyVisible() {
        return mCommonVerticalVideoDetailComponentDelegate.isReallyVisible();
    }

    @Override
    public abstract PlayControlHolder injectPlayerAware(PlayerBean playerBean);

    /**
     * The generic return lets subclasses return their own controller type. injectionControllerApi
     * casts its argument and calls this.
     */
    protected abstract <E extends DetailController> E injectionController(DetailPageView view);

    @Override
    public abstract PlayReport injectionPlayReport(PlayerBean playerBean, OnlineVideo onlineVideo);

    @Override
    public void handlerLikeReportApi(boolean isLike) {
        handlerLikeReport(isLike);
    }

    /**
     * Empty by default, so like reports do nothing unless a subclass overrides this;
     * handlerLikeReportApi routes here.
     */
    protected void handlerLikeReport(boolean isLike) {
    }

    @Override
    protected void getIntentData() {
        // The base view reads its intent data first, then the delegate reads its own.
        super.getIntentData();
        mCommonVerticalVideoDetailComponentDelegate.getIntentData();
    }

    /**
     * Returns null when the context is not a FragmentActivity, so callers must check before use.
     */
    public FragmentActivity getFragmentActivity() {
        Context context = getContext();
        if (context instanceof FragmentActivity) {
            return (FragmentActivity) context;
        }
        return null;
    }

    @Override
    public ImageView getCoverImageView() {
        return mCommonVerticalVideoDetailComponentDelegate.getCoverImageView();
    }

    @Override
    public boolean isActive() {
        // Being active is tied to window attachment, so a view that is detached but not destroyed
        // counts as inactive.
        return isAttachedToWindow();
    }

    @Override
    public boolean isActiveApi(){
        return isActive();
    }

    /**
     * The page is identified by the hash code of the fragment registered under this tag for this
     * view. It returns 0 while no such fragment is found.
     */
    @Override
    public int getPageHashCode() {
        if (mFragment == null) {
            FragmentRegistry registry = FragmentRegistry.getInstance();
            mFragment = registry.findFragment("ugc_fragment_tag_ugc_sdk_base_fragment", this);
        }
        if (mFragment != null) {
            return mFragment.hashCode();
        } else {
            return 0;
        }
    }

    @Override
    public void showAutoScrollTip(OnlineVideo onlineVideo, String tip, PlayControlHolder<? extends SmallPlayControlView> playControlHolder) {
        mCommonVerticalVideoDetailComponentDelegate.showAutoScrollTip(onlineVideo, tip, playControlHolder);
    }

    @Override
    public void showCommentEditView(CommentEditDialogFragment commentEditDialogFragment) {
        mCommonVerticalVideoDetailComponentDelegate.showCommentEditView(commentEditDialogFragment);
    }

    @Override
    public void showCommentView(SmallCommentDetailPopupView smallCommentDetailPopupView) {
        mCommonVerticalVideoDetailComponentDelegate.showCommentView(smallCommentDetailPopupView);
    }

    @Override
    public void clearTip() {
        mCommonVerticalVideoDetailComponentDelegate.clearTip();
    }

    @Override
    public boolean isVisiable() {
        // Visibility here means the user-visible hint, not the view's own on-screen visibility.
        return getUserVisibleHint();
    }

    @Override
    public void closeShareDialog() {
        mCommonVerticalVideoDetailComponentDelegate.closeShareDialog();
    }

    @Override
    public void updateCommentCount(OnlineVideo onlineVideo) {
        mCommonVerticalVideoDetailComponentDelegate.updateCommentCount(onlineVideo);
    }

    @Override
    public void showLikeScreenAnimate(int width, int height) {
        mCommonVerticalVideoDetailComponentDelegate.showLikeScreenAnimate(width, height);
    }

    @Override
    protected int getContentLayout() {
        return mCommonVerticalVideoDetailComponentDelegate.getContentLayout();
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        mCommonVerticalVideoDetailComponentDelegate.initContentView();
    }

    @Override
    protected void initData() {
        super.initData();
        mCommonVerticalVideoDetailComponentDelegate.initData();
    }

    @Override
    public void initView(SmallVideoDetailPageItem smallVideoPageItem, int position) {
        mCommonVerticalVideoDetailComponentDelegate.initView(smallVideoPageItem, position);
    }

    protected abstract <T extends DetailPageView> T injectionView();

    @Override
    public DetailPageController injectionControllerApi(Object view){
        // Casts the untyped argument to DetailPageView; any other object throws ClassCastException
        // before the subclass hook runs.
        return injectionController((DetailPageView) view);
    }

    @Override
    public Object injectionViewApi(){
        return injectionView();
    }

    /**
     * Turns off the base error page; errors go through showErrorView and onErrorRefresh to the
     * delegate instead.
     */
    @Override
    protected boolean hasErrorPage() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Order matters. The delegate first learns the new full-screen state, then open share UI
        // is dismissed by event, then the delegate reacts to the configuration itself.
        mCommonVerticalVideoDetailComponentDelegate.onFullScreenChanged(WindowUtils.isFullScreen(getContext()));
        EventBus.getDefault().post(new UgcShareDismissEvent());
        mCommonVerticalVideoDetailComponentDelegate.onConfigurationChanged();
        boolean isFullScreen = WindowUtils.isFullScreen(getActivity());
        // With the fold feature on and the window not full screen, other popups are dismissed and
        // the delegate re-applies its own saved show state, e.g. a panel that was open before the
        // fold change.
        if (FeatureSwitch.INSTANCE.isFoldEnabled() && !isFullScreen) {
            EventBus.getDefault().post(new DismissEvent());
            mCommonVerticalVideoDetailComponentDelegate.restoreShowState(mCommonVerticalVideoDetailComponentDelegate.mShowState);
        }
    }

    @Override
    protected void onDataSetChanged() {
        super.onDataSetChanged();
        // The controller may be null before the subclass has injected one, so each step checks it.
        if (getController() != null) {
            getController().onDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mCommonVerticalVideoDetailComponentDelegate.onDestroyView();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The delegate cleans up before super so its teardown still runs while the view is
        // attached.
        mCommonVerticalVideoDetailComponentDelegate.onDetachedFromWindow();
        super.onDetachedFromWindow();
    }

    /**
     * EventBus delivers this and the other MAIN handlers on the main thread, so the delegate can
     * touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmallVideoSpeedEvent(SmallVideoSpeedEvent event) {
        mCommonVerticalVideoDetailComponentDelegate.onSmallVideoSpeedEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentCountChange(CommentCountEvent mOnSmallCommentDetailPopviewShowList1) {
        mCommonVerticalVideoDetailComponentDelegate.onCommentCountChange(mOnSmallCommentDetailPopviewShowList1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshToppedState(RefreshToppedStateEvent event) {
        mCommonVerticalVideoDetailComponentDelegate.onRefreshToppedState(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCollectedState(CollectionStatusEvent event) {
        mCommonVerticalVideoDetailComponentDelegate.onRefreshCollectedState(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageCacheUpdateCoverEvent(ImageCacheUpdateCoverEvent event) {
        mCommonVerticalVideoDetailComponentDelegate.onImageCacheUpdateCoverEvent(event);
    }

    /**
     * 关注状态改变时触发
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInterestChanged(FollowChangedEvent mNeedShowMaskEventEvent) {
        mCommonVerticalVideoDetailComponentDelegate.onInterestChanged(mNeedShowMaskEventEvent);
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread even when posted from it, so this runs after
     * the poster's current work instead of inline.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onShareSuccessEvent(ShareSuccessEvent event) {
        mCommonVerticalVideoDetailComponentDelegate.onShareSuccessEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyCoverVisibleEvent(NotifyCoverVisibleEvent event) {
        mCommonVerticalVideoDetailComponentDelegate.onNotifyCoverVisibleEvent(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        mCommonVerticalVideoDetailComponentDelegate.onResume();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mCommonVerticalVideoDetailComponentDelegate.onAttachedToWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeRefreshEvent(LikeRefreshEvent event) {
        mCommonVerticalVideoDetailComponentDelegate.onLikeRefreshEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmallSelectEvent(SmallSelectEvent event) {
        mCommonVerticalVideoDetailComponentDelegate.onSmallSelectEvent(event);
    }

    @Override
    public void dismissPopview() {
        mCommonVerticalVideoDetailComponentDelegate.dismissPopview();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUgcCommentPopupViewEvent(CommentPopupCloseEvent event) {
        // The event carries nothing used here; it only triggers closing the comment popup.
        mCommonVerticalVideoDetailComponentDelegate.closeUgcCommentPopupView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseMuteModelEvent(CloseMuteModelEvent event) {
        mCommonVerticalVideoDetailComponentDelegate.onCloseMuteModelEvent();
    }

    @Override
    public void setLikeState(boolean isLike, boolean isClick) {
        // The two-argument form goes to updateLikeState, while the positional overload below goes
        // to the delegate's setLikeState.
        mCommonVerticalVideoDetailComponentDelegate.updateLikeState(isLike, isClick);
    }

    @Override
    public void setLikeState(int position, boolean isLike, boolean isClick) {
        mCommonVerticalVideoDetailComponentDelegate.setLikeState(position, isLike, isClick);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The base view takes the hint first. The delegate then records it and reacts to the
        // change, in that order.
        super.setUserVisibleHint(isVisibleToUser);
        mCommonVerticalVideoDetailComponentDelegate.setUserVisibleHint(isVisibleToUser);
        mCommonVerticalVideoDetailComponentDelegate.onUserVisibleChanged(isVisibleToUser);
    }

    @Override
    public void showLoadView(SmallVideoDetailPageItem smallVideoDetailPageItem) {
        mCommonVerticalVideoDetailComponentDelegate.showLoadView(smallVideoDetailPageItem);
    }

    /**
     * Empty, so no aggregation exposure is reported unless a subclass overrides this.
     */
    @Override
    public void reportAggregationExposed(){

    }
    @Override
    public void showErrorView(){
        mCommonVerticalVideoDetailComponentDelegate.showErrorView();
    }

    @Override
    protected void onErrorRefresh() {
        // Retrying after an error is left entirely to the delegate.
        mCommonVerticalVideoDetailComponentDelegate.onErrorRefresh();
    }
    @Override
    public void showShareDialog(ShareData shareData, DialogInterface.OnDismissListener onDismissListener) {
        mCommonVerticalVideoDetailComponentDelegate.showShareDialog(shareData, onDismissListener);
    }
    @Override
    public void showUndercarriageView(SmallVideoDetailPageItem smallVideoDetailPageItem) {
        mCommonVerticalVideoDetailComponentDelegate.showUndercarriageView(smallVideoDetailPageItem);
    }

    @Override
    public void reset(){
        // The controller is reset after the base view; the null check covers a page with no
        // controller yet.
        super.reset();
        if(getController() != null){
            getController().reset();
        }
    }

    /**
     * 获取Bundle对象
     */
    @Override
    public Bundle getArgumentsApi(){
        // Public wrapper that returns the base view's arguments bundle to callers outside the
        // class.
        return getArguments();
    }

}
