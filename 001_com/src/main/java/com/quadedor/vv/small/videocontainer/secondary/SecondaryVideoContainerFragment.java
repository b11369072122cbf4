/*
 * Hosts the secondary vertical video page as a fragment that forwards its work to one
 * SecondaryVideoDetailDelegate, built in the constructor and set as presenter. Lifecycle
 * callbacks, main-thread EventBus subscribers and the public setters pass through to that
 * delegate. The fragment itself handles two things. It manages the visibility hint, which it drops
 * on pause and restores on resume unless the activity's top fragment is the full-screen player. It
 * also manages the player cache switch, which follows that hint when the feature switch is on.
 * Cache calls run on a background executor when async init is enabled, and inline otherwise.
 */
package com.quadedor.vv.small.videocontainer.secondary;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.quadedor.vv.aggregation.dialog.AggregationSingleEvent;
import com.quadedor.vv.aggregation.dialog.VideoChangeEvent;
import com.quadedor.vv.aggregation.eventbus.AggregationCardVideoChangeEvent;
import com.quadedor.vv.baselibrary.config.AppConfig;
import com.quadedor.vv.baselibrary.event.NegativeFeedbackEvent;
import com.quadedor.vv.baselibrary.ui.view.VerticalViewPager;
import com.quadedor.vv.baselibrary.utils.ClassType;
import com.quadedor.vv.baselibrary.utils.ReportClassDescription;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.small.detail.detailpage.view.DetailPageCallback;
import com.quadedor.vv.small.detail.detailpage.view.DetailCallback;
import com.quadedor.vv.small.fullplayer.VideoDetailFullScreenFragment;
import com.quadedor.vv.small.fullplayer.FullScreenBackEvent;
import com.quadedor.vv.small.videocontainer.BaseSmallVideoDetailContainerFragment;
import com.quadedor.vv.small.videocontainer.ContainerView;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.recycleview.HotRankItemBean;

import com.quadedor.news.player.preload.PlayerCacheManager;

import card.data.CardInfo2;

import autoplay.AutoPlayInfo;
import autoplay.ShowAutoPlayListener;

import aggregation.AggregationStoreEvent;

import event.PreLoadDetailEvent;
import pageitem.UpdatePageItemEvent;

import interest.FollowChangedEvent;

import log.Logger;

import utils.FeatureSwitch;
import com.quadedor.news.base.utils.ThreadUtils2;

import java.util.List;

import events.RefreshDetailEvent;
import pageinfo.PageItemInfoEvent;
import appevent.ViewPagerScrollEvent;
import events.SmallVideoDynamicEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import playerevent.PlayerErrorEvent;

