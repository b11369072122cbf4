/*
 * A ViewPager2 adapter that serves pages from a fragment list and tab titles from a parallel list
 * of strings.
 */
package com.quadedor.vv.uploader.uploaderdetail.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import pager.PageTitleProvider;

import utils.ListUtils;

import java.util.List;

public class UgcMineAdapter extends FragmentStateAdapter implements PageTitleProvider {
    private List<Fragment> fragments;
    private List<String> titles;

    @Nullable
    @Override
    public String getPageTitle(int position) {
        // A null list gives an empty title; otherwise titles must have an entry at position, or
        // get throws.
        return titles == null ? "" : titles.get(position);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        if (ListUtils.isEmpty(fragments)) {
            return null;
        }
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        // Page count follows fragments alone, so titles must be at least as long for every tab to
        // get a title.
        return fragments == null ? 0 : fragments.size();
    }

    protected UgcMineAdapter() {
        super((Fragment) null);
    }
}
