/*
 * Shows the comment tab of the message center as a paged list that is fed by a view model. The
 * first load starts the first time the fragment becomes menu-visible, through setMenuVisibility
 * and then refreshData. Each result arrives through the observed LiveData in onLoadFinished, which
 * drops incomplete rows, inserts at most one read divider, and then replaces or appends the
 * adapter data before advancing the page counter. A ConcatAdapter puts the message adapter ahead
 * of a footer adapter, and an idle scroll near the end calls loadMore. Padding follows the host
 * activity's top blur view and the fold inner-screen state. mHandler is shared by both delayed
 * footer updates.
 */
package com.vivo.mirafen.news.newsmessage;

import android.app.Activity;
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

import com.torviria.core.blur.RecyclerViewBlurHelper;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.widget.recyclerview.VRecyclerView;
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
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;
import com.vivo.sybenix.nestedScroll.NestedScrollListenerAdapter;

import app.log.AppLog;

import app.scroll.ScrollbarHelper;

import app.display3.DimensionsKt;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.vivo.hiboard.news.newsmessage.NewsMessageSmoothToTopMessage;
import com.vivo.hiboard.news.newsmessage.NewsMessageItemListener;
import com.vivo.hiboard.news.newsmessage.NewsMessageFooterAdapter;
import com.vivo.hiboard.news.newsmessage.NewsMessageCommentViewModel;
import com.vivo.hiboard.news.newsmessage.NewsMessageAdapter;

/**
 * 消息中心 评论tab fragment
 */
public class NewsMessageCommentFragment extends BaseFragmentMvvm<NewsMessageCommentViewModel> {
    /**
     * Tab index of this fragment; clearTabRedDot receives it, and onSmoothToTop compares incoming
     * events against it.
     */
    public static final int TYPE_COMMENT = 0;
    private static final String TAG = "NewsMessageCommentFragment";
    public static final int FIRST_PAGE = 1;
    /**
     * Holds the next page to request. refreshData resets it, and onLoadFinished advances it only
     * after a page that still has rows.
     */
    private PageInfo pageInfo = new PageInfo();
    /**
     * Copied from data.isHasNext() after each non-empty page; while it is true, an idle scroll
     * near the end triggers loadMore.
     */
    private boolean hasMoreData = true;

    private NestedScrollLayout mNestSl;
    /**
     * Makes sure setMenuVisibility starts the initial load only once.
     */
    private boolean mHasInitData;
    private ConcatAdapter mConcatAdapter;
    private NewsMessageFooterAdapter mFooterAdapter;
    private RecyclerViewBlurHelper mRecycleViewScrollBlur;
    /**
     * Set in onCreate by casting getActivity(), so this fragment must be hosted by
     * NewsMessageActivity or the cast throws.
     */
    private NewsMessageActivity mContext;
    /**
     * Captured inside refreshListUI's posted block, then reapplied together with the blur-height
     * top padding.
     */
    private int mPaddingStart;
    private int mPaddingEnd;
    /**
     * True when the first row of the first page is already at or below readLastId; while it is
     * true no read divider is inserted.
     */
    private boolean mAllRead;
    /**
     * Adapter position of the read divider, or -1 once refreshData has reset it and no divider has
     * been inserted yet.
     */
    private int mHasReadItem;
    /**
     * Created lazily for delayed footer updates. The scroll listener schedules its delay only
     * while this is null, and any non-idle scroll state or onDestroyView clears it.
     */
    private Handler mHandler;
    /**
     * Read from the arguments in onCreate with a default of 1, and passed to the adapter and to
     * the comment detail screen.
     */
    private int mPictureMode = 1;
    private VRecyclerView mRecycler;
    private NewsMessageAdapter mAdapter;
    private ScrollbarHelper mScrollbarHelper;
    /**
     * 标记是否折叠屏内屏模式
     */
    private boolean mIsInnerScreenByFoldableOS5;
    private LinearLayoutManager mLayoutManager;
    /**
     * 标记错误页是否已重新展示
     */
    private boolean mIsBlackViewIconRefreshed;
    /**
     * 消息中心点位所处的blur计算index
     */
    private int mPosition = -1;

