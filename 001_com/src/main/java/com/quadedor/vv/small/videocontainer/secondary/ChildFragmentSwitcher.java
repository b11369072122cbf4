package com.quadedor.vv.small.videocontainer.secondary;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one of a host fragment's child pages in a container view: all pages are added to the
 * container, only the current one is shown.
 */
public class ChildFragmentSwitcher {

    private final Fragment host;
    private final int containerId;
    private final List<Fragment> fragments;
    private int currentPosition;

    public ChildFragmentSwitcher(Fragment host, @IdRes int containerId, List<Fragment> fragments, int position) {
        this.host = host;
        this.containerId = containerId;
        this.fragments = new ArrayList<>(fragments);
        this.currentPosition = position;
        FragmentManager fm = host.getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < this.fragments.size(); i++) {
            Fragment f = this.fragments.get(i);
            if (f == null || f.isAdded()) {
                continue;
            }
            ft.add(containerId, f, "child_page_" + i);
            if (i != position) {
                ft.hide(f);
            }
        }
        ft.commitAllowingStateLoss();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /** Takes the pages out of the host; the switcher is not used afterwards. */
    public void release() {
        FragmentManager fm = host.isAdded() ? host.getChildFragmentManager() : null;
        if (fm != null && !fm.isDestroyed()) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : fragments) {
                if (f != null && f.isAdded()) {
                    ft.remove(f);
                }
            }
            ft.commitAllowingStateLoss();
        }
        fragments.clear();
    }
}
