/*
 * Shows a list of hot-rank entries inside a bottom popup and lets the user pick a different rank
 * or hot topic. Data comes from a shared HotRankDataConfig, and a network request is made only
 * when its filtered cache is missing; loading and error views cover the wait. initContentView
 * wraps a HotRankAdapter in a DefaultLoadMoreWrapper. initData then runs loadDataIfNeeded(true)
 * and updateAdapterData, which puts a filter row first and scrolls near the selected rank. Clicks
 * send a trace event and notify the OnRankActionListener. They also ask the HotRankDataLoader,
 * looked up in LoaderCache by identifyKey, to refresh after 300 ms. setDataConfig must be called
 * before initData, because both data methods return early while the config is null.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.baselibrary.view.os.CommonVNetErrorPageView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.model.HotTopicInfo;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.report.hotrank.HotRankReportBean;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankBean;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankVideoFeedsInput;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.recycleview.HotRankAdapter;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.recycleview.HotRankItemBean;
import com.torviria.widget.blank.VBlankView;
import com.vivo.expose.root.ExposeRecyclerView;

import utils.ListUtils;
import utils.ResourceUtils;
import utils.StringUtils2;
import utils.ToastUtils2;
import utils.ViewUtils2;

import java.util.List;

/**
 * 底部弹框的数据展示
 */
public class HotRankBottomPopupFragment extends BaseFragment implements MultiItemTypeAdapter.OnItemClickListener<HotRankItemBean> {
    /**
     * Key used to look up the shared HotRankDataLoader in LoaderCache; it is read again on every
     * item click.
     */
    private String identifyKey;
    private String rankId;
    /**
     * Both versions are sent to dataConfig.requestData and replaced by updateRank.
     */
    private long hotRankVersion;
    private long risingHotRankVersion;
    /**
     * Scroll target for updateAdapterData; the list lands three rows above this position.
     */
    private int rankSeq;
    /**
     * Chooses which cached list and filter items are read; currentListType is only compared with
     * 6, to decide whether to scroll to the end.
     */
    private int listType;
    private int currentListType;

    // 榜单列表的内部排序 用作筛选器
    private int interRank;

    private ExposeRecyclerView recyclerView;

    private DefaultLoadMoreWrapper loadMoreWrapper;
    private View titleDivider;

    /**
     * Stays null until the first item click fetches it from LoaderCache, so refreshHotTopic and
     * updateRank do nothing before that.
     */
    private HotRankDataLoader dataLoader;
    private HotRankDataConfig dataConfig;

    private View loadingView;
    private CommonVNetErrorPageView errorView;

    /**
     * onItemPreClick runs first on every click; onRankSelected runs only when the clicked rank id
     * differs from the current one.
     */
    public interface OnRankActionListener {
        void onRankSelected(int listType, HotRankBean bean, int sourceType);

        void onItemPreClick();
    }

    private OnRankActionListener rankListener;

    /**
     * An empty id on either side counts as changed. For example, a null current rankId and a new
     * id "x" give true, and so does an empty new id.
     */
    private boolean isRankIdChanged(String newRankId) {
        if (StringUtils2.isEmpty(newRankId)) {
            return true;
        }
        if (StringUtils2.isEmpty(this.rankId)) {
            return true;
        }
        return !this.rankId.equals(newRankId);
    }

    private void hideLoadingAndError() {
        setLoadingVisibility(View.GONE);
        setErrorVisibility(View.GONE);
    }

