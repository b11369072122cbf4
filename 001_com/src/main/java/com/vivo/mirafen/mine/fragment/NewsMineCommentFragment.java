/*
 * Shows the signed-in user's own comments and replies as a paged list, with swipe-to-select rows,
 * a footer row, and deletion of selected entries. loadData resets paging and asks a
 * NewsMineCommentPresenter for the first page on a worker thread. onCommentTabLoaded turns each
 * returned CommentInfo into a WrapperNewsInfoComment and hands the list to showResult. showResult
 * posts to the root view and, by result code, shows the no-network view, applies a partial or full
 * removal, or appends a loaded page. hasMore, taken from the page size, and noMoreHidden, cleared
 * on every full reload, decide when scrolling loads more and when the footer is hidden after a
 * delay.
 */
package com.vivo.mirafen.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.MainThreadUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.login.ResultHelper;
import com.vivo.mirafen.mine.CommentTabBean;
import com.vivo.mirafen.mine.TabType;
import com.vivo.mirafen.mine.WrapperNewsInfo;
import com.vivo.mirafen.mine.WrapperNewsInfoComment;
import com.vivo.mirafen.mine.adapter.NewsMineCommentRecyclerViewAdapter;
import com.vivo.mirafen.mine.adapter.NewsMineRecyclerViewAdapter;
import com.vivo.hiboard.mine.presenter.NewsMineCommentPresenter;
import com.vivo.hiboard.network.HttpManager;
import com.vivo.mirafen.network.exception.ResponseThrowable;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.comment.CommentsKt;
import com.vivo.mirafen.news.comment.bean.MainCommentBean;
import com.vivo.mirafen.news.config.NewsConfigManager;
import com.vivo.mirafen.news.config.beans.ConfigItem;
import com.vivo.mirafen.news.info.CommentInfo;
import com.vivo.mirafen.news.info.NoteBOBean;
import com.vivo.mirafen.news.info.VideoDetail;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.hiboard.news.newsmessage.NewsMessageFooterAdapter;
import com.vivo.hiboard.news.newsmessage.NewsMessageItemListener;
import com.vivo.mirafen.news.plugin.PluginLightLoader;
import com.vivo.ugc.UgcJumpHelperCommand;
import com.vivo.mirafen.news.utils.FeedUtils;
import com.vivo.mirafen.news.utils.NewsBackgroundButtonUtils;
import com.vivo.mirafen.news.utils.NewsDataReportHelper;
import com.vivo.mirafen.ui.widget.web.NetWorkErrorLayout;
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;
import com.vivo.mirafen.utils.common.MainThreadHandler;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.sybenix.nestedScroll.NestedScrollListenerAdapter;
import com.torviria.widget.sideslip.EditControl;
import com.torviria.widget.sideslip.SlipListCallbacks;

import app.log.AppLog;
import app.environment.EnvironmentInfo;
import net.sydalor.ResponseCallback;
import app.threading.HeavyWorkerThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Comment tab of the "mine" screen; the list, adapters, presenter, activity and loadedCount it
 * uses are fields of NewsMineFragment, and this class fills them in initView and onCreate.
 */
public class NewsMineCommentFragment extends NewsMineFragment {
    private static final TabType tabType = TabType.COMMENT;

    /**
     * Written in showResult for result code 3 and through setSelectedState, and read back only
     * through isSelectedState.
     */
    private boolean selectedState = false;
    /**
     * Set to true at the start of each loadData and then recomputed from the size of each page, so
     * until the first page arrives the list is assumed to have more.
     */
    private boolean hasMore;

    /**
     * Built once on demand in onCommentTabLoaded and kept, so the same instance can be removed
     * from MainThreadHandler in onDestroyView.
     */
    private Runnable hideNoMoreRunnable;
    /**
     * Non-null exactly while a delayed footer hide is scheduled; the null check in the scroll
     * listener keeps a second hide from being queued on top of it.
     */
    private Handler noMoreHandler;
    /**
     * Becomes true once the delayed hide has run, and is reset only by loadData, so the footer is
     * hidden at most once per full reload.
     */
    private boolean noMoreHidden;

