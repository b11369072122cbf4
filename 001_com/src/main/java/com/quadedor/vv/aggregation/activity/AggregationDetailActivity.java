/*
 * Hosts the collection detail screen inside a transparent theme and reports how long the user
 * stayed on it. getIntentData reads the collection id, the page-from value and a from code out of
 * the extras. initContentView then adds one AggregationDetailFragment to detail_container.
 * onResume stores a start time and onPause turns it into seconds for PageStayReporter, so each
 * pause reports the time since the latest resume. Both resume and configuration changes refit the
 * window on fold screens.
 */
package com.quadedor.vv.aggregation.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.KxkCommonConfig;
import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.export.R;

import util.FoldScreenUtils;
import utils.StatusBarUtils;

import pagereport.PageStayReporter;

/**
 * 合辑详情页
 */
public class AggregationDetailActivity extends BaseActivity {
    private String aggregationId;
    private int videoDetailPageFrom;
    private boolean fromPlayerBack;

    /**
     * Stays 0 until the first onResume, and onPause reads 0 as "no duration" and reports 0.
     */
    private long resumeTimeMillis;

    @Override
    public boolean isSwipeBackDefaultEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aggregation_activity_fragment_layout;
    }

    @Override
    protected boolean supportsNightMode() {
        // Night mode is supported only while the fun_slide_to_back switch is off.
        boolean slideToBack = !ConfigReader.isEnabled(
                KxkCommonConfig.fun_slide_to_back);
        return slideToBack;
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        // A missing key gives null here and 0 from the getInt below, and the screen still opens
        // with those values.
        aggregationId = extras.getString("aggregation_id");
        videoDetailPageFrom = extras.getInt("video_detail_page_from");
        int from = extras.getInt("from", 0);
        // Only the exact code -6 sets this flag, which is then passed to every duration report.
        fromPlayerBack = from == -6;
    }

    @Override
    public void updateSystemUi() {
    }

    @SuppressLint("ObsoleteSdkInt")
    @Override
    protected void initContentView() {
        super.initContentView();

        StatusBarUtils.setStatusBarDarkIcon(this, false);

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager == null) {
            finish();
            return;
        }
        // The fragment is added unless one is already in the container, always with 1 as its
        // first argument.
        if (fragmentManager.findFragmentById(R.id.detail_container) != null) {
            return;
        }
        AggregationDetailFragment detailFragment = AggregationDetailFragment.newInstance(
                1, videoDetailPageFrom);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // commitAllowingStateLoss lets the add go through even after the state has been saved, but
        // a fragment added that way may not be restored.
        transaction.add(R.id.detail_container, detailFragment).commitAllowingStateLoss();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustStatusBar();
    }

    private void adjustStatusBar() {
        if (FoldScreenUtils.isFoldScreen(this)) {
            FoldScreenUtils.adjustWindow(getWindow());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate, so it is already in place when the base
        // class builds the window and views.
        setTheme(R.style.UgcTransParentTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        float duration = 0;
        if (0 != resumeTimeMillis) {
            // The float divisor keeps fractions: a resume at 10,000 ms and a pause at 12,500 ms
            // give 2.5 seconds.
            duration = (System.currentTimeMillis() - resumeTimeMillis) / 1000f;
        }
        // The instance hash code ties this report to this activity object, so several open detail
        // pages can be told apart.
        PageStayReporter.reportDuration(aggregationId, null, duration , fromPlayerBack,
                hashCode());
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTimeMillis = System.currentTimeMillis();
        adjustStatusBar();
    }
}