    /**
     * onCreate reads these two arguments back, with defaults of 1 and -1.
     */
    public static NewsMessageCommentFragment newInstance(int picMode, int position) {
        NewsMessageCommentFragment fragment = new NewsMessageCommentFragment();
        Bundle args = new Bundle();
        args.putInt("picture_mode", picMode);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_fragment_message;
    }

    @Override
    protected void handleError(Integer code) {
        // Errors are only logged here; onLoadFinished handles empty or null results.
        AppLog.error(TAG, "handleError");
    }

    @Override
    protected void initView(View view) {
        mRecycler = view.findViewById(R.id.rv_message);
        setGridIndentPadding(mRecycler);
        mNestSl = view.findViewById(R.id.nested_scroll_layout);

        // refreshListUI does its work in a post, so the host's top blur view group has a measured
        // height by the time the padding is set.
        refreshListUI();
        initAdapter();
        // Registered after initAdapter because onLoadFinished writes into mAdapter and
        // mFooterAdapter. It is bound to the view lifecycle, so delivery stops when the view is
        // destroyed.
        mViewModel.getMessageData().observe(getViewLifecycleOwner(), new Observer<CommentTabBean>() {
            @Override
            public void onChanged(@Nullable CommentTabBean data) {
                onLoadFinished(data);
            }
        });
        mNestSl.setNestedListener(new NestedScrollListenerAdapter() {
            @Override
            public void OnFlingOverScrollStart() {
            }

            @Override
            public void OnFlingOverScrollEnd() {
            }

            @Override
            public void OnUserInterruptScroll() {
            }

            @Override
            public void OnScrollChange(View view, int l, int t, int oldl, int oldt) {
                AppLog.debugLegacy(TAG, "OnScrollChange i：" + l);
                // The scroll-blur helper is called only while the fragment is resumed. The
                // tab-layout update below depends only on its null checks.
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    mRecycleViewScrollBlur.d(mRecycler,
                            mContext.getTopBlurViewGroup(), null, false, mContext);
                }
                if (mContext != null && mContext.getvTabLayoutBlurUtils() != null) {
                    mContext.getvTabLayoutBlurUtils().p(mPosition, mRecycleViewScrollBlur.j());
                }
            }

            @Override
            public void OnTransContent(float scrollY) {
                AppLog.debugLegacy(TAG, "OnTransContent scrollY：" + scrollY);
                // The child's bottom padding is passed to the blur helper together with the
                // content translation.
                int childBottomPadding = mNestSl.getChildBottomPadding();
                AppLog.debugLegacy(TAG, "OnTransContent childViewBottomPadding：" + childBottomPadding);
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    mRecycleViewScrollBlur.a(scrollY, childBottomPadding, mContext);
                }
                if (mContext != null && mContext.getvTabLayoutBlurUtils() != null) {
                    mContext.getvTabLayoutBlurUtils().p(mPosition, mRecycleViewScrollBlur.j());
                }
                // The scrollbar helper exists only once showFastScroller has run for a first page,
                // and it becomes null again in onDestroyView.
                if (mScrollbarHelper != null) {
                    mScrollbarHelper.onScrollChanged(scrollY);
                }

            }
        });
    }

    private void refreshListUI() {
        // Posted so the paddings and the blur view height are read after layout.
        mRecycler.post(() -> {
            mPaddingStart = mRecycler.getPaddingStart();
            mPaddingEnd = mRecycler.getPaddingEnd();
            int blurHeight = 0;
            if (SystemPropertyUtil2.isRomVersionAtLeast16() && mIsInnerScreenByFoldableOS5) {
                int gridItemOffset = ResponsiveGridLayoutUtils.getGridItemOffset(getActivity(),
                        VDensityUtils.c(getResources().getDimensionPixelSize(R.dimen.card_list_margin_start)),
                        1,
                        1);
                mRecycler.setPadding(gridItemOffset, mRecycler.getPaddingTop(), gridItemOffset, mRecycler.getPaddingBottom());
            } else if (mIsInnerScreenByFoldableOS5 && !mRecycler.isSystemIndentSupport()) {
                mPaddingStart = DimensionsKt.viewDimenToPixelSize(mRecycler, R.dimen.news_activity_news_recyclerview_padding_left);
                mPaddingEnd = DimensionsKt.viewDimenToPixelSize(mRecycler, R.dimen.news_activity_news_recyclerview_padding_right);
            }
            // The top padding becomes the blur group's height, and clipToPadding is turned off so
            // rows can scroll under it. For example, with a 200px blur group the top padding is
            // 200 and the list scrolls by -200.
            if (mContext.getTopBlurViewGroup() != null) {
                blurHeight = mContext.getTopBlurViewGroup().getMeasuredHeight();
                AppLog.debugLegacy(TAG, "need blur height is:" + Integer.toString(blurHeight));
                mRecycler.setClipToPadding(false);
                mRecycler.setPadding(mPaddingStart,
                        blurHeight, mPaddingEnd,
                        mRecycler.getPaddingBottom());
                //设置滑动的内容回到recycle view 顶部
                mRecycler.scrollBy(0, -blurHeight);
            } else {
                mRecycler.setPadding(mPaddingStart, mRecycler.getPaddingTop(), mPaddingEnd,
                        mRecycler.getPaddingBottom());
            }
            // The placeholder gets the recycler's final start and end padding, plus a blurHeight
            // that stays 0 when there is no blur group.
            updatePlaceHolderViewPadding(mRecycler.getPaddingStart(), mRecycler.getPaddingEnd(), blurHeight);
        });
    }

    private void initAdapter() {
        mAdapter = new NewsMessageAdapter(mContext, 1, mPictureMode);
        mAdapter.setOnItemListener(new NewsMessageItemListener() {
            @Override
            public void jumpToOriginalNews(WrapperNewsInfo info) {
                ConfigItem currentGlobalConfig =
                        NewsConfigManager.getInstance().getCurrentGlobalConfig();
                // A video whose content source is "stvideo" and that has UGC video info opens the
                // UGC video page. A "stvideo" item of news type 21 opens the note page. Both need
                // the short-video jump config and an initialized plugin, and anything else opens
                // the news detail activity.
                if (info.isVideo() && currentGlobalConfig.jumpShortVideo
                        && TextUtils.equals(info.getContentFrom(), "stvideo")
                        && info.getUgcVideoInfo() != null
                        && PluginLightLoader.INSTANCE.isKxkSuccessInitialized()) {
                    UgcJumpHelperCommand.jumpUgcVideo(getContext(),
                            UgcJumpHelperCommand.transfer(info), 3,
                            "ENTRANCE_MIRAFEN_NOTIFY_COMMENT", false);
                } else if (currentGlobalConfig.jumpShortVideo
                        && TextUtils.equals(info.getContentFrom(), "stvideo")
                        && info.getNewsType() == 21
                        && PluginLightLoader.INSTANCE.isKxkSuccessInitialized()) {
                    UgcJumpHelperCommand.jumpUgcNotePage(getContext(),
                            UgcJumpHelperCommand.transfer(info), 3,
                            "ENTRANCE_MIRAFEN_NOTIFY_COMMENT");
                } else {
                    mContext.jumpToNewsDetailActivity(info);
                }
            }

            @Override
            public void thumbUp(int position, int action, long replyId, long commentId,
                                String requestId, String messageUUID, int isThumbUp) {
                // Forwards every argument unchanged to the view model.
                mViewModel.thumbUp(position, action, replyId, commentId, requestId, messageUUID, isThumbUp);
            }

            @Override
            public void jumpToCommentDetail(CommentInfo commentInfo) {
                CommentsKt.startCommentDetail(mContext, commentInfo, mPictureMode, new ResultHelper.ActivityResultListener() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        // Only request code 10086 with an OK result is handled; a deleted comment
                        // reloads from the first page.
                        if (requestCode == 10086) {
                            if (resultCode == Activity.RESULT_OK && data != null) {
                                MainCommentBean mainCommentBean =
                                        data.getParcelableExtra("comment");
                                if (mainCommentBean != null && mainCommentBean.isDeleted()) {
                                    refreshData();
                                }
                            }
                        }
                    }
                });
            }
        });
        // Clicking the footer also calls loadMore. The footer starts in state 2 before any data
        // has arrived.
        mFooterAdapter = new NewsMessageFooterAdapter(mContext, view -> loadMore());
        mFooterAdapter.updateState(2);
        // The footer is the last item of the ConcatAdapter, so getItemCount counts the message
        // rows plus the footer.
        mConcatAdapter = new ConcatAdapter(mAdapter, mFooterAdapter);
        // Returning null leaves RecyclerView no layout state to restore, so a recreated list
        // starts at the top.
        mLayoutManager = new LinearLayoutManager(mContext) {
            // 不保存滑动位置
            @Override
            public Parcelable onSaveInstanceState() {
                return null;
            }
        };
        mRecycler.setLayoutManager(mLayoutManager);
        mRecycler.setAdapter(mConcatAdapter);
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
                    // Loads the next page when the last visible index is within the final four
                    // positions. For example, 20 rows plus a footer gives a count of 21, so
                    // loading starts once index 17 or higher is visible.
                    if (lastVisibleItemPosition > mConcatAdapter.getItemCount() - 5 && hasMoreData) {
                        loadMore();
                    } else if (pageInfo.isLoadSecondPage() && !hasMoreData && mHandler == null && SystemPropertyUtil2.isRomVersionAtLeast15()) {
                        AppLog.debugLegacy(TAG, "lastVisibleItemPosition = " + lastVisibleItemPosition + ", getItemCount = " + mConcatAdapter.getItemCount());
                        // Only when the footer itself is the last visible item does the footer go
                        // back to state 2 after 2 seconds. mHandler stays set after that callback,
                        // so another delay is scheduled only after the next scroll clears it.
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
                    // 滑动时取消延迟的底部状态更新
                    if (mHandler != null) {
                        AppLog.debugLegacy(TAG, "removeCallbacksAndMessages after onScroll");
                        // Because mHandler is shared, this also drops a pending delayed error
                        // state posted by onLoadFinished.
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler = null;
                    }
                }
            }
        });
    }

    private void request(int page, int direction) {
        // The direction is -1 for the first page and 1 for later pages, as chosen by loadMore and
        // refreshData.
        mViewModel.requestDataList(page, direction);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (mRecycler != null) {
            // The double post defers the blur calculation by two main-thread turns so the restored
            // list can lay out first. It is skipped unless the fragment is resumed, and onResume
            // calls calculateScroll itself.
            mRecycler.post(() -> mRecycler.post(() -> {
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    calculateScroll();
                }
            }));
        }
    }

    private void calculateScroll() {
        // The blur group is read from the host activity, so nothing is done without one.
        if (mContext == null) {
            return;
        }
        AppLog.debugLegacy(TAG, getLifecycle().getCurrentState() + " comment");
        mRecycleViewScrollBlur.c(mRecycler, mContext.getTopBlurViewGroup(), null, mContext);
    }

    public void loadMore() {
        // The footer switches to state 0 before the request. Nothing here guards against a second
        // call while a request is still running.
        mFooterAdapter.updateState(0);
        request(pageInfo.getPage(), pageInfo.isFirstPage() ? -1 : 1);
    }

    /**
     * Page counter starting at FIRST_PAGE. isLoadSecondPage becomes true only at page 3, which is
     * after two loads: the first load moves page to 2 and the second to 3.
     */
    static class PageInfo {
        int page = FIRST_PAGE;

        int getPage() {
            return page;
        }

        boolean isFirstPage() {
            return page == FIRST_PAGE;
        }

        boolean isLoadSecondPage() {
            AppLog.debugLegacy(TAG, "page = " + page);
            return page > FIRST_PAGE + 1;
        }

        void nextPage() {
            page++;
        }

        void reset() {
            page = FIRST_PAGE;
        }
    }

    public void onLoadFinished(CommentTabBean data) {
        // An empty or null first page hides the list. The no-data event is posted only when data
        // itself is non-null.
        if (pageInfo.isFirstPage() && (data == null || data.getList() == null || data.getList().isEmpty())) {
            mRecycler.setVisibility(View.GONE);
            if (data != null) {
                mViewModel.postShowNoDataViewEvent(true);
            }
        } else if (data == null || data.getList() == null || data.getList().isEmpty()) {
            AppLog.debugLegacy(TAG, "on error");
            if (mHandler == null) {
                mHandler = new Handler(Looper.getMainLooper());
            }
            mHandler.postDelayed(() -> {
                mFooterAdapter.updateState(-1);
            }, 300L);
        } else {
            long readLastId = data.getReadLastId();
            final List<CommentInfo> list = data.getList();
            // If the newest row's id is already at or below readLastId, every row counts as read
            // and no divider is added.
            if (pageInfo.isFirstPage() && list.get(0).getId() <= readLastId) {
                mAllRead = true;
            }
            for (int i = 0; i < list.size(); i++) {
                CommentInfo commentInfo = list.get(i);
                // Rows whose comment id or reply id is 0 are removed in place, and i is stepped
                // back so the element that shifted into slot i is checked next.
                if (commentInfo.getCommentId() == 0L || commentInfo.getReplyId() == 0L) {
                    if (list.remove(commentInfo)) {
                        i--;
                    }
                } else {
                    commentInfo.setRequestId(data.getRequestId());
                    // The "read" divider goes in once across all pages: mHasReadItem stays -1
                    // until the first comment whose id is at or below readLastId, and is then set
                    // to that slot's position in the whole adapter (page index, plus the rows
                    // already shown when this is a later page). For example, with 20 rows shown
                    // and the match at index 3 of a later page, the divider lands at adapter
                    // position 23.
                    if (!mAllRead && commentInfo.getCommentId() <= readLastId && mHasReadItem == -1) {
                        CommentInfo divisionItem = new CommentInfo();
                        divisionItem.setMessageType(1);
                        list.add(i, divisionItem);
                        mHasReadItem = i + (pageInfo.isFirstPage() ? 0 : mAdapter.getItemCount());
                        // After the divider is inserted at i, the current comment sits at i + 1.
                        // This increment makes the loop continue past it instead of visiting it
                        // again.
                        i++;
                    }
                }
            }
            // Filtering can leave a page with no rows; the list is then hidden and the no-data
            // event posted, whether this is the first page or a later one, and the page is not
            // advanced.
            if (data.getList().isEmpty()) {
                mRecycler.setVisibility(View.GONE);
                mViewModel.postShowNoDataViewEvent(true);
                return;
            }
            mRecycler.setVisibility(View.VISIBLE);
            if (pageInfo.isFirstPage()) {
                // A first page replaces the adapter data and attaches the fast scroller, while
                // later pages are appended. Both pass the current divider position.
                mAdapter.setData(data.getList(), mHasReadItem);
                showFastScroller();
            } else {
                mAdapter.addData(data.getList(), mHasReadItem);
            }
            hasMoreData = data.isHasNext();
            if (!hasMoreData) {
                mFooterAdapter.updateState(1);
                if (data.getList().isEmpty()) {
                    mRecycler.setVisibility(View.GONE);
                    mViewModel.postShowNoDataViewEvent(true);
                }
            }
            // The only place the page advances, so only pages that kept rows move paging forward.
            pageInfo.nextPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the blur each time the tab is resumed and clears the red dot for the comment
        // tab.
        calculateScroll();
        if (mContext != null && mContext.getvTabLayoutBlurUtils() != null) {
            mContext.getvTabLayoutBlurUtils().p(mPosition, mRecycleViewScrollBlur.j());
        }
        if (mContext != null) {
            mContext.clearTabRedDot(TYPE_COMMENT);
        }
        // 如果第一次进来消息中心时是错误页面，切到其他tab返回后重新展示
        if (!mIsBlackViewIconRefreshed && mNetErrorView != null
                && mNetErrorView.getVisibility() == View.VISIBLE && mContext != null) {
            // Runs only when the tab selected on first entry differs from the message page's
            // current selection. mIsBlackViewIconRefreshed keeps this to a single time.
            if (mContext.getSelectedTabIndexWhenFirstInto()
                    != NewsMessageObject.INSTANCE.getMessagePageSelectIndex()) {
                if (VBlurUtils.s(mContext)) {
                    mIsBlackViewIconRefreshed = true;
                    showNoDataViewAgain();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmoothToTop(NewsMessageSmoothToTopMessage event) {
        // Events come on the main thread, and only those carrying this tab's index scroll the list
        // to the top.
        if (event.getCurrentIndex() != TYPE_COMMENT) {
            return;
        }
        if (null != mRecycler) {
            mRecycler.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLog.debugLegacy(TAG, "onDestroyView: " + mHandler);
        // Removes pending delayed footer updates so they don't run against a destroyed view, then
        // releases the scrollbar helper.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mScrollbarHelper != null) {
            mScrollbarHelper.release();
            mScrollbarHelper = null;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mScrollbarHelper != null) {
            mScrollbarHelper.onConfigurationChanged(newConfig);
        }
        // The inner-screen flag is recomputed here, and padding is reposted only when the flag
        // actually changes.
        boolean isEnableChangeFoldInnerStyle = SystemPropertyUtil2.isRomVersionAtLeast15()
                && ScreenUtils.INSTANCE.isInnerScreenByFoldable(newConfig);
        if (mIsInnerScreenByFoldableOS5 != isEnableChangeFoldInnerStyle) {
            mIsInnerScreenByFoldableOS5 = isEnableChangeFoldInnerStyle;
            mRecycler.post(() -> {
                // On ROM 16 or newer, inner screens use the grid offset and other screens use the
                // dimension resources. Older ROMs use the dimension resources only without system
                // indent and when either side padding is 0.
                if (SystemPropertyUtil2.isRomVersionAtLeast16()) {
                    if (mIsInnerScreenByFoldableOS5) {
                        int gridItemOffset = ResponsiveGridLayoutUtils.getGridItemOffset(getActivity(),
                                VDensityUtils.c(getResources().getDimensionPixelSize(R.dimen.card_list_margin_start)),
                                1,
                                1);
                        mRecycler.setPadding(gridItemOffset,
                                mRecycler.getPaddingTop(), gridItemOffset, mRecycler.getPaddingBottom());

                    } else {
                        int paddingStart = DimensionsKt.viewDimenToPixelSize(
                                mRecycler, R.dimen.news_activity_news_recyclerview_padding_left);
                        int paddingEnd = DimensionsKt.viewDimenToPixelSize(
                                mRecycler, R.dimen.news_activity_news_recyclerview_padding_right);
                        mRecycler.setPadding(paddingStart, mRecycler.getPaddingTop(),
                                paddingEnd, mRecycler.getPaddingBottom());
                    }
                } else if (!mRecycler.isSystemIndentSupport() && (
                        mRecycler.getPaddingStart() == 0 || mRecycler.getPaddingEnd() == 0)) {
                    int paddingStart = DimensionsKt.viewDimenToPixelSize(
                            mRecycler, R.dimen.news_activity_news_recyclerview_padding_left);
                    int paddingEnd = DimensionsKt.viewDimenToPixelSize(
                            mRecycler, R.dimen.news_activity_news_recyclerview_padding_right);
                    mRecycler.setPadding(paddingStart, mRecycler.getPaddingTop(),
                            paddingEnd, mRecycler.getPaddingBottom());
                }
            });

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate; onBindViewModelFactory dereferences mContext, so it must
        // be set before the view model is bound.
        mContext = (NewsMessageActivity) getActivity();
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            mPictureMode = arguments.getInt("picture_mode", 1);
            mPosition = getArguments().getInt("position", -1);
        }
        // Created here so initView's scroll listener, calculateScroll and onResume all share one
        // helper.
        mRecycleViewScrollBlur = new RecyclerViewBlurHelper();
        // Initial fold state; onConfigurationChanged compares later configurations against this
        // value.
        mIsInnerScreenByFoldableOS5 = SystemPropertyUtil2.isRomVersionAtLeast15()
                && ScreenUtils.INSTANCE.isInnerScreenByFoldable(getResources().getConfiguration());
    }

    @Override
    protected Class<NewsMessageCommentViewModel> onBindViewModel() {
        return NewsMessageCommentViewModel.class;
    }

    @Override
    protected ViewModelProvider.Factory onBindViewModelFactory() {
        // The factory comes from the host activity.
        return mContext.onBindViewModelFactory();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // The first time the fragment becomes menu-visible starts the initial load, and later
        // visibility changes do nothing.
        if (menuVisible && !mHasInitData) {
            mHasInitData = true;
            refreshData();
        }
    }

    @Override
    protected void refreshData() {
        // Resets paging, the divider position and the all-read flag, then requests page 1 with
        // direction -1. The adapter is not cleared here; the first-page setData replaces its rows.
        pageInfo.reset();
        mHasReadItem = -1;
        mAllRead = false;
        request(pageInfo.getPage(), pageInfo.isFirstPage() ? -1 : 1);
    }

    @Override
    protected void netWorkAvailable() {
        AppLog.debugLegacy(TAG, "netWorkAvailable");
        // Regaining the network reloads from the first page.
        refreshData();
    }

    @Override
    protected void networkUnavailable() {
        AppLog.debugLegacy(TAG, "networkUnavailable");
    }

    /**
     * 设置列表左右边距
     */
    private void setGridIndentPadding(VRecyclerView recycler) {
        if (recycler == null) {
            return;
        }
        // ROM 16 or newer uses the grid offset except on the main screen. ROM 15 uses the
        // recycler's own grid indent without card style. Older ROMs use the dimension resources.
        if (SystemPropertyUtil2.isRomVersionAtLeast16() && !ScreenUtils.INSTANCE.isMainScreen(mContext)) {
            int gridItemOffset = ResponsiveGridLayoutUtils.getGridItemOffset(getActivity(),
                    VDensityUtils.c(getResources().getDimensionPixelSize(R.dimen.card_list_margin_start)),
                    1,
                    1);
            mRecycler.setPadding(gridItemOffset,
                    mRecycler.getPaddingTop(), gridItemOffset, mRecycler.getPaddingBottom());
        } else if (SystemPropertyUtil2.isRomVersionAtLeast15()) {
            mRecycler.setCardStyle(false);
            mRecycler.setGridIndent(true);
        } else {
            int paddingStart = DimensionsKt.viewDimenToPixelSize(
                    mRecycler, R.dimen.news_activity_news_recyclerview_padding_left);
            int paddingEnd = DimensionsKt.viewDimenToPixelSize(
                    mRecycler, R.dimen.news_activity_news_recyclerview_padding_right);
            mRecycler.setPadding(paddingStart, mRecycler.getPaddingTop(),
                    paddingEnd, mRecycler.getPaddingBottom());
        }
    }

    /**
     * 展示快速滑动组件
     */
    private void showFastScroller() {
        // The helper is created once and reused, and it is attached again after each first-page
        // load.
        if (mScrollbarHelper == null) {
            mScrollbarHelper = new ScrollbarHelper(true);
        }
        mScrollbarHelper.attachRecyclerView(mRecycler, -1);
    }

    @Override
    public void showNetWorkErrView(int errorCode) {
        super.showNetWorkErrView(errorCode);
        // The list is hidden only when the base class has actually made the error view visible.
        if (mNetErrorView.getVisibility() == View.VISIBLE) {
            mRecycler.setVisibility(View.GONE);
        }
    }
}
