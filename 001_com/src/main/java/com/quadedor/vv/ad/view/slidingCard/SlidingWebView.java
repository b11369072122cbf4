/*
 * A web view that records, on every overscroll report, whether its content is at the top or has
 * been pushed past the bottom, and exposes both flags through its two getters.
 */
package com.quadedor.vv.ad.view.slidingCard;

import android.content.Context;
import android.util.AttributeSet;

import com.quadedor.vv.ad.baselibrary.view.KxkAdBaseWebView;

import utils.DensityUtils2;

public class SlidingWebView extends KxkAdBaseWebView {
    /**
     * Static, so each constructor overwrites it with 2dp in pixels for its own context, and the
     * value is shared by all instances.
     */
    private static int MINI_PX_DIFF;
    
    private boolean mIsTop;
    private boolean mIsBottom;
    
    /**
     * @param context context.
     */
    public SlidingWebView(Context context) {
        this(context, null);
    }
    
    public SlidingWebView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public SlidingWebView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        MINI_PX_DIFF = DensityUtils2.dp2px(context, 2.0f);
    }
    
    public boolean isWebViewContentBottom() {
        return mIsBottom;
    }
    
    public boolean isWebViewContentTop() {
        return mIsTop;
    }
    
    @Override protected void onOverScrolledCompat(final int scrollX, final int scrollY, final boolean clampedX,
        final boolean clampedY) {
        // For example, at 3x density the threshold is 6px, so scrollY 4 counts as top; before any
        // overscroll, both flags stay false.
        mIsTop = scrollY < MINI_PX_DIFF;
        // 仅在纵向越界且滚动距离超过MINI_PX_DIFF时视为到底
        mIsBottom = clampedY && scrollY > MINI_PX_DIFF;
        super.onOverScrolledCompat(scrollX, scrollY, clampedX, clampedY);
    }
}