    /**
     * Edits the list returned by getRankItems in place. A type-5 row already at index 0 is
     * replaced, so repeated calls keep one filter row: [A,B] becomes [F,A,B], then [F',A,B].
     */
    private void updateAdapterData() {
        if (dataConfig == null) {
            return;
        }
        List<HotRankItemBean> cacheData = dataConfig.getRankItems(listType);
        if (cacheData != null) {
            List<HotRankItemBean> list = dataConfig.getFilterItems(listType, interRank);
            HotRankItemBean filterBean = new HotRankItemBean();
            filterBean.setType(5);
            filterBean.setFilterItems(list);
            if (cacheData.isEmpty()) {
                cacheData.add(filterBean);
            } else if (cacheData.get(0).getType() == 5) {
                cacheData.set(0, filterBean);
            } else {
                cacheData.add(0, filterBean);
            }
        }
        // The load-more listener only shows the no-more-data footer, so scrolling to the end never
        // fetches another page.
        if (loadMoreWrapper != null) {
            loadMoreWrapper.resetData(cacheData);
            loadMoreWrapper.showLoadFinished(null);
            loadMoreWrapper.setOnLoadMoreListener(this::showNoMoreDataFooter);
        }

        // When currentListType is 6, the target is the list size, which points past the last row.
        // A 20-row list scrolls to position 17.
        int selected = rankSeq;
        if (currentListType == 6 && !ListUtils.isEmpty(cacheData)) {
            selected = cacheData.size();
        }
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int finalSelected = selected;
                ((View) recyclerView).post(() -> scrollToPosition(layoutManager, finalSelected));
            }
        }
    }

    private void initErrorView() {
        errorView = (CommonVNetErrorPageView) findContentViewById(R.id.hot_rank_bottom_pop_view_error_layout);
        if (errorView == null) {
            return;
        }
        errorView.setOnRefreshListener(this::onErrorRetry);
    }

    /**
     * A non-empty filtered cache only hides the status views. An empty but non-null list changes
     * nothing. A request is sent only for a null list while useCache is true.
     */
    private void loadDataIfNeeded(boolean useCache) {
        if (dataConfig == null) {
            return;
        }
        List<HotRankItemBean> cacheData = dataConfig.getFilterItems(listType, interRank);
        if (!ListUtils.isEmpty(cacheData)) {
            hideLoadingAndError();
            return;
        }
        if (cacheData == null && useCache) {
            // When offline, the error page is shown and no request is sent.
            if (NetworkUtils.isNetworkUnavailable()) {
                showErrorView();
            } else {
                showLoading();
                dataConfig.requestData(listType, rankId, hotRankVersion, risingHotRankVersion,
                    new HotRankDataConfig.DataCallback() {
                        @Override
                        public void onSuccess(List<HotRankItemBean> list) {
                            hideLoadingAndError();
                            // Passing false here stops a failed fill from starting another
                            // request. The call only hides the views if filtered items now exist,
                            // and updateAdapterData then shows the new rows.
                            loadDataIfNeeded(false);
                            updateAdapterData();
                        }

                        @Override
                        public void onFailed() {
                            showErrorView();
                        }
                    });
            }
        }
    }

    /**
     * nextPage is ignored; every load-more attempt ends in the no-data footer.
     */
    private void showNoMoreDataFooter(int nextPage) {
        loadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.kxk_sdk_load_more_footer_no_data_ugc));
    }

    /**
     * Subtracting 3 leaves about three rows above the target; for example, rankSeq 10 scrolls
     * position 7 to the top.
     */
    private static void scrollToPosition(RecyclerView.LayoutManager layoutManager, int position) {
        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position - 3, 0);

    }

    /**
     * Only a connected network reruns initData through onErrorRefresh; otherwise a toast explains
     * the failure.
     */
    private void onErrorRetry() {
        if (NetworkUtils.isConnected()) {
            onErrorRefresh();
        } else {
            ToastUtils2.show(ResourceUtils.getString(R.string.kxk_sdk_online_lib_network_error));
        }
    }

    /**
     * 刷新热点
     *
     * @param hotInfo 热点信息
     */
    private void refreshHotTopic(HotTopicInfo hotInfo) {
        // Uses the loader from the last click, so this depends on onItemClick having set
        // dataLoader.
        if (dataLoader != null) {
            dataLoader.start(hotInfo.topicId, hotInfo.version, listType);
        }
    }

    /**
     * The Bundle keys here must match the keys read in readIntentData.
     */
    public static HotRankBottomPopupFragment newInstance(String rankId, long hotRankVersion,
                                                         long risingHotRankVersion, String identifyKey, int rankSeq,
                                                         int listType, int interRank, int currentListType) {
        HotRankBottomPopupFragment fragment = new HotRankBottomPopupFragment();
        Bundle arguments = new Bundle();
        arguments.putString("hot_identify_key", identifyKey);
        arguments.putString("hot_current_rank_id_key", rankId);
        arguments.putInt("hot_current_rank_seq_key", rankSeq);
        arguments.putLong("hot_current_hot_rank_version_key", hotRankVersion);
        arguments.putLong("hot_current_rising_hot_rank_version_key", risingHotRankVersion);
        arguments.putInt("hot_list_type_key", listType);
        arguments.putInt("hot_current_list_type_key", currentListType);
        arguments.putInt("hot_inter_rank_key", interRank);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.hot_rank_bottom_popup_view_single_layout;
    }

    private void dispatchRankSelected(HotRankBean bean, int sourceType) {
        if (rankListener != null) {
            rankListener.onRankSelected(listType, bean, sourceType);
        }
    }

    private void dispatchPreClick() {
        if (rankListener != null) {
            rankListener.onItemPreClick();
        }
    }

    /**
     * After this, every recyclerView-guarded step does nothing: exposure, scrolling and the
     * delayed refreshes started by clicks.
     */
    public void clearRecyclerView() {
        recyclerView = null;
    }

    /**
     * Keys missing from the Bundle fall back to null or 0 through Bundle's getters.
     */
    @Override
    protected void readIntentData() {
        super.readIntentData();
        Bundle extras = getArguments();
        if (extras != null) {
            identifyKey = extras.getString("hot_identify_key");
            rankId = extras.getString("hot_current_rank_id_key");
            rankSeq = extras.getInt("hot_current_rank_seq_key");
            hotRankVersion = extras.getLong("hot_current_hot_rank_version_key");
            risingHotRankVersion = extras.getLong("hot_current_rising_hot_rank_version_key");
            listType = extras.getInt("hot_list_type_key");
            currentListType = extras.getInt("hot_current_list_type_key");
            interRank = extras.getInt("hot_inter_rank_key");
        }
    }

    private void pauseExpose() {
        if (recyclerView != null) {
            recyclerView.onExposePause();
        }
    }

    private void resumeExpose() {
        if (recyclerView != null) {
            recyclerView.onExposeResume(null);
        }
    }

    /**
     * Tracks visibility so exposure reporting runs only while the list is visible.
     */
    public void onUserVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            resumeExpose();
        } else {
            pauseExpose();
        }
    }

    /**
     * Setting visibility alone is not enough to show the page; VBlankView.show() is also called
     * when it is made visible.
     */
    private void setErrorVisibility(int visibility) {
        if (errorView != null) {
            ViewUtils2.setVisibility(errorView, visibility);
            if (visibility == View.VISIBLE) {
                ((VBlankView) errorView).show();
            }
        }
    }

    private void setLoadingVisibility(int visibility) {
        if (loadingView != null) {
            ViewUtils2.setVisibility(loadingView, visibility);
        }
    }

    private void showLoading() {
        setLoadingVisibility(View.VISIBLE);
        setErrorVisibility(View.GONE);
    }

    private void showErrorView() {
        setLoadingVisibility(View.GONE);
        setErrorVisibility(View.VISIBLE);
    }

    /**
     * The wrapper sends item clicks to this fragment, and the title divider is bound to the list's
     * scrolling.
     */
    @Override
    protected void initContentView() {
        super.initContentView();
        titleDivider = findContentViewById(R.id.hot_rank_title_divider);
        recyclerView = (ExposeRecyclerView) findContentViewById(R.id.hot_recycle_center_area);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        HotRankAdapter hotRankAdapter = new HotRankAdapter(getContext(), listType);
        hotRankAdapter.setPageSource(rankId);
        loadMoreWrapper = new DefaultLoadMoreWrapper(getContext(), hotRankAdapter);
        loadMoreWrapper.setLoadMoreBackground(1);
        loadMoreWrapper.setOnItemClickListener(this);
        loadMoreWrapper.setMarginTop(ResourceUtils.dp2px(12.0F));
        loadMoreWrapper.setMarginBottom(ResourceUtils.dp2px(28.0F));
        recyclerView.setAdapter(loadMoreWrapper);

        ViewUtils2.bindTitleDivider(recyclerView, layoutManager, titleDivider);

        loadingView = findContentViewById(R.id.hot_rank_bottom_pop_view_loading_layout);

        initErrorView();
    }

    /**
     * loadDataIfNeeded runs first, so a cache hit hides the loading views before updateAdapterData
     * shows the rows.
     */
    @Override
    protected void initData() {
        super.initData();
        loadDataIfNeeded(true);
        updateAdapterData();
    }

    /**
     * Type 3 reads the rising-rank bean and the other types read the normal bean. Type 2 refreshes
     * a hot topic and returns; types 0, 1 and 3 reload the feed for the new rank.
     */
    @Override
    public void onItemClick(View view, BaseViewHolder holder, HotRankItemBean item, int position) {
        dispatchPreClick();
        HotRankReportBean clickBean = new HotRankReportBean();
        clickBean.pageSource =
            String.valueOf(17);
        HotRankBean rising = item.getRisingHotRankBean();
        HotRankBean normal = item.getHotRankBean();
        if (item.getType() == 3) {
            if (rising != null) {
                clickBean.rankName = rising.rankTitle;
                clickBean.rankId = rising.rankId;
                // rankListId is one less than rankSeq; seq 5 is reported as "4".
                clickBean.rankListId = String.valueOf(rising.rankSeq.intValue() - 1);
                if (isRankIdChanged(rising.rankId)) {
                    dispatchRankSelected(rising, 3);
                }
            }
        } else {
            if (normal != null) {
                clickBean.rankName = normal.rankTitle;
                clickBean.rankId = normal.rankId;
                clickBean.rankListId = String.valueOf(normal.rankSeq.intValue() - 1);
                if (isRankIdChanged(normal.rankId)) {
                    dispatchRankSelected(normal, item.getType());
                }
            }
        }
        clickBean.currentPageId =
            String.valueOf(SmallVideoManager.getInstance().getCurrentPageId(getContext()));
        clickBean.pageSourceId =
            String.valueOf(SmallVideoManager.getInstance().getPageSourceId(getContext()));
        clickBean.hotListType = String.valueOf(listType);
        clickBean.hostListType = SmallVideoManager.getInstance().getHostListType(listType);
        // Fetched again on each click, so a loader replaced in LoaderCache is picked up.
        dataLoader = (HotRankDataLoader) LoaderCache.getInstance().get(identifyKey);
        if (item.getType() == 0) {
            clickBean.posId = String.valueOf(position);
            ReportFacade.onTraceImmediateEvent(
                "050|001|01|203", clickBean);
        }
        // Types 1 and 3 share one event code; type 0 also reports the clicked position.
        if ((item.getType() == 1) ||
            (item.getType() == 3)) {
            ReportFacade.onTraceImmediateEvent(
                "050|002|01|203", clickBean);
        }
        if (item.getType() == 2 && item.getHotTopicBasicInfos() != null) {
            HotTopicInfo hotInfo = item.getHotTopicBasicInfos();
            HotRankReportBean hotReportBean = new HotRankReportBean();
            hotReportBean.hotListType = String.valueOf(listType);
            hotReportBean.rankId = hotInfo.topicId;
            hotReportBean.rankName = hotInfo.topicName;
            ReportFacade.onTraceImmediateEvent(
                "050|003|01|203", hotReportBean);
            // The 300 ms delay runs the topic refresh after the click has been handled.
            if (dataLoader != null && recyclerView != null) {
                dataLoader.setListType(listType);
                ((View) recyclerView).postDelayed(() -> refreshHotTopic(hotInfo), 300L);
            }
            return;
        }
        // newRankId stays null when the matching bean is missing. It still replaces rankId unless
        // it equals the current non-empty id.
        String newRankId = null;
        if (item.getType() == 3) {
            if (rising != null) {
                newRankId = rising.rankId;
            }
        } else {
            if (normal != null) {
                newRankId = normal.rankId;
            }
        }

        // Clicking the rank that is already shown does not reload the feed.
        if (!StringUtils2.isEmpty(rankId) && rankId.equals(newRankId)) {
            return;
        }

        rankId = newRankId;

        HotRankVideoFeedsInput input = new HotRankVideoFeedsInput();
        input.listType = listType;
        input.nextType = 3;
        // -1 is sent when the clicked bean is missing.
        int specifyRankSeq = -1;
        if (item.getType() == 3) {
            if (rising != null) {
                specifyRankSeq = rising.rankSeq;
            }
        } else {
            if (normal != null) {
                specifyRankSeq = normal.rankSeq;
            }
        }
        //指定新的窗口数据
        input.specifyRankSeq = specifyRankSeq;

        // After 300 ms the loader refreshes with flag 0 for types 0 and 1, and 1 for others such
        // as type 3.
        if (dataLoader != null && recyclerView != null) {
            dataLoader.setInput(input);
            dataLoader.setListType(listType);
            ((View) recyclerView).postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (dataLoader != null) {
                            dataLoader.refresh(false, (item.getType() == 1
                                || item.getType() == 0)
                                ? 0 :
                                1);
                        }
                    }
                }, 300L);
        }
    }

    /**
     * Must be set before initData, or no data is loaded or shown.
     */
    public void setDataConfig(HotRankDataConfig config) {
        dataConfig = config;
    }

    /** Drops the popup's listener and shared data, so a closed popup keeps nothing alive. */
    public void release() {
        rankListener = null;
        dataConfig = null;
        clearRecyclerView();
    }

    public void setRankListener(OnRankActionListener listener) {
        rankListener = listener;
    }

    /**
     * newSortId is only forwarded to the loader; interRank and the filter row are not updated.
     */
    public void updateRank(String newRankId, long newHotRankVersion, long newRisingHotRankVersion,
                           int newRankSeq, int newSortId) {
        rankId = newRankId;
        hotRankVersion = newHotRankVersion;
        risingHotRankVersion = newRisingHotRankVersion;
        rankSeq = newRankSeq;
        if (dataLoader != null) {
            dataLoader.updateHotRankData(newRankId, newHotRankVersion, newRankSeq, newSortId);
        }
    }

    /**
     * Reruns the full initData path: a cache check or request, then the adapter refresh.
     */
    @Override
    public void onErrorRefresh() {
        super.onErrorRefresh();
        initData();
    }

    /**
     * Pausing exposure here stops reporting when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        pauseExpose();
    }

    /**
     * Forwards the visibility hint so exposure reporting follows it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onUserVisibilityChanged(isVisibleToUser);
    }

}
