/*
 * Base container for the video detail page that forwards lifecycle calls, container-interface
 * calls and bus events to a VideoDetailBaseDelegate presenter. setPresenter must run before
 * onCreate, because onCreate, setUserVisibleHint and most handlers call the presenter with no null
 * check. The fragment registers on the default EventBus in onCreate and unregisters in onDestroy,
 * and its subscribers run on the main thread. It combines the user-visible hint with the resumed
 * state to drive the onFirstVisible and onVisibilityChanged hooks for subclasses.
 */
package com.quadedor.vv.small.videocontainer;

import aggregation.AggregationExposedEvent;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import autoplay.AutoPlayNextEvent;

import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;
import com.quadedor.vv.baselibrary.utils.ClassType;
import com.quadedor.vv.baselibrary.utils.ReportClassDescription;
import com.quadedor.vv.report.trace.SlideTracer;
import com.quadedor.vv.share.ShareEvent;
import com.vivo.playengine.engine.IRealPlayer;

import logging.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import scrollevent.PlayNextEvent;
import scrollevent.SimulateScrollCancelEvent;
import scrollevent.SimulateScrollEvent;

import slideevent.ResetRecommendUiEvent;
import slideevent.SlidePlayStateChangeEvent;
import slideevent.UploaderExposedEvent;

import aggregation.AggregationStoreEvent;
import videoevent.ChangeViewAlphaEvent;
import videoevent.UgcPlaySpeedEvent;

/**
 * 详情页容器
 *
 */
