/*
 * Hosts a web view that shows a light-interaction ad over other content and fades it in on
 * request. The constructor inflates a placeholder layout and hides the view. initWebView then
 * replaces that layout with a new transparent web view, and it must run first, because
 * addJavaInterface and loadAdUrl do nothing while mWebView is null. addJavaInterface registers a
 * LightInteractionBridge on that web view and hands back its FullPlayerApi. realShow is the last
 * step and makes the view visible through an alpha animation.
 */
package com.quadedor.vv.ad.lightInteraction;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.baselibrary.view.KxkAdBaseWebView;

import logging.LogUtils2;

public class KxkAdLightInteractionView extends FrameLayout {
    private static final String TAG = "KxkAdLightInteractionView";
    private Context mContext;
    /**
     * Null until initWebView runs, and replaced by a new instance on each later call.
     */
    private KxkAdBaseWebView mWebView;

    public KxkAdLightInteractionView(@NonNull Context context) {
        this(context, null);
    }

    public KxkAdLightInteractionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KxkAdLightInteractionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // GONE means the view takes no layout space at first; initWebView moves it to INVISIBLE
        // and realShow moves it to VISIBLE.
        setVisibility(GONE);
        LayoutInflater.from(mContext).inflate(R.layout.kxk_ad_render_light_interaction_view_layout, this, true);
    }

    /**
     * Returns null when initWebView has not run yet. Otherwise it builds a bridge around the
     * current web view and settings, and registers it under the name the bridge itself supplies.
     */
    public FullPlayerApi addJavaInterface(SmallVideoSettings smallVideoSettings) {
        if (mWebView != null) {
            LightInteractionBridge bridge = new LightInteractionBridge(mContext, mWebView, smallVideoSettings);
            mWebView.addJavascriptInterface(bridge, bridge.getInterfaceName());
            return bridge.getFullPlayerApi();
        }
        return null;
    }

    public KxkAdBaseWebView getWebView() {
        return mWebView;
    }

    public void initWebView() {
        // INVISIBLE keeps the view in layout so the web view gets a real size while staying
        // unseen; removeAllViews also drops the placeholder layout inflated in initView.
        setVisibility(INVISIBLE);
        removeAllViews();
        mWebView = new KxkAdBaseWebView(mContext);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        View view = mWebView.getWebView();
        // The inner view may be null, so only the wrapper is certain to get the transparent
        // background.
        if (view != null) {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        addView(mWebView, new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mWebView.onResume();
        mWebView.resumeTimers();
    }

    public void loadAdUrl(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);
            // The hash code identifies which web view instance loaded the URL when initWebView has
            // run more than once.
            LogUtils2.log(TAG, "loadAdUrl hashCode: " + mWebView.hashCode());
        }
    }

    /**
     * Animates alpha from 0 to 1 over duration milliseconds. PathInterpolator(0.4, 0, 0.6, 1) is a
     * cubic Bezier curve that starts and ends slowly.
     */
    public void realShow(long duration) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        anim.setDuration(duration);
        anim.setInterpolator(new PathInterpolator(0.4f, 0.0f, 0.6f, 1.0f));
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility changes only once the animation starts, so the view does not flash at
                // full alpha before the fade begins; this still fires when duration is 0.
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        anim.start();
    }
}
