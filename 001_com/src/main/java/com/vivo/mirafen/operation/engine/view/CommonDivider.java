/*
 * Fills its whole area with a divider colour that follows night mode. While registered on the
 * event bus, each AppletCardSlotQ event recomputes the colour on the main thread and redraws the
 * view.
 */
package com.vivo.mirafen.operation.engine.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.utils.common.ReflectUtils2;

import eventbus.EventBus2;

import app.event.AppletCardSlotQ;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonDivider extends View {

    /**
     * Set only by refreshDrawColor and painted over the whole canvas in onDraw.
     */
    private int drawColor;

    /**
     * Guards register and unregister so that neither runs twice in a row for this view.
     */
    private boolean registered;

    public CommonDivider(Context context) {
        this(context, null);
    }

    public CommonDivider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Registered on construction, unregistered when detached from the window and registered
        // again when attached.
        EventBus2.getDefault().register(this);
        registered = true;
        ReflectUtils2.setNightMode(this, 0);
        refreshDrawColor();
    }

    private void refreshDrawColor() {
        if (NightModeManager.getInstance().isNightMode()) {
            drawColor = Color.parseColor("#26FFFFFF");
        } else {
            drawColor = Color.parseColor("#0a000000");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs only on a re-attach after a detach, since construction already registered the view.
        // The colour is recomputed because events that arrived while detached were missed.
        if (!registered) {
            EventBus2.getDefault().register(this);
            registered = true;
            refreshDrawColor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (registered) {
            EventBus2.getDefault().unregister(this);
            registered = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(drawColor);
    }

    /**
     * MAIN delivery lets invalidate run on the UI thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChange(AppletCardSlotQ appletCardSlotQ) {
        refreshDrawColor();
        invalidate();
    }
}
