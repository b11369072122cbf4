/*
 * Horizontal list that keeps its direct parent from intercepting sideways drags while letting
 * vertical drags through. It disallows interception on down. On each move it compares the change
 * since the previous event, and hands control back to the parent for mostly vertical moves. It
 * also hands control back for rightward moves once item 0 is fully visible, so the parent can take
 * over at the start of the list. Up releases the block.
 */
package com.quadedor.vv.uploader.ugcuploader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

//横向滑动时请求父布局不拦截事件；首项已完全可见时继续向右滑动则交还父布局处理
public class UploaderRecommendRecyclerView extends RecyclerView {

    /**
     * Previous event's coordinates; move deltas are per event, not from the gesture start.
     */
    private int mLastXIntercept = 0;

    private int mLastYIntercept = 0 ;

    public UploaderRecommendRecyclerView(Context context) {
        super(context);
    }

    public UploaderRecommendRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UploaderRecommendRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - mLastXIntercept ;
                int deltaY = y - mLastYIntercept ;
                getParent().requestDisallowInterceptTouchEvent(Math.abs(deltaX) < Math.abs(deltaY)? false:true);
                // Example: a move of +20 px across and 3 px down blocks interception first.
                // Because deltaX > 0 and item 0 is fully visible, the block is lifted again.
                if(deltaX > 0){
                    // The layout manager must be a LinearLayoutManager or subclass; any other type
                    // makes this cast throw.
                    if(getLayoutManager() != null
                            && ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0){
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        // Updated after every action, including down, so the first move is measured from the
        // touch-down point.
        mLastYIntercept = y;
        mLastXIntercept = x;
        return super.dispatchTouchEvent(ev);
    }

}
