/*
 * Lets a scrolling child placed inside a RecyclerView keep horizontal drags while vertical drags
 * can reach the outer scroller. On its first pre-draw it looks up the nearest RecyclerView
 * ancestor. From then on, every touch passes through dispatchTouchEvent, which compares the
 * movement since the previous event and switches intercept permission on that RecyclerView's
 * parent.
 */
package com.quadedor.vv.uploader.uploaderdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class UploaderCollectionNestedScrollableHost extends FrameLayout {

    /**
     * Stays null until the pre-draw lookup finds an ancestor; while it is null, touches are
     * dispatched unchanged.
     */
    private RecyclerView mParentRecyclerView;

    /**
     * Coordinates of the previous touch event, updated on every event so that each move is
     * compared with the event just before it.
     */
    private int mLastXIntercept = 0;
    private int mLastYIntercept = 0;

    public UploaderCollectionNestedScrollableHost(@NonNull Context context) {
        super(context);
        init();
    }

    public UploaderCollectionNestedScrollableHost(@NonNull Context context,
                                                  @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UploaderCollectionNestedScrollableHost(@NonNull Context context,
                                                  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Walks up the parent chain on the first pre-draw; the listener then removes
                // itself, so the lookup runs only once.
                ViewParent parent = getParent();
                // 逐级向上查找 RecyclerView 父布局
                while (parent != null && !(parent instanceof RecyclerView)) {
                    parent = parent.getParent();
                }

                if (parent != null) {
                    mParentRecyclerView = (RecyclerView) parent;
                }

                // 移除监听器
                getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mParentRecyclerView == null) {
            return super.dispatchTouchEvent(ev);
        }

        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts with the RecyclerView's parent barred from intercepting, so
                // the child sees the opening moves.
                mParentRecyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - mLastXIntercept;
                int deltaY = y - mLastYIntercept;
                // Ties go to the child: with dx = 12 and dy = 5, or with dx = dy = 5, the
                // RecyclerView's parent is told not to intercept; with dx = 3 and dy = 9 it may
                // intercept again.
                if (Math.abs(deltaX) >= Math.abs(deltaY)) {
                    mParentRecyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    mParentRecyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                mParentRecyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        mLastXIntercept = x;
        mLastYIntercept = y;
        return super.dispatchTouchEvent(ev);
    }
}
