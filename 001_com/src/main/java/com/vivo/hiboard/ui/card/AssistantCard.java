/*
 * Card for assistant information. After inflation it caches the assistant container. It reports
 * each visibility change of a view that has an id to ReportManager with card code 1. refresh hands
 * the given AssistantInfo to an AssistantRefreshTask and posts it on the inherited handler, so the
 * view update runs later on the handler's thread, not inside the caller.
 */
package com.vivo.hiboard.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.vivo.hiboard.R;
import com.vivo.mirafen.aidl.AssistantInfo;
import com.vivo.hiboard.ui.listener.AssistantCardListener;
import com.vivo.hiboard.util.ReportManager;

public class AssistantCard extends AbstractCardView {
    private AssistantCardListener listener;
    /**
     * Package-private so other classes in this package can fill the container; it is null until
     * onFinishInflate runs.
     */
    LinearLayout container;

    public AssistantCard(Context context) {
        super(context);
    }

    public AssistantCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AssistantCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AssistantCard(Context context, AttributeSet attrs, int defStyleAttr,
                         int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        // super runs first so the headline listener is bound before the container lookup.
        super.onFinishInflate();

        container = (LinearLayout) findViewById(R.id.assistant_container);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // onVisibilityChanged also fires for ancestors; changes coming from a view without an id
        // (View.NO_ID) are not reported.
        if (changedView.getId() != View.NO_ID) {
            ReportManager.getInstance().onCardVisibilityChanged(1);
        }
    }

    public void setListener(AssistantCardListener listener) {
        this.listener = listener;
    }

    /**
     * Safe to call from any thread that can reach the handler: the info object goes to the task
     * unchanged and is applied when the task runs, after any tasks already queued.
     */
    public void refresh(final AssistantInfo info) {
        AssistantRefreshTask r = new AssistantRefreshTask(this, info);
        mHandler.post(r);
    }
}
