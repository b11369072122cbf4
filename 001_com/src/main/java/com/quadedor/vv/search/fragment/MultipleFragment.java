/*
 * Drives a search-results tab that shows mixed result cards in a vertical list, some holding
 * horizontal video rows, and auto-plays a target video as the user scrolls. Search output arrives
 * in onSearchResult, is parsed into resultList and the load-more wrapper, and then goes to
 * PlayHelper, which plays the video at targetPosition and targetSubPosition. The adapter's
 * HorizontalItemListener records each bound horizontal RecyclerView in horizontalRecyclers so
 * later scrolls and plays can reach that row. EventBus subscribers, registered in onCreate and
 * unregistered in onDestroy, keep like, share, follow, comment and feedback changes in step with
 * the shown cards. Visibility callbacks save and restore the target indexes and gate playback
 * through videoPlayed and exposeStarted.
 */
package com.quadedor.vv.search.fragment;

import ae.CommentPopupListener;
import ae.HorizontalItemListener;
import ae.RecommendedWordListener;
import ae.ScrollChangeListener;
import ae.SearchPageCallback;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b8.FeedbackEvent;

import be.AdapterJumpEvent;

import event.DismissEvent;
import like.LikeRefreshEvent;
import shareevent.ShareSuccessEvent;
import event.UgcShareDismissEvent;
import event.UiModeChangeEvent;

import interest.FollowChangedEvent;

import com.google.android.material.appbar.AppBarLayout;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.KxkGrayConfig;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonLinearLayoutManager;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.popupview.view.SmallCommentDetailPopupView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.horizontalrefreshlayout.HorizontalRefreshLayout;
import com.quadedor.vv.online.interest.widget.CommonInterestView;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerManager;
import com.quadedor.vv.search.ad.AdUtils;
import com.quadedor.vv.search.ad.AdsCallback;
import com.quadedor.vv.search.ad.KxkSdkMultipleAdHelper;
import com.quadedor.vv.search.ad.view.KxkSdkSearchMultipleVerticalAdVideoControlView;
import com.quadedor.vv.search.adapter.UgcSearcHorizontalVideoAdapter;
import com.quadedor.vv.search.adapter.UgcSearchMultiAdapter;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.quadedor.vv.search.net.input.SearchResultInput;
import com.quadedor.vv.search.net.output.SearchResultOutput;
import com.quadedor.vv.search.player.SearchVideoProxy;
import com.quadedor.vv.search.report.SearchListReportBean;
import com.quadedor.vv.search.viewmodel.SearchWordViewModel;
import com.quadedor.vv.search.widget.MultipleItemDecoration;
import com.quadedor.vv.search.widget.SearchRefreshHelper;
import com.quadedor.vv.search.widget.VSmartRefreshHeader;
import com.quadedor.vv.share.ShareDialogBuilder;
import com.torviria.widget.moduletab.VModuleTabLayout;
import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;

import utils.ListUtils;
import com.quadedor.news.base.utils.NumberFormatUtils;
import app.common2.PackageUtils;
import utils.ResourceUtils;
import utils.StringUtils2;
import com.quadedor.news.base.utils.ThreadUtils2;
import utils.ViewUtils2;

import algreport.AlgReportManager;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import statistics.ExposeTracker;
import stats.SearchStats;

import eventbus.EventBus;

import trafficsave.TrafficSaveState;
import helper.SearchReporter;
import com.quadedor.vv.search.utils.SearchResultUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import l9.Logger;

import stat.MediaStatManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rd.ExposeItemReporter;

import event.ClearSearchEvent;
import event.ExposeStateEvent;
import event.FragmentResetEvent;
import event.ScrollEvent;
import wd.SearchPullRefreshEvent;
import event.TopStateEvent;

import yd.PlayHelper;

import zd.ExposeListener;
import zd.ExposeResultListener;
import zd.NestedScrollListener;

/*
 短视频多栏中，综合tab页面
 */
