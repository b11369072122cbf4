/*
 * Pager adapter over a fragment list set with setFragments; the pager sees a new list only after
 * notifyDataSetChanged. getItemPosition keeps just one fragment class in place,
 * UgcSdkSmallChannelFragment in channel mode and UgcSdkSmallMainFragment otherwise, and marks
 * every other page POSITION_NONE so it is rebuilt on each data change. When a page is destroyed,
 * its child fragments are removed first.
 */
package com.quadedor.vv.small.ugcsdk;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;

import utils.ListUtils;

import java.util.List;

import log.Logger;

import org.jetbrains.annotations.NotNull;

public class UgcSdkSmallFragmentAdapter extends FragmentStatePagerAdapter {
    private List<BaseFragment> fragments;
    private boolean channelMode;

    public UgcSdkSmallFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Stores the list itself without notifying the pager.
     */
    public void setFragments(List<BaseFragment> list) {
        this.fragments = list;
    }

    /**
     * Returns null for an empty list or an out-of-range index, and getItem passes that result
     * straight on.
     */
    public BaseFragment getFragment(int index) {
        if (ListUtils.isEmpty(fragments)) {
            return null;
        }
        if (index < 0 || index >= fragments.size()) {
            return null;
        }
        return fragments.get(index);
    }

    public void setChannelMode(boolean channelMode) {
        this.channelMode = channelMode;
    }

    @Override
    public void destroyItem(@NonNull @NotNull ViewGroup container, int position, @NonNull @NotNull Object object) {
        FragmentManager fm = ((Fragment)object).getChildFragmentManager();
        try {
            // Each child gets its own committed removal; an exception stops the loop and is
            // logged, and the page is still destroyed below.
            List<Fragment> fragments = fm.getFragments();
            for (Fragment fragment : fragments) {
                fm.beginTransaction().remove(fragment).commit();
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        if (ListUtils.isEmpty(fragments)) {
            return 0;
        }
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Compares exact class names, so subclasses of these fragments count as other classes and
        // are rebuilt.
        if (channelMode) {
            if (object.getClass().getName().equals(UgcSdkSmallChannelFragment.class.getName())) {
                // The PagerAdapter default is POSITION_UNCHANGED, so only the kept class holds its
                // page.
                return super.getItemPosition(object);
            }
            return PagerAdapter.POSITION_NONE;
        }
        if (object.getClass().getName().equals(UgcSdkSmallMainFragment.class.getName())) {
            return super.getItemPosition(object);
        }
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public float getPageWidth(int itemId) {
        return super.getPageWidth(itemId);
    }
}