@ReportClassDescription(classType = ClassType.FRAGMENT, description = "视频页容器基类")
public class BaseSmallVideoDetailContainerFragment extends BaseFragment
        implements ContainerView {
    /**
     * The delegate that does the page's work. It is null until setPresenter; only getPlayer,
     * isPresenterFlagSet, hasActivePlayback and onDestroy check it for null.
     */
    protected VideoDetailBaseDelegate presenter;

    /**
     * 是否已完成onViewCreated
     */
    private boolean viewCreated = false;

    /**
     * 标记用户可见或者resume时，是否需要触发onFirstVisible
     */
    private boolean firstVisiblePending = true;

    /**
     * Last value passed to setUserVisibleHint.
     */
    private boolean userVisible;

    /**
     * True from onResume (once the view exists) until onPause.
     */
    private boolean isResumed;

    /**
     * The pending flag is forced to true whenever userVisible is true. So any update that finds
     * the fragment both visible and resumed calls onFirstVisible, and every other combination
     * calls onVisibilityChanged(isResumed).
     */
    private void updateVisibleState() {
        if (userVisible) {
            firstVisiblePending = true; // 用户可见时重置为true
        }
        if (userVisible && firstVisiblePending && isResumed) {
            firstVisiblePending = false;
            onFirstVisible();
        } else {
            onVisibilityChanged(isResumed);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return 0;
    }

    /**
     * 该fragment用户可见时触发
     */
    protected void onFirstVisible() {
    }

    /**
     * 状态变化，统一处理
     */
    protected void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Checked in onResume, so a resume that comes before the view exists does not touch the
        // visibility state.
        viewCreated = true;
    }

    @Override
    @CallSuper
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        // The visibility state is updated before the presenter hears about the change, so subclass
        // hooks run first.
        updateVisibleState();
        presenter.onUserVisibleChanged(isVisibleToUser);
    }

    @Override
    public <T extends View> T findContentViewById(int id) {
        return super.findContentViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard matters because EventBus throws if the same subscriber is registered twice.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        // This dereferences the presenter, so setPresenter must already have been called.
        presenter.initPresenter();
    }

    @Override
    protected void readIntentData() {
        super.readIntentData();
        presenter.loadIntentData();
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // The page index is reset to DEFAULT before the presenter builds its views on contentView.
        presenter.setPageIndex(PageIndex.DEFAULT);
        presenter.initView(contentView);
    }

    @Override
    protected void initData() {
        super.initData();
        presenter.loadData();
    }

    @Override
    public void updateItemState(int currentPosition, boolean isShared) {
        presenter.updateItemState(currentPosition, isShared);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }

        if (null != presenter) {
            presenter.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayNextVideo(PlayNextEvent event) {
        presenter.onPlayNext(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoPlayNext(AutoPlayNextEvent event) {
        // Each event carries the hash of the posting activity, and an event from another activity
        // is ignored. When activity is null, this check is skipped.
        if (activity != null) {
            if (activity.hashCode() != event.activityHash) {
                return;
            }
        }
        // Ignored or blocked events are skipped, and so are events while the fragment is not
        // user-visible, so only the visible page auto-advances.
        if (event.isIgnored() || event.isBlocked() || !getUserVisibleHint()) {
            return;
        }
        // Exceptions from the presenter are logged here instead of escaping into main-thread event
        // delivery.
        try {
            presenter.onAutoPlayNext(event);
        } catch (Exception e) {
            Logger.logException(e, 2, "BaseSmallVideoDetailContainerFragment onAutoPlayNext");
        }
    }

    @Override
    public void refresh() {
        presenter.refresh();
    }

    @Override
    public void onReady() {
    }

    public void setPlayPosition(int position) {
        presenter.setCurrentPosition(position);
    }

    @Override
    public int getCurrentPosition() {
        return presenter.getCurrentPosition();
    }

    @Override
    public void selectPosition(int position) {
        presenter.selectPosition(position);
    }

    @Override
    public SwipeToLoadLayout getRefreshLayout() {
        return presenter.getSwipeLayout();
    }

    public IRealPlayer getPlayer() {
        // The field is read once so that the null check and the call use the same reference.
        VideoDetailBaseDelegate pen = presenter;
        if (pen != null) {
            return pen.getPlayer();
        }
        return null;
    }

    @Override
    public void setSceneCode(String sceneCode) {
        presenter.setSceneCode(sceneCode);
    }

    public boolean isPagingDisabled() {
        return false;
    }

    public void onPresenterReleased() {
    }

    public void setPresenter(VideoDetailBaseDelegate presenter) {
        this.presenter = presenter;
    }

    public boolean isPresenterFlagSet() {
        // False when there is no presenter or its readyFlag is unset.
        return presenter != null && presenter.readyFlag;
    }

    @Override
    public void onPageChanged(int position, boolean isNext, boolean isAutoPlay) {
        presenter.onPageChanged(position, isNext, isAutoPlay);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploaderExposedEvent(UploaderExposedEvent event) {
        presenter.onUploaderExposed(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAggregationExposedEvent(AggregationExposedEvent event) {
        presenter.onAggregationExposed(event);
    }

    @Override
    @CallSuper
    public void onResume() {
        super.onResume();
        // Before onViewCreated this returns without marking the fragment resumed or registering it
        // with the slide tracer.
        if (!viewCreated) {
            return;
        }
        isResumed = true;
        updateVisibleState();
        SlideTracer.getInstance().registerActivity(getActivity());
    }

    @Override
    public void pausePlayback() {
        presenter.pausePlayback();
    }

    @Override
    public void resumePlayback() {
        presenter.resumePlayback();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSimulateScrollEvent(SimulateScrollEvent event) {
        presenter.onSimulateScroll(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSimulateScrollCancelEvent(SimulateScrollCancelEvent event) {
        presenter.onSimulateScrollCancel(event);
    }

    @Override
    public void setStateTag(String tag) {
        presenter.setStateTag(tag);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeAggregationStore(AggregationStoreEvent event) {
        presenter.onAggregationStoreChanged(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSlidePlayStateChangeEvent(SlidePlayStateChangeEvent event) {
        presenter.onSlidePlayStateChanged(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedUgcVideoDeleteSuccess(ShareEvent event) {
        presenter.onUgcVideoDeleted(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUgcPlaySpeedEvent(UgcPlaySpeedEvent event) {
        // A speed change applies only to the page the user can see.
        if (this.getUserVisibleHint()) {
            presenter.onUgcPlaySpeed(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetRecommedUiEvent(ResetRecommendUiEvent event) {
        presenter.onResetRecommendUi(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLongClickChangeViewAlphaEvent(ChangeViewAlphaEvent event) {
        presenter.onChangeViewAlpha(event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reset so the next update that finds the fragment visible and resumed calls
        // onFirstVisible again.
        firstVisiblePending = true;
        boolean wasResumed = isResumed;
        isResumed = false;
        // Reports false only when the fragment was visible and had really resumed. A pause that
        // follows an early return from onResume reports nothing.
        if (getUserVisibleHint() && wasResumed) {
            // Reports false when a fragment that is visible and resumed is paused.
            onVisibilityChanged(false);
        }
        // When the activity is finishing, the presenter is released here as well as in onDestroy.
        if (activity != null && activity.isFinishing()) {
            presenter.release();
        }
        // Unregistered on every pause, including after an onResume that returned before
        // registering.
        SlideTracer.getInstance().unRegisterActivity(getActivity());
    }

    public boolean hasActivePlayback() {
        // False when there is no presenter.
        return presenter != null && presenter.isActive();
    }
}
