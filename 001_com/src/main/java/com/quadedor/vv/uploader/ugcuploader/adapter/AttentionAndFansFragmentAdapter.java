/*
 * Feeds a ViewPager2 with fragments and their tab titles, both supplied by the caller. The page
 * count comes from the title list. A position that has no prebuilt fragment gets a new empty
 * AttentionAndFansFragment.
 */
package com.quadedor.vv.uploader.ugcuploader.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import tabs.PageTitleProvider;

import com.quadedor.vv.uploader.ugcuploader.fragment.AttentionAndFansFragment;

import utils.ListUtils;

import java.util.List;

public class AttentionAndFansFragmentAdapter extends FragmentStateAdapter implements PageTitleProvider {

    private List<Fragment> fragments;
    private List<String> titles;

    public AttentionAndFansFragmentAdapter(FragmentActivity fragmentActivity, List<Fragment> fragmentList, List<String> mTitles) {
        super(fragmentActivity);
        fragments = fragmentList;
        titles = mTitles;
    }

    @Override
    public int getItemCount() {
        // Because the count follows titles, any positions past the end of the fragment list are
        // served by the fallback in createFragment.
        return titles == null ? 0 : titles.size();
    }

    @Nullable
    @Override
    public String getPageTitle(int position) {
        if(ListUtils.isEmpty(titles)){
            return null;
        }
        // position must be below titles.size(); only an empty or null list is guarded.
        return titles.get(position);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        if (!ListUtils.isEmpty(fragments) && position >= 0 && position < fragments.size()) {
            return fragments.get(position);
        } else {
            // The fallback is built with empty strings and zero ints.
            return AttentionAndFansFragment.newInstance("", "", 0,0);
        }
    }
}
