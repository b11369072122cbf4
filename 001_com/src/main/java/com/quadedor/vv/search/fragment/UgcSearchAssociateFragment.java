/*
 * Fetches search suggestions for the word passed in the arguments and lists them under the search
 * box. requestAssociate sends the query and resends on failure up to a fixed count. onSuccess
 * stores the returned list and hands it to showResults, which updates the adapter and sends
 * exposure and timing reports; failures and empty answers only hide the list. Taps and fills go to
 * the host through SearchHost, which is known only when the attaching context implements it.
 * Timing is measured across three points kept in fields: request start, response arrival and the
 * end of display.
 */
package com.quadedor.vv.search.fragment;

import searchcontract.AssociateItemListener;
import callback.SearchHost;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import searchapi.SearchApiUrls;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonLinearLayoutManager;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.util.UgcSupportFragment;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.search.adapter.UgcSearchAssociateAdapter;
import com.quadedor.vv.search.model.AssociateModel;
import com.quadedor.vv.search.net.input.SearchAssociateInput;
import com.quadedor.vv.search.net.output.SearchAssociateOutput;
import com.quadedor.vv.search.report.SearchAssociateWordsRequestTimeReportBean;
import com.torviria.core.utils.VViewUtils;

import utils.ResourceUtils;
import utils.ListUtils;
import utils.ScreenUtils;
import util.DisplayUtils;

import provider.ContextProvider;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

import stat.MediaStatManager;

import event.AssociateShowEvent;
import event.ExposeStateEvent;
import event.SearchFocusEvent;

import helper.SearchReporter;

import statistics.ExposeTracker;

import listener.OnViewClickListener;

/**
 * ugc 搜索 - 搜索联想词列表  Fragment
 */
public class UgcSearchAssociateFragment extends UgcSupportFragment implements AssociateItemListener {
    private static final String TAG = "UgcSearchAssociateFragment";

    /** 搜索输入框的内容 */
    private static final String BUNDLE_KEY_SEARCH_INPUT = "key_search_input";

    /** 重试次数，不能超过3 */
    private int retryCount = 0;

    private TextView emptyView;

    private RecyclerView recyclerView;

    /** 搜索数据显示列表适配器 */
    private UgcSearchAssociateAdapter adapter;

    /** 搜索结果列表 */
    private List<AssociateModel> associateList = new ArrayList<>();

    private SearchHost listener;

    private String searchWord;

    /** 统计数据时使用的请求开始时间 */
    private long requestStartTime;

    /** 联想词请求返回的时间 */
    private long responseTime;

    /** 联想词时间统计 */
    private SearchAssociateWordsRequestTimeReportBean requestTimeReport = null;

