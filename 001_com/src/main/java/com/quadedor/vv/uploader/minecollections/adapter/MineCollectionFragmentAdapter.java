/*
 * Backs a fragment pager in which the category list sets how many pages exist and what each tab is
 * titled, while the fragment list supplies the page at the same index. Both lists are stored as
 * given, so they must stay aligned by position.
 */
package com.quadedor.vv.uploader.minecollections.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quadedor.vv.uploader.minecollections.beans.CollectionCategoryBean;

import utils.ListUtils;

import java.util.List;

public class MineCollectionFragmentAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragmentList;
    private List<CollectionCategoryBean> categoryList;

    public MineCollectionFragmentAdapter(@NonNull FragmentManager fm, List<Fragment> fragmentList, List<CollectionCategoryBean> categoryList) {
        super(fm);
        this.categoryList = categoryList;
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        if (ListUtils.isEmpty(fragmentList)) {
            return null;
        }
        // The count follows categoryList, so a position can run past the fragments: with 3
        // fragments and 4 categories, position 3 returns null.
        if (position < fragmentList.size()) {
            return fragmentList.get(position);
        } else {
            return null;
        }
    }

    // pages are kept alive instead of being destroyed
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }


    @Override
    public int getCount() {
        if (categoryList == null) {
            return 0;
        }
        return categoryList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Only emptiness is checked here, so position must be below categoryList.size().
        if (ListUtils.isEmpty(categoryList)) {
            return null;
        }
        return categoryList.get(position).getTitle();
    }
}
