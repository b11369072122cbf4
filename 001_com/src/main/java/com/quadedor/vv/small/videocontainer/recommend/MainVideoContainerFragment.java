/*
 * Hosts the small-video detail pager for either the recommend scene (type 0) or the follow scene
 * (type 1), and hands most of its work to a MainVideoDetailDelegate that the constructor registers
 * as its presenter. The factory methods fix the type and pack launch options into the arguments
 * bundle. readIntentData then reads the delegate's state to decide whether to start an early
 * network preload and to record timing stats. EventBus handlers run on the main thread and mostly
 * forward to the delegate. shouldRefresh, isPageShown and detailMode are kept here and consulted
 * by some handlers and lifecycle callbacks. onStop pre-caches videos and, outside the follow
 * scene, saves history.
 */
package com.quadedor.vv.small.videocontainer.recommend;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.quadedor.vv.aggregation.eventbus.AggregationCardVideoChangeEvent;
import com.quadedor.vv.baselibrary.config.BrowserExtraParam;
import com.quadedor.vv.baselibrary.event.NegativeFeedbackEvent;
import com.quadedor.vv.baselibrary.utils.ClassType;
import com.quadedor.vv.baselibrary.utils.ReportClassDescription;
import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceManager;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.config.UgcConfigManager;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.share.switchimage.SwitchImageEvent;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.detail.detailpage.view.DetailPageView;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarManager;
import com.quadedor.vv.small.eventbus.ClientSortEvent;
import com.quadedor.vv.small.fullplayer.FullScreenBackEvent;
import com.quadedor.vv.small.monitor.SmallTabPlayReportBean;
import com.quadedor.vv.small.preload.PreloadManager2;
import com.quadedor.vv.small.ugcsdk.UgcSdkSmallMainFragment;
import com.quadedor.vv.small.videocontainer.BaseSmallVideoDetailContainerFragment;
import com.quadedor.vv.small.videocontainer.ContainerView;

import baseevent.LikeRefreshEvent;
import commonevent.PullRefreshEvent;
import feedevent.SingleClickBottomTabEvent;
import feedevent.UserFeedbackPreloadEvent;
import interest.CancelInterestEvent;
import interest.FollowChangedEvent;
import utils.FeatureSwitch;
import utils.ListUtils;
import utils.StringUtils2;
import aggregation.AggregationStoreEvent;
import smallevent.SmallVideoHomePagerSelectEvent;
import ads.AdManager;
import stats.LoadStatsReporter;
import log.Logger;
import monitor.SmallTabPlayMonitor;
import coldstart.OnlineConfig;
import pageitem.UpdatePageItemEvent;

import java.util.List;

import uievent.BottomTabSelectedEvent;
import pageinfo.PageItemInfoEvent;
import uievent.PushExitRefreshEvent;
import uievent.SdkUploaderDetailEvent;
import uievent.StopPushExitRefreshEvent;
import uievent.SwitchFullPlayerEvent;
import uievent.UpdateFragmentVisibleEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The detailDelegate field is assigned once, at construction, and never reassigned in this class.
 * The methods that skip the null check therefore rely on that single assignment.
 */
