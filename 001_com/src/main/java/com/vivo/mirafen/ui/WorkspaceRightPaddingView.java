/*
 * A blank view that passes its touches on to a MiraFenWorkspace set through setMiraFenWorkspace.
 * In left-to-right layouts it first shifts each event right by the inner screen width. With no
 * workspace set, it handles touches as a plain View.
 */
package com.vivo.mirafen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.display3.DisplayUtils;

/**
 * MiraFenWorkspace右侧的填充视图，将触摸事件转发给HiBoardWorkspace
 */

public class WorkspaceRightPaddingView extends View {

    private MiraFenWorkspace mMiraFenWorkspace;

    public WorkspaceRightPaddingView(Context context) {
        super(context);
    }

    public WorkspaceRightPaddingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorkspaceRightPaddingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WorkspaceRightPaddingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mMiraFenWorkspace != null) {
            if (!mMiraFenWorkspace.isRtl()) {
                // Shifting x by the inner screen width maps a touch on this view into the
                // workspace's coordinate frame; in right-to-left layouts the coordinates pass
                // through unchanged.
                ev.offsetLocation(DisplayUtils.getInnerScreenWidth(getContext(), false), 0);
            }
            return mMiraFenWorkspace.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setMiraFenWorkspace(MiraFenWorkspace miraFenWorkspace) {
        mMiraFenWorkspace = miraFenWorkspace;
    }
}
