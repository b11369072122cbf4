/*
 * Receives ad events and re-posts them to one of two listeners. onADEvent first offers each event
 * to handleViewEvent, which covers view lifecycle codes for the primary listener, including
 * attaching the video view to the container and reporting an exposure. Any code it does not claim
 * goes to dispatchVideoEvent, which translates playback codes and forwards them, usually to the
 * secondary listener, with the container as the first argument. The secondary listener is set
 * after construction and may be null. Delivery happens inline on the main thread, or through
 * ThreadUtil.runOnMainThread from other threads.
 */
package com.qq.ads.comm.plugin;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;

class AdEventDispatcher implements ADListener {
    private final ADListener primaryListener;
    private ADListener secondaryListener;
    private final ViewGroup container;
    private final EventReporter reporter;
    private final VideoSource videoSource;

    private void dispatchPrimary(int eventCode, Object... args) {
        postEvent(primaryListener, eventCode, args);
    }

    private void dispatchSecondary(int eventCode, Object... args) {
        postEvent(secondaryListener, eventCode, args);
    }

    /**
     * Collapses paired codes into one (205 becomes 204, 203 becomes 202), renames 1001 to 211, and
     * routes 1002 and 1003 to the primary listener instead. Unknown codes are forwarded unchanged
     * with no arguments. Always returns true.
     */
    private boolean dispatchVideoEvent(ADEvent event) {
        switch (event.getType()) {
            case 210:
                // Appends the current video duration from the source, so the listener receives
                // both the container and the duration.
                dispatchSecondary(210, container, videoSource.getVideoDuration());
                break;
            case 206:
                dispatchSecondary(206, container);
                break;
            case 207:
                dispatchSecondary(207, container, 5002);
                break;
            case 204:
            case 205:
                dispatchSecondary(204, container);
                break;
            case 202:
            case 203:
                dispatchSecondary(202, container);
                break;
            case 201:
                dispatchSecondary(201, container);
                break;
            case 301:
                dispatchSecondary(301, container);
                break;
            case 302:
                dispatchSecondary(302, container);
                break;

            case 1001:
                dispatchSecondary(211, container);
                break;
            case 1002:
                dispatchPrimary(1002, container);
                break;
            case 1003:
                dispatchPrimary(1003, container);
                break;
            default:
                dispatchSecondary(event.getType());
                break;
        }
        return true;
    }

    /**
     * Null until the first 109 or 110 event. After either one, both codes are ignored, so the
     * video view is added to the container at most once.
     */
    private Boolean viewAttached;

    /**
     * Returns false only for codes it does not handle, which lets onADEvent fall back to
     * dispatchVideoEvent. Codes 103, 303 and 105 go to the primary listener unchanged.
     */
    private boolean handleViewEvent(ADEvent event) {
        switch (event.getType()) {
            case 103:
                dispatchPrimary(103, container);
                return true;
            case 303:
                dispatchPrimary(303, container);
                return true;
            case 105:
                dispatchPrimary(105, container);
                break;
            case 106:
                // Clears the container before notifying, so the primary listener already sees an
                // empty container.
                container.removeAllViews();
                dispatchPrimary(106, container);
                break;
            case 109:
                if (viewAttached != null) {
                    return true;
                }
                View type = videoSource.getView();
                // Adds the source's view with its own layout params; Android's addView throws if
                // that view already has a parent.
                container.addView(type, type.getLayoutParams());
                viewAttached = true;
                dispatchPrimary(109, container);
                AdData adData = videoSource.getAdData();
                // The exposure is reported even when adData is null; only the secondary 209
                // notification requires ad data.
                reporter.report(new ExposureEvent(adData));
                if (adData != null) {
                    dispatchSecondary(209, container);
                }
                break;
            case 110:
                if (viewAttached != null) {
                    return true;
                }
                viewAttached = false;
                dispatchPrimary(110, container);
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onADEvent(ADEvent event) {
        if (handleViewEvent(event)) {
            return;
        }
        dispatchVideoEvent(event);
    }

    public AdEventDispatcher(ADListener listener, ViewGroup container, EventReporter reporter,
                             VideoSource data) {
        primaryListener = listener;
        this.container = container;
        this.reporter = reporter;
        this.videoSource = data;
    }

    public void setSecondaryListener(ADListener listener) {
        secondaryListener = listener;
    }

    private void postEvent(final ADListener target, final int eventCode, final Object... args) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // The null check runs inside the runnable, so events meant for an unset secondary
                // listener are dropped without error.
                if (target != null) {
                    target.onADEvent(new ADEvent(eventCode, args));
                }
            }
        };
        if (Looper.getMainLooper() != Looper.myLooper()) {
            ThreadUtil.runOnMainThread(r);
        } else {
            r.run();
        }
    }
}
