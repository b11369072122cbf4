/*
 * Pages through a fragment list supplied by the caller in a ViewPager2. createFragment returns the
 * stored instance at each position, and a null list gives zero pages.
 */
package com.quadedor.vv.search.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class UgcSearchResultFragmentAdapter extends FragmentStateAdapter {

    private List<Fragment> fragments;

    public UgcSearchResultFragmentAdapter(Fragment fragment, List<String> titles, List<Fragment> fragmentList) {
        super(fragment);

        fragments = fragmentList;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments == null ? 0 : fragments.size(); //整个view页面的item的个数肯定是fragment 个数
    }
}