@ReportClassDescription(classType = ClassType.FRAGMENT, description = "二级视频页")
public class SecondaryVideoContainerFragment extends BaseSmallVideoDetailContainerFragment
        implements ContainerView, ShowAutoPlayListener, AutoPlayInfo {

    /**
     * Set in the constructor and shared by the lifecycle, event and setter methods below.
     */
    private SecondaryVideoDetailDelegate delegate2;

    /**
     * Stays true until a resume actually sets the visibility hint. With async init, it lets the
     * first resume set the hint even when the full-screen player is on top.
     */
    private boolean firstResume = true;

    /**
     * Stays null when async init is enabled, because initDetailHost returns before building it;
     * the delegate then receives null.
     */
    private DetailPageCallback detailHost;

    public SecondaryVideoContainerFragment() {
        super();
        setComponentTag("SecondaryVideoContainerFragment_" + hashCode());
        // detailHost has to exist before the delegate is constructed, since it is passed in on the
        // next line.
        initDetailHost();
        delegate2 = new SecondaryVideoDetailDelegate(this, detailHost);
        setPresenter(delegate2);
    }

    /**
     * 获取Activity最上层的Fragment
     * @param activity 宿主Activity
     * @return 最上层的Fragment
     */
    private Fragment getTopFragment(Activity activity) {
        // Returns null for a missing or finishing activity, for an activity that is not an
        // AppCompatActivity, or when there are no fragments. Otherwise it returns the last entry
        // of getFragments, taken as the topmost.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        if (!(activity instanceof AppCompatActivity)) {
            return null;
        }
        FragmentManager fragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
        if (fragmentManager == null) {
            return null;
        }
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList == null || fragmentList.isEmpty()) {
            return null;
        }
        return fragmentList.get(fragmentList.size() - 1);
    }

    private void initDetailHost() {
        if (AppConfig.isAsyncInitEnabled()) {
            return;
        }
        // Reports this fragment as the page, and takes the channel id from a
        // SmallVideoDetailUgcActivity host, returning null for any other host.
        detailHost = new DetailPageCallback() {
            @Override
            public Fragment getFragment() {
                return SecondaryVideoContainerFragment.this;
            }

            @Override
            public String getChannelId() {
                FragmentActivity activity = getActivity();
                if (activity instanceof SmallVideoDetailUgcActivity) {
                    return ((SmallVideoDetailUgcActivity) activity).getChannelId();
                }
                return null;
            }
        };
    }

    /**
     * Both cache helpers do nothing unless the feature switch is enabled; this one is the fixed
     * true case used from onCreate.
     */
    private static void enablePlayerCache() {
        if (FeatureSwitch.Companion.isEnabled()) {
            PlayerCacheManager.getInstance().setCacheEnabled(true);
        }
    }

    private static void setPlayerCache(boolean cache) {
        if (FeatureSwitch.Companion.isEnabled()) {
            PlayerCacheManager.getInstance().setCacheEnabled(cache);
        }
    }

    public static SecondaryVideoContainerFragment newInstance() {
        return new SecondaryVideoContainerFragment();
    }

    @Override
    public boolean isPagingDisabled() {
        // With no delegate, paging counts as allowed; otherwise it is disabled exactly when the
        // delegate reports navigation as off.
        return delegate2 == null ? false : !delegate2.isNavigationEnabled();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.small_video_detail_container_fragment_ugc;
    }

    @Override
    public void onPresenterReleased() {
        if (delegate2 == null) {
            return;
        }
        delegate2.detachPresenter();
    }

    public boolean hasVideo(String videoId) {
        return delegate2 == null ? false : delegate2.hasVideo(videoId);
    }

    public void onVisibilityChanged2(boolean visible) {
        delegate2.onVisibleStateChanged(visible);
    }

    public List<OnlineVideo> getVideoList() {
        return delegate2 == null ? null : delegate2.getVideoList();
    }

    public void onVideoUpdated(OnlineVideo video) {
        delegate2.onVideoUpdated(video, 0);
    }

    public VerticalViewPager getViewPager() {
        return delegate2.getViewPager();
    }

    /** A video of the page ended: the pager moves on to the next one. */
    @Override
    public void autoScrollUp() {
        delegate2.autoPlayNext(true, false, true);
    }

    @Override
    public void forceAutoScrollUp() {
        delegate2.scrollToNext();
    }

    /** The container and its auto play keep no state to reset. */
    @Override
    public void reset() {
    }

    public boolean isPlayingBean(PlayerBean playerBean) {
        return delegate2.isPlayingBean(playerBean);
    }

    public boolean isFullScreenActivity(Activity activity) {
        // True only when the topmost fragment is the full-screen player. Any exception is logged
        // and treated as false, so callers take the normal visibility path.
        try {
            Fragment fragment = getTopFragment(activity);
            if (fragment == null) {
                return false;
            }

            return fragment instanceof VideoDetailFullScreenFragment;
        } catch (Exception e) {
            Logger.logException(e);
        }
        return false;
    }

    public void onDetailRefresh() {
        if (delegate2 != null) {
            delegate2.onPageRefresh();
        }
    }

    public void setHotRankList(List<HotRankItemBean> hotRankItemBeanList) {
        delegate2.updateHotRank(hotRankItemBeanList);
    }

    public void updateCardInfo(CardInfo2 cardInfo) {
        delegate2.setInfoController(cardInfo);
    }

    public void onFinishRequest() {
        closePage();
    }

    public void setVideoPaused(boolean pause) {
        if (delegate2 != null) {
            if (pause) {
                delegate2.pausePlayback();
            } else {
                delegate2.resumePlayback();
            }
        }
    }

    public void setDetailCallback(DetailCallback detailCallback) {
        delegate2.setDetailCallback(detailCallback);
    }

    public void setCurrentPosition(int position) {
        if (delegate2 != null) {
            // The position is stored before it is selected.
            delegate2.setCurrentPosition(position);
            delegate2.selectPosition(position);
        }
    }

    public void setPageItem(SmallVideoDetailPageItem uiPageItem) {
        delegate2.onItemSelected(uiPageItem);
    }

    @Override
    public void onPageHidden() {
        delegate2.onPageHidden();
    }

    @Override
    public void closePage() {
        delegate2.closePage();
    }

    @Override
    public void onActivityFinish() {
        if (delegate2 != null) {
            delegate2.releaseOnExit();
        }
    }

    @Override
    public void showLoading() {
        delegate2.showLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAggregationCardVideoChangeEvent(AggregationCardVideoChangeEvent event) {
        delegate2.onAggregationCardVideoChangeEvent(event);
    }

    @Override
    public boolean onBackPressed() {
        // The delegate is told of every back press. handleBackPressed then decides whether the
        // press stops here; if not, the base class handles it.
        delegate2.onBackPressed();
        if (delegate2.handleBackPressed()) {
            return true;
        }
        return super.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeAggregationSingle(AggregationSingleEvent event) {
        delegate2.forwardDialog(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeVideoEvent(VideoChangeEvent videoChangeEvent) {
        delegate2.setDialogCallback(videoChangeEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChanged(AggregationStoreEvent event) {
        delegate2.onSelectionChanged(event);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        delegate2.refreshViewState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 提前预加载，避免和列表页启动顺序无法保证
        if (AppConfig.isAsyncInitEnabled()) {
            // Async init moves the same feature-switch check onto the executor; both paths only
            // ever turn the cache on.
            ThreadUtils2.getExecutor().execute(() -> enablePlayerCache());
        } else {
            if (FeatureSwitch.Companion.isEnabled()) {
                PlayerCacheManager.getInstance().setCacheEnabled(true);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        delegate2.detachPresenter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFullScreenBackEvent(FullScreenBackEvent event) {
        delegate2.onFullScreenBack(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNegativeFeedbackEvent(@NonNull NegativeFeedbackEvent event) {
        delegate2.onNegativeFeedback(event);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d("SecondaryVideoContainerFragment", "INTO_DETAIL onPause");
        // While the full-screen player is the top fragment, the hint stays visible, so the cache
        // is not switched off behind it.
        if (!isFullScreenActivity(getActivity())) {
            setUserVisibleHint(false);
        }
        delegate2.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerErrorPagerBackEvent(PlayerErrorEvent event) {
        delegate2.onPlayerError(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreLoadDetailEvent(PreLoadDetailEvent event) {
        if (delegate2 != null) {
            delegate2.onPreLoadDetail(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDetailViewEvent(RefreshDetailEvent event) {
        delegate2.refreshCurrentVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        delegate2.onResume();
        // With async init on, the first resume sets the hint even under the full-screen player.
        // Later resumes, and every resume without async init, set it only when the full-screen
        // player is not on top. For example, with async on and full screen on top, the first
        // resume passes and clears firstResume, and the next such resume fails both sides and
        // leaves the hint unchanged.
        if ((AppConfig.isAsyncInitEnabled() && firstResume) || !isFullScreenActivity(getActivity())) {
            firstResume = false;
            setUserVisibleHint(true);
        }
        // Timestamps are reset after the visibility hint has been applied.
        delegate2.resetTimestamps();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmallVideoDetailDynamicEvent(SmallVideoDynamicEvent event) {
        delegate2.onDynamicEvent(event);
    }

    @Override
    public void onStart() {
        super.onStart();
        delegate2.refreshTimestamps();
    }

    @Override
    public void onStop() {
        super.onStop();
        delegate2.release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpInterestEvent(FollowChangedEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCurrentPageItemInfo(PageItemInfoEvent event) {
        delegate2.onPageItemInfoEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCurrentPageItemInfoEvent(UpdatePageItemEvent event) {
        if (delegate2 != null) {
            delegate2.onUpdateCurrentPageItemInfoEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerticalViewPagerScroll(ViewPagerScrollEvent event) {
        FragmentActivity activity = getActivity();
        // Only scroll events from a pager in this fragment's own activity are handled, matched by
        // the activity hash code carried in the event.
        if (activity != null && activity.hashCode() == event.activityHash) {
            delegate2.onPlayControlVisibilityChanged(event);
        }
    }

    @Override
    public void onFragmentInvisible() {
        Logger.d("SecondaryVideoContainerFragment", "INTO_DETAIL onFragmentPause");
        super.onFragmentInvisible();
        // Pause reporting runs after the base class has marked the fragment invisible.
        delegate2.onPauseWithReport();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The base hint is set first and the player cache then mirrors it; for example, a false
        // hint disables the cache when the feature switch is on.
        super.setUserVisibleHint(isVisibleToUser);
        if (AppConfig.isAsyncInitEnabled()) {
            ThreadUtils2.getExecutor().execute(() -> setPlayerCache(isVisibleToUser));
        } else {
            if (FeatureSwitch.Companion.isEnabled()) {
                PlayerCacheManager.getInstance().setCacheEnabled(isVisibleToUser);
            }
        }
    }

}
