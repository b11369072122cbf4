/*
 * Turns fragment lifecycle and visibility-hint callbacks into a "load when shown" hook for tab
 * pages. onResume and setUserVisibleHint both go through tryLazyLoad, which calls
 * onUserVisibleLoad when the page is resumed and marked visible. onPause rearms the load and
 * reports onUserInvisible. Resumes are ignored until onViewCreated has run, so no load happens
 * before the view exists.
 */
package com.quadedor.vv.baselibrary.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.utils.ClassType;
import com.quadedor.vv.baselibrary.utils.ReportClassDescription;

@ReportClassDescription(classType = ClassType.FRAGMENT, description = "【基类】主页框架中底部TAB的frament的基类", author = "sam.taylor")
public abstract class BaseTabFragment extends BaseFragment {
    /**
     * True from a resume that follows view creation until the next pause.
     */
    private boolean resumed;
    private boolean lazyLoadPending = true;
    private boolean viewCreated2 = false;


    /**
     * Example: a resume with the hint false does nothing, and a later setUserVisibleHint(true)
     * sees resumed true and loads. Clearing the pending flag keeps the load from repeating until
     * onPause or a visible hint sets it again.
     */
    private void tryLazyLoad() {
        if (getUserVisibleHint()) {
            lazyLoadPending = true;
        }

        if (getUserVisibleHint() && lazyLoadPending && resumed) {
            lazyLoadPending = false;
            onUserVisibleLoad();
        }
    }

    /**
     * resume 且用户可见时触发
     */
    @CallSuper
    protected void onUserVisibleLoad() {
        onContentRefresh();
    }

    /**
     * 刷新内容
     */
    protected void onContentRefresh() {

    }

    /**
     * 可见状态下 pause 时触发
     */
    protected void onUserInvisible(){

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Content is refreshed on every configuration change, whether or not the page is visible.
        onContentRefresh();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Rearm so the next resume while visible loads again.
        lazyLoadPending = true;
        // Captured before clearing, so onUserInvisible fires only when this pause ends a resumed,
        // visible period.
        boolean wasResumed = resumed;
        resumed = false;
        if (getUserVisibleHint() && wasResumed) {
            onUserInvisible();
        }
    }

    @Override
    @CallSuper
    public void onResume() {
        super.onResume();
        // A resume before onViewCreated leaves resumed false, so tryLazyLoad cannot run against a
        // view that does not exist yet.
        if (!viewCreated2) {
            return;
        }
        resumed = true;
        tryLazyLoad();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated2 = true;
    }

    @Override
    @CallSuper
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyLoad();
    }
}
