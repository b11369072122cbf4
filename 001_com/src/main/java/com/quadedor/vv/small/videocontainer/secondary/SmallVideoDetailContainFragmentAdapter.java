/*
 * Feeds a fragment state pager that always reports one page, taking fragments from a list by
 * position.
 */
package com.quadedor.vv.small.videocontainer.secondary;

import androidx.fragment.app.Fragment;

import com.quadedor.vv.baselibrary.ui.view.BaseVivoFragmentStatePagerAdapter;

import java.util.List;

import log.Logger;

public class SmallVideoDetailContainFragmentAdapter extends BaseVivoFragmentStatePagerAdapter {

    private List<Fragment> fragments;

    private Fragment getFragmentAt(int position) {
        // A null list or out-of-range position logs a warning and yields null instead of throwing.
        if (fragments != null && position < fragments.size() && position >= 0) {
            return fragments.get(position);
        }
        Logger.warn("SmallVideoDetailContainFragmentAdapter", "getFragment failed return null fragment");
        return null;
    }

    @Override
    public Fragment getItem(int i) {
        return getFragmentAt(i);
    }

    @Override
    public int getItemPosition(Object object) {
        // Any object whose runtime class name differs from SecondaryVideoContainerFragment,
        // subclasses included, gets POSITION_NONE, so the pager drops it on a data change.
        if (!object.getClass().getName().equals(SecondaryVideoContainerFragment.class.getName())) {
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return 1;
    }
}
