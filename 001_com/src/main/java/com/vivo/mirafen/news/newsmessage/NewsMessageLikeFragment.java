/*
 * Shows a paged list of like messages in a RecyclerView inside a nested scroll layout, with a
 * footer row and a fast scroller. The first request is deferred until the fragment first becomes
 * menu-visible. The view model's LiveData feeds onLoadFinished, which filters rows, inserts a
 * single read divider and advances PageInfo. Scrolling near the end, or tapping the footer, calls
 * loadMore for the next page. refreshData, which runs on network recovery or when a deleted
 * comment returns from the detail page, resets paging and the divider state. The host activity
 * supplies the view-model factory, the top blur group and the tab blur animator, and orientation
 * and foldable changes re-derive the list's side padding.
 */
package com.vivo.mirafen.news.newsmessage;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.blur.RecyclerViewBlurHelper;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.tabs.c_2;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemvvm.BaseFragmentMvvm;
import com.vivo.mirafen.login.ResultHelper;
import com.vivo.mirafen.mine.CommentTabBean;
import com.vivo.mirafen.mine.WrapperNewsInfo;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.comment.CommentsKt;
import com.vivo.mirafen.news.comment.bean.MainCommentBean;
import com.vivo.mirafen.news.config.NewsConfigManager;
import com.vivo.mirafen.news.config.beans.ConfigItem;
import com.vivo.mirafen.news.info.CommentInfo;
import com.vivo.mirafen.news.plugin.PluginLightLoader;
import com.vivo.ugc.UgcJumpHelperCommand;
import com.vivo.mirafen.util.ResponsiveGridLayoutUtils;
import com.vivo.mirafen.utils.common.VivoActivitySplitUtils;
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;
import com.vivo.sybenix.nestedScroll.NestedScrollListenerAdapter;

import app.display3.DimensionsKt;

import app.log.AppLog;

import app.scroll.ScrollbarHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.vivo.hiboard.news.newsmessage.NewsMessageSmoothToTopMessage;
import com.vivo.hiboard.news.newsmessage.NewsMessageLikeViewModel;
import com.vivo.hiboard.news.newsmessage.NewsMessageItemListener;
import com.vivo.hiboard.news.newsmessage.NewsMessageFooterAdapter;
import com.vivo.hiboard.news.newsmessage.NewsMessageAdapter;

/**
 * 点赞列表
 */
public class NewsMessageLikeFragment extends BaseFragmentMvvm<NewsMessageLikeViewModel> {
    private static final String TAG = "NewsMessageLikeFragment";
    public static final int TYPE_LIKE = 1;
    public static final String NEWS_KEY_COMMENT_INFO = "news_comment_info";

    /**
     * Taken from the last successful response's isHasNext; it gates scroll-triggered loadMore and
     * the delayed footer update.
     */
    private boolean hasMoreData = true;
    private int mPaddingStart;
    private int mPaddingEnd;
    private int mPictureMode = 1;
    /**
     * Set when the newest item of the first page is already read, which stops any divider from
     * being inserted.
     */
    private boolean mAllRead;
    /**
     * Absolute adapter position of the read divider, or -1 when none has been inserted yet;
     * refreshData resets it to -1 before the first request.
     */
    private int mHasReadItem;

    private NewsMessageAdapter mAdapter;
    private NewsMessageFooterAdapter mFooterAdapter;
    private ConcatAdapter mConcatAdapter;
    private NestedScrollLayout mNestSl;

    private LinearLayoutManager mLayoutManager;
    private RecyclerViewBlurHelper mRecycleViewScrollBlur;
    private VRecyclerView mRecycler;
    private NewsMessageActivity mContext;
    private boolean mHasInitData;
    private ScrollbarHelper mScrollbarHelper;
    /**
     * Shared by the delayed footer updates in the scroll listener and in onLoadFinished; the
     * scroll listener treats non-null as "an update is already pending".
     */
    private Handler mHandler;

