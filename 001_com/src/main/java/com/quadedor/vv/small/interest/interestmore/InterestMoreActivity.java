/*
 * Hosts the interest picker screen and hands its steps to an InterestMorePresenter: intent
 * handling, view setup with the content view, data loading and configuration changes. Every hook
 * checks that the presenter is non-null before delegating.
 */
package com.quadedor.vv.small.interest.interestmore;

import android.content.res.Configuration;
import android.os.Bundle;

import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.export.R;

import interest.InterestMorePresenter;

public class InterestMoreActivity extends BaseActivity {

    private InterestMorePresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_interest_more;
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();

        if (presenter != null) {
            presenter.handleIntent();
        }

    }

    /**
     * Overridden with an empty body, so calling it on this screen does nothing.
     */
    @Override
    public void updateSystemUi() {
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        if (presenter != null) {
            presenter.initView(contentView);
        }
    }


    @Override
    protected void initData() {
        if (presenter != null) {
            presenter.loadData();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (presenter != null) {
            presenter.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is built before super.onCreate, so it already exists for any of these
        // hooks the base class runs during creation.
        presenter = new InterestMorePresenter(this);
        super.onCreate(savedInstanceState);
        updateStatusBarColor();
    }

    @Override
    protected boolean isThemeChangeEnabled() {
        return true;
    }
}
