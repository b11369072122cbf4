/*
 * Progress bar that only passes its constructors through to VProgressBar and adds changeStyle.
 * changeStyle maps a code to a style resource, with 0 for blue, 1 for red and anything else for
 * the default, then applies it through openRepeat using the view's own context.
 */
package com.vivo.video.vp.base;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.components.progress.VProgressBar;

public class VpLoadingView extends VProgressBar {

    public VpLoadingView(Context context) {
        super(context);
    }

    public VpLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VpLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void changeStyle(int type) {
        switch (type) {
            case 0:
                openRepeat(getContext(), R.style.VProgressBar_blue);
                break;
            case 1:
                openRepeat(getContext(), R.style.VProgressBar_red);
                break;
            // Any code other than 0 or 1, including negative values, gets the plain VProgressBar
            // style.
            default:
                openRepeat(getContext(), R.style.VProgressBar);
                break;
        }
    }

}
