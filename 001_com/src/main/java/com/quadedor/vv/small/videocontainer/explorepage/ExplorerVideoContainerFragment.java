/*
 * Hosts one channel of the explore page's immersive video feed and hands playback and feed work to
 * an ExplorerVideoPresenter built in the constructor. onCreate reads the channel id, name and page
 * index from the arguments. readIntentData copies them into the host activity's intent extras and
 * then starts the presenter. Main-thread EventBus handlers forward tab, scroll, feedback and
 * full-screen events to the presenter, several only while isActive, which onFirstVisible sets and
 * onVisibilityChanged clears.
 */
package com.quadedor.vv.small.videocontainer.explorepage;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.BaseBundle;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import events.TabDoubleClickEvent;

import com.quadedor.vv.aggregation.eventbus.AggregationCardVideoChangeEvent;
import com.quadedor.vv.baselibrary.event.NegativeFeedbackEvent;
import com.quadedor.vv.baselibrary.utils.ClassType;
import com.quadedor.vv.baselibrary.utils.ReportClassDescription;
import com.quadedor.vv.export.R;
import com.quadedor.vv.small.detail.detailpage.view.DetailPageCallback;
import com.quadedor.vv.small.eventbus.ExploreVisibleChangeEvent;
import com.quadedor.vv.small.fullplayer.FullScreenBackEvent;
import com.quadedor.vv.small.report.ExploreReporter;
import com.quadedor.vv.small.videocontainer.BaseSmallVideoDetailContainerFragment;

import uievent.BottomTabSelectedEvent;
import appevent.ExploreTabSelectedEvent;
import appevent.ExplorerTabReClickEvent;
import appevent.ViewPagerScrollEvent;

import logging.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ReportClassDescription(classType = ClassType.FRAGMENT, description = "探索沉浸式视频页")
public class ExplorerVideoContainerFragment extends BaseSmallVideoDetailContainerFragment {
    /**
     * 指定频道id数值会更准确，因为categoryId为字符串，如果转换异常，则赋值0
     */
    private int categoryNumber;
    /**
     * Raw channel id from the arguments. It is also the key for RefreshStateManager and the value
     * the page host returns from getChannelId.
     */
    private String categoryId;
    private String categoryValue;

    private DetailPageCallback pageHost;
    /**
     * Matched against ExploreVisibleChangeEvent.pageIndex so that only the fragment at that
     * position changes its visibility hint.
     */
    private int pageIndex;

    /**
     * True from onFirstVisible until onVisibilityChanged; the aggregation, bottom-tab and
     * explore-tab handlers do nothing while it is false.
     */
    private boolean isActive;

    private ExplorerVideoPresenter presenter2;

    /**
     * pageHost must exist before the presenter is built, since the presenter receives it. The
     * channel is unknown at this point, so onCreate passes it later through setChannelInfo.
     */
    public ExplorerVideoContainerFragment() {
        initPageHost();
        presenter2 = new ExplorerVideoPresenter(this, pageHost);
        setPresenter(presenter2);
    }

    private void initPageHost() {
        // The callback reads categoryId on each call, so it returns null until onCreate has read
        // the arguments.
        pageHost = new DetailPageCallback() {

            @Override
            public void onRotationChanged(float degree) {

            }

            @Override
            public Fragment getFragment() {
                return ExplorerVideoContainerFragment.this;
            }

            @Override
            public String getChannelId() {
                return categoryId;
            }
        };
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        // isVisible is not checked, so every call pauses the presenter and marks the fragment
        // inactive.
        presenter2.onInvisible();
        isActive = false;
    }

    @Override
    protected void onFirstVisible() {
        presenter2.onVisible();
        isActive = true;

        // 刷新消耗逻辑
        if (refresh.RefreshStateManager.getInstance().isRefreshPending(categoryId)) {
            if (refresh.RefreshStateManager.getInstance().isRefreshAllowed(categoryId)) {
                refresh.RefreshStateManager.getInstance().setRefreshPending(categoryId, false);
                refresh.RefreshStateManager.getInstance().setRefreshAllowed(categoryId, false);
                presenter2.refresh();
                return;
            }
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.explorer_video_detail_container_fragment;
    }

    @Override
    protected void readIntentData() {
        // Source "2", the numeric and string channel ids and the name go into the activity's
        // intent extras, and presenter2.start runs only after they are written.
        Bundle bundle = new Bundle();
        bundle.putString("key_source", String.valueOf(2));
        bundle.putInt("key_category_id", categoryNumber);
        bundle.putString("key_channel_id", categoryId);
        bundle.putString("key_channel_name", categoryValue);
        getActivity().getIntent().putExtras(bundle);
        presenter2.start();
    }

    public boolean isUserVisible() {
        // Requires both the visibility hint and the resumed state, so a resumed fragment in a
        // hidden page counts as not visible.
        return getUserVisibleHint() && isResumed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAggregationCardVideoChangeEvent(AggregationCardVideoChangeEvent event) {
        if (!isActive) {
            return;
        }
        presenter2.onAggregationCardVideoChange(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBottomTabSelectedEvent(BottomTabSelectedEvent event) {
        if (!isActive) {
            return;
        }
        presenter2.onBottomTabSelected();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments, categoryId stays null and the presenter gets no channel info.
        if (bundle == null) {
            return;
        }
        categoryId = bundle.getString("CATEGORY_ID");
        categoryValue = bundle.getString("CATEGORY_VALUE");
        pageIndex = bundle.getInt("PAGE_INDEX");

        presenter2.setChannelInfo(categoryId, pageIndex);

        // If parsing fails, the error is logged and categoryNumber keeps its default of 0. For
        // example, "abc" or a null id both end up as 0.
        try {
            categoryNumber = Integer.parseInt(categoryId);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExploreTabSelected(ExploreTabSelectedEvent event) {
        if (!isActive) {
            return;
        }
        presenter2.onExploreTabSelected();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExploreVisibleChangeEvent(ExploreVisibleChangeEvent event) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Events for another page index are ignored, so only the matching page follows
        // event.visible.
        if (pageIndex != event.pageIndex) {
            return;
        }
        setUserVisibleHint(event.visible);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExplorerTabReClickEvent(ExplorerTabReClickEvent event) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFullScreenBackEvent(FullScreenBackEvent event) {
        // Only events that need syncing and carry fromSource 1302 are forwarded.
        if (event.needSync && event.fromSource == 1302) {
            presenter2.onFullScreenBack(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNegativeFeedbackEvent(@NonNull NegativeFeedbackEvent event) {
        // Forwarded whether or not the fragment is active.
        presenter2.onNegativeFeedback(event);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabDoubleClick(TabDoubleClickEvent event) {
        // Only the fragment the user can see refreshes. It then reports the refresh with code 4
        // along with its channel and page index.
        if (!isUserVisible()) {
            return;
        }
        presenter2.onTabDoubleClick();
        ExploreReporter.reportRefresh(4,
                categoryId, pageIndex);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerticalViewPagerScroll(ViewPagerScrollEvent event) {
        FragmentActivity activity = getActivity();
        // Comparing the activity's hashCode with the one in the event keeps out scroll events from
        // other activities.
        if (activity == null || activity.hashCode() != event.activityHashCode) {
            return;
        }
        presenter2.onVerticalViewPagerScroll(event);
    }

}
