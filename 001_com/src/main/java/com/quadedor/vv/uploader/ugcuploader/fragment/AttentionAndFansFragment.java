/*
 * Shows a paged list of users for one uploader. It uses two request models that share one query
 * input. The paged query appends its results to a load-more list, and a search request, sent on
 * every text change, replaces the list. initContentView reads the arguments, positions the empty,
 * no-search and error panels and builds the adapter chain; initData then creates the requests and
 * the input and loads the first page. Page number, more-data flag and total count are shared by
 * both result paths and by load-more and retry. EventBus follow and delete events update matching
 * rows in place.
 */
package com.quadedor.vv.uploader.ugcuploader.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.quadedor.vv.baselibrary.model.DefaultRequestModel;
import com.quadedor.vv.baselibrary.model.Loader2;
import com.quadedor.vv.baselibrary.model.RequestListener;
import com.quadedor.vv.baselibrary.model.RequestCallbacks;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonLinearLayoutManager;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.HeaderAndFooterWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.invalid.InvalidDeleteListener;
import com.quadedor.vv.online.invalid.InvalidLoadMoreWrapper;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.uploader.ugcuploader.adapter.AttentionFansListAdapter;
import com.quadedor.vv.uploader.ugcuploader.bean.UgcUser;
import com.quadedor.vv.uploader.ugcuploader.net.AttentionFansApi;
import com.quadedor.vv.uploader.ugcuploader.net.AttentionFansQueryInput;
import com.quadedor.vv.uploader.ugcuploader.net.AttentionFansQueryOutput;
import com.quadedor.vv.uploader.ugcuploader.view.CollectionsItemDecoration;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

import utils.ViewUtils;
import utils.ToastUtils2;
import utils.ResourceUtils;
import utils.ListUtils;
import utils.KeyboardUtils;
import utils.StringUtils2;
import utils.ViewUtils2;

import imageloader.ImageOptions;

import java.util.ArrayList;
import java.util.List;

import attention.AttentionListener;
import attention.CountListener;

import log.Logger;

import listener.OnViewClickListener;
import eventbus.EventBus;
import fans.FansDeleteEvent;
import interest.FollowChangedEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Passes itself to both the list adapter and the load-more wrapper as a callback, and receives
 * load-more requests and paged query results.
 */
