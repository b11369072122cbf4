/*
 * Runs a small-video detail screen as an Android activity by handing nearly all real work to one
 * SecondaryVideoDetailDelegate. onCreate reads the launch Uri, builds the delegate and its views,
 * then waits for the first global layout. Only after that layout does the activity register on the
 * EventBus and, 300 ms later, show the page. The isResumed flag, switched by onResume and onPause,
 * keeps play-speed and auto-play-next events from reaching a page that is not in front. Back
 * presses go through a fixed chain of handlers before the activity finishes.
 */
package com.quadedor.vv.small.videocontainer.secondary;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import autoplay.AutoPlayNextEvent;

import utils.ActivityUtils;
import utils.FeatureSwitch;
import utils.FloatUtils;
import baseutil.MainThreadRunner;
import util.MediaPauseHelper;
import helper.ImmersiveUtils;
import utils.StringUtils2;
import com.quadedor.news.base.utils.ThreadUtils2;
import utils.UriParamUtils;

import ads.AdManager;

import callback.VideoCallback;

import com.quadedor.vv.aggregation.dialog.AggregationSingleEvent;
import com.quadedor.vv.aggregation.dialog.VideoChangeEvent;
import com.quadedor.vv.aggregation.eventbus.AggregationCardVideoChangeEvent;
import com.quadedor.vv.baselibrary.event.NegativeFeedbackEvent;
import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.baselibrary.ui.fragment.VisibleHintOwner;
import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerController;
import com.quadedor.vv.player.PlayerManager;
import com.quadedor.vv.report.trace.PageTracer;
import com.quadedor.vv.report.trace.SlideTracer;
import com.quadedor.vv.share.ShareEvent;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.detail.detailpage.view.imageset.ImageSetCloseEvent;
import com.quadedor.vv.small.detail.detailpage.view.imageset.ImageSetState;
import com.quadedor.vv.small.fullplayer.FullScreenBackEvent;
import com.quadedor.vv.small.videocontainer.ContainerView;

import commonevent.MultiWindowChangedEvent;
import event.UiModeChangeEvent;

import exportevents.OperatorVolumeKeyEvent;
import pageinfo.PageItemInfoEvent;
import events.RefreshDetailEvent;
import slideevent.ResetRecommendUiEvent;
import slideevent.SlidePlayStateChangeEvent;
import events.SmallVideoDynamicEvent;
import ugc.UgcFinishEvent;
import slideevent.UploaderExposedEvent;
import appevent.ViewPagerScrollEvent;

import pageitem.UpdatePageItemEvent;
import event.PreLoadDetailEvent;

import aggregation.AggregationExposedEvent;

import extra.ExtraArgsProvider;

import interest.FollowChangedEvent;

import java.io.File;

import lifecycle.PageLifecycleHelper;

import card.data.CardInfo2;

import logging.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import scrollevent.PlayNextEvent;
import playerevent.PlayerErrorEvent;
import scrollevent.SimulateScrollCancelEvent;
import scrollevent.SimulateScrollEvent;

import record.PlayRecordManager;

import sdkinit.SdkInitHelper;

import sdkutil.AssetUtils;
import ad.OrientationUtils;

import aggregation.AggregationStoreEvent;
import videoevent.UgcPlaySpeedEvent;
import videoevent.ChangeViewAlphaEvent;

/**
 * Detail page hosting a single SecondaryVideoDetailDelegate; nearly every callback and bus event is
 * forwarded to it, guarded by a null check because the delegate is created only in onCreate.
 */
public class UgcLightSmallVideoDetailActivity extends BaseActivity implements ContainerView, VideoCallback {