    /**
     * True only when the ROM check passes and the configuration reports the inner screen of a
     * foldable; onConfigurationChanged compares against it to act only on a change.
     */
    private boolean mIsInnerScreenByFoldableOS5;
    /**
     * Makes the no-data view refresh in onResume run at most once per fragment instance.
     */
    private boolean mIsBlackViewIconRefreshed;
    protected int mPosition = -1;

    private PageInfo pageInfo = new PageInfo();

    /**
     * The two arguments are read back in onCreate, with defaults of 1 and -1 when absent.
     */
    public static NewsMessageLikeFragment newInstance(int pictureStyle, int position) {
        NewsMessageLikeFragment fragment = new NewsMessageLikeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("picture_mode", pictureStyle);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_fragment_message;
    }

    @Override
    protected void initView(View view) {
        mRecycler = view.findViewById(R.id.rv_message);
        setGridIndentPadding(mRecycler);
        mNestSl = view.findViewById(R.id.nested_scroll_layout);
        // Padding work is posted to the view's queue, so it runs after initAdapter and the
        // observer registration below.
        refreshListUI();
        initAdapter();

        // Each emission, whether success, empty or null, is routed to onLoadFinished, which
        // decides between the empty page, the error footer and appending rows.
        mViewModel.getMessageLikeData().observe(getViewLifecycleOwner(), new Observer<CommentTabBean>() {
            @Override
            public void onChanged(@Nullable CommentTabBean likes) {
                onLoadFinished(likes);
            }
        });

        mNestSl.setNestedListener(new NestedScrollListenerAdapter() {

            @Override
            public void OnScrollChange(View childView, int i, int i1, int i2, int i3) {
                AppLog.debugLegacy(TAG, "OnScrollChange i：" + i);
                // The blur helper is only driven while resumed, but the tab animator below is
                // updated in every state.
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    mRecycleViewScrollBlur.d(mRecycler, mContext.getTopBlurViewGroup(), null, false, mContext);
                }
                if (mContext != null && mContext.getvTabLayoutBlurUtils() != null) {
                    c_2 tabBlurAnimator = mContext.getvTabLayoutBlurUtils();
                    tabBlurAnimator.p(mPosition, mRecycleViewScrollBlur.j());
                }
            }

            @Override
            public void OnTransContent(float scrollY) {
                AppLog.debugLegacy(TAG, "OnTransContent scrollY：" + scrollY);
                int childViewBottomPadding = mNestSl.getChildBottomPadding();
                AppLog.debugLegacy(TAG, "OnTransContent childViewBottomPadding：" + childViewBottomPadding);
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    // The content offset and the child's bottom padding are passed on together;
                    // the scroll bar helper then receives the same offset.
                    mRecycleViewScrollBlur.a(scrollY, childViewBottomPadding, mContext);
                }
                if (mContext != null && mContext.getvTabLayoutBlurUtils() != null) {
                    c_2 tabBlurAnimator = mContext.getvTabLayoutBlurUtils();
                    tabBlurAnimator.p(mPosition, mRecycleViewScrollBlur.j());
                }
                if (mScrollbarHelper != null) {
                    mScrollbarHelper.onScrollChanged(scrollY);
                }
            }

            @Override
            public void OnFlingOverScrollStart() {
            }

            @Override
            public void OnFlingOverScrollEnd() {
            }

            @Override
            public void OnUserInterruptScroll() {
            }
        });
    }

    /**
     * In break mode this overrides any padding set earlier with VDensityUtils.a(24F) on both
     * sides, so callers invoke it last.
     */
    private void adaptSplitScreenIndent() {
        Context context = this.getActivity();
        if (VivoActivitySplitUtils.isBreakMode(context)) {
            int paddingStart = VDensityUtils.a(24F);
            mRecycler.setPadding(paddingStart, mRecycler.getPaddingTop(), paddingStart, mRecycler.getPaddingBottom());
        }
    }

    private void refreshListUI() {
        // Deferred so the top blur group has a measured height. The current padding is captured
        // first and may be replaced by dimension values on a foldable inner screen.
        mRecycler.post(() -> {
            mPaddingStart = mRecycler.getPaddingStart();
            mPaddingEnd = mRecycler.getPaddingEnd();
            if (SystemPropertyUtil2.isRomVersionAtLeast16() && this.mIsInnerScreenByFoldableOS5) {
                int padding = ResponsiveGridLayoutUtils.getGridItemOffset(getActivity(), VDensityUtils.c(this.getResources().getDimensionPixelSize(R.dimen.card_list_margin_start)), 1, 1);
                mRecycler.setPadding(padding, mRecycler.getPaddingTop(), padding, mRecycler.getPaddingBottom());
            } else if (this.mIsInnerScreenByFoldableOS5 && !mRecycler.isSystemIndentSupport()) {
                mPaddingStart = DimensionsKt.viewDimenToPixelSize(mRecycler, R.dimen.news_activity_news_recyclerview_padding_left);
                mPaddingEnd = DimensionsKt.viewDimenToPixelSize(mRecycler, R.dimen.news_activity_news_recyclerview_padding_right);
            }
            int height = 0;
            VBlurLinearLayout topBlurViewGroup = mContext.getTopBlurViewGroup();
            if (topBlurViewGroup != null) {
                height = mContext.getTopBlurViewGroup().getMeasuredHeight();
                AppLog.debugLegacy(TAG, "need blur height is:" + height);
                // Top padding equal to the blur group's height, with clipping off, lets rows
                // scroll beneath that group while the first row starts below it.
                mRecycler.setClipToPadding(false);
                mRecycler.setPadding(mPaddingStart, height, mPaddingEnd, mRecycler.getPaddingBottom());
                mRecycler.scrollBy(0, -height);
            } else {
                mRecycler.setPadding(mPaddingStart, mRecycler.getPaddingTop(), mPaddingEnd, mRecycler.getPaddingBottom());
            }
            adaptSplitScreenIndent();
            // Passes the final side paddings and the blur height, which is 0 when there is no blur
            // group.
            updatePlaceHolderViewPadding(mRecycler.getPaddingStart(), mRecycler.getPaddingEnd(), height);
        });
    }

    private void calculateScroll() {
        if (mContext != null) {
            AppLog.debugLegacy(TAG, getLifecycle().getCurrentState() + " like");
            mRecycleViewScrollBlur.c(mRecycler, mContext.getTopBlurViewGroup(), null, mContext);
        }
    }

    private void initAdapter() {
        // Built with the activity as context; onCreate must therefore already have set mContext.
        mAdapter = new NewsMessageAdapter(mContext, 2, mPictureMode);
        mAdapter.setOnItemListener(new NewsMessageItemListener() {
            @Override
            public void thumbUp(int position, int type, long commentId, long thumpId, String pkg, String newsId, int status) {

            }

            @Override
            public void jumpToCommentDetail(CommentInfo comment) {
                CommentsKt.startCommentDetail(mContext, comment, mPictureMode, new ResultHelper.ActivityResultListener() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        // Only results carrying request code 10086 are inspected; a deleted
                        // comment triggers a full reload from page 1.
                        if (requestCode == 10086) {
                            MainCommentBean bean = data.getParcelableExtra("comment");
                            if (bean.isDeleted()) {
                                refreshData();
                            }
                        }
                    }
                });
            }

            @Override
            public void jumpToOriginalNews(WrapperNewsInfo info) {
                ConfigItem item = NewsConfigManager.getInstance().getCurrentGlobalConfig();
                // The branches are checked in order. An "stvideo" video with UGC video info opens
                // the UGC video player, an "stvideo" item of news type 21 opens the note page, and
                // anything else, or either branch when the plugin is not initialized or
                // jumpShortVideo is off, opens the news detail activity.
                if (info.isVideo() && item.jumpShortVideo && TextUtils.equals(info.getContentFrom(), "stvideo")
                        && info.getUgcVideoInfo() != null
                        && PluginLightLoader.INSTANCE.isKxkSuccessInitialized()) {
                    UgcJumpHelperCommand.jumpUgcVideo(getContext(),
                            UgcJumpHelperCommand.transfer(info),
                            3, "ENTRANCE_MIRAFEN_NOTIFY_LIKE", false);
                } else if (item.jumpShortVideo && TextUtils.equals(info.getContentFrom(), "stvideo")
                        && info.getNewsType() == 21
                        && PluginLightLoader.INSTANCE.isKxkSuccessInitialized()) {
                    UgcJumpHelperCommand.jumpUgcNotePage(getContext(),
                            UgcJumpHelperCommand.transfer(info),
                            3, "ENTRANCE_MIRAFEN_READING_COMMENT");
                } else {
                    mContext.jumpToNewsDetailActivity(info);
                }
            }
        });


        View.OnClickListener mLoadMoreListener = view -> {
            // Clicks arriving within the throttle window of 300 are dropped, so rapid taps cannot
            // send duplicate page requests.
            if (BaseUtils.isThrottled(300)) {
                return;
            }
            loadMore();
        };

        mFooterAdapter = new NewsMessageFooterAdapter(mContext, mLoadMoreListener);
        // Item counts of the ConcatAdapter include the footer rows, which the scroll threshold
        // below relies on.
        mConcatAdapter = new ConcatAdapter(mAdapter, mFooterAdapter);
        mLayoutManager = new LinearLayoutManager(mContext) {
            @Nullable
            @Override
            public Parcelable onSaveInstanceState() {
                // 不保存列表状态
                return null;
            }
        };

        mRecycler.setLayoutManager(mLayoutManager);

        mRecycler.setAdapter(mConcatAdapter);
        // Kept hidden until onLoadFinished receives rows.
        mRecycler.setVisibility(View.GONE);
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
                    // Prefetch rule: with 20 items in total, a last visible position of 16
                    // (greater than 15) triggers loadMore while hasMoreData is true.
                    if (lastVisibleItemPosition > mConcatAdapter.getItemCount() - 5 && hasMoreData) {
                        loadMore();
                    } else if (pageInfo.isLoadSecondPage() && !hasMoreData && mHandler == null && SystemPropertyUtil2.isRomVersionAtLeast15()) {
                        // 滑到最后一项时延迟更新底部状态
                        AppLog.debugLegacy(TAG, "lastVisibleItemPosition = " + lastVisibleItemPosition + ", getItemCount = " + mConcatAdapter.getItemCount());
                        if (lastVisibleItemPosition == mConcatAdapter.getItemCount() - 1) {
                            mHandler = new Handler(Looper.getMainLooper());
                            mHandler.postDelayed(() -> {
                                if (mFooterAdapter != null) {
                                    mFooterAdapter.updateState(2);
                                }
                            }, 2000);
                        }
                    }
                } else {
                    // Any non-idle state cancels every pending callback on mHandler, including an
                    // error-footer update from onLoadFinished, and clears the handler so the idle
                    // branch can post again.
                    if (mHandler != null) {
                        AppLog.debugLegacy(TAG, "removeCallbacksAndMessages after onScroll");
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler = null;
                    }
                }
            }
        });
    }

    private void showFastScroller() {
        // Reused across data reloads; onDestroyView releases it and nulls it, so a new one is
        // built for the next view.
        if (mScrollbarHelper == null) {
            mScrollbarHelper = new ScrollbarHelper(true);
        }
        mScrollbarHelper.attachRecyclerView(mRecycler, -1);
    }

    public void loadMore() {
        // The footer is set to state 0 before the request. Page 1 is requested with direction -1
        // and later pages with 1.
        mFooterAdapter.updateState(0);
        request(pageInfo.getPage(), pageInfo.isFirstPage() ? -1 : 1);
    }

    @Override
    protected void handleError(Integer msg) {

    }

    @Override
    protected void netWorkAvailable() {
        refreshData();
    }

    @Override
    protected void networkUnavailable() {

    }

    private void request(int page, int dir) {
        mViewModel.requestDataList(page, dir);
    }

    public void onLoadFinished(CommentTabBean likes) {
        // show empty data page
        if (pageInfo.isFirstPage() && (likes == null || likes.getList() == null || likes.getList().isEmpty())) {
            mRecycler.setVisibility(View.GONE);
            if (likes != null) {
                mViewModel.postShowNoDataViewEvent(true);
            }
        }
        // request error
        else if (likes == null || likes.getList() == null || likes.getList().isEmpty()) {
            AppLog.debugLegacy(TAG, "on error");
            if (mHandler == null) {
                mHandler = new Handler(Looper.getMainLooper());
            }
            mHandler.postDelayed(() -> {
                mFooterAdapter.updateState(-1);
            }, 300);

        }
        // request success
        else {
            long readLastId = likes.getReadLastId();
            List<CommentInfo> data = likes.getList();
            // Example: with readLastId 50, if the newest item's id is 48, everything is read and
            // no divider is added.
            if (pageInfo.isFirstPage() && data.get(0).getId() <= readLastId) {
                mAllRead = true;
            }

            // The loop edits data in place, and data is the same list later passed to setData or
            // addData, so removals and the divider reach the adapter.
            for (int i = 0; i < data.size(); i++) {
                CommentInfo comment = data.get(i);
                // mAdapter不显示类型1(replyId为0)和类型0(commentId为0)数据
                if ((comment.getType() == 1 && comment.getReplyId() == 0)
                        || (comment.getType() == 0 && comment.getCommentId() == 0)) {
                    // After a removal, i is stepped back so the element that shifted into slot i
                    // is not skipped.
                    if (data.remove(comment)) {
                        i--;
                    }
                    continue;
                }

                comment.setRequestId(likes.getRequestId());
                comment.setMessageType(0);
                // 插入已读评论分割item
                if (!mAllRead && comment.getId() <= readLastId && mHasReadItem == -1) {
                    CommentInfo item = new CommentInfo();
                    item.setMessageType(1);
                    data.add(i, item);
                    // The adapter's count is read before the new rows are added, so the value is
                    // an absolute position in the adapter.
                    mHasReadItem = mAdapter.getItemCount() + i;
                    // skip this item
                    i++;
                }
            }
            mRecycler.setVisibility(View.VISIBLE);
            if (pageInfo.isFirstPage()) {
                mAdapter.setData(likes.getList(), mHasReadItem);
                //设置数据后  添加快滚条
                showFastScroller();
            } else {
                mAdapter.addData(likes.getList(), mHasReadItem);
            }

            hasMoreData = likes.isHasNext();
            if (!hasMoreData) {
                mFooterAdapter.updateState(1);
                // Filtering can empty a page that had rows, so the empty check uses the adapter's
                // count rather than the response.
                if (mAdapter.getItemCount() == 0) {
                    mRecycler.setVisibility(View.GONE);
                    mViewModel.postShowNoDataViewEvent(true);
                }
            }
            // Advanced only on success; after the first successful page, page becomes 2 and
            // isFirstPage turns false.
            pageInfo.nextPage();
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (mRecycler != null) {
            // The nested post waits two turns of the main queue before calculateScroll, giving the
            // restored view time to lay out.
            mRecycler.post(() -> mRecycler.post(() -> {
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    calculateScroll();
                }
            }));
        }
    }

    /**
     * One-based page counter owned by the fragment. nextPage runs after each successful load and
     * reset runs in refreshData.
     */
    static class PageInfo {
        int page = 1;

        int getPage() {
            return page;
        }

        boolean isFirstPage() {
            return page == 1;
        }

        boolean isLoadSecondPage() {
            AppLog.debugLegacy(TAG, "page = " + page);
            // True from the moment two pages have loaded, when page becomes 3.
            return page > 2;
        }

        void nextPage() {
            page = page + 1;
        }

        void reset() {
            page = 1;
        }
    }

    @Override
    protected ViewModelProvider.Factory onBindViewModelFactory() {
        // Dereferences mContext, so a factory requested while mContext is null would throw.
        return mContext.onBindViewModelFactory();
    }

    @Override
    protected Class<NewsMessageLikeViewModel> onBindViewModel() {
        return NewsMessageLikeViewModel.class;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mScrollbarHelper != null) {
            mScrollbarHelper.onConfigurationChanged(newConfig);
        }
        boolean isSFoldDeviceState = SystemPropertyUtil2.isRomVersionAtLeast15() && ScreenUtils.INSTANCE.isInnerScreenByFoldable(newConfig);
        // Padding is only recomputed when the inner-screen state actually flips, not on every
        // configuration change.
        if (mIsInnerScreenByFoldableOS5 != isSFoldDeviceState) {
            mIsInnerScreenByFoldableOS5 = isSFoldDeviceState;
            mRecycler.post(() -> {
                if (SystemPropertyUtil2.isRomVersionAtLeast16()) {
                    if (mIsInnerScreenByFoldableOS5) {
                        int padding = ResponsiveGridLayoutUtils.getGridItemOffset(getActivity(), VDensityUtils.c(this.getResources().getDimensionPixelSize(R.dimen.card_list_margin_start)), 1, 1);
                        mRecycler.setPadding(padding, mRecycler.getPaddingTop(), padding, mRecycler.getPaddingBottom());
                    } else {
                        int paddingStart = DimensionsKt.viewDimenToPixelSize(mRecycler, R.dimen.news_activity_news_recyclerview_padding_left);
                        int paddingEnd = DimensionsKt.viewDimenToPixelSize(mRecycler, R.dimen.news_activity_news_recyclerview_padding_right);
                        mRecycler.setPadding(paddingStart, mRecycler.getPaddingTop(), paddingEnd, mRecycler.getPaddingBottom());
                    }
                } else {
                    // 不支持系统缩进且内边距为0时重新设置内边距
                    if (!mRecycler.isSystemIndentSupport() && (mRecycler.getPaddingStart() == 0 || mRecycler.getPaddingEnd() == 0)) {
                        int paddingStart = DimensionsKt.viewDimenToPixelSize(mRecycler, R.dimen.news_activity_news_recyclerview_padding_left);
                        int paddingEnd = DimensionsKt.viewDimenToPixelSize(mRecycler, R.dimen.news_activity_news_recyclerview_padding_right);
                        mRecycler.setPadding(paddingStart, mRecycler.getPaddingTop(), paddingEnd, mRecycler.getPaddingBottom());
                    }
                }
                // Runs after the branches so break-mode padding wins.
                adaptSplitScreenIndent();
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate so mContext is already available to
        // onBindViewModelFactory and initAdapter.
        mContext = (NewsMessageActivity) getActivity();
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPictureMode = getArguments().getInt("picture_mode", 1);
            mPosition = getArguments().getInt("position", -1);
        }
        mRecycleViewScrollBlur = new RecyclerViewBlurHelper();
        // Seeds the flag that onConfigurationChanged compares against.
        mIsInnerScreenByFoldableOS5 = SystemPropertyUtil2.isRomVersionAtLeast15() && ScreenUtils.INSTANCE.isInnerScreenByFoldable(getResources().getConfiguration());
    }

    @Override
    protected void refreshData() {
        pageInfo.reset();
        mHasReadItem = -1;
        mAllRead = false;
        // Always -1 here, because reset has just set page to 1.
        int dir = pageInfo.isFirstPage() ? -1 : 1; // 初始是-1
        request(pageInfo.getPage(), dir);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Lazy first load: the first time this tab becomes visible triggers one refresh, and later
        // visibility changes do not.
        if (menuVisible && !mHasInitData) {
            mHasInitData = true;
            refreshData();
        }
    }

    @Override
    public void showNetWorkErrView(int arg) {
        super.showNetWorkErrView(arg);
        // mNetErrorView comes from the base fragment; the list is hidden whenever that view ends
        // up visible.
        if (mNetErrorView.getVisibility() == View.VISIBLE) {
            mRecycler.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmoothToTop(NewsMessageSmoothToTopMessage msg) {
        // Reacts only when the index equals 1, the same value as TYPE_LIKE.
        if (msg.getCurrentIndex() == 1) {
            if (mRecycler != null) {
                mRecycler.smoothScrollToPosition(0);
            }
        }
    }

    /**
     * 隐藏再出现刷新顶部图标
     */
    @Override
    public void onResume() {
        super.onResume();
        calculateScroll();
        // Same tab animator call as in the scroll callbacks, keyed by this fragment's mPosition.
        if (mContext != null && mContext.getvTabLayoutBlurUtils() != null) {
            c_2 tabBlurAnimator = mContext.getvTabLayoutBlurUtils();
            tabBlurAnimator.p(mPosition, mRecycleViewScrollBlur.j());
        }
        if (mContext != null) {
            mContext.clearTabRedDot(1);
        }

        // Redraws the no-data view once when the error view is visible, the first-selected tab
        // differs from the stored message page index, and VBlurUtils.s returns true.
        if (!mIsBlackViewIconRefreshed && mNetErrorView != null && mNetErrorView.getVisibility() == View.VISIBLE) {
            if (mContext != null && mContext.getSelectedTabIndexWhenFirstInto() != NewsMessageObject.INSTANCE.getMessagePageSelectIndex()) {
                if (VBlurUtils.s(mContext)) {
                    mIsBlackViewIconRefreshed = true;
                    showNoDataViewAgain();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLog.debugLegacy(TAG, "onDestroyView: " + mHandler);
        // Cancels pending footer updates so they cannot touch the adapter after the view is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mScrollbarHelper != null) {
            mScrollbarHelper.release();
            mScrollbarHelper = null;
        }
    }

    /**
     * 主动设置列表间距
     */
    private void setGridIndentPadding(VRecyclerView mRecycler) {
        // The parameter shadows the field of the same name; a null view leaves all padding
        // unchanged.
        if (mRecycler == null) {
            return;
        }
        // Newer ROMs off the main screen use the responsive grid offset on both sides, ROM 15 and
        // up use the view's grid indent, and older ROMs use dimension-based padding.
        if (SystemPropertyUtil2.isRomVersionAtLeast16() && !ScreenUtils.INSTANCE.isMainScreen(mContext)) {
            int padding = ResponsiveGridLayoutUtils.getGridItemOffset(getActivity(), VDensityUtils.c(this.getResources().getDimensionPixelSize(R.dimen.card_list_margin_start)), 1, 1);
            mRecycler.setPadding(padding, mRecycler.getPaddingTop(), padding, mRecycler.getPaddingBottom());
        } else {
            if (SystemPropertyUtil2.isRomVersionAtLeast15()) {
                mRecycler.setCardStyle(false);
                mRecycler.setGridIndent(true);
            } else {
                int paddingStart = DimensionsKt.viewDimenToPixelSize(mRecycler, R.dimen.news_activity_news_recyclerview_padding_left);
                int paddingEnd = DimensionsKt.viewDimenToPixelSize(mRecycler, R.dimen.news_activity_news_recyclerview_padding_right);
                mRecycler.setPadding(paddingStart, mRecycler.getPaddingTop(), paddingEnd, mRecycler.getPaddingBottom());
            }
        }
        adaptSplitScreenIndent();
    }
}