public class MultipleFragment extends UgcSearchExposeFragment<UgcSearchResultBean> implements SearchPageCallback,
        ExposeResultListener, ExposeListener, AdsCallback.Listener {

    /**
     * Largest content shift seen during one nested over-scroll; it is reset to zero only after a
     * report is sent.
     */
    private float maxOverScroll;
    /**
     * Local copy of the shown results, indexed like the wrapper's data list; play, like, share and
     * feedback lookups search it by position.
     */
    private List<UgcSearchResultBean> resultList = new ArrayList<>();
    /**
     * Outer list index of the card whose video should play; -1 until set by a click, an error jump
     * or a value saved from playHelper.
     */
    private int targetPosition = -1;
    /**
     * Set once a deferred play has been scheduled, so a repeat visibility callback does not post
     * exposeTask a second time.
     */
    private boolean videoPlayed = false;
    /**
     * Index inside the horizontal row at targetPosition; ignored when that card is not a
     * horizontal row.
     */
    private int targetSubPosition = -1;
    private UgcSearchMultiAdapter searchAdapter;
    /**
     * Maps an outer adapter position to the horizontal RecyclerView bound there. Entries are added
     * on bind and dropped together by clearHorizontalRecyclers.
     */
    private Map<Integer, RecyclerView> horizontalRecyclers = new HashMap<>();
    /**
     * Tag words from the last fresh result, capped at 15, used to rebuild the tab strip.
     */
    private List<String> tabNames = new ArrayList<>();
    private PlayHelper playHelper;
    private CommonLinearLayoutManager layoutManager;
    /**
     * Once true, onItemPlay ignores further play requests until a visibility callback or a new
     * fresh result clears it.
     */
    private boolean exposeStarted = false;
    /**
     * Static, so it is shared by every instance of this fragment and shows whether any instance
     * was last made visible while resumed.
     */
    private static boolean resumedVisible = false;
    /**
     * Last vertical scroll offset of the main list; greater than zero means the list has left the
     * top, which shows the divider.
     */
    private int verticalOffset;
    /**
     * Created again for each fresh, appended or replaced result when ads are not disabled, and
     * then asked to insert ads into the list.
     */
    private KxkSdkMultipleAdHelper adHelper;
    private SmallCommentDetailPopupView commentPopup;

    /**
     * Kept so the old decoration can be removed before a new one is added; otherwise dividers
     * would stack after each search.
     */
    private MultipleItemDecoration itemDecoration;
    /**
     * Scoped to the activity, so a word set here reaches other fragments that read the same view
     * model.
     */
    private SearchWordViewModel searchWordModel;

    /**
     * Selecting and reselecting a tab both expand the app bar and start a search with the tab's
     * text.
     */
    private VModuleTabLayout.OnTabSelectedListener tabSelectListener = new VModuleTabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(VModuleTabLayout.Tab tab) {
            // Routes a first selection through the reselect path, so both cases run the same
            // search.
            onTabReselected(tab);
        }

        @Override
        public void onTabUnselected(VModuleTabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(VModuleTabLayout.Tab tab) {
            expandAppBar();
            // Tabs with no text are ignored, so an empty tab never starts a search.
            if (tab != null && !TextUtils.isEmpty(tab.getText())) {
                CharSequence text = tab.getText();
                if (text == null) {
                    return;
                }
                searchByTab(text.toString());
            }
        }
    };

    public MultipleFragment() {
    }

    /**
     * Posted one second after a fresh result to stop the inner adapter's exposure tracking; it is
     * cancelled before each re-post so only one is pending.
     */
    private Runnable scrollCheckTask = () -> notifyDataChanged();

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_ugc_search_result_expose_for_multi;
    }

    /**
     * Plays the target card only when tryPlayTarget leaves playback to the caller and the card is
     * at least half visible; a horizontal target is handled inside tryPlayTarget instead.
     */
    protected Runnable exposeTask = new Runnable() {
        @Override
        public void run() {
            if (tryPlayTarget() && isTargetItemVisible()) {
                playHelper.playTarget(resultList, targetPosition, targetSubPosition, MultipleFragment.this);
            }
        }
    };

    /**
     * Posted on a horizontal row by tryPlayTarget so the play runs after that row's pending scroll
     * or layout.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            playHelper.playTarget(resultList, targetPosition, targetSubPosition, MultipleFragment.this);
        }
    };

    /**
     * Releases the play helper and marks the shared PlayerManager released before leaving the
     * event bus joined in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playHelper != null) {
            playHelper.clearPending();
            playHelper.reset();
            playHelper.destroy();
        }
        PlayerManager.getInstance().setReleased(true);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Removes every posted runnable so no callback touches the views after they are gone.
     */
    @Override
    public void onDestroyView() {
        // The helper is told first so it stops using the list before the queued tasks are dropped.
        super.onDestroyView();
        if (playHelper != null) {
            playHelper.onViewDestroyed();
        }
        if (exposeTask != null) {
            ThreadUtils2.getMainHandler().removeCallbacks(exposeTask);
        }
        if (scrollTask != null) {
            ThreadUtils2.getMainHandler().removeCallbacks(scrollTask);
        }
        if (refreshTask != null) {
            ThreadUtils2.getMainHandler().removeCallbacks(refreshTask);
        }
        // Horizontal rows belong to the destroyed views, so their references are dropped as well.
        clearHorizontalRecyclers();
    }


    @Override
    public void onAdsFail() {

    }

    /**
     * Decides whether the target card is visible enough to auto-play. It returns false when any
     * needed object is missing, when the target index is past the data, when the card is not laid
     * out, or on any exception.
     */
    private boolean isTargetItemVisible() {
        try {
            if (recyclerView == null) {
                return false;
            }

            if (layoutManager == null) {
                return false;
            }

            if (loadMoreWrapper == null) {
                return false;
            }

            if (ListUtils.isEmpty(loadMoreWrapper.getDataList())) {
                return false;
            }

            // Guards the lookup: with 5 items and targetPosition 5 the card does not exist, so the
            // check fails before any view lookup.
            if (loadMoreWrapper.getDataList().size() <= targetPosition) {
                return false;
            }

            View targetView = ((LinearLayoutManager) layoutManager).findViewByPosition(targetPosition);
            if (targetView == null) {
                return false;
            }
            // The visible-ratio helper receives a 48dp value, and the result is compared with 50,
            // so a card must be half visible to play.
            float visibleRatio = ViewUtils2.getVisibleRatio(targetView, ResourceUtils.dpToPx(48.0F));
            return visibleRatio >= 50.0F;
        } catch (Exception e) {
            Logger.error(e);
            return false;
        }
    }
    /**
     * Reads the static flag set in onSupportDestroyView and cleared in onEnterAnimationEnd.
     */
    public static boolean isResumedVisible() {
        return resumedVisible;
    }

    /** Type of the card heading the list: 14 while the top header card (row type 14) leads, else 0. */
    public int getHeaderType() {
        return pageVisible ? 14 : 0;
    }

    /**
     * Bounds-checked lookup used by the item decoration; out-of-range positions, such as footers
     * or -1, give null.
     */
    private UgcSearchResultBean getResultAt(int position) {
        if (position >= 0 && position < resultList.size()) {
            return resultList.get(position);
        }
        return null;
    }

    /**
     * Marks the page visible for the ad video view and the play helper, and when it is visible and
     * resumed, schedules one play of the saved target.
     */
    @Override
    public void onSupportDestroyView() {
        super.onSupportDestroyView();
        KxkSdkSearchMultipleVerticalAdVideoControlView.sIsSupportVisible = true;
        if (playHelper != null) {
            playHelper.setVisibleState(true);
        }
        if (isVisibleFlagged() && isResumed()) {
            // videoPlayed makes the post happen once until onEnterAnimationEnd clears it again.
            if (!videoPlayed) {
                videoPlayed = true;
                recyclerView.post(exposeTask);
            }
            // Clearing exposeStarted lets the next onItemPlay start playback.
            exposeStarted = false;
            resumedVisible = true;
        }
    }

    /**
     * Saves the helper's current target indexes before hiding, so a later visibility callback can
     * resume at the same card and sub item.
     */
    @Override
    public void onEnterAnimationEnd() {
        super.onEnterAnimationEnd();
        KxkSdkSearchMultipleVerticalAdVideoControlView.sIsSupportVisible = false;
        videoPlayed = false;

        if (playHelper != null) {
            targetPosition = playHelper.getTargetPosition();
            Logger.debug("MultipleFragment", "onSupportInvisible mTargetPosition:" + targetPosition);
            targetSubPosition = playHelper.getTargetSubPosition();
            playHelper.setVisibleState(false);
        }
        // Playback is stopped only when the shared player has no player or no video to keep.
        if (PlayerManager.getInstance().getPlayer() == null || PlayerManager.getInstance().getVideo() == null) {
            if (playHelper != null) {
                playHelper.stopPlayback();
            }
        }
        resumedVisible = false;
    }

    /**
     * Empties the list shown by the wrapper, and, when a helper already exists, runs initData
     * again to build a fresh one bound to the new views.
     */
    @Override
    protected void initContentView() {
        super.initContentView();
        if (loadMoreWrapper == null) {
            return;
        }
        loadMoreWrapper.clearData();
        loadMoreWrapper.notifyDataSetChanged();
        if (playHelper != null) {
            initData();
        }
    }

    /**
     * Here msg is used as a lookup key: the card it matches in resultList is scrolled to the top
     * and made the play target. Nothing happens when the page is hidden, the helper is absent or
     * no card matches.
     */
    @Override
    @SuppressFBWarnings("WMI_WRONG_MAP_ITERATOR")
    protected void onSearchError(int errorCode, String msg) {
        super.onSearchError(errorCode, msg);
        if (!isVisible()) {
            return;
        }

        if (playHelper == null) {
            return;
        }
        int topStartPos = playHelper.findPosition(resultList, msg);
        if (topStartPos < 0) {
            return;
        }

        // scrollToPosition alone may leave the card anywhere on screen; scrollToPositionWithOffset
        // with 0 then pins it to the top.
        recyclerView.scrollToPosition(topStartPos);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        layoutManager.scrollToPositionWithOffset(topStartPos, 0);
        scrollAppBarToTop();
        targetPosition = topStartPos;
        Logger.debug("MultipleFragment", "scrollToPos mTargetPosition:" + targetPosition);
        MediaStatManager.get().setSearchPosition(msg, topStartPos);
        notifyItemExposed(topStartPos);

        // Finds where the key sits inside a horizontal row so that row can be scrolled to it.
        int subIndex = playHelper.findSubPosition(resultList, msg);

        // 大于9强制变为9,topStartPos都从0开始，这样最多只能滑动子列表的第10个,使其保持可见状态
        int subPos = (subIndex > 9) ? 9 : subIndex;
        // When the target is a horizontal row, that row goes to subPos and every other bound row
        // goes back to 0; for example, with rows at 2 and 6, target 6 and subIndex 12, row 6
        // scrolls to 9 and row 2 to 0.
        if (playHelper.isHorizontalPosition(topStartPos)) {
            for (int k : horizontalRecyclers.keySet()) {
                final RecyclerView recyclerView = horizontalRecyclers.get(k);
                int curPos = 0;
                if (k == topStartPos) {
                    curPos = subPos;
                }
                scrollToChild(curPos, recyclerView);
            }
            targetSubPosition = subPos;
        } else {
            // A vertical target resets every horizontal row to its first item and the sub target
            // to 0.
            for (int k : horizontalRecyclers.keySet()) {
                final RecyclerView recyclerView = horizontalRecyclers.get(k);
                scrollToChild(0, recyclerView);
            }
            targetSubPosition = 0;
        }
    }

    @Override
    public void onSearchReport() {
        super.reportSearchEvent("1");
    }

    /**
     * The tab index and activity hash travel with the offset so listeners can ignore events from
     * other tabs or activities.
     */
    @Override
    public void onScrollTop(float offset) {
        EventBus.getDefault().post(new ScrollEvent(offset, searchTabIndex, mActivity.hashCode()));
    }

    @Override
    public void onOverScrollHeader() {
    }

    /**
     * Replaces the local result list with the exposed videos through SearchResultUtils.copyList.
     */
    @Override
    public void onExpose(List<UgcSearchResultBean> videos) {
        SearchResultUtils.copyList(videos, resultList);
    }

    /**
     * Writes a new comment count and comment into the card at the video's position, then updates
     * the matching view model video. It returns early when the position is negative or past the
     * data.
     */
    private void updateVideoComment(OnlineVideo video, Comment comment) {
        if (ListUtils.isEmpty(loadMoreWrapper.getDataList()) ||
                (loadMoreWrapper.getDataList().size() <= video.getPosition())) {
            return;
        }

        if (video.getPosition() < 0) {
            return;
        }

        UgcSearchResultBean searchResultBean = (UgcSearchResultBean) loadMoreWrapper.getDataList()
                .get(video.getPosition());
        if (searchResultBean == null) {
            return;
        }

        Videos videos = searchResultBean.videos;
        if (videos != null && videos.basic != null) {
            videos.basic.commentCount = video.commentCount;
        }
        // The comment is replaced only when the card already holds one, so cards without comments
        // stay without.
        if (videos != null && videos.comment != null) {
            videos.comment = comment;
        }

        if (playHelper == null) {
            return;
        }
        OnlineVideo video1 = playHelper.findVideo(searchViewModel.getVideos(), video.videoId);
        if (video1 != null) {
            video1.setCommentCount(video.commentCount);
        }
    }

    /**
     * Counts the next page and reports it. pageNum stays 0 until a fresh result sets it to 1, so a
     * load-more before any search reports nothing; after one search the first load-more reports
     * page 2.
     */
    @Override
    public void onLoadMoreFinished() {
        int page = pageNum;
        if (page == 0) {
            return;
        }
        page++;
        pageNum = page;
        SearchListReportBean reportBean = new SearchListReportBean();
        reportBean.mRequestId = MediaStatManager.get().getRequestId();
        reportBean.mSearchEntryFrom = MediaStatManager.get().getSearchEntryFrom();
        reportBean.mSearchResultPageTab = "1";
        reportBean.mSearchWord = SearchResultUtils.encode(searchQuery);
        reportBean.mSearchType = MediaStatManager.get().getSearchType();
        // An entry source of "8" always reports search type "5", whatever the stats manager holds.
        if ("8".equals(reportBean.mSearchEntryFrom)) {
            reportBean.mSearchType = "5";
        }
        reportBean.docNum = ListUtils.isEmpty(resultList) ? 0 : resultList.size();
        reportBean.mIsSearchResult = ListUtils.isEmpty(resultList) ? "0" : "1";
        reportBean.pageNum = pageNum;
        SearchReporter.reportSearchList(reportBean);
        // Divider shows only when the list has scrolled from the top, matching the rule in
        // helperListener.
        if (dividerView != null) {
            if (verticalOffset > 0) {
                if (dividerView.getVisibility() != View.VISIBLE) {
                    dividerView.setVisibility(View.VISIBLE);
                }
            } else if (dividerView.getVisibility() != View.GONE) {
                dividerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the refresh helper, load-more wrapper and layout manager and attaches them to the
     * list. getAdapter also creates searchAdapter here, which initData and the horizontal bind
     * callback later pass to PlayHelper.
     */
    @Override
    protected void setupContent() {
        refreshLayout = (SwipeToLoadLayout) findContentViewById(R.id.swipe_layout);
        VSmartRefreshHeader header = (VSmartRefreshHeader) findContentViewById(R.id.swipe_refresh_header);
        if (refreshLayout != null) {
            loadStateListener = new SearchRefreshHelper(refreshLayout, header);
            loadStateListener.attach(this);
            // The header offset depends on the tab strip: 84dp when tabs are hidden, 132dp
            // otherwise.
            int headerOffset = ResourceUtils.dpToPx(hideTab ? 84.0F : 132.0F);
            loadStateListener.setHeaderOffset(headerOffset);
        }
        loadMoreWrapper = new DefaultLoadMoreWrapper(getActivity(), getAdapter(), presenter);
        loadMoreWrapper.setMarginTop(ResourceUtils.dpToPx(26.0F));
        layoutManager = new CommonLinearLayoutManager(getContext());
        loadMoreWrapper.setOnLoadMoreListener(this);
        if (recyclerView != null) {
            recyclerView.setAnimation(null);
            recyclerView.setLayoutManager(layoutManager);
            // An ad helper built by an earlier result is pointed at the new wrapper and layout
            // manager so inserted ads land in the current list.
            if (adHelper != null) {
                adHelper.setViews(loadMoreWrapper, layoutManager);
            }

            // Item animations are turned off, so data changes redraw in place without animating.
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(loadMoreWrapper);
            recyclerView.setFocusableInTouchMode(true);
        }
        if (nestedScrollLayout != null) {
            // Tracks the deepest pull during a nested over-scroll and reports it only when the
            // fling ends.
            nestedScrollLayout.setNestedListener(new NestedScrollListener() {
                @SuppressFBWarnings("NM_METHOD_NAMING_CONVENTION")
                public void OnTransContent(float offset) {
                    maxOverScroll = Math.max(maxOverScroll, offset);
                }

                @SuppressFBWarnings("NM_METHOD_NAMING_CONVENTION")
                public void OnFlingOverScrollEnd() {
                    // Pulls of 50dp or less are not reported and keep their maximum, so a later
                    // fling compares against the largest pull seen since the last report.
                    if (maxOverScroll > ResourceUtils.dpToPx(50.0F)) {//超过50dp上拉才上报
                        SearchStats.getInstance().report("1",
                                0, 0, "1");
                        maxOverScroll = 0.0F;
                    }
                }
            });
        }

        applyTabStyle();
    }

    /**
     * Styles the tab strip text and background, except during multi-tag search, where the strip is
     * left as is.
     */
    private void applyTabStyle() {
        if (isMultiTagSearch()) {
            return;
        }

        tabLayout.setTabTextViewSize(2, 12.0F);
        tabLayout.setBackgroundColor(ResourceUtils.getColor(R.color.kxk_color_bg_page_primary_dark));
    }

    @Override
    protected void onScrollStateIdle() {
    }

    /**
     * Exposure refresh requests are treated as a normal scan, with no sub-item play.
     */
    @Override
    public void onExposeRefresh() {
        checkVisibleExposure(false);
    }

    /**
     * Builds a new PlayHelper for the current list and adapter. Tab height counts only while the
     * tab strip is visible, so a hidden strip gives 0.
     */
    @Override
    protected void initData() {
        super.initData();
        KxkSdkSearchMultipleVerticalAdVideoControlView.sIsSupportVisible = true;
        playHelper = new PlayHelper(mActivity, recyclerView, searchAdapter, presenter);
        playHelper.setTabHeight(tabLayout != null && tabLayout.getVisibility() == View.VISIBLE
                ? tabLayout.getHeight() : 0);
        playHelper.setHelperListener(helperListener);
        playHelper.init();
        playHelper.bindLoadMore(loadMoreWrapper);
    }

    /**
     * Fetches the shared word view model once; without an attached activity it stays null.
     */
    @Override
    protected void initViewModel() {
        super.initViewModel();
        if (searchWordModel == null) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            searchWordModel = ViewModelProviders.of(activity).get(SearchWordViewModel.class);
        }
    }

    /**
     * Walks every visible outer position: cards whose top is visible are reported as exposed, and
     * each holder learns whether its bottom is visible. When fromRemoved is true, a card showing
     * both edges also plays its sub item.
     */
    private void checkVisibleExposure(boolean fromRemoved) {
        if (layoutManager == null) {
            return;
        }

        int first = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();
        for (int i = first; i <= end; i++) {
            View view = layoutManager.findViewByPosition(i);
            boolean visible = isBottomVisible(view);
            if (isTopVisible(view)) {
                if (loadMoreWrapper != null) {
                    ExposeItemReporter.report(i, loadMoreWrapper.getItem(i));

                    // Only the path after a removed feedback item passes fromRemoved as true;
                    // scroll callbacks pass false and never start sub-item play here.
                    if (playHelper != null && visible && fromRemoved) {
                        playHelper.playSubItem(i, true, true);
                    }
                }
            }

            if (recyclerView != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder instanceof BaseViewHolder) {
                    ((BaseViewHolder) viewHolder).dispatchState(visible);
                }
            }
        }
    }

    /**
     * Clicks on a hidden page are ignored; otherwise the clicked card becomes the target and plays
     * with sub index -1.
     */
    @Override
    public void onItemClick(int absPosition, OnlineVideo video, View view) {
        if (!isVisibleFlagged()) {
            return;
        }
        targetPosition = absPosition;
        if (playHelper != null) {
            playHelper.playItem(absPosition, -1, video);
        }
    }

    /**
     * Starts the helper's current video once per visibility cycle. A null lastVideo keeps the gate
     * open so a later call can still play.
     */
    @Override
    public void onItemPlay(View view, OnlineVideo lastVideo, int playType) {
        if (!exposeStarted) {
            if (lastVideo == null) {
                return;
            }

            OnlineVideo video = playHelper.getCurrentVideo();
            playHelper.play(video, view, lastVideo, searchQuery, getExposeKey(),
                    searchViewModel.getVideos(), getActivity(), streamPageFrom);
            exposeStarted = true;
        }
    }

    /**
     * Expanding the app bar brings the header back into view whenever the list is jumped to its
     * top.
     */
    private void expandAppBar() {
        AppBarLayout appBar = appBarLayout;
        if (appBar != null) {
            appBar.setExpanded(true);
        }
    }

    private void scrollAppBarToTop() {
        expandAppBar();
    }

    /**
     * Restarts the search for the tab word with a new random request id and search type "11".
     */
    private void searchByTab(String tab) {
        String requestId = String.valueOf(UUID.randomUUID());
        MediaStatManager.get().setSearchId(AlgReportManager.getInstance().getAlgId());
        MediaStatManager.get().setSearchWord(tab);
        MediaStatManager.get().setSearchType("11");
        MediaStatManager.get().setSearchSource(0);
        MediaStatManager.get().setRequestId(requestId);
        ExposeTracker.getInstance().trackSearch(searchQuery, 11);
        searchAgain();
    }

    /**
     * Sets the word and stats for a related or hot word. The search starts through the word view
     * model, which is shared with the activity.
     */
    private void searchRelatedWord(String query, String searchType, int reportType) {
        Logger.debug("MultipleFragment", "searchRelatedWord keyWord=" + query + ",searchType="
                + searchType + ",scene=" + reportType);
        searchQuery = query;
        // The request id comes from the stats manager's search id for this query rather than a new
        // UUID.
        String requestId = MediaStatManager.get().getSearchId(query);
        MediaStatManager.get().setSearchId(AlgReportManager.getInstance().getAlgId());
        MediaStatManager.get().setSearchType(searchType);
        MediaStatManager.get().setSearchSource(0);
        MediaStatManager.get().setRequestId(requestId);
        ExposeTracker.getInstance().trackSearch(searchQuery, reportType);
        searchWordModel.setWord(query);
    }

    /**
     * Each scroll state change and scroll step rescans the visible cards for exposure.
     */
    @Override
    public void onScrollStateChanged2(@NonNull RecyclerView rv, int newState) {
        checkVisibleExposure(false);
    }

    @Override
    public void onScrolled2(@NonNull RecyclerView rv, int dx, int dy) {
        checkVisibleExposure(false);
    }


    @Override
    protected int getSearchSource() {
        return 1;
    }

    @Override
    protected String getSearchType() {
        return "data_multiple";
    }

    @Override
    public boolean hasPreloadData() {
        return true;
    }

    /**
     * Refresh count follows the request offset with a floor of 1: an offset of 0 gives 1 and an
     * offset of 20 gives 20; with no input it is 1.
     */
    @Override
    public int getRefreshCount() {
        SearchResultInput input = searchInput;
        if (input != null) {
            int offset = input.offset;
            if (offset < 1) {
                return 1;
            }
            return offset;
        }
        return 1;
    }

    /**
     * Handles a search response by type: 0 is a fresh search, 4 replaces the list, and any other
     * value appends a page. Each path updates the wrapper and resultList, reports the page, binds
     * the helper to the view model and may insert ads.
     */
    @Override
    protected void onSearchResult(SearchResultOutput output, int searchType) {
        if (output == null) {
            return;
        }

        // Only fresh searches announce their query URL to other listeners.
        if (searchType == 0) {
            EventBus.getDefault().post(new ExposeStateEvent(output.queryJsonUrl));
        }

        SearchListReportBean reportBean = new SearchListReportBean();
        reportBean.mRequestId = MediaStatManager.get().getRequestId();
        reportBean.mSearchEntryFrom = MediaStatManager.get().getSearchEntryFrom();
        reportBean.mSearchResultPageTab = "1";
        reportBean.mSearchWord = SearchResultUtils.encode(searchQuery);
        reportBean.mSearchType = MediaStatManager.get().getSearchType();
        if ("8".equals(reportBean.mSearchEntryFrom)) {
            reportBean.mSearchType = "5";
        }
        reportBean.pageNum = pageNum;
        // Empty output of a fresh search or a replace clears the list, of an appended page only
        // ends loading; both report zero results before any parsing.
        if (ListUtils.isEmpty(output.getData())) {
            if (searchType == 0 || searchType == 4) {
                showBlankView();
                loadMoreWrapper.clearData();
                loadMoreWrapper.notifyDataSetChanged();
            } else {
                loadMoreWrapper.showLoadFinished(null);
            }
            reportBean.mIsSearchResult = "0";
            reportBean.docNum = 0;
            SearchReporter.reportSearchList(reportBean);
            return;
        }

        // Parsing may drop entries, so an output with data can still give an empty list, which the
        // fresh path below checks again.
        List<UgcSearchResultBean> datalist = SearchResultUtils.parseResults(output, showCorrectedQuery);
        reportBean.docNum = datalist.size();

        //缓存搜索结果数量
        SearchStats.getInstance().resultCount = datalist.size();
        SearchStats.getInstance().setSource("1");

        if (searchType == 0) {
            pageNum = 1;
            reportBean.pageNum = pageNum;
            if (datalist.size() == 0) {
                showBlankView();
                reportBean.mIsSearchResult = "0";
                SearchReporter.reportSearchList(reportBean);
                return;
            }

            // A leading card of type 14 turns on pageVisible, which getHeaderType and
            // TopStateEvent listeners read.
            if (datalist.get(0).viewType == 14) {
                pageVisible = true;
                EventBus.getDefault().post(new TopStateEvent(true));
            } else {
                pageVisible = false;
                EventBus.getDefault().post(new TopStateEvent(false));
            }
            showResultView();
            clearHorizontalRecyclers();
            resultList.clear();
            // Marks just the first result that can play first; the break stops further marking.
            for (int i = 0; i < datalist.size(); i++) {
                UgcSearchResultBean result = datalist.get(i);
                if (SearchResultUtils.canPlayFirst(result)) {
                    result.ifFistCanPlay = true;
                    break;
                }
            }
            addCorrectHeader(datalist);
            loadMoreWrapper.resetData(datalist);
            if (recyclerView != null) {
                // Removing before posting keeps one pending scrollCheckTask even across rapid
                // searches.
                recyclerView.removeCallbacks(scrollCheckTask);
                recyclerView.postDelayed(scrollCheckTask, 1000);
                recyclerView.scrollToPosition(0);
            }
            reportBean.mIsSearchResult = "1";
            SearchReporter.reportSearchList(reportBean);
            //多栏口令搜索时不执行以下逻辑
            if (!isMultiTagSearch()) {
                scrollAppBarToTop();
                if (tabNames == null) {
                    tabNames = new ArrayList<>();
                }
                tabNames.clear();
                if (!ListUtils.isEmpty(output.tags)) {
                    // At most 15 tags are shown; 20 tags from the server give 15 tabs.
                    for (int i = 0; i < Math.min(15, output.tags.size()); i++) {
                        tabNames.add(output.tags.get(i).tagWord);
                    }
                }
                if (!ListUtils.isEmpty(tabNames)) {
                    tabVisible = true;
                    MediaStatManager.get().setSearchWord("");
                    showTabLayout();
                    // The listener is detached while tabs are rebuilt so adding them cannot reach
                    // tabSelectListener, then attached again afterwards.
                    tabLayout.setTabSelectListener(null);
                    tabLayout.removeAllTabs();
                    for (String name : tabNames) {
                        tabLayout.addTabItem(name);
                    }
                    tabLayout.setTabSelectListener(tabSelectListener);
                    SearchReporter.reportTabs(tabNames);
                } else {
                    tabVisible = false;
                    hideTabLayout();
                }
            }
            //重设分割线
            resetItemDecoration();

        } else if (4 == searchType) {
            if (ListUtils.isEmpty(datalist)) {
                return;
            }
            showResultView();
            for (int i = 0; i < datalist.size(); i++) {
                UgcSearchResultBean result = datalist.get(i);
                if (SearchResultUtils.canPlayFirst(result)) {
                    result.ifFistCanPlay = true;
                    break;
                }
            }
            if (playHelper != null) {
                initData();
            }
            resultList.clear();
            loadMoreWrapper.resetData(datalist);
            loadMoreWrapper.showLoadFinished(null);
        } else {
            // Appended pages keep resultList and add the new items after it at the addAll below.
            showResultView();
            loadMoreWrapper.updateData(datalist);
            loadMoreWrapper.showLoadFinished(null);
        }

        // Every path that reaches here adds the parsed items, so resultList follows the wrapper's
        // order.
        resultList.addAll(datalist);
        reportSearchShow("1");
        playHelper.bindSearchData(searchViewModel);

        // Ads are requested for types 0, 1 and 4 with a new helper holding the current resultList;
        // other types reuse an existing helper only to insert ads.
        if (!ConfigReader.isAdsDisabled() && (searchType == 0 || searchType == 1 || searchType == 4)) {
            adHelper = new KxkSdkMultipleAdHelper(getContext(), searchQuery, resultList, loadMoreWrapper, layoutManager, this);
            adHelper.requestAdsData();
        }

        if (adHelper != null) {
            adHelper.insertAdData();
        }
    }

    /**
     * Swaps in a new decoration that knows whether the tab strip is shown and reads cards through
     * getResultAt.
     */
    private void resetItemDecoration() {
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        itemDecoration = new MultipleItemDecoration(getActivity(), tabVisible,
                position -> getResultAt(position));
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Starts the first play on this page once. When the target is not a horizontal row, the helper
     * prepares and plays it 100ms later.
     */
    @Override
    protected void onSearchEmpty() {

        if (!videoPlayed) {
            videoPlayed = true;

            playHelper.setVisibleState(true);
            if (tryPlayTarget()) {
                playHelper.preparePlay();
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playHelper.playTarget(resultList, targetPosition, targetSubPosition, MultipleFragment.this);
                    }
                }, 100);
            }
        }
    }

    /**
     * Returns false when the target is a bound horizontal row, after arranging its play itself:
     * the row scrolls to the sub target unless something is playing, and refreshTask is posted on
     * the row. True tells the caller to play the target itself.
     */
    private boolean tryPlayTarget() {
        if (playHelper.isHorizontalPosition(targetPosition)
                && horizontalRecyclers.get(targetPosition) != null) {
            if (!playHelper.isPlaying()) {
                scrollToChild(targetSubPosition, horizontalRecyclers.get(targetPosition));
            }
            horizontalRecyclers.get(targetPosition).post(refreshTask);
            return false;
        }
        return true;
    }

    /**
     * Drops all horizontal row references and the helper's cache together, so neither points at
     * rows from the old list.
     */
    private void clearHorizontalRecyclers() {
        if (!ListUtils.isEmpty(horizontalRecyclers)) {
            horizontalRecyclers.clear();
        }
        if (playHelper != null) {
            playHelper.clearCache();
        }
    }

    /**
     * Creates the multi-type adapter and wires its callbacks for video switching, horizontal row
     * binding, comment popups and related or hot word clicks.
     */
    @Override
    protected CommonExposeAdapter<UgcSearchResultBean> getAdapter() {
        searchAdapter = new UgcSearchMultiAdapter(getActivity(), presenter,
                this, this, getExposeKey(), new SearchVideoProxy() {
            @Override
            public void onVideoSwitch(OnlineVideo video) {
                if (playHelper == null) {
                    return;
                }
                OnlineVideo video1 = playHelper.getCurrentVideo();
                playHelper.switchVideo(video, video1);
            }

            // Selection inside the adapter is forwarded with 0 as the first argument.
            @Override
            public void onItemSelected(int position) {
                playHelper.selectItem(0, position);
            }
        }, this,
                new HorizontalItemListener() {
                    @Override
                    public void onBind(RecyclerView r, UgcSearcHorizontalVideoAdapter adapter, HorizontalRefreshLayout layout,
                                       int type, int position) {
                        // A row can bind before initData runs, so the helper is built here on
                        // demand, without the tab height that initData sets.
                        if (playHelper == null) {
                            playHelper = new PlayHelper(mActivity, recyclerView, searchAdapter, presenter);
                            playHelper.setHelperListener(helperListener);
                            playHelper.init();
                        }

                        // Only these six row types are tracked and bound as horizontal play rows;
                        // other types just get the load-more binding below.
                        if (type == 3
                                || type == 14
                                || type == 21
                                || type == 31
                                || type == 18
                                || type == 19) {
                            horizontalRecyclers.put(position, r);
                            playHelper.bindHorizontal(r, adapter, layout, position, type);
                        }
                        playHelper.bindLoadMore(loadMoreWrapper);

                        if (r != null) {
                            // One-shot layout listener: it removes itself after the first
                            // callback, so auto-play is tried once per bind.
                            r.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @SuppressFBWarnings("NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
                                @Override
                                public void onGlobalLayout() {
                                    if (playHelper != null) {
                                        Rect rect = new Rect();
                                        if (r.getGlobalVisibleRect(rect) && r.getLayoutManager() instanceof CommonLinearLayoutManager) {
                                            int first = ((CommonLinearLayoutManager) r.getLayoutManager()).findFirstVisibleItemPosition();
                                            // Auto-play is tried only while the row shows its
                                            // first item. When the outer resultList entry at index
                                            // 0 cannot play first, play starts at index 1.
                                            if (first == 0) {
                                                if (!SearchResultUtils.canPlayFirst(resultList.get(first))) {
                                                    first = 1;
                                                }
                                                if (type == 3
                                                        || type == 14
                                                        || type == 21
                                                        || type == 31
                                                        || type == 18) {
                                                    //开关打开时不自动播放
                                                    if (!TrafficSaveState.isEnabled()) {
                                                        playHelper.playAtPosition(first);
                                                    }
                                                } else if (type == 19) {
                                                    playHelper.resetSelection();
                                                    playHelper.playAtPosition(first);
                                                }
                                            }
                                        }
                                    }
                                    r.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            });
                        }
                    }
                }, new CommentPopupListener() {
            @Override
            public void onPopupCreated(SmallCommentDetailPopupView popupView) {
                commentPopup = popupView;
            }
        }, new RecommendedWordListener() {
            @Override
            public void onRelatedWordClick(String suggestion) {
                searchRelatedWord(suggestion, "12", 12);
            }

            // hotRank is zero-based; it is shown one-based in the title, so rank 0 reads as 1.
            @Override
            public void onHotWordClick(String hotWord, int hotRank) {
                String title = ResourceUtils.getString(R.string.search_recommended_hot,
                        hotRank + 1, hotWord, searchQuery);
                MediaStatManager.get().setTitle(title);
                searchRelatedWord(hotWord, "13", 13);
            }
        }, searchQuery);
        searchAdapter.setOnItemClickListener(this);
        return searchAdapter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Registered here and unregistered in onDestroy, so events reach the fragment for its whole
     * life.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /*释放当前页面的播放*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUgcSearchVideoReleaseEvent(ClearSearchEvent event) {
        // Events for another context are skipped by comparing hashes; with no context attached,
        // the reset still runs.
        if (event == null) {
            return;
        }

        Context context = getContext();
        if (context != null && context.hashCode() != event.contextHash) {
            return;
        }

        if (playHelper != null) {
            playHelper.reset();
            playHelper.clearPending();
        }
    }

    /**
     * Feedback is applied only while the page is visible to the user and names an id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedbackEvent(FeedbackEvent event) {
        if (!getUserVisiableInternal()) {
            return;
        }

        if (event == null) {
            return;
        }

        if (StringUtils2.isEmpty(event.id)) {
            return;
        }

        removeFeedbackItem(event.id, event.position);
    }

    /**
     * Any reset event stops this page's player state through the helper.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUgcSearchTabClickEvent(FragmentResetEvent event) {
        if (playHelper != null) {
            playHelper.reset();
        }
    }

    /**
     * Rebinds every row and refreshes divider colours so they follow the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (loadMoreWrapper != null) {
            loadMoreWrapper.notifyDataSetChanged();
        }
        if (itemDecoration != null) {
            itemDecoration.refreshDividerColor();
        }
    }

    /*跳转时停止播放*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAdapterJumpEvent(AdapterJumpEvent event) {
        // Setting exposeStarted blocks onItemPlay until the next visibility callback clears it.
        exposeStarted = true;
        if (playHelper != null) {
            playHelper.stopPlayback();
        }
    }

    /*切换主题，重置页面布局*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUiModeChangeEvent(UiModeChangeEvent event) {
        // Saves the play target before rows rebind, then replays it after the rebind when the page
        // is visible.
        if (playHelper != null) {
            targetPosition = playHelper.getTargetPosition();
            Logger.debug("MultipleFragment", "onSupportInvisible mTargetPosition:" + targetPosition);
            targetSubPosition = playHelper.getTargetSubPosition();
        }
        if (loadMoreWrapper != null) {
            loadMoreWrapper.notifyDataSetChanged();
        }
        if (tabLayout != null) {
            int color = ResourceUtils.getColor(R.color.kxk_color_bg_page_primary_light);
            tabLayout.setBackgroundColor(color);
        }

        if (recyclerView != null && isVisibleFlagged()) {
            videoPlayed = true;
            recyclerView.post(exposeTask);
        }
    }

    /**
     * The helper is marked hidden on stop so it does not start playback in the background.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (playHelper != null) {
            playHelper.setVisibleState(false);
        }
    }

    /**
     * Stops the inner adapter's exposure tracking; this is the body of scrollCheckTask.
     */
    private void notifyDataChanged() {
        if (loadMoreWrapper == null) {
            return;
        }
        ((CommonExposeAdapter) loadMoreWrapper.getInnerAdapter()).stopExpose();
    }


    /**
     * Stops any fling, then jumps to item 0 with no offset and expands the app bar before
     * resetting the refresh header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchPullRefreshEvent(SearchPullRefreshEvent event) {
        // 滚动到顶部
        recyclerView.stopScroll();
        layoutManager.scrollToPositionWithOffset(0, 0);
        scrollAppBarToTop();

        if (loadStateListener != null) {
            loadStateListener.reset();
        }
    }

    /**
     * Updates like state in resultList through the helper; an empty list skips the update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeRefreshEvent(LikeRefreshEvent event) {
        if (ListUtils.isEmpty(resultList)) {
            return;
        }

        playHelper.updateLike(resultList, event.videoId, event.userLiked, event.likedCount);
    }


    /*分享成功回调，更新分享数*/
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onShareSuccessEvent(ShareSuccessEvent event) {
        Context context = getContext();
        if(event == null || context == null
                || event.contextHash != context.hashCode()
                || playHelper == null
                || ListUtils.isEmpty(resultList)
                || searchViewModel == null
                || loadMoreWrapper == null){
            return;
        }

        String videoId = event.videoId;
        int position = playHelper.findPosition(resultList, videoId);
        if (position < 0) {
            return;
        }
        OnlineVideo video = playHelper.findVideo(searchViewModel.getVideos(), videoId);
        if (video == null) {
            return;
        }

        // The view model copy gains one share and takes the card's position so updateVideoStats
        // can find the card.
        video.sharedCount++;
        video.setPosition(position);
        UgcSearchResultBean result = updateVideoStats(video);
        // The item is refreshed first, then notified again, with the updated bean as payload when
        // one was found.
        loadMoreWrapper.refreshItem(position);
        if (result != null) {
            loadMoreWrapper.notifyItemChanged(position, result);
        } else {
            loadMoreWrapper.refreshItem(position);
        }
    }

    /**
     * Copies like, collect and share values from a view model video into the card at its position
     * and returns that card, or null when the position is out of range. Type 6 videos write to the
     * horizontal video block, others to the main block.
     */
    private UgcSearchResultBean updateVideoStats(OnlineVideo video) {
        if (video == null) {
            return null;
        }
        if (video.getPosition() < 0) {
            return null;
        }

        if (loadMoreWrapper.getDataList().size() <= video.getPosition()) {
            return null;
        }
        UgcSearchResultBean searchResultBean = (UgcSearchResultBean) loadMoreWrapper.getDataList()
                .get(video.getPosition());
        if (searchResultBean == null) {
            return null;
        }
        if (video.getVideoType() == 6) {
            Videos videos = searchResultBean.horizontalVideo;
            if (videos != null && videos.basic != null) {
                videos.basic.likedCount = video.likedCount;
                videos.userLiked = video.userLiked;
                videos.userCollected = video.userCollected;
                videos.basic.sharedCount = video.sharedCount;
            }
        } else {
            Videos videos = searchResultBean.videos;
            if (videos != null && videos.basic != null) {
                videos.basic.likedCount = video.likedCount;
                videos.userLiked = video.userLiked;
                videos.userCollected = video.userCollected;
                videos.basic.sharedCount = video.sharedCount;
            }
        }
        return searchResultBean;
    }

    /**
     * Applies a successful follow change to cards of the matching user and updates their follow
     * button and fan count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInterestChanged(FollowChangedEvent event) {
        if (!event.success) {
            return;
        }

        if (loadMoreWrapper == null) {
            return;
        }

        MultiItemTypeAdapter adapter = loadMoreWrapper.getInnerAdapter();
        if (adapter == null) {
            return;
        }

        if (recyclerView == null) {
            return;
        }

        // The scan stops at the first matching card whose holder is on screen; matching cards
        // without a holder are still updated and the scan goes on.
        int itemCount = adapter.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            Object obj = adapter.getItem(i);
            if (obj instanceof UgcSearchResultBean) {
                UgcSearchResultBean bean = (UgcSearchResultBean) obj;
                if (bean.userVideosBean == null) {
                    continue;
                }
                String userId = bean.userVideosBean.userId;
                if (!TextUtils.equals(event.userId, userId)) {
                    continue;
                }
                int followType = bean.userVideosBean.followType;
                // Sets follow state from the event: 0 or 1 become 1 or 0, and 2 or 3 become 2 or 3.
                // Follower counts move by one only when the state changes and never go below zero.
                switch (followType) {
                    case 0:
                        if (event.followed) {
                            bean.userVideosBean.followType = 1;
                            bean.userVideosBean.followers = bean.userVideosBean.followers + 1;
                        }
                        break;
                    case 1:
                        if (!event.followed) {
                            bean.userVideosBean.followType = 0;
                            bean.userVideosBean.followers = Math.max(bean.userVideosBean.followers - 1, 0);
                        }
                        break;
                    case 2:
                        if (!event.followed) {
                            bean.userVideosBean.followType = 3;
                            bean.userVideosBean.followers = Math.max(bean.userVideosBean.followers - 1, 0);
                        }
                        break;
                    case 3:
                        if (event.followed) {
                            bean.userVideosBean.followType = 2;
                            bean.userVideosBean.followers = bean.userVideosBean.followers + 1;
                        }
                        break;
                    default:
                        break;
                }
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                if (holder != null) {
                    View view = holder.itemView;

                    CommonInterestView interestView = (CommonInterestView) view.findViewById(R.id.fouse_button);
                    TextView fansCountView = (TextView) view.findViewById(R.id.fans_title);
                    if (interestView != null && fansCountView != null) {
                        // Uses the state set above, so 1 and 2 show as followed.
                        interestView.setInterested(bean.userVideosBean.followType == 1
                                || bean.userVideosBean.followType == 2);
                        fansCountView.setText(ResourceUtils.getString(R.string.search_user_fans,
                                NumberFormatUtils.formatCount(bean.userVideosBean.followers, true)));
                    } else {
                        // When the views cannot be found, the row is refreshed if the page is
                        // visible; otherwise its position is saved in pendingItemPosition, where a
                        // later match overwrites an earlier one.
                        if (isVisibleFlagged()) {
                            loadMoreWrapper.refreshItem(i);
                        } else {
                            pendingItemPosition = i;
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Copies like and collect state into the view model video when the position is within its
     * list, and into the card only when its row is laid out.
     */
    @Override
    public void onVideoUpdated(OnlineVideo video) {
        if (video == null) {
            return;
        }

        View itemView = layoutManager.findViewByPosition(video.getPosition());
        if (video.getPosition() < searchViewModel.getVideos().size()) {
            if (playHelper == null) {
                return;
            }
            OnlineVideo video1 = playHelper.findVideo(searchViewModel.getVideos(), video.videoId);
            if (video1 != null) {
                video1.setUserLiked(video.getUserLiked());
                video1.setLikedCount(video.likedCount);
                video1.setUserCollected(video.userCollected);
            }
        }

        if (itemView != null) {
            if (playHelper == null) {
                return;
            }
            updateVideoStats(playHelper.findVideo(searchViewModel.getVideos(), video.videoId));
        }
    }

    @Override
    public void onCommentUpdated(Comment comment, OnlineVideo video) {
        updateVideoComment(video, comment);
    }

    /**
     * Game cards need a nonzero gray config value, an SDK level other than Q (API 29) and an
     * installed package with version code 50000 or higher.
     */
    @Override
    protected boolean needGameCardEnabled() {
        if(ConfigReader.getGrayValueOrDefault(KxkGrayConfig.displayGameSearchResult, 0) == 0){
            return false;
        }

        if(android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            return false;
        }
        if(getContext() == null) {
            return false;
        }
        return PackageUtils.getAppVersionCode(getContext(), "com.vivo.game") >= 50000;
    }

    /**
     * Removes the card at position only when its ad id equals the given id, keeping resultList and
     * the wrapper at the same index. A rescan with fromRemoved set runs 200ms later so a card
     * moved into view can play.
     */
    public void removeFeedbackItem(String videoId, int position) {
        if (this.loadMoreWrapper != null) {
            //判断空
            if (StringUtils2.isEmpty(videoId)) {
                return;
            }

            if (loadMoreWrapper.getDataList() == null || loadMoreWrapper.getDataList().size() == 0
                    || loadMoreWrapper.getDataList().size() <= position) {
                return;
            }

            Object object = loadMoreWrapper.getDataList().get(position);
            if (!(object instanceof UgcSearchResultBean)) {
                return;
            }

            UgcSearchResultBean bean = (UgcSearchResultBean) object;
            String adId = AdUtils.getAdId(bean);

            if(TextUtils.equals(videoId, adId)) {
                resultList.remove(position);
                loadMoreWrapper.removeItemAt(position);
                if(playHelper != null) {
                    playHelper.clearPending();
                }
                this.recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkVisibleExposure(true);
                    }
                }, 200);
            }
        }
    }

    /**
     * Falls back to 0 when no helper exists.
     */
    public int getCurrentTarget(){
        if(playHelper!=null){
            return playHelper.getCurrentTargetIndex();
        }else{
            return 0;
        }

    }

    private fe.ScrollTask scrollTask = new fe.ScrollTask();

    /**
     * Scrolls a horizontal row so the item at position leads. With items 2 to 5 visible and
     * position 4, child 2 is visible and the row scrolls by its left edge; positions before 2 jump
     * directly, and positions after 5 jump and then run scrollTask.
     */
    private void scrollToChild(int position, RecyclerView view) {
        if (view == null) {
            return;
        }
        if (view.getAdapter() == null) {
            return;
        }

        RecyclerView.LayoutManager manager = view.getLayoutManager();
        if (manager == null) {
            return;
        }

        LinearLayoutManager lm = (LinearLayoutManager) manager;
        int startPosition = lm.findFirstVisibleItemPosition();
        int endPosition = lm.findLastVisibleItemPosition();

        if (position < startPosition) {
            view.scrollToPosition(position);
        } else if (position <= endPosition) {
            // position minus startPosition gives the child index within the laid-out children, as
            // in the example above.
            int offset = view.getChildAt(position - startPosition).getLeft();
            view.scrollBy(offset, 0);
        } else {
            view.scrollToPosition(position);
            if (scrollTask != null) {
                scrollTask.prepare(view, position);
            }
            view.post(scrollTask);
        }
    }

    /**
     * Reacts to main-list scrolling from the play helper: it keeps verticalOffset and the divider
     * in step and asks the ad helper for ads.
     */
    private ScrollChangeListener helperListener = new ScrollChangeListener() {
        @Override
        public void onScrollChanged(int dx, int dy) {
            verticalOffset = recyclerView.computeVerticalScrollOffset();
            if (dividerView != null) {
                if (verticalOffset > 0) {
                    if (dividerView.getVisibility() != View.VISIBLE) {
                        dividerView.setVisibility(View.VISIBLE);
                    }
                    // Ads are requested on each scroll step away from the top while the page is
                    // resumed.
                    if (adHelper != null && isResumed()) {
                        adHelper.requestAdsData();
                    }
                } else {
                    if (dividerView.getVisibility() != View.GONE) {
                        dividerView.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Only the RecyclerView idle (0), dragging (1) and settling (2) states trigger an ad
            // request.
            if (newState != 2 && newState != 1 && newState != 0) {
                return;
            }

            if (adHelper != null && isResumed()) {
                recyclerView.post(() -> refreshAdHelper());
            }
        }

        private void refreshAdHelper() {
            adHelper.requestAdsData();
        }
    };

    /**
     * Back first dismisses an active comment popup, then a showing share dialog, and only
     * otherwise goes to the parent handling.
     */
    @Override
    public boolean onBackPressedLazy() {
        if (commentPopup != null && commentPopup.isActive()) {
            EventBus.getDefault().post(new DismissEvent());
            return true;
        }
        if (ShareDialogBuilder.popupShowing) {
            EventBus.getDefault().post(new UgcShareDismissEvent());
            return true;
        }
        return super.onBackPressedLazy();
    }

}