    private static final String TAG = "UgcLightSmallVideoDetailActivity";
    /**
     * An empty anonymous CardInfo2 handed to the delegate as its info controller in
     * registerPageListener. onDestroy drops the reference.
     */
    private CardInfo2 pageListener;
    /**
     * Taken from the "video_detail_page_from" extra in readPageFromIntent. It stays 0 when the
     * extra is absent or empty, and it is passed to exportOnBackPressed.
     */
    private int detailFromPage;
    private SecondaryVideoDetailDelegate detailDelegate;
    private View detailContainerView;
    /**
     * Set to true in onCreate, before the first onResume, so events that arrive early are not
     * dropped. After that setResumedState keeps it in step with onResume and onPause, and
     * onUgcPlaySpeedEvent and onAutoPlayNext check it.
     */
    private boolean isResumed;
    /**
     * Stays null unless the launch Uri carries a non-empty "moveOutMirafen" query value; the null
     * is passed on as is to exportOnBackPressed, so null means "not specified" rather than false.
     */
    private Boolean moveOutMirafen = null;

    /**
     * Starts at 0, so the first configuration change with any non-zero uiMode posts a
     * UiModeChangeEvent.
     */
    private int currentUiMode;

    @Override
    protected int getLayoutId() {
        // onCreate uses the result of findViewById(R.id.detail_container_view) without a null
        // check, so this layout must contain that id.
        return R.layout.kxk_sdk_small_light_activity_layout;
    }

    @Override
    protected boolean isUiModeAware() {
        return true;
    }

