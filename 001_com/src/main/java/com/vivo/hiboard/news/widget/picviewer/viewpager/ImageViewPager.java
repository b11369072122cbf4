/*
 * Extends ViewPager so that a rightward horizontal drag on the first, unzoomed page is reported to
 * a listener instead of being paged, and so that scrolling can be switched off. Both touch
 * callbacks share the start coordinates recorded on ACTION_DOWN. The move test compares raw
 * distance travelled on each axis and relies on the first page view carrying the tag 0 and being a
 * PhotoViewLayout.
 */
package com.vivo.hiboard.news.widget.picviewer.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.vivo.mirafen.news.widget.picviewer.photo.PhotoViewLayout;
import androidx.viewpager.widget.ViewPager;

public class ImageViewPager extends ViewPager {
    /**
     * Raw screen coordinates of the last ACTION_DOWN, shared by both touch callbacks.
     */
    int startX = 0;
    int startY = 0;
    private ItemMoveListener mFirstItemMoveListener;
    private boolean isScrollable = true;

    public ImageViewPager(Context context) {
        super(context);
    }

    public ImageViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    //要检测拦截，考虑左右滑动，第一张向右滑动时就拦截事件，不要给Viewpager了
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Starts from the pager's own decision, so normal paging gestures are still intercepted;
        // the move test below can only add interception, never remove it.
        boolean intercept = super.onInterceptTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN://一旦手指移动立即走第一个拦截,每次事件序列只执行一次不要放到ACTION_MOVE中
                //(1)每次点击开始、记录坐标
                startX = (int) ev.getRawX();
                startY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                //（2）计算每次移动的差值,如果是左右滑动执行条件就拦截事件
                int endX = (int) ev.getRawX();
                int endY = (int) ev.getRawY();
                int disX = Math.abs(endX - startX);
                int disY = Math.abs(endY - startY);
                // Example: down at x=100,y=200 and move to x=160,y=220 gives disX 60 > disY 20
                // with endX > startX, so on page 0 at scale 1 the gesture is intercepted.
                if (disX > disY //判断是左右移动
                        && getCurrentItem() == 0 //判断第一张
                        && ((PhotoViewLayout) findViewWithTag(0)).getScale() <= 1//判断没有缩放过
                        && endX > startX//向右滑动时
                        ) {
                    intercept = true;
                }
                break;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(@Nullable MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //(1)每次点击开始、记录坐标
                startX = (int) ev.getRawX();
                startY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                //（2）计算每次移动的差值,如果是左右滑动执行条件就拦截事件
                int endX = (int) ev.getRawX();
                int endY = (int) ev.getRawY();
                int disX = Math.abs(endX - startX);
                int disY = Math.abs(endY - startY);
                if (disX > disY //判断是左右移动
                        && getCurrentItem() == 0 //判断第一张
                        && ((PhotoViewLayout) findViewWithTag(0)).getScale() <= 1//判断没有缩放过
                        && endX > startX//向右滑动时
                        && mFirstItemMoveListener != null
                        ) {
                    // Fires on each qualifying move, not once per gesture, and returning true
                    // keeps the event from ViewPager's own drag handling.
                    mFirstItemMoveListener.onItemMove();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        // When disabled, every scroll position change is dropped, including those made by paging,
        // so the pager stays where it is.
        if (isScrollable) {
            super.scrollTo(x, y);
        }
    }

    public void setFirstItemRightMoveListener(ItemMoveListener moveListener) {
        this.mFirstItemMoveListener = moveListener;
    }

    public void setScrollable(boolean flag) {
        isScrollable = flag;
    }

    public interface ItemMoveListener {
        void onItemMove();
    }

}
