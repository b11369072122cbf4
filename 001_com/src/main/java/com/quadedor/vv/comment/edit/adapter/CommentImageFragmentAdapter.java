/*
 * Pages a caller-supplied list of fragments through a FragmentStatePagerAdapter, which can destroy
 * off-screen fragments and keep their saved state.
 */
package com.quadedor.vv.comment.edit.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;

import java.util.List;

public class CommentImageFragmentAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> fragments;

    public CommentImageFragmentAdapter(FragmentManager fm) {
      super(fm);
    }

    /**
     * 设置Fragment列表
     *
     * @param fragments fragment列表
     */
    public void setFragments(List<BaseFragment> fragments) {
      // getItem and getCount read this list directly, so it must be set before the pager asks for
      // items. The list is kept by reference; after replacing it, call notifyDataSetChanged so the
      // pager sees the new count.
      this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
      return fragments.get(position);
    }

    @Override
    public int getCount() {
      return fragments.size();
    }
}
