/*
 * Shows the user's collections as one tab per category fetched from the server. initData requests
 * the category list, and on success onCategoriesLoaded rebuilds the aligned categories, fragments
 * and pageTypes lists, gives a new adapter to the pager and tab strip, then picks the opening
 * page. The pager listener keeps currentPosition and the static currentPageType matched to the
 * visible page. A collection_type extra, read at launch and again on each new intent, names the
 * category id whose tab opens first.
 */
package com.quadedor.vv.uploader.minecollections;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.baselibrary.ui.view.CommonViewPager;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.widget.CommonTabsScrollView;
import com.quadedor.vv.uploader.minecollections.adapter.MineCollectionFragmentAdapter;
import com.quadedor.vv.uploader.minecollections.beans.CollectionCategoryBean;
import com.quadedor.vv.uploader.minecollections.fragment.AggregationCollectionsFragment;
import com.quadedor.vv.uploader.minecollections.fragment.TopicCollectionsFragment;
import com.quadedor.vv.uploader.minecollections.fragment.VideoCollectionsFragment;
import com.quadedor.vv.uploader.net.output.CollectionsTagOutput;

import utils.ResourceUtils;
import utils.ListUtils;
import utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

import api.ApiUrls;

import listener.OnViewClickListener;

/**
 * MineCollectionsActivity , 我的合集
 */

