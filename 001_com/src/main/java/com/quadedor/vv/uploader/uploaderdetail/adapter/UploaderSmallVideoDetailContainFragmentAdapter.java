/*
 * Supplies a two-page FragmentStatePagerAdapter. Page 0 is a new SecondaryVideoContainerFragment,
 * wired to detailListener when one is set. Any other position builds a fragment reflectively from
 * the class that RouterManager maps to the upload fragment route.
 */
package com.quadedor.vv.uploader.uploaderdetail.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.small.detail.detailpage.view.DetailCallback;
import com.quadedor.vv.small.videocontainer.secondary.SecondaryVideoContainerFragment;

import log.Logger;

import router.RouterManager;

public class UploaderSmallVideoDetailContainFragmentAdapter extends FragmentStatePagerAdapter {
    private DetailCallback detailListener;

    protected UploaderSmallVideoDetailContainFragmentAdapter() {
        super(null);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // A new instance is created on each call; the callback is attached only if detailListener
        // is non-null.
        if (position == 0) {
            fragment = SecondaryVideoContainerFragment.newInstance();
            if (detailListener != null) {
                ((SecondaryVideoContainerFragment)fragment).setDetailCallback(detailListener);
            }
            return fragment;
        }

        // If the route has no class, instantiation throws, or the instance is not a BaseFragment,
        // null is returned. Exceptions are logged.
        try {
            Class<?> cls = RouterManager.getInstance().getTargetClass("ugcvideo://ugc/upload/upload/fragment");
            if (cls == null) {
                return fragment;
            }
            // Class.newInstance needs an accessible no-argument constructor; if there is none, it
            // throws and the catch below handles it.
            Object clsInstann = cls.newInstance();
            if (clsInstann instanceof BaseFragment) {
                fragment = (BaseFragment) clsInstann;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Fixed at two, so getItem is only asked for positions 0 and 1.
        return 2;
    }
}
