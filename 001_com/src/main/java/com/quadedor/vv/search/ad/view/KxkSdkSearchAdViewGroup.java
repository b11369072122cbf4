/*
 * A RelativeLayout that adds only the public mIsThird flag, set through setIsThird or directly.
 * Its constructors pass straight to the matching RelativeLayout constructors, and it adds no
 * drawing or layout of its own.
 */
package com.quadedor.vv.search.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * @Description: 搜索Ad引导语
 */
public class KxkSdkSearchAdViewGroup extends RelativeLayout {
    public boolean mIsThird;
    private static final String TAG = "KxkSdkSearchAdViewGroup";

    public KxkSdkSearchAdViewGroup(Context context) {
        super(context);
    }

    public void setIsThird(boolean isThird) {
        this.mIsThird = isThird;
    }

    public KxkSdkSearchAdViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KxkSdkSearchAdViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This four-argument form uses the View constructor that needs API 21 or later.
     */
    public KxkSdkSearchAdViewGroup(Context context, AttributeSet attrs, int defStyleAttr,
                                   int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
