/*
 * Pager adapter whose page count comes from the titles list, while the pages themselves come from
 * the fragment list given to the constructor. getItemPosition reports a fragment's index while it
 * is still in that list and POSITION_NONE once it is gone, so replaceFragment followed by
 * notifyDataSetChanged makes the pager drop the old page.
 */
package com.quadedor.vv.small.ugcsdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;

import utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class UgcSdkSmallChannelPagerAdapter extends FragmentStatePagerAdapter {
    private List<String> titles = new ArrayList<>();
    /**
     * Kept by reference, so replaceFragment writes into the caller's list.
     */
    private List<BaseFragment> fragments;

    public UgcSdkSmallChannelPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public void setTitles(List<String> titles) {
        if (this.titles == null) {
            return;
        }
        this.titles.clear();
        this.titles.addAll(titles);
    }

    /**
     * Indices out of range, or an empty list, leave the list unchanged.
     */
    public void replaceFragment(int index, BaseFragment fragment) {
        if (ListUtils.isEmpty(fragments)) {
            return;
        }
        if (index < 0 || index >= fragments.size()) {
            return;
        }
        fragments.set(index, fragment);
    }

    @Override
    public int getCount() {
        // The count follows the titles, not the fragments; with more titles than fragments,
        // getItem returns null for the extra positions.
        if (ListUtils.isEmpty(titles)) {
            return 0;
        }
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (ListUtils.isEmpty(fragments)) {
            return null;
        }
        if (position < 0 || position >= fragments.size()) {
            return null;
        }
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        if (object instanceof Fragment) {
            if (fragments != null && fragments.contains(object)) {
                return fragments.indexOf(object);
            } else {
                // A fragment no longer in the list, such as one removed by replaceFragment, is
                // reported as gone so the pager destroys its page.
                return FragmentStatePagerAdapter.POSITION_NONE;
            }
        }
        return super.getItemPosition(object);
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        if (ListUtils.isEmpty(titles)) {
            return "";
        }
        return titles.get(position);
    }

}