public class MineCollectionsActivity extends BaseActivity {
    private View dividerView;
    /**
     * errorView replaces the content on a failed request or an empty category list; refreshView is
     * the loading view, shown while a request runs and hidden on either reply.
     */
    private View errorView;
    private View refreshView;
    private CommonTabsScrollView tabsView;
    private CommonViewPager viewPager;
    private MineCollectionFragmentAdapter pagerAdapter;
    /**
     * pageTypes holds one type per category and fragments one page per category. All
     * three lists are cleared and rebuilt together on each load.
     */
    private List<Integer> pageTypes = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private List<CollectionCategoryBean> categories = new ArrayList<>();
    private int currentPosition;
    // 静态变量：标识当前页面的type
    public static int currentPageType;
    // 合集类型（用于确定首个选中的Tab）
    private int collectionType;
    /**
     * Kept in a field so the code can call onPageSelected(0) directly: ViewPager does not report
     * its first page when an adapter is set, so without those calls currentPageType would not
     * match page 0.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_collections;
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // 接收collection_type值
        readCollectionType(null);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        ImageView ivBack = findViewById(R.id.iv_back);
        ViewUtils.setOnClickListener(ivBack, ivBack, new OnViewClickListener() {
            @Override
            public void onSingleClick(View paramView) {
                MineCollectionsActivity.this.finish();
            }
        });
        tabsView = findViewById(R.id.collections_tabs);
        styleTabs();
        viewPager = findViewById(R.id.collections_view_pager);
        dividerView = findViewById(R.id.divider_view);
        errorView = findViewById(R.id.error_view);
        refreshView = findViewById(R.id.refresh_view);
        View errBtn = findViewById(R.id.err_btn);
        // Retry reruns the whole load, which shows the loading view and hides the error view
        // before the new request.
        errBtn.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View paramView) {
                initData();
            }
        });

        // pageTypes holds one entry per adapter page, so every position the pager reports indexes
        // it directly.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                currentPosition = pos;
                currentPageType = pageTypes.get(currentPosition);
            }

            @Override
            public void onPageScrolled(int positionoffset, float positionoffsetPixels, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected void initData() {
        super.initData();
        ViewUtils.setVisibility(refreshView, View.VISIBLE);
        ViewUtils.setVisibility(errorView, View.GONE);
        EasyNet.startRequest(ApiUrls.QUERY_COLLECTION_CATEGORY, null,
                new INetCallback<CollectionsTagOutput>() {
                    @Override
                    public void onFailure(NetException paramNetException) {
                        // Failure hides the loading view and divider and shows the error view, but
                        // leaves any tabs and pages from an earlier load in place.
                        ViewUtils.setVisibility(refreshView, View.GONE);
                        ViewUtils.setVisibility(dividerView, View.GONE);
                        ViewUtils.setVisibility(errorView, View.VISIBLE);
                        Logger.error("MineCollectionsActivity",
                                "query collection category error");
                    }

                    @Override
                    public void onSuccess(NetResponse<CollectionsTagOutput> paramNetResponse) {
                        ViewUtils.setVisibility(refreshView, View.GONE);
                        // A missing response or payload only hides the loading view; no error view
                        // appears and earlier tabs stay as they were.
                        if (paramNetResponse == null || paramNetResponse.getData() == null) {
                            return;
                        }
                        onCategoriesLoaded(paramNetResponse);
                    }
                });
    }

    /**
     * Tabs start hidden and reappear only once pages exist; an empty category list shows the error
     * view instead.
     */
    private void onCategoriesLoaded(NetResponse<CollectionsTagOutput> response) {
        ViewUtils.setVisibility(tabsView, View.GONE);
        categories.clear();
        fragments.clear();
        pageTypes.clear();
        CollectionsTagOutput data = response.getData();
        if (ListUtils.isEmpty(data.categoryList)) {
            ViewUtils.setVisibility(dividerView, View.GONE);
            ViewUtils.setVisibility(errorView, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(errorView, View.GONE);
            categories.addAll(data.categoryList);
            // For category ids [10000, 10002, 10007] this yields fragments [video, aggregation,
            // blank] and pageTypes [1, 2, 0], position for position with categories.
            for (CollectionCategoryBean bean : categories) {
                int categoryId = bean.getCategoryId();
                // 页面类型：1 视频合集，2 聚合合集，3 话题合集
                if (categoryId == 10002) {
                    fragments.add(AggregationCollectionsFragment.newInstance());
                    pageTypes.add(2);
                } else if (categoryId == 10001) {
                    fragments.add(TopicCollectionsFragment.newInstance());
                    pageTypes.add(3);
                } else if (categoryId == 10000) {
                    fragments.add(VideoCollectionsFragment.newInstance());
                    pageTypes.add(1);
                } else {
                    // Unknown ids still get a blank page so the fragments and the tab titles from
                    // categories stay equal in length. Their page type is 0, which is no collection type.
                    fragments.add(new Fragment());
                    pageTypes.add(0);
                }
            }
            if (ListUtils.isEmpty(fragments)) {
                return;
            }
            ViewUtils.setVisibility(tabsView, View.VISIBLE);
            ViewUtils.setVisibility(dividerView, View.VISIBLE);
            // Fragments and categories have the same length, so page i and category i match.
            pagerAdapter = new MineCollectionFragmentAdapter(getSupportFragmentManager(), fragments, categories);
            if (viewPager != null) {
                viewPager.setAdapter(pagerAdapter);
            }
            if (tabsView != null) {
                tabsView.setViewPager(viewPager);
                // Empties the tab container before notifyDataSetChanged, so a reload starts from
                // an empty tab strip.
                tabsView.mContainer.removeAllViews();
                tabsView.notifyDataSetChanged();
                if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
                    tabsView.setChildWidthbByDivide(pagerAdapter.getCount());
                }
            }
            // A non-zero collectionType asks for a specific category's tab; zero, meaning no extra
            // or an explicit 0, stays on page 0 and reports it by hand.
            if (collectionType != 0) {
                selectInitialTab();
            } else if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(0);
            }
        }
    }

    /**
     * 自动选中首个进入Tab
     */
    private void selectInitialTab() {
        if (viewPager == null || ListUtils.isEmpty(categories)) {
            return;
        }
        // collectionType is compared with category ids, not page types: collection_type 10002 with
        // categories [10000, 10002] matches i = 1, setCurrentItem(1) fires onPageSelected(1) and
        // currentPageType becomes 2. If no id matches, nothing is selected here and
        // currentPageType keeps its previous value.
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i) != null && categories.get(i).getCategoryId() == collectionType) {
                if (i == 0) {
                    // 跳转tab恰好与首个tab相同，避免事件不触发，只能手动触发更新页面（也就是一开始页面position =0 的初始化）
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageSelected(0);
                    }
                } else {
                    viewPager.setCurrentItem(i);
                }
                return;
            }
        }
    }

    /**
     * Sets text size, bold, underline and theme colours once, right after tabsView is looked up;
     * it is skipped when the layout has no such view.
     */
    private void styleTabs() {
        if (tabsView == null) {
            return;
        }
        tabsView.setDefaultTextSize(ResourceUtils.getDimension(R.dimen.collections_tab_text_size));
        tabsView.setAllBold(true);
        tabsView.setNeedUnderLine(true);
        tabsView.setTabTextColorWithTheme(R.color.kxk_sdk_ugc_tab_text_unselected, R.color.kxk_sdk_ugc_tab_text_selected);
    }

    /**
     * A null argument means the launch intent. getInt gives 0 when collection_type is absent,
     * which counts as no preset tab; an intent without extras leaves collectionType unchanged.
     */
    private void readCollectionType(@Nullable Intent intent) {
        if (null == intent) {
            intent = getIntent();
        }
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                collectionType = bundle.getInt("collection_type");
            }
        }
    }

    /**
     * Reads collection_type from the newly delivered intent, then reloads the categories so the
     * pages and the opening tab are rebuilt for it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readCollectionType(intent);
        initData();
    }
}