    @Override
    protected void onPostInit() {
        // Within this class it is called only from onCreate, and only when the activity is
        // restored from a saved state.
        OrientationUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Tags the container view with the lifecycle and the activity class name.
     */
    public void bindPageTags() {
        if (detailContainerView == null) {
            return;
        }
        detailContainerView.setTag(VisibleHintOwner.TAG_LIFECYCLE, getLifecycle());
        detailContainerView.setTag(VisibleHintOwner.TAG_CLASS_NAME, getClass().getName());
    }

    public PlayerController getPlayerController() {
        return detailDelegate != null ? detailDelegate.getPlayerController() : null;
    }

    public boolean isDetailDelegateAlive() {
        return detailDelegate == null ? false : detailDelegate.isActive();
    }

    @Override
    public boolean bindPlayerBean(PlayerBean bean) {
        return detailDelegate == null ? false : detailDelegate.isPlayingBean(bean);
    }

    public boolean handleExportBackPressed() {
        // While orientation is locked this returns false, so onBackPressed goes on to its later
        // steps instead of taking the export path.
        if (OrientationUtils.isLocked()) {
            return false;
        }
        return SmallVideoManager.getInstance().exportOnBackPressed(detailFromPage, moveOutMirafen);
    }

    public void onDetailResumeDelegate() {
        if (detailDelegate == null) {
            return;
        }
        detailDelegate.onResume();
    }

    public void setResumedState(boolean resumed) {
        // onResume calls this with true and onPause with false, so the delegate's visible hint
        // follows the activity. AdManager is switched only when FeatureSwitch is enabled.
        isResumed = resumed;
        if (detailDelegate != null) {
            detailDelegate.setUserVisibleHint(resumed);
        }
        if (FeatureSwitch.INSTANCE.isEnabled()) {
            AdManager.getInstance().setEnabled(resumed);
        }
    }

    public void setCurrentPosition(int position) {
        if (detailDelegate != null) {
            // The position is stored before it is selected, so selectPosition runs with the
            // delegate's index already updated.
            detailDelegate.setCurrentPosition(position);
            detailDelegate.selectPosition(position);
        }
    }

    /**
     * Only the "mirafen_recommend_channel" channel maps to a scene; an empty or any other channel
     * returns before anything is registered or traced.
     */
    public void markPlaySceneStart(String channel) {
        // For example, the channel "mirafen_recommend_channel" gives the scene
        // "play_scene_mirafen_recommend", which is traced only if SlideTracer.shouldTrace accepts
        // it. The activity is registered before startTrace, and onPause unregisters it.
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        String scene;
        if (TextUtils.equals(channel, "mirafen_recommend_channel")) {
            scene = "play_scene_mirafen_recommend";
        } else {
            scene = null;
        }
        if (TextUtils.isEmpty(scene)) {
            return;
        }
        if (!SlideTracer.getInstance().shouldTrace(scene)) {
            return;
        }
        SlideTracer.getInstance().registerActivity(this);
        PageTracer.getInstance().setScene(scene);
        SlideTracer.getInstance().startTrace(this, scene);
        Logger.d(TAG, "markPlaySceneStart : %s -> %s", channel, this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme and the transitions window feature are set before super.onCreate, because
        // requestFeature must run before the window content is set.
        setTheme(R.style.UgcSdkTheme);
        Window window = getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
            supportPostponeEnterTransition();
        }
        // Parsed before super.onCreate so moveOutMirafen is already set when any back handling
        // runs.
        readLinkQuery(getIntent());
        super.onCreate(savedInstanceState);
        SdkInitHelper.getInstance().init();
        // The delegate steps below need the container view, and the first-layout listener that
        // follows dereferences it as well.
        isResumed = true;
        detailContainerView = findViewById(R.id.detail_container_view);
        // The delegate steps run in a fixed order: intent data, views, then created; initView
        // needs detailContainerView, which findViewById has just filled.
        detailDelegate = new SecondaryVideoDetailDelegate(this, null);
        detailDelegate.initData();
        detailDelegate.initView(detailContainerView);
        detailDelegate.onCreated();
        registerPageListener();
        // The listener removes itself on its first call, so onFirstGlobalLayout runs once, after
        // the views have been measured.
        detailContainerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                detailContainerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                onFirstGlobalLayout();
            }
        });
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        if (savedInstanceState != null) {
            onPostInit();
        }
        bindPageTags();
        // This runs after the delegate is set up, so detailFromPage stays 0 until this line.
        readPageFromIntent();
    }

    // 从intent获取上报数据
    private void readPageFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (null == bundle) {
            return;
        }
        String pageFrom = bundle.getString("video_detail_page_from"); // 进入详情页面的来源
        // A non-empty value must be a decimal integer, because Integer.parseInt throws
        // NumberFormatException on anything else. For example, "12" gives 12 and an empty value
        // gives 0.
        detailFromPage = TextUtils.isEmpty(pageFrom) ? 0 : Integer.parseInt(pageFrom);
    }

    // 监听
    private void registerPageListener() {
        pageListener = new CardInfo2() {
        };
        detailDelegate.setInfoController(pageListener);
    }

    /**
     * The method does not call super, so the framework saves no view or fragment state for this
     * activity. The lint check that requires the super call is suppressed.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
    }

    private void initAfterLayout() {
        // The isRegistered check stops a second register call, which EventBus rejects for a
        // subscriber that is already registered. Bus events posted before the first layout never
        // reach this activity.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        if (FeatureSwitch.INSTANCE.isEnabled()) {
            AdManager.getInstance().setEnabled(true);
        }
        ImmersiveUtils.enableImmersive(this, false, -1); // 适应页面布局
    }

    @Override
    protected void onFirstGlobalLayout() {
        Logger.w(TAG, "INTO_DETAIL onGlobalLayout");
        initAfterLayout();
        // The 300 ms delay runs on the main thread through the container view. It puts the page
        // display, the asset copy and the scene trace after the first layout has settled.
        detailContainerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                detailDelegate.showDetailPage();
                copyQnPcdnZip();
                markPlaySceneStart(ExtraArgsProvider.getHostEntrance());
            }
        }, 300L);
    }

    private void copyQnPcdnZip() {
        // The asset copy is handed to ThreadUtils2's executor from the MainThreadRunner callback,
        // which keeps file IO off that callback's thread. The callback's state argument is not
        // used.
        MainThreadRunner.post(new MainThreadRunner.Callback() {
            @Override
            public void onResult(String state) {
                ThreadUtils2.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        File fileDir = getFilesDir();
                        // getFilesDir can return null, and in that case the copy is skipped and
                        // only a warning is logged.
                        if (fileDir == null) {
                            Logger.w(TAG, "zipFile return for fileDir is null");
                            return;
                        }
                        // The packaged "qnPcdn.zip" asset is copied into the app's private files
                        // directory.
                        AssetUtils.copy(getAssets(), "qnPcdn.zip", fileDir.getAbsolutePath());
                    }
                });
            }
        });
    }


    //设置全屏处理
    private void setFullScreenFlags() {
        // This is the same immersive call used in initAfterLayout and onWindowFocusChanged.
        ImmersiveUtils.enableImmersive(this, false, -1);
    }

    @Override
    public void setPageOffset(int offset) {
        if (detailDelegate != null) {
            detailDelegate.setPageOffset(offset);
        }
    }

    @Override
    public void updateVideo(OnlineVideo video) {
        if (detailDelegate != null) {
            detailDelegate.updateCurrentVideo(video);
        }
    }

    @Override
    public void updateItem(int index, boolean fromDetail) {
        if (detailDelegate != null) {
            detailDelegate.updateItem(index, fromDetail);
        }
    }

    @Override
    public SwipeToLoadLayout getRefreshLayout() {
        return detailDelegate != null ? detailDelegate.getSwipeLayout() : null;
    }

    @Override
    public void setTitleText(String titleText) {
        if (detailDelegate != null) {
            detailDelegate.setTitleText(titleText);
        }
    }

    @Override
    public void setSubtitle(String subtitle) {
        if (detailDelegate != null) {
            detailDelegate.setSubtitle(subtitle);
        }
    }

    @Override
    public void updateLoadState(int state, boolean isRefresh, boolean delayNotify) {
        if (detailDelegate != null) {
            detailDelegate.updateLoadState(state, isRefresh, delayNotify);
        }
    }

    @Override
    public void showLoading() {
        if (detailDelegate != null) {
            detailDelegate.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (detailDelegate != null) {
            detailDelegate.hideLoading();
        }
    }

    @Override
    public void onLoadFinished() {
        // Finishing a load only hides the loading indicator; it does not change the load state.
        hideLoading();
    }

    @Override
    public void showErrorView() {
        if (detailDelegate != null) {
            detailDelegate.showErrorState();
        }
    }

    @Override
    public void onKeyPressed(int keyCode) {
        // Key presses are not handled here; they go out as an OperatorVolumeKeyEvent for any
        // subscriber.
        org.greenrobot.eventbus.EventBus.getDefault().post(new OperatorVolumeKeyEvent(keyCode));
    }


    @Override
    protected void onDestroy() {
        // The process-wide PlayerManager and PlayRecordManager are cleared before the bus is
        // unregistered and the delegate is destroyed. A finishing activity has already called
        // delegate.onDestroy once in onPause.
        super.onDestroy();
        PlayerManager.getInstance().release();
        PlayRecordManager.getInstance().clear();
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        if (pageListener != null) {
            pageListener = null;
        }
        if (detailDelegate != null) {
            detailDelegate.onDestroy();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Immersive mode is applied again each time the window gets focus back, for example after
        // a dialog closes.
        if (hasFocus) {
            ImmersiveUtils.enableImmersive(this, false, -1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFullScreenBackEvent(FullScreenBackEvent event) {
        if (detailDelegate != null) {
            detailDelegate.onFullScreenBack(event);
        }
        // The flags are reset through post, so they apply after the delegate has handled the
        // full-screen return.
        detailContainerView.post(() -> setFullScreenFlags());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUgcPlaySpeedEvent(UgcPlaySpeedEvent event) {
        if (!isResumed) {
            return;
        }
        if (detailDelegate != null) {
            detailDelegate.onUgcPlaySpeed(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoPlayNext(AutoPlayNextEvent event) {
        // Blocked or canceled requests stop here before any state is checked. Exceptions from the
        // delegate are logged, not thrown, so EventBus delivery goes on.
        if (event.isBlocked() || event.isCanceled()) {
            return;
        }
        if (detailDelegate == null || !isResumed) {
            return;
        }
        try {
            detailDelegate.onAutoPlayNext(event);
        } catch (Exception e) {
            Logger.e(e, 2, "UgcLightSmallVideoDetailActivity onAutoPlayNext");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetRecommedUiEvent(ResetRecommendUiEvent event) {
        if (detailDelegate != null) {
            detailDelegate.onResetRecommendUi(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLongClickChangeViewAlphaEvent(ChangeViewAlphaEvent event) {
        if (detailDelegate != null) {
            detailDelegate.onChangeViewAlpha(event);
        }
    }


    @Override
    public void onBackPressed() {
        // The handlers are tried in this order: the delegate's internal back, the export path, an
        // open comment pop-up, an open image set, and then the delegate's own onBackPressed. Only
        // when all of them decline does super.onBackPressed run.
        if (detailDelegate != null && detailDelegate.handleBackInternal()) {
            return;
        }
        if (handleExportBackPressed()) {
            return;
        }
        // An H5 comment page shown over the video takes the back itself.
        if (!commentpopup.PlayRecordManager.getInstance().isCommentPopViewDismiss()) {
            return;
        }
        if (ImageSetState.isShowing) {
            // The activity's hashCode tells the image-set listener which page should close.
            org.greenrobot.eventbus.EventBus.getDefault().post(new ImageSetCloseEvent(hashCode()));
            return;
        }
        // UgcFinishEvent is posted even if the delegate then consumes the back press.
        org.greenrobot.eventbus.EventBus.getDefault().post(new UgcFinishEvent());
        if (detailDelegate != null) {
            detailDelegate.onBackPressed();
            if (detailDelegate.shouldConsumeBack()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @SuppressLint("ObsoleteSdkInt")
    @Override
    public void finish() {
        if (detailDelegate != null) {
            // The delegate's exit resources are released and prepareFinish runs before
            // finishAndRemoveTask. That call also removes the task from recents, so every finish
            // of this activity goes through it.
            detailDelegate.releaseOnExit();
        }
        prepareFinish();
        finishAndRemoveTask();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        // The posted state is read again through WindowUtils and ActivityUtils; the
        // isInMultiWindowMode argument is not used.
        org.greenrobot.eventbus.EventBus.getDefault().post(new MultiWindowChangedEvent(WindowUtils.isMultiWindow(this), ActivityUtils.getWindowMode(this)));
    }


    /**
     * The same AggregationStoreEvent is also handled by onCollectChanged, so one post reaches both
     * onChangeStore and onSelectionChanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeAggregationStore(AggregationStoreEvent event) {
        if (detailDelegate != null) {
            detailDelegate.onAggregationStoreChanged(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeAggregationSingle(AggregationSingleEvent event) {
        if (detailDelegate != null) {
            detailDelegate.forwardDialog(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeVideoEvent(VideoChangeEvent event) {
        if (detailDelegate != null) {
            detailDelegate.setDialogCallback(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChanged(AggregationStoreEvent event) {
        if (detailDelegate != null) {
            detailDelegate.onSelectionChanged(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAggregationCardVideoChangeEvent(AggregationCardVideoChangeEvent event) {
        if (detailDelegate != null) {
            detailDelegate.onAggregationCardVideoChangeEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAggregationExposedEvent(AggregationExposedEvent event) {
        if (detailDelegate != null) {
            detailDelegate.onAggregationExposed(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploaderExposedEvent(UploaderExposedEvent event) {
        if (detailDelegate != null) {
            detailDelegate.onUploaderExposed(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDetailViewEvent(RefreshDetailEvent event) {
        if (detailDelegate != null) {
            // The event's contents are ignored; any RefreshDetailEvent reloads the current video.
            detailDelegate.refreshCurrentVideo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedUgcVideoDeleteSuccess(ShareEvent event) {
        if (detailDelegate != null) {
            detailDelegate.onUgcVideoDeleted(event);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNegativeFeedbackEvent(@NonNull NegativeFeedbackEvent event) {
        if (detailDelegate != null) {
            detailDelegate.onNegativeFeedback(event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageLifecycleHelper.getInstance().onPagePause();
        // isResumed is cleared before the delegate pauses, so gated events that arrive during the
        // pause are ignored.
        setResumedState(false);
        if (detailDelegate != null) {
            detailDelegate.onPause();
            detailDelegate.onPauseWithReport();
            // When the activity is finishing, the delegate is destroyed here already, ahead of
            // onDestroy.
            if (isFinishing()) {
                detailDelegate.onDestroy();
            }
        }
        // This undoes the registerActivity made in onResume or markPlaySceneStart.
        SlideTracer.getInstance().unRegisterActivity(this);
        MediaPauseHelper.pause();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayNextVideo(PlayNextEvent event) {
        if (detailDelegate != null) {
            detailDelegate.onPlayNext(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSimulateScrollCancelEvent(SimulateScrollCancelEvent event) {
        if (detailDelegate != null) {
            detailDelegate.onSimulateScrollCancel(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSimulateScrollEvent(SimulateScrollEvent event) {
        if (detailDelegate != null) {
            detailDelegate.onSimulateScroll(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSlidePlayStateChangeEvent(SlidePlayStateChangeEvent event) {
        if (detailDelegate != null) {
            detailDelegate.onSlidePlayStateChanged(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerErrorPagerBackEvent(PlayerErrorEvent event) {
        if (detailDelegate != null) {
            detailDelegate.onPlayerError(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerticalViewPagerScroll(ViewPagerScrollEvent event) {
        // Only events whose activityHash matches this instance are forwarded, so other detail
        // activities that are open at the same time ignore them.
        if (detailDelegate != null && this.hashCode() == event.activityHash) {
            detailDelegate.onPlayControlVisibilityChanged(event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setResumedState(true);
        if (detailDelegate != null) {
            // Setting the resumed state before the timestamps are reset re-enables the gated
            // events for the new foreground period.
            detailDelegate.resetTimestamps();
        }
        SlideTracer.getInstance().registerActivity(this);
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (detailDelegate != null) {
            // This pairs with onStop, which releases the delegate when the activity stops being
            // visible.
            detailDelegate.refreshTimestamps();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (detailDelegate != null) {
            detailDelegate.release();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (detailDelegate != null) {
            // The delegate's presenter is detached when the window is detached, separate from
            // onDestroy.
            detailDelegate.detachPresenter();
        }
    }

    @Override
    public int getCurrentIndex() {
        // 0 is returned before the delegate exists, which is the same as the first item.
        return detailDelegate != null ? detailDelegate.getCurrentPosition() : 0;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A UiModeChangeEvent is posted only when uiMode actually changes. The delegate refreshes
        // its view state on every configuration change.
        if (currentUiMode != newConfig.uiMode) {
            currentUiMode = newConfig.uiMode;
            org.greenrobot.eventbus.EventBus.getDefault().post(new UiModeChangeEvent(currentUiMode));
        }
        if (detailDelegate != null) {
            detailDelegate.refreshViewState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreLoadDetailEvent(PreLoadDetailEvent event) {
        if (detailDelegate != null) {
            detailDelegate.onPreLoadDetail(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpInterestEvent(FollowChangedEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCurrentPageItemInfo(PageItemInfoEvent event) {
        if (detailDelegate != null) {
            detailDelegate.onPageItemInfoEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCurrentPageItemInfoEvent(UpdatePageItemEvent event) {
        if (detailDelegate != null) {
            detailDelegate.onUpdateCurrentPageItemInfoEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmallVideoDetailDynamicEvent(SmallVideoDynamicEvent event) {
        if (detailDelegate != null) {
            detailDelegate.onDynamicEvent(event);
        }
    }

    private void readLinkQuery(Intent intent) {
        if (intent != null) {
            // The value is parsed as a number, so only a value equal to 1 makes moveOutMirafen
            // true; any other non-empty value makes it false.
            String v = UriParamUtils.getParam(intent.getData(), "moveOutMirafen", null);
            if (!StringUtils2.isEmpty(v)) {
                // For example, "?moveOutMirafen=1" gives TRUE, "?moveOutMirafen=0" gives FALSE,
                // and a missing parameter leaves the field null.
                this.moveOutMirafen = FloatUtils.parseInt(v) == 1;
            }
        }
    }

}