public class AttentionAndFansFragment extends BaseFragment
    implements DefaultLoadMoreWrapper.OnLoadMoreListener, RequestListener<AttentionFansQueryOutput>, AttentionListener, InvalidDeleteListener {
    /**
     * Bundle keys written by newInstance and read back in initContentView.
     */
    private static final String ATTENTION_FANS_QUERY_TYPE = "attention_fans_query_type";
    private static final String ATTENTION_FANS_TAB = "attention_fans_tab";
    private static final String SOURCE = "source";
    private static final String TAG = "AttentionAndFansFragment";
    private static final String UPLOADER_ID = "uploader_id";
    private View noDataView;
    private View refreshView;
    private CountListener countListener;
    private EditText searchEdit;
    private ImageView searchDeleteIcon;
    /**
     * Next page to request. It starts at 1, is reset to 1 by each search text change and goes up
     * by one after each result that adds rows.
     */
    private int pageNo = 1;
    /**
     * The last server hasMore flag. loadMore requests another page only while it is true and
     * otherwise just sets the no-more footer.
     */
    private boolean hasMore = true;
    /**
     * Keeps the search-focus trace event to at most one per fragment instance.
     */
    private boolean searchReported = false;
    /**
     * Starts true and is cleared for good by the first load-more request that finds rows in the
     * adapter. While it is true, an empty adapter ignores load-more, and a page holding only
     * invalid users fetches the next page by itself.
     */
    private boolean canLoadMore = true;
    private String uploaderId;
    private String source;
    private int queryType;
    private int tabType;
    private View noSearchDataView;
    private TextView noDataTip;
    private TextView noDataTop;
    private TextView errorButton;
    private View searchSlideMantle;
    /**
     * Total reported by the latest result. It is decremented on item removal and compared with the
     * shown count to choose the fans no-more tip.
     */
    private int totalCount;
    private View errorView;
    private RecyclerView recyclerView;
    private InvalidLoadMoreWrapper loadMoreWrapper;
    private AttentionFansListAdapter listAdapter;
    /**
     * Both requests use the same config and the same queryInput. queryRequest results arrive in
     * onSuccess and onFail, and searchRequest results in onSearchSucceed and onSearchFail.
     */
    private Loader2<AttentionFansQueryInput> queryRequest;
    private Loader2<AttentionFansQueryInput> searchRequest;
    /**
     * Shared mutable input. Search text, page number and lastFollowTime written here are carried
     * by whichever request loads next.
     */
    private AttentionFansQueryInput queryInput;
    private NestedScrollLayout nestedScrollLayout;
    /**
     * True until the first paged result that has data, which clears the wrapper once before
     * appending.
     */
    private boolean isFirstPage = true;

    private void setupSearchInput() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            // Every change, including clearing the text, restarts at page 1 with lastFollowTime 0
            // and sends a search. Empty or whitespace-only text sets searchValue to null, so that
            // search runs unfiltered.
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                String string = searchEdit.getText().toString().trim();
                if (string.length() > 0) {
                    // The visibility values 0 and 8 are View.VISIBLE and View.GONE.
                    ViewUtils2.setVisibility(searchDeleteIcon, 0);
                    queryInput.searchValue = string;
                } else {
                    ViewUtils2.setVisibility(searchDeleteIcon, 8);
                    queryInput.searchValue = null;
                }
                pageNo = 1;
                queryInput.lastFollowTime = 0L;
                requestSearch();
            }
        });

        // The editor action only hides the keyboard; returning false leaves the default handling
        // of the action in place.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> onSearchEditorAction(v, actionId, event));
    }

    /**
     * True for three specific source values. Callers use it to choose the empty-state texts and
     * the fans no-more tip.
     */
    private boolean isOxygenSource() {
        return "34".equals(source) || "DOUYINOXYGEN".equals(source) || "39".equals(source);
    }

    /**
     * Clearing the text fires onTextChanged, which resets paging and sends an unfiltered search,
     * before the trace event is reported.
     */
    private void clearSearchText(View v) {
        searchEdit.setText("");
        ReportFacade.onTraceImmediateEvent(
            "018|003|01|203",
            null
        );
    }

    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtils.hideKeyboard(searchEdit);
        }
        return false;
    }

    /**
     * Loads the current pageNo through the paged request and shows the loading panel. initData
     * calls it with pageNo still 1.
     */
    private void requestFirstPage() {
        queryInput.setPageNo(pageNo);
        queryRequest.load(queryInput, 1);
        showLoadingState();
    }

    /**
     * With more data, loads pageNo without changing the visible panels; otherwise it only sets the
     * footer text. Example: an isOxygenSource fans list (queryType 3) showing 18 of totalCount 25
     * gets the no-more-fans tip, while 25 of 25 gets the generic no-more text.
     */
    private void loadMore() {
        if (hasMore) {
            queryInput.setPageNo(pageNo);
            queryRequest.load(queryInput, 1);
        } else {
            int itemCount = loadMoreWrapper.getDataCount();
            int tipResId = isOxygenSource() && queryType == 3 && itemCount != totalCount ? R.string.kw_no_more_fans_tips : R.string.kxk_sdk_load_more_no_more;
            loadMoreWrapper.setNoMoreData(ResourceUtils.getString(tipResId));
        }
    }

    /**
     * Same as requestFirstPage but sent through searchRequest, so the result goes to
     * onSearchSucceed.
     */
    private void requestSearch() {
        queryInput.setPageNo(pageNo);
        searchRequest.load(queryInput, 1);
        showLoadingState();
    }

    /**
     * Only stores the four values in the argument bundle; the fields are filled from it in
     * initContentView.
     */
    public static AttentionAndFansFragment newInstance(String uploaderId, String source, int queryType, int tabType) {
        AttentionAndFansFragment fragment = new AttentionAndFansFragment();
        Bundle args = new Bundle();
        args.putInt(ATTENTION_FANS_QUERY_TYPE, queryType);
        args.putInt(ATTENTION_FANS_TAB, tabType);
        args.putString(UPLOADER_ID,uploaderId);
        args.putString(SOURCE,source);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Empties the adapter and shows the error panel. While searchValue stays non-null, the retry
     * button reruns the search through onErrorRefresh.
     */
    private void onSearchFail(int loadMode, NetException e) {
        Logger.i(TAG,"onSearchFail loadMode " +loadMode+ " NetException " + e.toString());
        listAdapter.clearData();
        loadMoreWrapper.notifyDataChanged();
        showErrorState();
    }

    private void onSearchSucceed(AttentionFansQueryOutput output,int loadMode) {
        Logger.i(TAG, "onSearchSucceed output " + output + " loadMode " + loadMode);
        if (output == null) {
            showErrorState();
            return;
        }
        String searchValue = queryInput.searchValue;
        // Drop results that belong to an outdated search text
        if (searchValue == null) {
            if (output.getSearchValue() != null) {
                showContent();
                return;
            }
        } else if (!searchValue.equals(output.getSearchValue())) {
            showContent();
            return;
        }
        // A matching search result replaces the list rather than appending to it, so rows and
        // invalid users are cleared first.
        listAdapter.clearData();
        loadMoreWrapper.resetInvalidUsers();
        loadMoreWrapper.notifyDataChanged();
        // With no users and no more pages, non-empty search text shows the no-search panel. Empty
        // text shows the empty panel unless invalid users exist, in which case the flow goes on so
        // they can be attached.
        if (!output.hasMore && ListUtils.isEmpty(output.users)) {
            loadMoreWrapper.notifyDataChanged();
            if (!StringUtils2.isEmpty(queryInput.searchValue)) {
                showNoSearchState();
                return;
            } else if (ListUtils.isEmpty(output.invalidUsers)) {
                showEmptyState();
                return;
            }
        }
        // Rows are tagged with the current edit text, not the response's value, as their keyword
        // list.
        loadMoreWrapper.addData(buildUserItems(output.users, searchEdit.getText().toString().trim()));
        loadMoreWrapper.notifyDataChanged();
        loadMoreWrapper.setLoadMoreFinished(null, ResourceUtils.getString(R.string.kxk_sdk_load_more_footer_success), false);
        showContent();
        // pageNo goes from 1 to 2 here, so a following loadMore carries on through the paged
        // request with the same queryInput and appends in onSuccess.
        pageNo += 1;
        hasMore = output.hasMore;
        totalCount = output.count;
        // Invalid users are attached only for an unfiltered search. A page made only of invalid
        // users fetches the next page at once while canLoadMore is set.
        if (!ListUtils.isEmpty(output.invalidUsers)) {
            if (StringUtils2.isEmpty(queryInput.searchValue)) {
                loadMoreWrapper.setInvalidUsers(output.invalidUsers);
            }
            if (ListUtils.isEmpty(output.users) && output.hasMore && canLoadMore) {
                loadMore();
            }
        }
    }

    /**
     * Sets each user's item type in place: 3 for the user marked self, otherwise 1 on tab 0 and 2
     * on any other tab. Each user also gets a one-element keyword list when searchValue is
     * non-empty. Returns a new list holding the same objects.
     */
    private List<UgcUser> buildUserItems(List<UgcUser> users, String searchValue) {
        List<UgcUser> ugcUserList = new ArrayList<>();
        for (UgcUser user : users) {
            if (user.isSelf()) {
                user.setItemType(3);
            } else {
                user.setItemType(tabType == 0 ? 1 : 2);
            }
            if (!StringUtils2.isEmpty(searchValue)) {
                List<String> searchKeyWords = new ArrayList<>();
                searchKeyWords.add(searchValue);
                user.setKeyWords(searchKeyWords);
            }
            ugcUserList.add(user);
        }
        return ugcUserList;
    }

    @Override
    public void onDeleteSuccess(int deleteNumber) {
        if (countListener != null) {
            int count = Math.max(totalCount - deleteNumber, 0);
            countListener.updateCount(tabType, count);
        }
        ToastUtils2.showToast(ResourceUtils.getString(R.string.ugc_invalid_click_delete_success_text));
        if (loadMoreWrapper != null) {
            loadMoreWrapper.onInvalidUsersDeleted(ResourceUtils.getString(R.string.kxk_sdk_pull_to_refresh_header_no_data));
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_attention_and_fans;
    }

    @Override
    protected int getErrorLayoutId() {
        return super.getErrorLayoutId();
    }

    @Override
    public void onItemRemoved(int position) {
        if (loadMoreWrapper == null) {
            return;
        }
        loadMoreWrapper.removeData(position);
        if (loadMoreWrapper.getDataCount() == 0) {
            showEmptyState();
        }
        if (countListener != null) {
            totalCount--;
            countListener.updateCount(1, totalCount);
        }
    }

    @Override
    public void onSuccess(AttentionFansQueryOutput output, int loadMode) {
        if (output == null) {
            showErrorState();
            return;
        }

        totalCount = output.count;
        // For an isOxygenSource list with a total of 0, the top text is switched to the non-self
        // empty text, then hidden while the tip is shown.
        if (totalCount == 0 && isOxygenSource()) {
            if (queryType == 2) {
                noDataTop.setText(R.string.no_attention_tip_other);
            } else if (queryType == 3) {
                noDataTop.setText(R.string.no_fans_tip_other);
            }
            ViewUtils2.setVisibility(noDataTip, View.VISIBLE);
            ViewUtils2.setVisibility(noDataTop, View.GONE);
        }
        // Stores the response's lastFollowTime so that the next page request carries it. The count
        // listener is updated only when no search text is set.
        queryInput.lastFollowTime = output.lastFollowTime;
        if (countListener != null && StringUtils2.isEmpty(queryInput.searchValue)) {
            countListener.updateCount(tabType, totalCount);
        }

        // The list ends when both user lists are empty, or, for queryType 2 or 3, when the
        // response's show flag is false. hasMore is cleared so later loadMore calls only set the
        // footer text.
        if ((ListUtils.isEmpty(output.users) && ListUtils.isEmpty(output.invalidUsers))
                || (!output.show
                && (queryType == 2 || queryType == 3))) {
            hasMore = false;
            // With no rows yet, the empty panel is shown. Otherwise the rows stay, and the footer
            // shows the fans tip only when noMoreTipType is 2 and the shown count differs from
            // totalCount.
            if (loadMoreWrapper.getDataCount() == 0) {
                loadMoreWrapper.notifyDataChanged();
                showEmptyState();
                if (isOxygenSource() && queryType == 3) {
                    if (output.noMoreTipType == 2) {
                        ToastUtils2.showToast(ResourceUtils.getString(R.string.kw_no_more_fans_tips));
                    }
                }
            } else {
                int itemCount = loadMoreWrapper.getDataCount();
                int tipResId = isOxygenSource() && queryType == 3 && output.noMoreTipType == 2
                        && itemCount != totalCount ? R.string.kw_no_more_fans_tips : R.string.kxk_sdk_load_more_no_more;
                showContent();
                loadMoreWrapper.setNoMoreData(ResourceUtils.getString(tipResId));
            }
            return;
        } else {
            // clearAll runs once, on the first page with data, so any rows present before it are
            // dropped; later pages append.
            if (isFirstPage) {
                loadMoreWrapper.clearAll();
                isFirstPage = false;
            }
            // Paged rows get no keywords because the search value passed is null.
            loadMoreWrapper.addData(buildUserItems(output.users, null));
            loadMoreWrapper.notifyDataChanged();
            loadMoreWrapper.setLoadMoreFinished(null, ResourceUtils.getString(R.string.kxk_sdk_load_more_footer_success), false);
            showContent();
            pageNo += 1;
            hasMore = output.hasMore;
            // Without search text, invalid users are attached, and the last page gets the no-more
            // footer. During a search with no more pages, an empty list shows the no-search panel.
            // With no users, two invalid users and hasMore true, page pageNo is fetched right away
            // while canLoadMore is set.
            if (!ListUtils.isEmpty(output.invalidUsers)) {
                if (StringUtils2.isEmpty(queryInput.searchValue)) {
                    loadMoreWrapper.setInvalidUsers(output.invalidUsers);
                    if (!hasMore) {
                        loadMoreWrapper.setNoMoreData(ResourceUtils.getString(R.string.kxk_sdk_load_more_no_more));
                    }
                } else if (!hasMore) {
                    if (loadMoreWrapper.getDataCount() == 0) {
                        showNoSearchState();
                    } else {
                        loadMoreWrapper.setNoMoreData(ResourceUtils.getString(R.string.kxk_sdk_load_more_no_more));
                    }
                }
                if (ListUtils.isEmpty(output.users) && output.hasMore && canLoadMore) {
                    loadMore();
                }
            }
        }
    }

    /**
     * Optional. When it is unset, count updates are skipped, and onItemRemoved leaves totalCount
     * unchanged.
     */
    public void setCountListener(CountListener countListener) {
        this.countListener = countListener;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Without arguments, queryType and tabType stay 0 and uploaderId and source stay null.
        Bundle args = getArguments();
        if (args != null) {
            queryType = args.getInt(ATTENTION_FANS_QUERY_TYPE);
            tabType = args.getInt(ATTENTION_FANS_TAB);
            uploaderId = args.getString(UPLOADER_ID);
            source = args.getString(SOURCE);
        }

        refreshView = findContentViewById(R.id.refresh_view);
        noDataView = findContentViewById(R.id.no_data_view);
        errorView = findContentViewById(R.id.error_view);
        noSearchDataView = findContentViewById(R.id.no_search_data_view);
        searchSlideMantle = findContentViewById(R.id.search_slide_mantle);
        noDataTip = (TextView) findContentViewById(R.id.no_data_tip);
        noDataTop = (TextView) findContentViewById(R.id.no_data_top);
        // Chooses the empty-state top text by queryType. 0 uses the self text and also gets a top
        // margin, 1 uses the uploader text, and 2 and 3 depend on isOxygenSource. Any other value
        // leaves resource id 0.
        int noDataTopResId = 0;
        int error_top_margin = 0;
        if (queryType != 0) {
            if (queryType != 1) {
                if (queryType == 2) {
                    noDataTopResId = isOxygenSource() ? R.string.tip_no_show_followser : R.string.no_attention_tip_other;
                } else if (queryType == 3) {
                    noDataTopResId = isOxygenSource() ? R.string.tip_no_show_fans : R.string.no_fans_tip_other;
                }
            } else {
                noDataTopResId = R.string.uploader_no_fans_data;
            }
        } else {
            noDataTopResId = R.string.no_attention_tip_self;
            error_top_margin = ResourceUtils.dp2px(137.33F);
        }

        // The three panels' params are cast to FrameLayout params, so their parent must be a
        // FrameLayout. Tabs 0 and 1 get different top margins, and other tabs keep the layout's
        // values.
        ViewGroup.LayoutParams layoutParams = noDataView.getLayoutParams();
        FrameLayout.LayoutParams noDataLayout = (FrameLayout.LayoutParams)layoutParams;
        FrameLayout.LayoutParams noSearchDataLayout = (FrameLayout.LayoutParams)noSearchDataView.getLayoutParams();
        FrameLayout.LayoutParams errorLayout = (FrameLayout.LayoutParams)errorView.getLayoutParams();

        if (tabType == 0) {
            noDataLayout.topMargin = error_top_margin;
            noSearchDataLayout.topMargin = ResourceUtils.dp2px(134.33F);
            errorLayout.topMargin = ResourceUtils.dp2px(134.33F);
        } else if (tabType == 1) {
            noDataLayout.topMargin = ResourceUtils.dp2px(181.67F);
            errorLayout.topMargin = ResourceUtils.dp2px(181.67F);
        }

        noDataView.setLayoutParams(noDataLayout);
        noSearchDataView.setLayoutParams(noSearchDataLayout);
        errorView.setLayoutParams(errorLayout);

        noDataTop.setText(noDataTopResId);
        // isOxygenSource decides which one of noDataTop and noDataTip is visible.
        ViewUtils2.setVisibility(noDataTip, isOxygenSource() ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility(noDataTop, isOxygenSource() ? View.VISIBLE : View.GONE);

        errorButton = (TextView) findContentViewById(R.id.err_btn);
        // onSingleClick sends retry clicks to onErrorRefresh.
        errorButton.setOnClickListener(new OnViewClickListener() {
            public void onSingleClick(View v) {
                onErrorRefresh();
            }
        });

        RelativeLayout searchArea = (RelativeLayout) findContentViewById(R.id.search_area);
        searchEdit = (EditText) findContentViewById(R.id.search_edit);
        searchEdit.clearFocus();
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !searchReported) {
                    ReportFacade.onTraceImmediateEvent("018|002|01|203",null);
                    searchReported = true;
                }
            }
        });
        setupSearchInput();

        searchDeleteIcon = (ImageView) findContentViewById(R.id.search_delete_icon);
        searchDeleteIcon.setOnClickListener(view -> clearSearchText(view));

        recyclerView = (RecyclerView) findContentViewById(R.id.recycler_view);
        nestedScrollLayout = (NestedScrollLayout) findContentViewById(R.id.attention_and_fans_nested_scroll);
        CommonLinearLayoutManager linearLayoutManager = new CommonLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The first item's top margin is 4dp only on the searchable list (queryType 0 on tab 0),
        // which also shows searchSlideMantle; all other lists use the dimension resource.
        int firstMarginTop;
        if (queryType == 0) {
            if (tabType == 0) {
                firstMarginTop = ResourceUtils.dp2px(4);
                ViewUtils2.setVisibility(searchSlideMantle, View.VISIBLE);
            } else {
                firstMarginTop = ResourceUtils.getDimensionPixelSize(R.dimen.attention_fans_item_decoration_margin_first);
            }
        } else {
            firstMarginTop = ResourceUtils.getDimensionPixelSize(R.dimen.attention_fans_item_decoration_margin_first);
        }
        // Change animations are then turned off, so notifyItemChanged from the follow events
        // redraws a row without a change animation.
        recyclerView.addItemDecoration(new CollectionsItemDecoration(ResourceUtils.getDimensionPixelSize(R.dimen.attention_fans_item_decoration_margin), firstMarginTop));
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        ImageOptions imageOptions0 = new ImageOptions.Builder().roundCorner(true).placeholder(R.drawable.ugc_video_default_user_icon).errorImage(R.drawable.ugc_video_default_user_icon).cornerRadius(25).build();
        ImageOptions imageOptions1 = new ImageOptions.Builder().roundCorner(true).placeholder(R.drawable.ugc_video_default_user_icon_white).errorImage(R.drawable.ugc_video_default_user_icon_white).cornerRadius(25).build();
        // The two option sets differ only in placeholder and error image, chosen by
        // ViewUtils.isDefaultStyle.
        ImageOptions imageOptions = ViewUtils.isDefaultStyle() ? imageOptions0 : imageOptions1;
        // listAdapter holds the rows. The InvalidLoadMoreWrapper wraps it with the load-more
        // footer and invalid users and is what the RecyclerView gets, so data changes go through
        // the wrapper.
        listAdapter = new AttentionFansListAdapter(getContext(), imageOptions, this, queryType, uploaderId, source);
        InvalidLoadMoreWrapper invalidLoadMoreWrapper = new InvalidLoadMoreWrapper(getContext(), listAdapter, 1, this);
        loadMoreWrapper = invalidLoadMoreWrapper;
        loadMoreWrapper.initLoadMore();
        loadMoreWrapper.setOnLoadMoreListener(this);
        loadMoreWrapper.setLoadMoreEnabled(true);

        recyclerView.setAdapter(loadMoreWrapper);

        FrameLayout.LayoutParams scrollLayoutParams = (FrameLayout.LayoutParams)nestedScrollLayout.getLayoutParams();
        // Only queryType 0 on tab 0 shows the search area and zeroes the scroll layout's margins.
        if (queryType == 0 && tabType == 0) {
            ViewUtils2.setVisibility(searchArea,View.VISIBLE);
            scrollLayoutParams.setMargins(0, 0, 0, 0);
        } else {
            ViewUtils2.setVisibility(searchArea, View.GONE);
        }
        nestedScrollLayout.setLayoutParams(scrollLayoutParams);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard on any touch; returning false lets the RecyclerView still
                // handle the touch.
                KeyboardUtils.hideKeyboard(v);
                return false;
            }
        });
    }

    /**
     * Each show*State method, like showContent, makes exactly one of the list, loading, empty,
     * error and no-search views visible and hides the rest.
     */
    protected void showErrorState() {
        loadMoreWrapper.setListVisibility(View.GONE);
        ViewUtils2.setVisibility(refreshView, View.GONE);
        ViewUtils2.setVisibility(noDataView, View.GONE);
        ViewUtils2.setVisibility(errorView, View.VISIBLE);
        ViewUtils2.setVisibility(noSearchDataView, View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();
        // Both models share one config, and the search model gets its callbacks as lambdas that
        // reuse isActive. queryInput is built only when null, so a repeated call keeps its search
        // and paging state and requests the current pageNo.
        queryRequest = new DefaultRequestModel<>(this, AttentionFansApi.queryConfig());
        searchRequest = new DefaultRequestModel<>(new RequestCallbacks<>((output, loadMode) -> onSearchSucceed(output, loadMode), (loadMode, exception) -> onSearchFail(loadMode, exception), () -> isActive()), AttentionFansApi.queryConfig());

        if (queryInput == null) {
            queryInput = new AttentionFansQueryInput();
            queryInput.setQueryType(queryType);
            queryInput.setUploaderId(uploaderId);
            queryInput.setSource(source);
        }
        requestFirstPage();
    }

    protected void showEmptyState() {
        loadMoreWrapper.setListVisibility(View.GONE);
        ViewUtils2.setVisibility(refreshView, View.GONE);
        ViewUtils2.setVisibility(noDataView, View.VISIBLE);
        ViewUtils2.setVisibility(errorView, View.GONE);
        ViewUtils2.setVisibility(noSearchDataView, View.GONE);
    }

    protected void showNoSearchState() {
        loadMoreWrapper.setListVisibility(View.GONE);
        ViewUtils2.setVisibility(refreshView, View.GONE);
        ViewUtils2.setVisibility(noDataView, View.GONE);
        ViewUtils2.setVisibility(errorView, View.GONE);
        ViewUtils2.setVisibility(noSearchDataView, View.VISIBLE);
    }

    protected void showLoadingState() {
        loadMoreWrapper.setListVisibility(View.GONE);
        ViewUtils2.setVisibility(refreshView, View.VISIBLE);
        ViewUtils2.setVisibility(noDataView, View.GONE);
        ViewUtils2.setVisibility(errorView, View.GONE);
        ViewUtils2.setVisibility(noSearchDataView, View.GONE);
    }

    @Override
    public void onFail(int loadMode, NetException e) {
        if (loadMoreWrapper.getDataCount() == 0) {
            showErrorState();
        } else {
            loadMoreWrapper.setLoadMoreFailed();
        }
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is added, not detached and not being removed. It is also
        // passed to the search callbacks.
        return !isDetached() && isAdded() && !isRemoving();
    }

    @Override
    public void onDeleteFailed(NetException e) {
        ToastUtils2.showToast(ResourceUtils.getString(R.string.ugc_invalid_click_delete_faild_text));
        Logger.e(TAG, "onBatchDeleteAttention exception:" + e);
    }

    @Override
    protected void onErrorRefresh() {
        super.onErrorRefresh();
        if (NetworkUtils.isConnected()) {
            if (queryInput.searchValue == null) {
                loadMore();
            } else {
                queryInput.setPageNo(pageNo);
                searchRequest.load(queryInput, 1);
            }
            showLoadingState();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initContentView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFansDeleteEvent(FansDeleteEvent event) {
        if (tabType != 0) {
            return;
        }
        HeaderAndFooterWrapper wrapper = loadMoreWrapper;
        if (wrapper == null) {
            return;
        }
        MultiItemTypeAdapter adapter = wrapper.getInnerAdapter();
        if (adapter == null) {
            return;
        }
        int size = adapter.getItemCount();
        for (int i = 0; i < size; i++) {
            Object object = adapter.getItem(i);
            if (object instanceof UgcUser) {
                UgcUser user = (UgcUser) object;
                String userId = user.getUserId();
                String source = user.getSource();
                if (TextUtils.equals(event.userId, userId) && TextUtils.equals(event.source, source)) {
                    if (user.getFollowType() == 2) {
                        user.setFollowType(1);
                    } else {
                        user.setFollowType(0);
                    }
                    loadMoreWrapper.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInterestChanged(FollowChangedEvent followChangedEvent) {
        // Only server-confirmed follow and unfollow events are handled. The matching user's follow
        // type is set within its pair, 1 or 0 and 2 or 3, to match the event, and other values are
        // left unchanged.
        if (!followChangedEvent.success) {
            return;
        }
        HeaderAndFooterWrapper wrapper = loadMoreWrapper;
        if (wrapper == null) {
            return;
        }
        MultiItemTypeAdapter adapter = wrapper.getInnerAdapter();
        if (adapter == null) {
            return;
        }
        int size = adapter.getItemCount();
        for (int i = 0; i < size; i++) {
            Object object = adapter.getItem(i);
            if (object instanceof UgcUser) {
                UgcUser user = (UgcUser) object;
                String userId = user.getUserId();
                // Matches on user id only, unlike onFansDeleteEvent, and stops at the first match.
                // The row is redrawn even when its type was outside both pairs.
                if (TextUtils.equals(followChangedEvent.userId, userId)) {
                    switch (user.getFollowType()) {
                        case 0:
                        case 1:
                            user.setFollowType(followChangedEvent.followed ? 1 : 0);
                            break;
                        case 2:
                        case 3:
                            user.setFollowType(followChangedEvent.followed ? 2 : 3);
                            break;
                    }
                    loadMoreWrapper.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    @Override
    public void onLoadMoreRequested(int state) {
        if (canLoadMore && listAdapter.getItemCount() == 0) {
            return;
        }
        canLoadMore = false;
        loadMore();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A trace event is sent only for queryType 0 or 1, and only while the fragment is visible
        // to the user.
        if (getUserVisibleHint()) {
            int i = queryType;
            if (i != 0) {
                if (i == 1) {
                    ReportFacade.onTraceImmediateEvent("012|041|02|203",null);
                }
            } else {
                ReportFacade.onTraceImmediateEvent("012|040|02|203",null);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // searchEdit is null until initContentView runs, hence the check. The keyboard is hidden
        // when the tab 0 page stops being visible.
        if (tabType == 0 && searchEdit != null && !isVisibleToUser) {
            KeyboardUtils.hideKeyboard(searchEdit);
        }
    }

    @Override
    protected void showContent() {
        // The list is shown through the wrapper, and the other four panels are hidden.
        loadMoreWrapper.setListVisibility(View.VISIBLE);
        ViewUtils2.setVisibility(refreshView, View.GONE);
        ViewUtils2.setVisibility(noDataView, View.GONE);
        ViewUtils2.setVisibility(errorView, View.GONE);
        ViewUtils2.setVisibility(noSearchDataView, View.GONE);
    }
}
