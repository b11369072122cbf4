/*
 * Backs a ViewPager2 of hot-rank tabs, one per config entry, and builds every fragment up front in
 * the constructor. Each tab stores its fragment, a title from SmallVideoManager and its listType
 * at the same index of three parallel lists. getTitle, createFragment and getTabPosition read
 * those lists. Only the tab whose listType matches the given output gets that data at creation;
 * the others get only their listType.
 */
package com.quadedor.vv.search.adapter;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.quadedor.vv.search.fragment.SearchHotRankFragment;
import com.quadedor.vv.search.model.HotRankTabConfigBean;
import com.quadedor.vv.search.net.output.SearchTopEventListOutput;
import com.quadedor.vv.small.SmallVideoManager;

import utils.ListUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;

public class SearchHotRankTabAdapter extends FragmentStateAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private List<Integer> listTypes = new ArrayList<>();

    public SearchHotRankTabAdapter(Fragment fragment, List<HotRankTabConfigBean> configs, SearchTopEventListOutput output) {
        super(fragment);
        clear();
        addTabs(configs, output);
    }

    private void addTab(int listType, List<HotRankTabConfigBean> tabConfigList, SearchTopEventListOutput output) {
        Fragment fragment;
        // With a null output, or one for a different list type, the fragment is created without
        // preloaded data.
        if (output != null && output.listType == listType) {
            fragment = SearchHotRankFragment.newInstanceWithData(listType, output);
        } else {
            fragment = SearchHotRankFragment.newInstance(listType);
        }
        fragments.add(fragment);
        titles.add(SmallVideoManager.getInstance().getHotRankTitle(listType));
        listTypes.add(listType);
    }

    private void addTabs(List<HotRankTabConfigBean> configs, SearchTopEventListOutput output) {
        // Tabs follow the order of configs; duplicate listTypes give duplicate tabs, and
        // getTabPosition finds the first of them.
        for (HotRankTabConfigBean bean : configs) {
            addTab(bean.listType, configs, output);
        }
    }

    public String getTitle(int position) {
        // Out-of-range positions give null instead of throwing.
        if (position < 0 || titles == null || position >= titles.size()) {
            return null;
        }
        return titles.get(position);
    }

    /**
     * createFragment returns null for out-of-range positions, so the FindBugs non-null-return
     * warning is suppressed here.
     */
    @SuppressFBWarnings("NP_NONNULL_RETURN_VIOLATION")
    // 位置不能为负数，大于等于当前list的大小
    @Override
    public Fragment createFragment(int position) {
        if (position < 0 || fragments == null || position >= fragments.size()) {
            return null;
        }
        // Returns the instance built in the constructor, not a new fragment.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        if (fragments == null) {
            return 0;
        }
        return fragments.size();
    }

    /**
     * Empties all three lists together so their indices stay aligned; ViewPager2 is not notified
     * here.
     */
    public void clear() {
        if (fragments != null) {
            fragments.clear();
        }
        if (titles != null) {
            titles.clear();
        }
        if (listTypes != null) {
            listTypes.clear();
        }
    }

    public int getTabPosition(int listType) {
        if (ListUtils.isEmpty(listTypes)) {
            return -1;
        }
        int size = listTypes.size();
        for (int i = 0; i < size; i++) {
            // The Integer element is unboxed before ==, so values are compared; listTypes [2, 5]
            // with listType 5 gives 1.
            if (listTypes.get(i) == listType) {
                return i;
            }
        }
        return -1;
    }
}
