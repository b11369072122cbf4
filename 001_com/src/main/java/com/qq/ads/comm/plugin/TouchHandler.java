/*
 * Records ad interactions on a view. Every event goes to the view's interaction tracker and then
 * to the view's own onTouchEvent, whose result is returned. Each up or cancel marks the source as
 * touched and reports a type-4 InteractEvent to the tracker. On the first up or cancel only, it
 * also hands that event, with the collected interaction data, to the listener.
 */
package com.qq.ads.comm.plugin;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class TouchHandler implements View.OnTouchListener {

    private final AdRequestInfo adRequestInfo;
    private final ViewSource viewSource;
    /**
     * True only when this request's config value under its key is 1. Combined with the creative's
     * own flag, it sets flagEnabled on each reported event.
     */
    private final boolean enabled;
    private boolean started;
    private TouchListener listener;
    private float downX;
    private float downY;
    private int touchSlop;

    public TouchHandler(AdRequestInfo info, ViewSource viewSource) {
        this.adRequestInfo = info;
        this.viewSource = viewSource;
        this.enabled = ConfigHelper.getInt("skrpore", 0,
                info) == 1;
        if (viewSource != null && viewSource.getView() != null) {
            InteractionManager.getInstance().register(viewSource.getView(), info);
            // touchSlop stays 0 when the view is absent here, and onTouch then returns false
            // before it is used.
            touchSlop = ViewConfiguration.get(viewSource.getView().getContext()).getScaledTouchSlop();
        }
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a view nothing is tracked and the event is reported as unhandled.
        if (viewSource == null || viewSource.getView() == null) {
            return false;
        }
        InteractionTracker treadEventHelper =
                InteractionManager.getInstance().getTracker(viewSource.getView());
        if (treadEventHelper != null) {
            treadEventHelper.onTouchEvent(event, true);
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates of the press, compared with the release position against
                // touchSlop.
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handleUpOrCancel(event);
                break;
        }
        return viewSource.getView().onTouchEvent(event);
    }

    private void handleUpOrCancel(MotionEvent event) {
        // onTouchEnd fires on every up or cancel, before any interaction is reported.
        if (listener != null) {
            listener.onTouchEnd();
        }
        boolean move = Math.abs(event.getRawX() - downX) > touchSlop
                || Math.abs(event.getRawY() - downY) > touchSlop;
        viewSource.setTouched(true);
        InteractionTracker treadEventHelper =
                InteractionManager.getInstance().getTracker(viewSource.getView());
        InteractEvent interactEvent = new InteractEvent(adRequestInfo);
        CreativeInfo creative = adRequestInfo.getCreativeInfo();
        if (enabled && creative != null && creative.isEnabled()) {
            interactEvent.flagEnabled = true;
        }

        interactEvent.type = 4;
        if (treadEventHelper != null) {
            treadEventHelper.onInteract(interactEvent);
        }

        // only the first finished touch is passed to the listener
        if (!started) {
            // started is set even when no listener exists, so a listener attached after the first
            // touch never gets onFirstInteract.
            started = true;
            if (listener != null) {
                interactEvent.interactionData = InteractionManager.getInstance().getInteractionData(viewSource.getView());
                listener.onFirstInteract(interactEvent);
            }
        }
    }

    public interface TouchListener {
        void onFirstInteract(InteractEvent interactEvent);

        void onTouchEnd();
    }
}