    /**
     * The input word goes into the arguments and is read back in readIntentData.
     */
    public static UgcSearchAssociateFragment newInstance(String input) {
        UgcSearchAssociateFragment fragment = new UgcSearchAssociateFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_SEARCH_INPUT, input);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_ugc_search_associate;
    }

    @Override
    protected void readIntentData() {
        super.readIntentData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            searchWord = bundle.getString(BUNDLE_KEY_SEARCH_INPUT);
        }
    }

    @Override
    public void restoreSupportState(Bundle savedInstanceState) {
        super.restoreSupportState(savedInstanceState);
        if (savedInstanceState != null) {
            searchWord = savedInstanceState.getString(BUNDLE_KEY_SEARCH_INPUT);
        }
        // A saved word, when present, replaces the one from the arguments, and initData then sends
        // a fresh request for it.
        initData();
    }

    @Override
    public boolean canBindLifecycle() {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initContentView() {
        super.initContentView();
        emptyView = (TextView) findContentViewById(R.id.ugc_search_associate_empty);
        recyclerView = (RecyclerView) findContentViewById(R.id.ugc_search_associate_rv);
        // 给recyclerView设置LayoutManager
        CommonLinearLayoutManager linearLayoutManager = new CommonLinearLayoutManager(
                getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        ContextProvider contextProvider = new ContextProvider(this);

        // The adapter starts with the initial empty list and the first word. showResults later
        // replaces both through setData and updateQuery.
        adapter = new UgcSearchAssociateAdapter(getContext(), associateList, searchWord, this, contextProvider);
        recyclerView.setAdapter(adapter);

        recyclerView.setOnTouchListener(this::onRecyclerTouch);
        // 状态栏高度加搜索框高度
        int paddingTop = ScreenUtils.getStatusBarHeight() +
                (int) ResourceUtils.getDimension(R.dimen.ugc_search_view_height);
        VViewUtils.Q0(recyclerView, paddingTop);
    }

    @Override
    protected void initData() {
        super.initData();
        // Every initData call starts a new request, including the one made from
        // restoreSupportState.
        requestAssociate();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // listener stays null when the host does not implement SearchHost, and then suggestion
        // clicks and fills do nothing.
        if (context instanceof SearchHost) {
            listener = (SearchHost)context;
        }
    }

    @Override
    public void onSupportDestroyView() {
        // After the parent teardown, three events are built and passed on in this order: focus set
        // to false, a null expose state, and an associate-show event.
        super.onSupportDestroyView();
        eventbus.EventBus.c().l(new SearchFocusEvent(false));
        eventbus.EventBus.c().l(new ExposeStateEvent(null));
        eventbus.EventBus.c().l(new AssociateShowEvent());
    }

    public String getSearchWord() {
        return searchWord;
    }

    /**
     * 请求联想数据
     */
    private void requestAssociate() {
        SearchAssociateInput input = new SearchAssociateInput();
        // Asks for the current word with limit 10 and offset 1.
        input.query = searchWord;
        input.limit = 10;
        input.offset = 1;
        input.appVersion = DisplayUtils.getAppVersion();
        // The count is raised before sending, so the first request makes it 1. onFailure compares
        // against this value.
        retryCount++;

        if (requestTimeReport!= null){
            requestTimeReport = null;
        }
        // Each request gets a fresh timing report labelled with the word it asks about.
        requestTimeReport = new SearchAssociateWordsRequestTimeReportBean();
        //统计联想词显示时间
        requestTimeReport.mAssociateWords = searchWord;
        requestStartTime = System.currentTimeMillis();

        // A clone is sent, while the callback still reads input.query from the original to pass on
        // to showResults.
        EasyNet.startRequest(SearchApiUrls.ASSOCIATE, input.clone(),
                new INetCallback<SearchAssociateOutput>() {
                    @Override
                    public void onFailure(NetException exception) {
                        // Trace starting from 0: failures at counts 1, 2 and 3 each send again.
                        // The fourth request raises the count to 4, and if that one fails the
                        // error is logged and the list hidden, so up to four requests go out.
                        if (UgcSearchAssociateFragment.this.retryCount <= 3) {
                            requestAssociate();
                        } else {
                            Logger.error(TAG, "exception:" + exception.getErrorMsg());
                            hideRecycler();
                        }
                    }

                    @Override
                    public void onSuccess(NetResponse<SearchAssociateOutput> response) {
                        SearchAssociateOutput data = response.getData();
                        // A missing body or an empty list only hides the list, and no timing or
                        // display work is done.
                        if (data == null) {
                            hideRecycler();
                            return;
                        }
                        List<AssociateModel> associateList = data.data;
                        if (ListUtils.isEmpty(associateList)) {
                            hideRecycler();
                            return;
                        }
                        //联想词请求时间
                        if (null != requestTimeReport) {
                            // Request time is the gap in milliseconds between sending and this
                            // callback.
                            requestTimeReport.mWordsRequestTime = System.currentTimeMillis() - requestStartTime;
                        }
                        //联想词显示时间
                        responseTime = System.currentTimeMillis();
                        // The field is replaced by the response list rather than filled, so it is
                        // no longer the list the adapter was built with. showResults passes the
                        // new list on through setData.
                        UgcSearchAssociateFragment.this.associateList = associateList;
                        showResults(UgcSearchAssociateFragment.this.associateList, input.query);
                    }
                });
    }

    /**
     * 点击联想词进行搜索
     * @param word
     * @param position 联想词的index
     */
    @Override
    public void onAssociateClick(String word, int position) {
        // Only with a SearchHost host: the search source is set to "2" and the tab to 0 in
        // MediaStatManager, the word is recorded with ExposeTracker, and the host is asked to
        // search it.
        if (listener != null) {
            MediaStatManager.getInstance().setSearchSource("2");
            MediaStatManager.getInstance().setSearchTab(0);
            ExposeTracker.getInstance().record(word, 6);
            listener.searchWithText(word);
        }
    }

    /**
     * 把联想词交给宿主
     * @param query
     */
    @Override
    public void onAssociateFill(String query) {
        // Passes the suggestion to the host's setSearchText without starting a search.
        if (listener != null) {
            listener.setSearchText(query);
        }
    }

    /**
     * Hides the keyboard and focuses the touched view. Returning false keeps the event flowing, so
     * the list still scrolls.
     */
    private boolean onRecyclerTouch(View v, MotionEvent event) {
        hideSoftInput(v.getContext(), v);
        v.requestFocus();
        return false;
    }

    /**
     * content is the query the request was made for. It is shown in emptyView when data is empty.
     */
    private void showResults(List<AssociateModel> data, final String content) {
        if (ListUtils.isEmpty(data)) {
            recyclerView.setVisibility(View.GONE);
            // 显示空词
            emptyView.setText(content);
            // Tapping the empty view searches for the typed text itself. It uses the same source
            // and tab settings as a suggestion click but makes no ExposeTracker record.
            emptyView.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (listener != null) {
                        MediaStatManager.getInstance().setSearchSource("2");
                        MediaStatManager.getInstance().setSearchTab(0);
                        listener.searchWithText(content);
                    }
                }
            });
        } else {
            // With data, the empty view is hidden, and the word and list reach the adapter before
            // the list is made visible.
            emptyView.setVisibility(View.GONE);
            // 高亮搜索词
            adapter.updateQuery(searchWord);
            adapter.setData(data);
            adapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
            // 统计
            SearchReporter.reportAssociateExpose(searchWord, buildSugString(data), buildHotString(data));
            //联想词显示时间统计上报
            if (null != requestTimeReport) {
                // Screen time runs from response arrival to this point, after the adapter was
                // notified. The report is sent once per shown result.
                requestTimeReport.mWordsScreenTime = System.currentTimeMillis() - responseTime;
                ReportFacade.onTraceImmediateEvent("00271|203", requestTimeReport);
            }
            // 联想词曝光量：所有联想词条目
            for (int i = 0; i < data.size(); i++) {
                // Sends one exposure report per shown item, carrying its hot flag, index,
                // suggestion text and the searched word.
                AssociateModel result = data.get(i);
                SearchReporter.reportAssociateItemExpose(result.hot, i, result.sug,
                        searchWord, MediaStatManager.getInstance().getReportParam());
            }
        }
    }

    private void hideRecycler() {
        recyclerView.setVisibility(View.GONE);
    }

    private String buildSugString(List<AssociateModel> data) {
        StringBuilder sb = new StringBuilder();
        if (ListUtils.isEmpty(data)) {
            return null;
        }
        for (int i = 0; i < data.size(); i++) {
            String sug = data.get(i).sug;
            // A null or empty suggestion becomes empty text, so its index slot is still written.
            sug = TextUtils.isEmpty(sug) ? "" : sug;
            sb.append(i).append("@@").append(sug);
            if (i != data.size() - 1) {
                sb.append("%%");
            }
        }
        return sb.toString();
    }

    private String buildHotString(List<AssociateModel> data) {
        StringBuilder sb = new StringBuilder();
        if (ListUtils.isEmpty(data)) {
            return null;
        }
        for (int i = 0; i < data.size(); i++) {
            // 热点字段用于标识联想词是否为热搜 0：非热搜 1：热搜
            boolean hot = data.get(i).hot;
            int hotWrod = hot ? 1 : 0;
            sb.append(i).append("@@").append(hotWrod);
            if (i != data.size() - 1) {
                sb.append("%%");
            }
        }
        return sb.toString();
    }

    @Override
    public void onItemSelected(int position) {

    }

    @Override
    public void onListChanged() {
    }
}