@ReportClassDescription(
		classType = ClassType.FRAGMENT,
		description = "推荐，关注视频页"
)
public class MainVideoContainerFragment extends BaseSmallVideoDetailContainerFragment
		implements ContainerView {

	/**
	 * Starts true and is only ever cleared, never set back. It is cleared by home-pager selection,
	 * by bottom-tab selection while the page is shown, and by the uploader-detail,
	 * full-player-switch and stop-push-exit-refresh events. onPushExitRefreshEvent reads it.
	 */
	private boolean shouldRefresh = true;
	// 小视频详情页的模式
	private int detailMode = -1;
	/**
	 * Field initializers run before the constructor body, so the delegate already exists when the
	 * constructor passes it to setPresenter.
	 */
	private MainVideoDetailDelegate detailDelegate = new MainVideoDetailDelegate(this);
	// 用来标记二级页是recommend还是follow
	private int fragmentType;
	/**
	 * Scene key compared against PageItemInfoEvent.eventType. It is set by setFragmentType and
	 * rebuilt in matchesEventType when empty. For example, a fragment built only with the default
	 * constructor has a null key, fragmentType 0, and so matches the recommend scene.
	 */
	private String eventType;
	/**
	 * Set true in onFirstVisible and false on every visibility change, whether shown or hidden. It
	 * gates onBottomTabSelectedEvent.
	 */
	private boolean isPageShown;

	public MainVideoContainerFragment() {
		setPresenter(detailDelegate);
	}

	/**
	 * 设置容器类型：推荐和关注分别做处理
	 */
	public void setFragmentType(int fragmentType) {
		this.fragmentType = fragmentType;
		// Type 0 maps to the recommend key and any other value maps to the follow key. The
		// component tag, however, is set only for 0 or 1. So type 2 gets the follow key and leaves
		// the tag unchanged.
		eventType = fragmentType == 0 ? "event_type_recommend_scene"
				: "event_type_follow_scene";
		if (fragmentType == 0) {
			// The hashCode suffix keeps the tags distinct when several instances of the same scene
			// exist at once.
			setComponentTag("MainVideoContainerFragment-Recommend_" + this.hashCode());
		} else if (fragmentType == 1) {
			setComponentTag("MainVideoContainerFragment-Follow_" + this.hashCode());
		}
	}

	/** 判断事件类型是否属于当前页面 */
	private boolean matchesEventType(String eventTypeFromEvent) {
		// Rebuilds the key from fragmentType when it was never set, so this check works even if
		// setFragmentType was not called.
		if (StringUtils2.isEmpty(eventType)) {
			eventType = fragmentType == 0 ? "event_type_recommend_scene"
					: "event_type_follow_scene";
		}
		// equals is called on the stored key, so an event whose eventType is null never matches.
		return eventType.equals(eventTypeFromEvent);
	}

	/**
	 * The type is applied to the live instance and also stored under "from", which readIntentData
	 * reads back. This class does not itself rebuild fragmentType from that bundle entry.
	 */
	public static MainVideoContainerFragment newInstance(int from) {
		MainVideoContainerFragment fragment = new MainVideoContainerFragment();
		fragment.setFragmentType(from);
		Bundle bundle = new Bundle();
		bundle.putInt("from", from);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Same setup as newInstance, plus each detail-page option put into the arguments bundle under
	 * its own string key. browserExtraParam is stored as a Parcelable.
	 */
	public static MainVideoContainerFragment newDetailInstance(int from, int detailPageFrom,
			boolean showSearchEntrance, String deepLinkVideoId, String channelId, String channelName,
			String videoAppId, String hostEntrance, String videoSrc, boolean isMainDetailPage,
			BrowserExtraParam browserExtraParam, String preloadVideoId, String enterVideoId,
			boolean isNeedPreLoad, boolean lightLoadSecondFragmentUi, boolean shouldDrawUi,
			String detailPageFromFlag, DetailPageView detailPageView, boolean coldRecoverSmall) {
		MainVideoContainerFragment fragment = new MainVideoContainerFragment();
		fragment.setFragmentType(from);
		Bundle bundle = new Bundle();
		bundle.putInt("from", from);
		bundle.putInt("video_detail_page_from", detailPageFrom);
		bundle.putBoolean("key_show_search_entrance", showSearchEntrance);
		bundle.putBoolean("key_is_main_detail_page", isMainDetailPage);
		bundle.putString("deep_link_video_id", deepLinkVideoId);
		bundle.putString("extra_channel_id", channelId);
		bundle.putString("extra_channel_name", channelName);
		bundle.putString("extra_video_app_id", videoAppId);
		bundle.putString("extra_host_entrance", hostEntrance);
		bundle.putParcelable("browser_card_rec_param", browserExtraParam);
		bundle.putString("key_video_src", videoSrc);
		bundle.putString("preload_video_id", preloadVideoId);
		bundle.putString("extra_enter_video_id", enterVideoId);
		bundle.putBoolean("extra_is_need_pre_load", isNeedPreLoad);
		bundle.putBoolean("light_load_second_fragment_ui_key", lightLoadSecondFragmentUi);
		bundle.putBoolean("extra_should_draw_ui", shouldDrawUi);
		bundle.putBoolean("extra_cold_recover_small", coldRecoverSmall);
		bundle.putString("video_detail_page_from_flag", detailPageFromFlag);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.ugc_fragment_small_immersive;
	}

	@Override
	protected void readIntentData() {
		// super runs first. Everything after it reads flags and values from the delegate, not from
		// the bundle, except for "from".
		super.readIntentData();
		if (detailDelegate == null) {
			return;
		}
		boolean isMainDetailPage = detailDelegate.isMainDetailPage;
		// All preload and timing bookkeeping below is skipped when the delegate reports that a
		// presenter already exists.
		if (!detailDelegate.presenterExist) {
			SmallTabPlayReportBean smallTabPlayReportBean =
						SmallTabPlayMonitor.getInstance().getReportBean();
			if (null != smallTabPlayReportBean) {
				smallTabPlayReportBean.mainFragmentCreate = System.currentTimeMillis();
			}

			boolean enableNetEx = SmallVideoManager.getInstance().enableNetExceptionPreload();
			// Preloads only when all of these hold: net-exception preload is enabled, this
			// entrance type has not been preloaded yet, the page is not the main detail page, and
			// detailPageFrom is not 630.
			boolean isNeedPreLoad = enableNetEx && !PreloadManager2.getInstance().isPreloaded(detailDelegate.entranceType)
				&& !isMainDetailPage && detailDelegate.detailPageFrom != 630;
			// Existing preload data is kept only when detailPageFrom is 630 and data is present.
			// Otherwise it is cleared before any new preload, so detailPageFrom 100, for example,
			// always starts from empty.
			if (detailDelegate.detailPageFrom != 630
					|| !OnlineConfig.getInstance().hasPreloadData()) {
				OnlineConfig.getInstance().clearPreloadData();
			}
			// 预加载视频
			if (isNeedPreLoad) {
				Bundle bundle = getArguments();
				boolean isFromLockScreenSource = false;
				if (bundle != null) {
					// A missing "from" key reads as 0, which counts as not lock-screen. Only the
					// values 2 and 4 set the flag.
					int from = bundle.getInt("from");
					isFromLockScreenSource = from == 2
							|| from == 4;
				}
				OnlineConfig.getInstance().preload(null, isFromLockScreenSource,
					isMainDetailPage, detailDelegate.detailPageFrom,
					detailDelegate.browserExtraParam);
				OnlineConfig.getInstance().startPreload();
			}
			// Stats receive 1 or 0 for whether a preload was started, together with the creation
			// time, on each pass through this branch.
			LoadStatsReporter.setNeedPreload(isNeedPreLoad ? 1 : 0);
			LoadStatsReporter.setFragmentCreateTime(System.currentTimeMillis());
		}
	}

	public boolean hasPendingVideo() {
		return detailDelegate.hasPendingVideo();
	}

	public boolean containsVideoId(String videoId) {
		return detailDelegate != null && detailDelegate.containsVideoId(videoId);
	}

	public OnlineVideo getCurrentVideo() {
		if (detailDelegate == null) {
			return null;
		}
		return detailDelegate.getCurrentVideo();
	}

	@Override
	public void updateVideo(OnlineVideo video) {
		if (detailDelegate != null) {
			detailDelegate.updateVideo(video);
		}
	}

	public List<OnlineVideo> getVideoList() {
		return detailDelegate.getVideoList();
	}

	public String getCurrentVideoId() {
		// Returns an empty string, not null, when there is no delegate.
		return detailDelegate != null ? detailDelegate.getCurrentVideoId() : "";
	}

	@Override
	public void onPresenterReleased() {
		if (detailDelegate == null) {
			return;
		}
		// Clearing the insert flag also re-enables paging, because isPagingDisabled reports that
		// same flag.
		detailDelegate.resetInsertFlag();
	}

	@Override
	protected void onVisibilityChanged(boolean isVisible) {
		// Any visibility change clears isPageShown, and only onFirstVisible sets it. Bottom-tab
		// events are therefore handled only between the first show and the next visibility change.
		this.isPageShown = false;
		detailDelegate.onReallyPause(isVisible);
	}

	@Override
	protected void onFirstVisible() {
		this.isPageShown = true;
		detailDelegate.onReallyResume();
	}

	@Override
	public boolean isPagingDisabled() {
		// Paging is disabled while the delegate's insert flag is set, and always allowed when
		// there is no delegate.
		return detailDelegate == null ? false : detailDelegate.isInsertFlagSet();
	}

	public void pausePlayback() {
		detailDelegate.pausePlayback();
	}

	public boolean isFollowFragment() {
		return fragmentType == 1;
	}

	/**
	 * 获取当前播放状态
	 */
	public boolean isPlaying() {
		return detailDelegate.isPlaying();
	}

	public void setDetailPosition(int position) {
		detailDelegate.setDetailPosition(position);
	}

	public void resetDetailState() {
		detailDelegate.resetDetailState();
	}

	public void setAutoPlay(boolean isAutoPlay) {
		detailDelegate.setAutoPlay(isAutoPlay);
	}

	public void notifyVideoChanged(int videoCount, String videoId) {
		if (detailDelegate != null) {
			detailDelegate.notifyVideoChanged(videoCount, videoId);
		}
	}

	/**
	 * 轻量化加载通知
	 */
	public void notifyLightRefresh() {
		if (detailDelegate != null) {
			Logger.d("MainVideoContainerFragment", "onLightNotify mMainVideoDetailDelegate ");
			detailDelegate.notifyLightRefresh();
		}
	}

	public void refreshVideoList() {
		detailDelegate.presenterCancel();
	}

	public void refreshCurrentPage() {
		if (detailDelegate != null) {
			detailDelegate.refreshCurrentPage();
		}
	}

	public void selectHomePager(SmallVideoHomePagerSelectEvent event) {
		// Clears shouldRefresh before forwarding. The home-pager EventBus handler also comes
		// through here, so both paths clear it.
		shouldRefresh = false;
		detailDelegate.selectHomePager(event);
	}

	public void resetFullPlayer() {
		detailDelegate.resetFullPlayer();
	}

	public void updateUgcState(UgcSdkSmallMainFragment.SlideLockListener slideLockListener) {
		detailDelegate.setSlideLockListener(slideLockListener);
	}

	public void setPlayerVisible(boolean isVisibel) {
		detailDelegate.setPlayerVisible(isVisibel);
	}


	public void handleLikeChange(LikeChangeListener listener) {
		if (detailDelegate != null) {
			detailDelegate.handleLikeChange(listener);
		}
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		detailDelegate.setLastUpdateTime(lastUpdateTime);
	}

	public void setPageMode(int status) {
		detailDelegate.setPageMode(status);
	}

	public void handleUserChange(ContainerCallback clock) {
		if (detailDelegate != null) {
			detailDelegate.handleUserChange(clock);
		}
	}

	/**
	 * detailMode is cached so onCreate can reapply it to the delegate. A value set before onCreate
	 * is therefore pushed again. If this is never called, onCreate passes the default -1.
	 */
	public void setDetailModeValue(int detailModeValue) {
		detailMode = detailModeValue;
		if (detailDelegate != null) {
			detailDelegate.setDetailModeValue(detailModeValue);
		}
	}

	public void setLoadingState(boolean isLoading) {
		detailDelegate.setLoadingState(isLoading);
	}

	public void resumeDetail() {
		detailDelegate.resumeDetail(false);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAggregationCardVideoChangeEvent(AggregationCardVideoChangeEvent event) {
		detailDelegate.onAggregationCardVideoChangeEvent(event);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		detailDelegate.onAttach(context);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBottomTabSelectedEvent(BottomTabSelectedEvent bottomTabEvent) {
		// Ignored unless the page is marked shown. When it is, the event also suppresses the
		// push-exit refresh before the delegate is told.
		if (isPageShown) {
			shouldRefresh = false;
			detailDelegate.onBottomTabSelected();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCancelInterest(@NonNull CancelInterestEvent event) {
		detailDelegate.onCancelInterest(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onClientSortEvent(ClientSortEvent event) {
		detailDelegate.onClientSortEvent(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCollectChanged(AggregationStoreEvent event) {
		detailDelegate.onCollectChanged(event);
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (detailDelegate != null) {
			detailDelegate.onConfigurationChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// onSaveInstanceState always writes isMainActivityDestroy as true. Any bundle it produced
		// therefore makes super.onCreate receive null, and the base fragment starts without
		// restored state.
		super.onCreate(savedInstanceState != null && savedInstanceState.getBoolean(
			"isMainActivityDestroy", false) ? null : savedInstanceState);
		// With the feature switch on, ads are enabled at creation. setUserVisibleHint later ties
		// them to visibility.
		if (FeatureSwitch.INSTANCE.isEnabled()) {
			AdManager.getInstance().setEnabled(true);
		}
		if (detailDelegate != null) {
			// Reapplies the cached detailMode, which is -1 if setDetailModeValue was never called.
			detailDelegate.setDetailModeValue(detailMode);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFullScreenBackEvent(FullScreenBackEvent event) {
		// Full-screen-back events are ignored for page origins that SmallVideoManager does not
		// enable.
		if (!SmallVideoManager.getInstance().isFullScreenBackEnabled(detailDelegate.getPageFrom()))
			return;
		detailDelegate.onFullScreenBackEvent(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLikeRefresh(LikeRefreshEvent event) {
		// The like refresh is dropped, with a warning, once the fragment is detached.
		if (isDetached()) {
			Logger.warn("MainVideoContainerFragment", "onLikeRefresh isDetached");
			return;
		}
		detailDelegate.onPresenterEvent(event);
	}

	@Override
	public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
		super.onMultiWindowModeChanged(isInMultiWindowMode);
		if (detailDelegate == null) {
			return;
		}
		detailDelegate.onMultiWindowModeChanged(isInMultiWindowMode);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPushExitRefreshEvent(PushExitRefreshEvent event) {
		if (shouldRefresh) {
			throw null;
		}
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("isMainActivityDestroy", true);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSdkUploaderDetailEvent(SdkUploaderDetailEvent event) {
		shouldRefresh = false;
		detailDelegate.onSdkUploaderDetailEvent(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSingleClickBottomTabEvent(SingleClickBottomTabEvent event) {
		detailDelegate.onSingleClickBottomTabEvent(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSmallVideoHomePagerSelectEvent(SmallVideoHomePagerSelectEvent event) {
		// Goes through selectHomePager, so the event path clears shouldRefresh just as a direct
		// call does.
		selectHomePager(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onStopPushExitRefreshEvent(StopPushExitRefreshEvent event) {
		shouldRefresh = false;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSwitchFullPlayerEvent(SwitchFullPlayerEvent event) {
		shouldRefresh = false;
		detailDelegate.onSwitchFullPlayerEvent(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSwitchUserLoadData(SwitchImageEvent event) {
		detailDelegate.onSwitchUserLoadData();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUgcRefreshEvent(PullRefreshEvent event) {
		detailDelegate.onUgcRefreshEvent(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUpInterestEvent(FollowChangedEvent event) {
		detailDelegate.onUpInterestEvent(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUpdateCurrentPageItemInfo(PageItemInfoEvent pageItemInfoEvent) {
		// 推荐和关注都需要判断，都能收到，区分出来自己的
		if (!matchesEventType(pageItemInfoEvent.eventType)) {
			return;
		}
		detailDelegate.onUpdateCurrentPageItemInfo(pageItemInfoEvent);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUpdateCurrentPageItemInfoEvent(UpdatePageItemEvent event) {
		if (detailDelegate != null) {
			detailDelegate.onUpdateCurrentPageItemInfoEvent(event);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUpdateFragmentVisibleEvent(UpdateFragmentVisibleEvent event) {
		detailDelegate.onUpdateFragmentVisibleEvent(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserFeedbackPreloadEvent(UserFeedbackPreloadEvent event) {
		detailDelegate.onUserFeedbackPreloadEvent();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onVideoFeedback(@NonNull NegativeFeedbackEvent event) {
		detailDelegate.onVideoFeedback(event);
	}

	public void showLoginPage() {
		detailDelegate.showLoginPage();
	}

	@Override
	public void onStop() {
		super.onStop();
		// 销毁前去预缓存
		if (SmallVideoManager.getInstance().enableNetExceptionPreload()) {
			List<OnlineVideo> list
					= com.quadedor.vv.small.utils.VideoCacheManager.getInstance().getCachedVideos(4);
			if (ListUtils.isEmpty(list)) {
				return;
			}
			com.quadedor.vv.small.utils.VideoPreCacheUtils.preCache(list,
					VideoSourceManager.getInstance().getVideoSource(), 1);
		}
		// Every type except 1 saves history here, so only the follow fragment skips it.
		if (!isFollowFragment()) {
			UgcConfigManager.getInstance().saveTidHistory();
		}
	}

	public void switchFullPlayer(int position) {
		if (detailDelegate != null) {
			detailDelegate.prepareFullPlayer(position);
			detailDelegate.switchFullPlayer(position);
		}
	}

	public void reloadUserData() {
		detailDelegate.reloadUserData();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The delegate's seek-bar layout goes to the shared SeekBarManager only when becoming
		// visible. This happens before super, and only if that layout exists.
		if (detailDelegate != null && detailDelegate.ugcSeekBarLayout != null && isVisibleToUser) {
			SeekBarManager.getInstance().setSeekBarLayout(detailDelegate.ugcSeekBarLayout);
		}
		super.setUserVisibleHint(isVisibleToUser);
		// With the feature switch on, ads are enabled or disabled to follow this fragment's
		// visibility.
		if (FeatureSwitch.INSTANCE.isEnabled()) {
			AdManager.getInstance().setEnabled(isVisibleToUser);
		}
	}

	public void hideDetail() {
		if (detailDelegate != null)
		detailDelegate.closeDetail();
	}

	public void loadSixthPage() {
		detailDelegate.loadPage("6_2");
	}

	public void loadPageAt(int index) {
		// Always passes true as the second argument.
		detailDelegate.loadPageAt(index, true);
	}

	public void updateVideoIndex(int topIndex) {
		detailDelegate.updateVideoIndex(topIndex);
	}
}
