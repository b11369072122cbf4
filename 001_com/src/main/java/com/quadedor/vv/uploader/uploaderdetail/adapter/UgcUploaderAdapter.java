/*
 * A ViewPager2 adapter for the uploader page's tabs. The caller passes in both the fragments and a
 * parallel list of titles. Pages come from the given fragments, and tab titles come from the
 * matching entry in the titles list.
 */
package com.quadedor.vv.uploader.uploaderdetail.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import tabs.PageTitleProvider;

import com.quadedor.vv.uploader.uploaderdetail.view.UploaderSmallVideoFragment;

import utils.ListUtils;

import java.util.List;

/**
 * Description : UGCViewPager的Adapter
 */
public class UgcUploaderAdapter extends FragmentStateAdapter implements PageTitleProvider {
    private List<String> titles;
    private List<Fragment> fragments;

    public UgcUploaderAdapter(Fragment fragmentActivity, List<Fragment> fragments, List<String> titles) {
        super(fragmentActivity);
        this.fragments = fragments;
        this.titles = titles;
    }
    @Nullable
    @Override
    public String getPageTitle(int position) {
        // A null titles list gives an empty title; otherwise titles needs an entry at each
        // position the pager asks for.
        return titles == null ? "" : titles.get(position);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // A null or empty list, or a position outside it, yields a new UploaderSmallVideoFragment
        // rather than an index error. For example, position 3 with two fragments takes this path.
        if (ListUtils.isEmpty(fragments) || position < 0 || position >= fragments.size()) {
            return new UploaderSmallVideoFragment();
        }
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        // The page count is taken from fragments only.
        return fragments == null ? 0 : fragments.size();
    }
}
