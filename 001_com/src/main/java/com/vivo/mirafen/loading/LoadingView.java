/*
 * Provides a RelativeLayout loading overlay whose text and progress bar children are looked up
 * once inflation finishes. Showing it recolors the progress bar from a resource color and a theme
 * icon color derived from the host color, then makes the whole view visible; hiding it removes it
 * from layout.
 */
package com.vivo.mirafen.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.quadedor.news.base.utils.HostColorUtils;
import com.quadedor.news.base.utils.ThemeColorUtils;
import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.mirafen.common.R;
import com.vivo.mirafen.utils.common.ReflectUtils2;

public class LoadingView extends RelativeLayout {
    private TextView tvLoading;
    private VProgressBar mProgressBar;
    /**
     * The progress bar is null when the layout has no progress_bar child or was never inflated;
     * the overlay is still made visible, just without recoloring.
     */
    public void showLoadingLayout(){
        if(mProgressBar!=null) {
            int colorLoading = getContext().getColor(R.color.kn_news_load_circle);
            int colorDots = ThemeColorUtils.getThemeIconColor(HostColorUtils.getHostColor(), false);
            // System color following is switched off so the progress bar uses the two colors set
            // on the next line.
            mProgressBar.setFollowSystemColor(false);
            mProgressBar.setLoadingColor(colorLoading, colorDots);
        }
        setVisibility(VISIBLE);
    }

    public void hideLoadingLayout(){
        setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are resolved only here, so a LoadingView built in code without inflating a
        // layout leaves both fields null.
        tvLoading = findViewById(R.id.tv_loading);
        mProgressBar = findViewById(R.id.progress_bar);

        ReflectUtils2.setNightMode(tvLoading, 0);
    }

    /**
     * Takes a color resource id, not a color value; it is resolved with a null theme.
     */
    public void setBgColor(@ColorRes int color){
        setBackgroundColor(getResources().getColor(color,null));
    }

    /**
     * Requires a tv_loading child found during inflation, otherwise tvLoading is null and this
     * call throws.
     */
    public void setTvColor(@ColorRes int color){
        tvLoading.setTextColor(getResources().getColor(color,null));
    }

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
