/*
 * A banner pager that, when nested inside a RecyclerView, keeps that list's parent from taking
 * over horizontal drags. On its first pre-draw it walks up the view hierarchy and remembers the
 * nearest RecyclerView ancestor. Touch dispatch then calls requestDisallowInterceptTouchEvent on
 * that RecyclerView's parent. It blocks interception on down and on mostly horizontal moves, and
 * lifts the block on up and on mostly vertical moves. Until an ancestor is found, or if there is
 * none, events pass straight to the base pager.
 */
package com.quadedor.vv.uploader.ugcuploader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.BannerViewPager;

/**
 * 嵌套在RecyclerView中的ViewPager：横向滑动时请求外层布局不拦截事件，
 * 以便能够左右滑动
 *
 */
public class GuideCreationBannerViewPager extends BannerViewPager {

    /**
     * Nearest RecyclerView ancestor, found once in the pre-draw listener; stays null if no
     * ancestor is a RecyclerView.
     */
    private RecyclerView mParentRecyclerView;

    /**
     * Coordinates of the previous event, so each move delta is measured per event and not from the
     * start of the gesture.
     */
    private int mLastXIntercept = 0;

    private int mLastYIntercept = 0 ;

    public GuideCreationBannerViewPager(@NonNull Context context) {
        super(context);
        init();
    }

    public GuideCreationBannerViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ViewParent parent = getParent();
                while (parent != null){
                    if(parent instanceof RecyclerView){
                        mParentRecyclerView = (RecyclerView) parent;
                        break;
                    }else{
                        parent = parent.getParent();
                    }
                }
                // The listener removes itself so the ancestor search runs only once. Returning
                // false cancels this draw pass, so that one frame is skipped.
                getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Before the first pre-draw, or with no RecyclerView ancestor, no interception requests
        // are made.
        if(mParentRecyclerView == null){
            return super.dispatchTouchEvent(ev);
        }

        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                mParentRecyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - mLastXIntercept ;
                int deltaY = y - mLastYIntercept ;//以纵向滑动为主时允许外层布局拦截事件
                // Example: a move of 12 px across and 5 px down gives |12| >= |5|, so interception
                // stays disallowed. A tie also counts as horizontal; only a strictly larger
                // vertical change releases the parent.
                mParentRecyclerView.getParent().requestDisallowInterceptTouchEvent(Math.abs(deltaX) < Math.abs(deltaY)? false:true);
                break;
            case MotionEvent.ACTION_UP:
                mParentRecyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        // Updated after every action, including down, so the first move compares against the
        // touch-down point.
        mLastXIntercept = x;
        mLastYIntercept = y;
        return super.dispatchTouchEvent(ev);
    }

}
