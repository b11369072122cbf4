/*
 * Keeps sideways drags inside this layout instead of letting the parent take them, and reports
 * each finger lift to an optional listener. On down it records the raw start point and begins a
 * horizontal nested scroll. On move it measures the distance from that start; once the horizontal
 * distance reaches the touch slop and is at least the vertical distance, it forbids the parent
 * from intercepting. On up or cancel it lets the parent intercept again, notifies the listener and
 * stops the nested scroll. Every event then goes to the superclass dispatch, whose result is
 * returned unchanged.
 */
package com.vivo.hiboard.news.viewholder.smallvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

import app.log.AppLog;
import com.vivo.mirafen.news.viewholder.smallvideo.NestedScrollLayout;

@Deprecated
public class HorizontalNestScrollLayout extends NestedScrollLayout{
    private static final String TAG = "HScrollLayout";

    /**
     * Scaled touch slop in pixels from the system view configuration; a shorter horizontal
     * movement is not treated as a sideways drag.
     */
    private int scaleTouchSlop;
    /**
     * Raw screen coordinates of the last ACTION_DOWN; every move is measured against them.
     */
    private float mStartX, mStartY;
    private ILoadMoreListener loadMoreListener;

    public HorizontalNestScrollLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        scaleTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public HorizontalNestScrollLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        AppLog.debugLegacy(TAG, "dispatchTouchEvent ev:" + ev);
        switch(ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Both distances are already absolute and are truncated to int. With a slop of 8,
                // dx=10 and dy=6 blocks the parent, while dx=10 and dy=12 leaves the parent free
                // to intercept.
                int x = (int) Math.abs(ev.getRawX() - mStartX);
                int y = (int) Math.abs(ev.getRawY() - mStartY);
                if(Math.abs(x) >= scaleTouchSlop && Math.abs(x) >= Math.abs(y)){
                    //禁止父容器拦截事件，因为是左右滑动
                    getParent().requestDisallowInterceptTouchEvent(true);
                    AppLog.debugLegacy(TAG, "   ACTION_MOVE isConsume:true");
                }
                break;
            case MotionEvent.ACTION_DOWN:
                //记录按下时的坐标
                mStartX = ev.getRawX();
                mStartY = ev.getRawY();
                startNestedScroll(SCROLL_AXIS_HORIZONTAL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Runs on both up and cancel, so the parent regains interception for the next
                // gesture.
                getParent().requestDisallowInterceptTouchEvent(false);

                if (loadMoreListener != null){
                    loadMoreListener.onFingerUp();
                }

                //结束左右滑动并传递事件
                stopNestedScroll();
                break;
        }

        // The parent flag is changed before this event is dispatched further.
        boolean superDispatchEvent = super.dispatchTouchEvent(ev);
        AppLog.debugLegacy(TAG, "   **dispatchTouchEvent return:" + superDispatchEvent);
        return superDispatchEvent;
    }

    public void setOnLoadMoreListener(ILoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface ILoadMoreListener{
        //手指抬起时的响应
        void onFingerUp();
    }
}