    /**
     * Builds the view tree only while rootView is null; if the fragment's view is recreated, the
     * existing rootView, adapters and data are reused and no new load starts.
     */
    private void initView(LayoutInflater inflater, ViewGroup container) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.news_mine_fragment_layout, container, false);

            recyclerView = rootView.findViewById(R.id.news_mine_recycler_view);
            setupRecyclerPadding(recyclerView);

            nestedScrollLayout = rootView.findViewById(R.id.nested_scroll_layout);
            nestedScrollLayout.setNestedListener(new NestedScrollListenerAdapter() {
                @Override
                public void OnUserInterruptScroll() {
                }

                @Override
                public void OnScrollChange(View target, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    AppLog.debug("NewsMineCommentFragment", "OnScrollChange i：" + scrollX);

                    // The blur is only updated while the fragment is at least RESUMED, so scroll
                    // events that arrive while it is paused or hidden leave the shared top blur
                    // alone.
                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        blurHelper.d(recyclerView, activity.getTopBlurViewGroup(), null, false, activity);
                    }
                    // The tab helper is called with this fragment's position on every scroll
                    // change, whether or not the blur was updated.
                    if (activity != null && activity.getTabHelper() != null) {
                        activity.getTabHelper().p(position, blurHelper.j());
                    }
                }

                @Override
                public void OnTransContent(float i) {
                    AppLog.debug("NewsMineCommentFragment", "OnTransContent scrollY：" + i);

                    // The child's bottom padding is read on every translation event, not cached,
                    // so a change in layout padding is picked up at once.
                    int childViewBottomPadding = nestedScrollLayout.getChildBottomPadding();

                    AppLog.debug("NewsMineCommentFragment", "OnTransContent childViewBottomPadding：" + childViewBottomPadding);

                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        blurHelper.a(i, childViewBottomPadding, activity);
                    }

                    if (activity != null && activity.getTabHelper() != null) {
                        activity.getTabHelper().p(position, blurHelper.j());
                    }

                    // Passes the content translation on to the base class after the blur and tab
                    // updates.
                    dispatchScroll(i);
                }

                @Override
                public void OnFlingOverScrollStart() {
                }

                @Override
                public void OnFlingOverScrollEnd() {
                }
            });

            errorLayout = rootView.findViewById(R.id.network_error_layout_view);
            errorLayout.setShowPlace(NetWorkErrorLayout.SHOW_PLACE_NEWS);
            // Tapping refresh on the error layout runs a full reload from the first page.
            errorLayout.setRefreshListener(this::loadData);

            // OVER_SCROLL_NEVER (2) turns off the platform edge glow, since the nested scroll
            // layout handles overscroll itself.
            recyclerView.setItemViewCacheSize(-1);
            recyclerView.setOverScrollMode(2);
            layoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(layoutManager);
            slipCallbacks = new SlipListCallbacks(activity);
            recyclerView.setListAnimatorManager(slipCallbacks);
            slipCallbacks.setFollowSystemColor(false);
            slipCallbacks.setRomLimit(false);
            // The checkbox colour follows the system accent colour given by
            // NewsBackgroundButtonUtils; setFollowSystemColor(false) keeps the widget from
            // applying its own colour on top of it.
            slipCallbacks.setCheckColors(NewsBackgroundButtonUtils.getSystemColor(getContext()), 0);
            slipCallbacks.setListViewListener(new SlipListCallbacks.ListViewListener() {
                @Override
                public void onAnimationProgress(float slideOffset, boolean isOpened) {

                }

                @Override
                public void onAnimationStart(boolean isOpened) {

                }

                @Override
                public void onAnimationEnd(boolean isOpened) {
                    // pendingPosition is a row that should be toggled once the slide-open
                    // animation ends. The toggle is posted rather than run inside the callback,
                    // and the field is reset to -1 so the row is toggled only once.
                    if (isOpened && NewsMineCommentFragment.this.pendingPosition >= 0) {
                        MainThreadUtils.post2(new Runnable() {
                            @Override
                            public void run() {
                                slipCallbacks.toggleItem(pendingPosition);
                                pendingPosition = -1;
                            }
                        });
                    }

                }

                @Override
                public void onItemBound(EditControl slipItem, View view) {
                    // The title text layout is the view the slip item moves when a row slides into
                    // edit mode.
                    slipItem.addTargetView(view.findViewById(R.id.news_mine_title_text_layout));
                    slipItem.setPaddingLeft(0);
                }
            });
            slipCallbacks.setMultiSelectionEnabled(true);
            slipCallbacks.setSelectionChangeListener(new SlipListCallbacks.SelectionChangeListener() {
                @Override
                public void onSelectionChanged(List<Integer> checkedPositions, boolean isChecked) {
                    // Copies the widget's checked state onto the model objects, so selection
                    // survives rebinding and can be read when deleting.
                    ArrayList<WrapperNewsInfo> data = NewsMineCommentFragment.this.newsAdapter.getData();
                    Iterator<Integer> iterator = checkedPositions.iterator();

                    while (iterator.hasNext()) {
                        int checkedPosition = iterator.next();
                        // Positions outside the data list, such as one at or past its end, are
                        // skipped instead of causing an index error.
                        if (checkedPosition >= 0 && checkedPosition < data.size()) {
                            data.get(checkedPosition).setSelected(isChecked);
                            ((NewsMineCommentRecyclerViewAdapter) newsAdapter).updateCommentCheckedDescription(checkedPosition);
                        }
                    }

                    // Recounted after every change so the selected count shown by the activity
                    // matches the flags just set.
                    updateSelectedCount();
                }
            });
            newsAdapter = new NewsMineCommentRecyclerViewAdapter(activity, pictureMode);
            newsAdapter.setCurrentTab(getTabType());
            ((NewsMineCommentRecyclerViewAdapter) newsAdapter).setMessageItemListener(new NewsMessageItemListener() {
                @Override
                public void jumpToCommentDetail(CommentInfo commentInfo) {
                    NewsMineCommentFragment.this.openCommentDetail(commentInfo);
                }

                @Override
                public void jumpToOriginalNews(WrapperNewsInfo info) {
                    ConfigItem newsConfig = NewsConfigManager.getInstance().getCurrentGlobalConfig();
                    // Three routes: a short video with UGC info opens the UGC video player, a type
                    // 21 item from the same source opens the UGC note page, and everything else
                    // opens the regular detail page. The first two also require the jumpShortVideo
                    // config flag and an initialised plugin.
                    if (info.isVideo() && newsConfig.jumpShortVideo && TextUtils.equals(info.getContentFrom(), "stvideo") && info.getUgcVideoInfo() != null && PluginLightLoader.INSTANCE.isKxkSuccessInitialized()) {
                        NewsDataReportHelper.INSTANCE.reportNewsMineNewsClick(getTabType().getvCode(), info.getNewsArticlrNo(), getNewsReportType(info));
                        UgcJumpHelperCommand.jumpUgcVideo(getContext(), UgcJumpHelperCommand.transfer(info), 3, "ENTRANCE_MIRAFEN_READING_COMMENT", false);
                    } else if (newsConfig.jumpShortVideo && TextUtils.equals(info.getContentFrom(), "stvideo") && info.getNewsType() == 21 && PluginLightLoader.INSTANCE.isKxkSuccessInitialized()) {
                        // Notes are always reported with type "7", while the video branch works
                        // out its type through getNewsReportType.
                        NewsDataReportHelper.INSTANCE.reportNewsMineNewsClick(getTabType().getvCode(), info.getNewsArticlrNo(), "7");
                        UgcJumpHelperCommand.jumpUgcNotePage(getContext(), UgcJumpHelperCommand.transfer(info), 3, "ENTRANCE_MIRAFEN_READING_COMMENT");
                    } else {
                        NewsMineCommentFragment.this.jumpToDetail(info);
                    }
                }

                @Override
                public void thumbUp(int type, int position, long authorId, long commentId, String commentIdStr, String newsId, int flag) {

                }
            });
            newsAdapter.setSideslipCallback(slipCallbacks);
            // Repeated footer taps are filtered in onFooterClick, not here.
            View.OnClickListener onClickListener = NewsMineCommentFragment.this::onFooterClick;
            footerAdapter = new NewsMessageFooterAdapter(activity, onClickListener);
            // The footer adapter follows the news adapter, so news rows keep the same positions in
            // both adapters and the footer rows come after them.
            concatAdapter = new ConcatAdapter(newsAdapter, footerAdapter);
            recyclerView.setAdapter(concatAdapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                        // Loads more once the last visible row is within the last four news rows.
                        // For example, with 20 news rows the threshold is 15, so seeing row 16
                        // triggers it. The no-more footer and noMoreHidden checks stop loading
                        // after the end has been reached.
                        if (lastVisibleItemPosition > newsAdapter.getItemCount() - 5 && hasMore && !footerAdapter.isNoMoreViewShowing() && !noMoreHidden) {
                            // Only from page three on, on ROM 15 or later, and once the user rests
                            // on the very last row (the footer), the "no more" footer is hidden
                            // after 2 s; noMoreHidden makes this happen at most once per full reload.
                            loadMore();
                        } else if (presenter.isPageOverTwo()
                                && noMoreHandler == null
                                && footerAdapter.isNoMoreViewShowing()
                                && SystemPropertyUtil2.isRomVersionAtLeast15()) {
                            if (noMoreHidden) {
                                AppLog.debug("NewsMineCommentFragment", "No more view has been hidden.");
                                return;
                            }
                            AppLog.debug("NewsMineCommentFragment", "lastVisibleItemPosition = " + lastVisibleItemPosition
                                    + ", mConcatAdapter.getItemCount = " + concatAdapter.getItemCount());
                            // Only the footer row counts. With 20 news rows and one footer,
                            // concatAdapter has 21 items, so the hide starts only when position 20
                            // is the last visible row.
                            if (lastVisibleItemPosition == concatAdapter.getItemCount() - 1) {
                                AppLog.debug("NewsMineCommentFragment", "Begin delay hide noMoreView.");
                                noMoreHandler = new Handler(Looper.getMainLooper());
                                // After 2000 ms the flag is set before the footer state changes,
                                // so a later idle scroll sees noMoreHidden and returns early.
                                noMoreHandler.postDelayed(() -> {
                                    noMoreHidden = true;
                                    if (footerAdapter != null) {
                                        footerAdapter.updateState(2);
                                    }
                                }, 2000);
                            }
                        }
                        // Exposure is reported each time scrolling settles, whether or not a load
                        // or hide was started.
                        reportExposure();
                    } else {
                        // Any drag or fling cancels a pending hide, so the footer disappears only
                        // after the list has stayed idle at the bottom for the full delay.
                        if (noMoreHandler != null) {
                            AppLog.debug("NewsMineCommentFragment", "removeCallbacksAndMessages after onScroll");
                            noMoreHandler.removeCallbacksAndMessages(null);
                            noMoreHandler = null;
                        }
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
            newsAdapter.setItemClickListener(new NewsMineRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(WrapperNewsInfo info, int position) {
                    // Rows of view type 1 do not open anything on tap.
                    if (info.getNewsMineViewType() == 1) {
                        return;
                    }
                    try {
                        // The cast assumes every clickable row is a WrapperNewsInfoComment. Any
                        // other type throws, and the exception is logged so the tap does nothing
                        // instead of crashing.
                        WrapperNewsInfoComment wrapperNewsInfoComment = (WrapperNewsInfoComment) info;
                        openCommentDetail(wrapperNewsInfoComment.getCommentInfo());
                    } catch (Exception e) {
                        AppLog.error("NewsMineCommentFragment", e.toString());
                    }

                }
            });
            loadingView = rootView.findViewById(R.id.lottie_loading);
            // Applies mode 0 to the loading animation through ReflectUtils2.setNightMode.
            ReflectUtils2.setNightMode(loadingView, 0);
            refreshListUI();

            // Starts the first page load as soon as the views exist; results come back later
            // through onCommentTabLoaded.
            loadData();
        }
    }

    /**
     * Puts the footer into state 0 before asking the presenter for the next page; the scroll
     * listener and footer taps both go through this method.
     */
    private void loadMore() {
        footerAdapter.updateState(0);
        presenter.requestNetNews();
    }

    @NonNull
    private static String getNewsReportType(WrapperNewsInfo info) {
        String type;
        if (info.getNewsType() == 2) {
            type = "3";
        } else {
            type = info.isVideo() ? "2" : "1";
        }
        return type;
    }

    /**
     * A missing article shows the article-deleted toast. A comment id of 0 or a delete status of 1
     * shows the comment-deleted toast. Only the remaining case opens the detail page.
     */
    private void openCommentDetail(CommentInfo commentInfo) {
        if (commentInfo.getArticle() == null) {
            ToastUtils.showToast(activity, R.string.news_mine_tab_article_has_del, 0);
        } else if (commentInfo.getCommentId() != 0 && commentInfo.getCommentDelStatus() != 1) {
            // The presenter's current request id is stored on the comment before the detail page
            // opens.
            commentInfo.setRequestId(presenter.getRequestId());
            //跳转评论详情页
            CommentsKt.startCommentDetail(activity, commentInfo, pictureMode, new ResultHelper.ActivityResultListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Only results for request code 10086 whose returned comment is flagged
                    // deleted reload the list from the first page; any other result leaves the
                    // list as it is.
                    if (requestCode == 10086 && ((MainCommentBean) data.getParcelableExtra("comment")).isDeleted()) {
                        loadData();
                    }
                }
            });
        } else {
            ToastUtils.showToast(activity, R.string.news_mine_tab_comment_has_del, 0);
        }
    }

    private void onFooterClick(View view) {
        // Taps closer together than 300 ms are dropped, so one tap cannot queue two page requests.
        if (BaseUtils.isFastClick(300)) {
            return;
        }
        loadMore();
    }

    /**
     * Runs 300 ms after a null page while items are already shown: it tells the presenter there is
     * no more data and sets the footer to state -1.
     */
    private void resetLoadState() {
        if (presenter != null) {
            presenter.setHasMore(false);
        }
        footerAdapter.updateState(-1);
    }

    /**
     * Both values go into the fragment's arguments Bundle under the keys "picture_mode" and
     * "position", so they survive the fragment being recreated.
     */
    public static NewsMineCommentFragment newInstance(int pictureMode, int position) {
        NewsMineCommentFragment mFragment = new NewsMineCommentFragment();
        Bundle args = new Bundle();
        args.putInt("picture_mode", pictureMode);
        args.putInt("position", position);
        mFragment.setArguments(args);
        return mFragment;
    }

    private void onDataLoaded(ArrayList<WrapperNewsInfo> newsInfoArrayList) {
        // An empty first page shows the no-data view. An empty later page keeps the current rows
        // visible and only sets the footer to state 1.
        if (newsInfoArrayList == null || newsInfoArrayList.isEmpty()) {
            if (presenter.isFirstPage()) {
                recyclerView.setVisibility(View.GONE);
                loadedCount = 0;
                showNoData();
            } else {
                errorLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                footerAdapter.updateState(1);
            }
        } else {
            // The first page replaces the adapter's data and later pages are appended, so the
            // presenter's page counter decides between resetting and extending the list.
            if (presenter.isFirstPage()) {
                newsAdapter.setData(newsInfoArrayList);
            } else {
                newsAdapter.addData(newsInfoArrayList);
            }

            // When the page was shorter than 10 entries, hasMore is already false here and the
            // footer moves to state 1 in the same pass.
            if (!hasMore) {
                footerAdapter.updateState(1);
            }

            // The id of the last entry becomes the presenter's cursor for the next request. The
            // cast relies on onCommentTabLoaded building only WrapperNewsInfoComment items.
            WrapperNewsInfoComment data = (WrapperNewsInfoComment) newsInfoArrayList.get(newsInfoArrayList.size() - 1);
            NewsMineCommentPresenter commentPresenter = (NewsMineCommentPresenter) presenter;
            commentPresenter.setLastId(data.getCommentInfo().getId());

            // The page counter is advanced only when a non-empty page arrives, so an empty page
            // leaves the cursor and page unchanged.
            presenter.page++;
            errorLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            loadedCount = newsAdapter.getItemCount();
            // Posted so exposure reporting and the fast scroller run after the new rows have been
            // laid out.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    reportExposure();
                    showFastScroller();
                }
            });
        }
    }

    private void onRemoveData(ArrayList<WrapperNewsInfo> newsInfoArrayList) {
        // Decides the follow-up after rows were removed locally, based on how many are left and on
        // hasMore.
        AppLog.debug("NewsMineCommentFragment", "onRemoveData end dataSize = " + newsInfoArrayList.size() + ", mHasMore = " + hasMore);
        newsAdapter.setData(newsInfoArrayList);
        // With more data on the server, an empty list shows the full loading animation and
        // refetches, and five or fewer rows (for example 3) refetch with the footer in state 0.
        // With no more data, an empty list shows the no-data view. Otherwise only the footer state
        // and loadedCount are updated.
        if (hasMore && newsInfoArrayList.size() == 0) {
            showLoadingAnim();
            presenter.requestNetNews();
        } else if (hasMore && newsInfoArrayList.size() <= 5) {
            footerAdapter.updateState(0);
            presenter.requestNetNews();
        } else if (!hasMore && newsInfoArrayList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            loadedCount = 0;
            showNoData();
        } else {
            if (hasMore) {
                footerAdapter.updateState(0);
            } else {
                footerAdapter.updateState(1);
            }
            loadedCount = newsAdapter.getItemCount();
        }
    }

    private void onRemoveAllData(ArrayList<WrapperNewsInfo> newsInfoArrayList) {
        AppLog.debug("NewsMineCommentFragment", "onRemoveDataAll");
        // The adapter still receives the given list even though the list view is hidden right
        // after.
        newsAdapter.setData(newsInfoArrayList);
        recyclerView.setVisibility(View.GONE);
        loadedCount = 0;
        showNoData();
    }

    @Override
    public void loadData() {
        AppLog.debug("NewsMineCommentFragment", "[mine] initData tab = " + tabType.toString());
        // Both flags are reset before the request, so a reload can load more again and can hide
        // the footer again.
        hasMore = true;
        noMoreHidden = false;
        showLoadingAnim();

        // The presenter reset and first request run on HeavyWorkerThread. If there is no
        // presenter, the loading animation is stopped by posting to rootView, because the worker
        // thread cannot touch views.
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (NewsMineCommentFragment.this.presenter != null) {
                    NewsMineCommentFragment.this.presenter.resetPage();
                    NewsMineCommentFragment.this.presenter.requestNetNews();
                } else {
                    if (NewsMineCommentFragment.this.rootView != null) {
                        NewsMineCommentFragment.this.rootView.post(new Runnable() {
                            @Override
                            public void run() {
                                NewsMineCommentFragment.this.stopLoadingAnim();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected void deleteNews(ArrayList<WrapperNewsInfo> list) {
        // Request parameters for clearing the user's comments on the server; the account fields
        // may be null and are then not used in the signature.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AccountManager.getInstance().getOpenId());
        params.put("vivoToken", AccountManager.getInstance().getvivoToken());
        params.put("appCode", 4);
        params.put("vaid", SystemPropertyUtil2.getVaid(AppContextProvider.getContext()));
        params.put("clientVersion", AppUtils2.getAppVersionCode(activity, "com.vivo.mirafen"));
        params.put("oaid", SystemPropertyUtil2.getOaid(activity));
        params.put("model", EnvironmentInfo.getProductName());

        List<String> multiArray = new ArrayList<>();
        // One timestamp string is used both in the signature and in the "timestamp" parameter, so
        // the two always match.
        String currentTimeMillis = System.currentTimeMillis() + "";
        // Signature input order is timestamp, then userId, then token, with each null account
        // value left out.
        multiArray.add(currentTimeMillis);
        if (params.get("userId") != null) {
            multiArray.add(params.get("userId").toString());
        }
        if (params.get("vivoToken") != null) {
            multiArray.add(params.get("vivoToken").toString());
        }

        if (!multiArray.isEmpty()) {
            String signValue = FeedUtils.signParams(multiArray);
            params.put("timestamp", currentTimeMillis);
            params.put("sign", signValue);
            params.put("featureValues", "99");
        }
        // Sent to the "browser_article" service at article/clearUserComments.do in the "release"
        // environment; both callbacks leave the local list unchanged.
        HttpManager.getInstance().newRequest("browser_article", "article/clearUserComments.do").setEnvironment("release").params(params).enqueue(new ResponseCallback<Long>() {
            @Override
            public void success(Long result) {
            }

            @Override
            public void fail(ResponseThrowable error) {
            }
        });
    }

    @Override
    protected void deleteCollectionNews(ArrayList<WrapperNewsInfo> newsInfoArrayList) {
        int recSource;
        // Deletion only runs with a NewsMineCommentPresenter; with any other presenter, or none,
        // the selection is ignored.
        if (this.presenter != null && this.presenter instanceof NewsMineCommentPresenter) {
            ArrayList<DeleteCommentBean> deleteCommentList = new ArrayList<>();
            ArrayList<DeleteReplyBean> deleteReplyList = new ArrayList<>();
            Iterator<WrapperNewsInfo> iterator = newsInfoArrayList.iterator();

            while (iterator.hasNext()) {
                WrapperNewsInfo newsInfo = iterator.next();
                // Source "toutiao" maps to recSource 1 and anything else to 99, the reverse of the
                // mapping onCommentTabLoaded applies when it builds the rows.
                if ("toutiao".equals(newsInfo.getSource())) {
                    recSource = 1;
                } else {
                    recSource = 99;
                }

                CommentInfo commentInfo = ((WrapperNewsInfoComment) newsInfo).getCommentInfo();
                // Type 0 entries are deleted as comments (id and doc id), type 1 entries as
                // replies (id, reply id and doc id), and entries of any other type are left out of
                // both requests.
                if (commentInfo.getType() == 0) {
                    deleteCommentList.add(new DeleteCommentBean(commentInfo.getId(), commentInfo.getArticle().getDocId(), recSource));
                } else if (commentInfo.getType() == 1) {
                    deleteReplyList.add(new DeleteReplyBean(commentInfo.getId(), commentInfo.getReplyId(), commentInfo.getArticle().getDocId(), recSource));
                }
            }

            // Each list is sent only if non-empty, so a selection of only comments makes one
            // presenter call instead of two.
            if (deleteCommentList.size() > 0) {
                ((NewsMineCommentPresenter) this.presenter).deleteCommentList(deleteCommentList);
            }

            if (deleteReplyList.size() > 0) {
                ((NewsMineCommentPresenter) this.presenter).deleteReplyList(deleteReplyList);
            }
        }

    }

    // Local list changes of the base (2 after deleting the selected rows, 3 after deleting all) go
    // through showResult like the presenter's results.
    @Override
    protected void onListLoaded(ArrayList<WrapperNewsInfo> data, int type) {
        // The type is passed on unchanged as showResult's result code.
        showResult(data, type);
    }

    public void showResult(ArrayList<WrapperNewsInfo> newsData, int pageIndex) {
        // Posted to rootView so the view updates run on the main thread whatever thread delivered
        // the data; rootView must already exist.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                // The view model receives the list before any branch runs, including the empty
                // list of a no-network result.
                viewModel.setListValue(getTabType().getIndex(isWeatherSource), newsData);

                // Code 1 is the no-network result, code 2 a partial removal, code 3 a removal of
                // all rows, and any other value (onCommentTabLoaded uses 0) a loaded page.
                if (pageIndex == 1) {
                    stopLoadingAnim();
                    recyclerView.setVisibility(View.GONE);
                    loadedCount = 0;
                    showNoNetwork();
                } else if (pageIndex == 2) {
                    errorLayout.setVisibility(View.GONE);
                    onRemoveData(newsData);
                } else if (pageIndex == 3) {
                    // Marks a page request still in flight (the presenter's hasMore guard) when
                    // everything is removed, so the presenter drops that stale result once.
                    selectedState = NewsMineCommentFragment.this.presenter != null && NewsMineCommentFragment.this.presenter.isHasMore();
                    errorLayout.setVisibility(View.GONE);
                    onRemoveAllData(newsData);
                } else {
                    errorLayout.setVisibility(View.GONE);
                    stopLoadingAnim();
                    // fadeIn runs only when the list was hidden, for example after the no-data
                    // view, so normal paging does not flash.
                    if (recyclerView.getVisibility() == View.GONE) {
                        recyclerView.setVisibility(View.VISIBLE);
                        fadeIn(recyclerView);
                    }
                    onDataLoaded(newsData);
                }

                // The edit button is refreshed after every branch, because each one can change
                // whether there are rows to edit.
                updateEditImage();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built in onCreate, before the view, so loadData on the worker thread
        // normally finds it non-null.
        presenter = new NewsMineCommentPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initView(inflater, container);
        // initViewModel runs after initView has already started loadData; showResult reads
        // viewModel only inside a posted runnable.
        initViewModel();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLog.debug("NewsMineCommentFragment", "onDestroyView: " + noMoreHandler);

        // Both delayed footer actions are cancelled so neither runs against the footer after the
        // view has been destroyed.
        if (hideNoMoreRunnable != null) {
            MainThreadHandler.INSTANCE.removeCallbacks(hideNoMoreRunnable);
            hideNoMoreRunnable = null;
        }

        if (noMoreHandler != null) {
            noMoreHandler.removeCallbacksAndMessages(null);
            noMoreHandler = null;
        }
    }

    /**
     * 添加 source extra
     */
    @Override
    protected void addSourceExtra(Intent intent) {
        // Tags outgoing intents with "mine_comment" as the source page.
        intent.putExtra("source_mirafen_page", "mine_comment");
    }


    public boolean isSelectedState() {
        return selectedState;
    }

    @Override
    public NewsMessageFooterAdapter createFooterAdapter() {
        // initView builds its own footer adapter with a click listener and assigns it directly.
        return new NewsMessageFooterAdapter(activity, TabType.COMMENT);
    }

    public void setSelectedState(boolean selectedState) {
        this.selectedState = selectedState;
    }

    @Override
    public TabType getTabType() {
        return NewsMineCommentFragment.tabType;
    }

    public void onCommentTabLoaded(CommentTabBean commentTabBean) {
        if (commentTabBean != null) {
            // A page with fewer than 10 entries ends paging. For example, 9 entries set hasMore to
            // false, while 10 keep it true, so one more request may come back empty.
            if (commentTabBean.getList().isEmpty() || commentTabBean.getList().size() < 10) {
                hasMore = false;
            } else {
                hasMore = true;
            }
            List<CommentInfo> commentInfoList = commentTabBean.getList();
            ArrayList<WrapperNewsInfo> result = new ArrayList<>();
            for (CommentInfo commentInfo : commentInfoList) {
                // Null entries are skipped, as are comments with id 0 (type 0) and replies with
                // reply id 0 (type 1); entries of other types pass this check.
                if (commentInfo == null) {
                    continue;
                }
                if ((commentInfo.getType() == 0 && commentInfo.getCommentId() == 0)
                        || (commentInfo.getType() == 1 && commentInfo.getReplyId() == 0)) {
                    continue;
                }
                WrapperNewsInfoComment wrapperNewsInfo = new WrapperNewsInfoComment(2);
                // In edit mode new rows start in select mode so they get checkboxes like the rows
                // already shown.
                if (activity.isEditMode()) {
                    wrapperNewsInfo.setSelectMode(true);
                }
                if (commentInfo.getArticle() == null) {
                    continue;
                }
                CommentInfo.Article article = commentInfo.getArticle();

                // Entries without a doc id, title or url are dropped, so every row shown can be
                // opened and deleted by doc id.
                if (article == null || article.getDocId() == null || article.getTitle() == null || article.getUrl() == null) {
                    continue;
                }

                wrapperNewsInfo.setNewsArticlrNo(article.getDocId());
                wrapperNewsInfo.setNewsTitle(article.getTitle());
                wrapperNewsInfo.setNewsOriginalUrl(article.getUrl());
                wrapperNewsInfo.setIsVideo(article.isNewsOrVideo());
                wrapperNewsInfo.setVideoDur(0);
                wrapperNewsInfo.setNewsFirstIconUrl(article.getImage());
                wrapperNewsInfo.setNewsVideoHideUrl("");
                wrapperNewsInfo.setLikedCount(article.getApprovalCounts());
                wrapperNewsInfo.setVideoId(article.getVideoId());
                wrapperNewsInfo.setRecSource(article.getRecSource());
                // Source "toutiao" is set only for recSource 1; deleteCollectionNews uses it later
                // to send recSource 1 back.
                wrapperNewsInfo.setSource(wrapperNewsInfo.getRecSource() == 1 ? "toutiao" : "");

                // Type 2 takes its UGC video info from the first video detail, and type 21 builds
                // a note from the main text. Both set contentFrom to "stvideo", which the jump
                // routes in initView check.
                if (article.getNewsType() == 2) {
                    if (article.getVideoDetailList() != null && article.getVideoDetailList().size() > 0) {
                        wrapperNewsInfo.setUgcVideoInfo(((VideoDetail) article.getVideoDetailList().get(0)).toUgcInfo());
                    }
                    wrapperNewsInfo.setContentFrom("stvideo");
                } else if (article.getNewsType() == 21) {
                    if (article.getMainTextDetail() != null) {
                        wrapperNewsInfo.setNoteBO(NoteBOBean.fromMainTextDetailBean(article.getMainTextDetail()));
                    }
                    wrapperNewsInfo.setContentFrom("stvideo");
                }

                if (article.getUpInfo() != null) {
                    wrapperNewsInfo.setAuthorInfo(article.getUpInfo());
                }

                wrapperNewsInfo.setNewsType(article.getNewsType());
                wrapperNewsInfo.setCommentInfo(commentInfo);
                wrapperNewsInfo.setPackageName("com.vivo.mirafen");
                result.add(wrapperNewsInfo);
            }
            // Refreshes the activity's edit state after new rows, which may already be in select
            // mode, have been added.
            if (activity.isEditMode()) {
                activity.updateEditMode(true);
            }
            // Result code 0 sends the rows through onDataLoaded, even when every entry was
            // filtered out.
            showResult(result, 0);
        } else {
            // A null page with rows already shown keeps those rows and resets the load state after
            // 300 ms. With nothing shown, the no-network view appears through result code 1.
            if (newsAdapter.getItemCount() > 0) {
                if (hideNoMoreRunnable == null) {
                    hideNoMoreRunnable = this::resetLoadState;
                }
                MainThreadHandler.INSTANCE.postDelayed(hideNoMoreRunnable, 300);
            } else {
                if (presenter != null) {
                    presenter.setHasMore(false);
                }
                showResult(new ArrayList<>(), 1);
            }
        }
    }

    @Keep
    public static class DeleteCommentBean {
        public long commentId;
        public String docId;
        public int recSource;

        public DeleteCommentBean(long commentId, String docId, int recSource) {
            this.commentId = commentId;
            this.docId = docId;
            this.recSource = recSource;
        }
    }

    @Keep
    public static class DeleteReplyBean {
        public long commentId;
        public long replyId;
        public String docId;
        public int recSource;

        public DeleteReplyBean(long commentId, long replyId, String docId, int recSource) {
            this.commentId = commentId;
            this.replyId = replyId;
            this.docId = docId;
            this.recSource = recSource;
        }
    }
}
