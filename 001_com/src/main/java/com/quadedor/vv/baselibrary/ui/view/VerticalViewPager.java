package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quadedor.vv.baselibrary.ui.fragment.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager that pages vertically: touches are handed to the base pager with x and y swapped,
 * and each page is moved from its horizontal slot to the matching vertical one.
 */
public class VerticalViewPager extends ViewPager {

    private static final int CREATE_ITEM_ANIM_DURATION = 200;

    public boolean mShouldPostDelayPreparePlayer;

    private OnPageChangeListener mOnPageChangeListener;
    private OnSlideOrientationListener mSlideOrientationListener;
    private TouchListener mTouchListener;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private int mVelocity;
    private boolean mCanSlide = true;
    private boolean mCreateItemAnim = true;
    private boolean mForceResetZero;
    private boolean mStuckWhenScroll;
    private boolean mBlockSlideUp;
    private Boolean mLastSlideUp;
    private float mDownY;
    private int mDownScrollX;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setPageTransformer(false, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Registered after the base pager's own observer, so adapters can find this pager.
        if (adapter != null) {
            adapter.registerDataSetObserver(new PagerObserver());
        }
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
        super.setOnPageChangeListener(listener);
    }

    public OnPageChangeListener getOnPageChangeListener() {
        return mOnPageChangeListener;
    }

    public void setOnSlideOrientationListener(OnSlideOrientationListener listener) {
        mSlideOrientationListener = listener;
    }

    public void setSlideEventListener(TouchListener listener) {
        mTouchListener = listener;
    }

    public void setCanSlide(boolean canSlide) {
        mCanSlide = canSlide;
    }

    public void setCreateItemAnim(boolean createItemAnim) {
        mCreateItemAnim = createItemAnim;
    }

    public void setForceResetZero(boolean forceResetZero) {
        mForceResetZero = forceResetZero;
    }

    public boolean isStuckWhenScroll() {
        return mStuckWhenScroll;
    }

    public int getVelocity() {
        return mVelocity;
    }

    public void setVelocity(int velocity) {
        mVelocity = velocity;
    }

    /** The pages currently attached, in child order. */
    public List<BaseView> getBaseViews() {
        List<BaseView> views = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BaseView) {
                views.add((BaseView) child);
            }
        }
        return views;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (mCreateItemAnim) {
            child.setAlpha(0f);
            child.animate().alpha(1f).setDuration(CREATE_ITEM_ANIM_DURATION).start();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mTouchListener != null) {
            mTouchListener.onTouch(ev);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mVelocityTracker.clear();
                mDownY = ev.getY();
                mDownScrollX = getScrollX();
                mStuckWhenScroll = false;
                mBlockSlideUp = false;
                mLastSlideUp = null;
                if (mSlideOrientationListener != null) {
                    mSlideOrientationListener.onSlideBegin();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop) {
                    boolean isUp = dy < 0;
                    if (mSlideOrientationListener != null && (mLastSlideUp == null || mLastSlideUp != isUp)) {
                        mSlideOrientationListener.onSlideChanged(isUp);
                    }
                    mLastSlideUp = isUp;
                    // Sliding up from the last page is allowed only when the listener agrees.
                    PagerAdapter adapter = getAdapter();
                    mBlockSlideUp = isUp && mSlideOrientationListener != null && adapter != null
                            && getCurrentItem() >= adapter.getCount() - 1
                            && !mSlideOrientationListener.canSlideUp();
                }
                break;
            default:
                break;
        }
        mVelocityTracker.addMovement(ev);
        // Read before dispatching: the base pager gets the event with x and y swapped in place.
        float y = ev.getY();
        int action = ev.getActionMasked();
        boolean handled = super.dispatchTouchEvent(ev);
        if (action == MotionEvent.ACTION_MOVE && Math.abs(y - mDownY) > mTouchSlop) {
            // A drag that leaves the pages where they were is stuck against an edge.
            mStuckWhenScroll = getScrollX() == mDownScrollX;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mVelocityTracker.computeCurrentVelocity(1000);
            mVelocity = (int) mVelocityTracker.getYVelocity();
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mCanSlide || mBlockSlideUp) {
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // The event goes on to the children, so their coordinates are put back.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mCanSlide || mBlockSlideUp) {
            return false;
        }
        return super.onTouchEvent(swapXY(ev));
    }

    /** Maps x onto y and y onto x, scaled to the pager's size; applying it twice restores the event. */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width == 0 || height == 0) {
            return ev;
        }
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    private static final class VerticalPageTransformer implements PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // Cancels the horizontal offset and moves the page by the same fraction vertically.
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(position * page.getHeight());
        }
    }

    /** Observer the pager registers on its adapter; adapters use it to reach the pager. */
    public class PagerObserver extends DataSetObserver {
        public VerticalViewPager getViewPager() {
            return VerticalViewPager.this;
        }

        @Override
        public void onChanged() {
            // While forced, a data change snaps the current page back to a zero offset.
            if (mForceResetZero) {
                setCurrentItem(getCurrentItem(), false);
            }
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    }

    public static class LayoutParams extends ViewPager.LayoutParams {
        public LayoutParams() {
            super();
        }
    }

    /** Page listener that passes every callback on to the listener it wraps. */
    public static class PageListenerProxy implements OnPageChangeListener {
        private OnPageChangeListener mOriginalListener;

        public void setOriginalListener(OnPageChangeListener listener) {
            mOriginalListener = listener;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mOriginalListener != null) {
                mOriginalListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (mOriginalListener != null) {
                mOriginalListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mOriginalListener != null) {
                mOriginalListener.onPageScrollStateChanged(state);
            }
        }
    }

    public interface OnSlideOrientationListener {
        void onSlideBegin();

        void onSlideChanged(boolean isUp);

        boolean canSlideUp();
    }

    public interface TouchListener {
        void onTouch(MotionEvent e);
    }
}
