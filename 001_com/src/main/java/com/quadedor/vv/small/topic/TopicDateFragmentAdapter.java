/*
 * Supplies pager pages from matching lists of fragments and titles. The page count follows the
 * titles, so a position that has a title but no fragment gets a blank Fragment instead.
 */
package com.quadedor.vv.small.topic;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import utils.ListUtils;

import java.util.List;

public class TopicDateFragmentAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public TopicDateFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // Counts titles, not fragments; a null title list gives no pages.
        return titles == null ? 0 : titles.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A null or empty fragment list, or a position past its end, gives a new blank Fragment
        // instead of throwing.
        if (ListUtils.isEmpty(fragments)) {
            return new Fragment();
        } else {
            if (position < fragments.size()) {
                return fragments.get(position);
            } else {
                return new Fragment();
            }
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (ListUtils.isEmpty(titles)) {
            return null;
        } else {
            // The position must be below the size of titles, which getCount keeps true for pager
            // calls.
            return titles.get(position);
        }
    }
}
