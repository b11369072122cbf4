/*
 * Builds a child fragment's lifecycle from a wrapped one. Each event on the wrapped registry that
 * is not ignored becomes ON_RESUME or ON_PAUSE on this registry. Which one depends on whether the
 * source reports visible and on the fragment's internal visibility flag. The first event is always
 * forwarded so the registry leaves INITIALIZED. After that, an event is forwarded only when it
 * would move this registry into or out of RESUMED.
 */
package com.quadedor.vv.baselibrary.ui.fragment;

import android.annotation.SuppressLint;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * Child's lifecycle adapter: the wrapped lifecycle's events are dispatched as resume/pause
 * according to the child's visibility.
 */

@SuppressLint("RestrictedApi")
public class LifecycleVisible extends SimpleLifecycleRegistry {

    public LifecycleVisible(LifecycleRegistry wrapped, BaseFragment baseFragment) {
        super(baseFragment);
        wrapped.addObserver(new AvoidLeakObserver() {
            @Override
            public void onOwnerStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (VisibleHintOwner.shouldIgnoreEvent(event)) {
                    return;
                }
                boolean currentInitialized = getCurrentState() == Lifecycle.State.INITIALIZED;
                boolean visibleChanged = BaseFragment.isResumeEvent(event);
                boolean userVisibleHint = visibleChanged;
                if (source instanceof VisibleHintOwner) {
                    userVisibleHint = userVisibleHint && ((VisibleHintOwner) source).getUserVisibleHint();
                }

                boolean userVisiableInternal = baseFragment.getUserVisiableInternal();
                // Example: the state is RESUMED and the parent sends ON_PAUSE. Visible is false
                // and RESUMED is true, so the XOR is true and ON_PAUSE is dispatched. A repeated
                // ON_RESUME while already RESUMED gives true XOR true, which is false, so it is
                // dropped.
                boolean needReportEvent = currentInitialized;
                if (!needReportEvent) {
                    boolean visibleSateChanged = userVisibleHint & userVisiableInternal;
                    boolean needInheritVisibleChanged = getCurrentState() == Lifecycle.State.RESUMED;
                    needReportEvent = visibleSateChanged ^ needInheritVisibleChanged;
                }

                if (currentInitialized) {
                    final boolean visibleChange = userVisibleHint & userVisiableInternal;
                    handleLifecycleEvent(toLifecycleEvent(visibleChange));
                } else if (needReportEvent) {
                    final boolean visibleChange = userVisibleHint & userVisiableInternal;
                    handleLifecycleEvent(toLifecycleEvent(visibleChange));
                }

            }
        });
    }

    /**
     * Only resume and pause are produced, so after its first event this registry moves between
     * STARTED and RESUMED.
     */
    private Lifecycle.Event toLifecycleEvent(boolean visibleChange) {
        if (visibleChange) {
            return Lifecycle.Event.ON_RESUME;
        } else {
            return Lifecycle.Event.ON_PAUSE;
        }
    }
}
