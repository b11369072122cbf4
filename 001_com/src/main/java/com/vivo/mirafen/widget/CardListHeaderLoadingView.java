/*
 * A pull-to-refresh header that shows either a progress spinner or a no-network tip, chosen each
 * time a pull starts. The base class drives it through the overridden callbacks. onPrepare picks
 * what to show from the network monitor and clears both flags. onRefresh raises isRefreshing, and
 * onReboundAnimationEnd or onReset lower both flags again. onMove changes rotated only on
 * spring-back scrolls, and onComplete clears it. The child views are looked up in onFinishInflate,
 * so the show methods need an instance inflated from a layout that holds both ids.
 */
package com.vivo.mirafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.mirafen.R;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.LogUtils;
import com.vivo.mirafen.util.NetworkMonitor;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.sybenix.nestedScroll.nestedrefresh.RefreshHeaderLayoutAdapter;

public class CardListHeaderLoadingView extends RefreshHeaderLayoutAdapter {
    private static final String TAG = "ClassicRefreshHeaderView";
    private VProgressBar mHeaderProgress;
    private TextView mLoadingTip;
    /**
     * True from onRefresh until onReboundAnimationEnd, onReset or the next onPrepare; while true,
     * onMove cannot set rotated.
     */
    private boolean isRefreshing = false;
    private boolean rotated = false;

    public CardListHeaderLoadingView(Context context) {
        this(context, null);
    }

    public CardListHeaderLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardListHeaderLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onComplete() {
        LogUtils.i(TAG, "---onComplete");
        rotated = false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLoadingTip = (TextView) findViewById(com.vivo.mirafen.R.id.loading_tip);
        mHeaderProgress = (VProgressBar) findViewById(R.id.card_status_progressbar);
        mHeaderProgress.setIndicatorSize(CommonUtils.dp2px(getContext(), 24));
        mHeaderProgress.setTrackThickness(CommonUtils.dp2px(getContext(), 3));
        // Night mode is read once, at inflation; a later mode switch leaves the tip color as set
        // here.
        if(NightModeManager.getInstance().isNightMode()){
            mLoadingTip.setTextColor(getResources().getColor(R.color.loading_text_color_night));
        }else{
            mLoadingTip.setTextColor(getResources().getColor(R.color.black_color));
        }
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic, boolean scrollFromSpringBack) {
        // only the spring-back scroll toggles the rotated state
        if (scrollFromSpringBack) {
            // A spring-back before completion clears rotated, e.g. isComplete=false with
            // rotated=true gives rotated=false.
            if (!isComplete && rotated) {
                rotated = false;
            } else if (!(!isComplete || isRefreshing || rotated)) {
                rotated = true;
            }
        }
    }

    @Override
    public void onPrepare() {
        LogUtils.i(TAG, "---onPrepare");
        // update() runs before isNetworkAvailable() is read, so the choice below uses the
        // monitor's state as refreshed at the start of this pull.
        NetworkMonitor.getInstance().update();
        if (NetworkMonitor.getInstance().isNetworkAvailable()) {
            showLoading();
        } else {
            showNoNetTip();
        }
        rotated = false;
        isRefreshing = false;
    }

    @Override
    public void onReboundAnimationEnd() {
        LogUtils.i(TAG, "---onReboundAnimationEnd");
        rotated = false;
        isRefreshing = false;
    }

    @Override
    public void onRefresh() {
        LogUtils.i(TAG, "---onRefresh");
        isRefreshing = true;
    }

    @Override
    public void onRelease() {
        LogUtils.i(TAG, "---onRelease");
    }

    @Override
    public void onReset() {
        LogUtils.i(TAG, "---onReset");
        rotated = false;
        isRefreshing = false;
    }

    public void showLoading() {
        mHeaderProgress.setVisibility(VISIBLE);
        mLoadingTip.setVisibility(GONE);
        // The header itself is made visible too, whatever visibility it had before.
        this.setVisibility(VISIBLE);
    }

    public void showNoNetTip() {
        mHeaderProgress.setVisibility(GONE);
        mLoadingTip.setVisibility(VISIBLE);
        this.setVisibility(VISIBLE);
    }
}
