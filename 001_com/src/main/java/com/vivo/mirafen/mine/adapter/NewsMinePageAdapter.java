/*
 * Feeds ViewPager2 from a fragment list supplied by the caller: the page count is the list size,
 * and each position returns the fragment already in the list instead of building a new one.
 */
package com.vivo.mirafen.mine.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewsMinePageAdapter extends FragmentStateAdapter {
    private final List<Fragment> fragments;

    public NewsMinePageAdapter(@NonNull FragmentActivity fragmentActivity, ArrayList<Fragment> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
