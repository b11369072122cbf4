/*
 * A FrameLayout that inflates ugc_touch_listener_layout into itself and removes itself on the
 * first touch it receives. That touch hides the view and detaches it from its parent, but the
 * event is not consumed.
 */
package com.quadedor.vv.small.detail.detailpage.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.export.R;

public class TouchListenerView extends FrameLayout {

    public TouchListenerView(@NonNull Context context) {
        this(context, null);
    }

    public TouchListenerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchListenerView(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Every constructor funnels into the four-argument one, so the layout is inflated
        // whichever way the view is created.
        this(context, attrs, defStyleAttr, 0);
    }

    public TouchListenerView(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViewStub();
    }

    private void initViewStub() {
        View.inflate(getContext(), R.layout.ugc_touch_listener_layout, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        setVisibility(GONE);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // Returning false leaves the gesture unclaimed here; under Android touch dispatch, a false
        // return on the down event also stops the rest of that gesture from reaching this view.
        return false;
    }
}
