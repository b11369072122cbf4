package com.quadedor.vv.online.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;

/**
 * Pull-to-refresh header of the video pages. It follows the pull until the refresh position (px)
 * and is held there when pulled further.
 */
public class VideoRefreshHeaderLayout extends FrameLayout implements SwipeToLoadLayout.SwipeTrigger {

    private int refreshPosition;

    public VideoRefreshHeaderLayout(Context context) {
        super(context);
    }

    public VideoRefreshHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoRefreshHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRefreshPosition(int position) {
        refreshPosition = Math.max(0, position);
    }

    @Override
    public void onMove(int offset, boolean isComplete) {
        // The pager moves the header with the pull; past the refresh position it is held back so
        // it stays there.
        if (refreshPosition > 0 && offset > refreshPosition) {
            setTranslationY(refreshPosition - offset);
        } else {
            setTranslationY(0);
        }
    }

    @Override
    public void onReset() {
        setTranslationY(0);
    }
}
