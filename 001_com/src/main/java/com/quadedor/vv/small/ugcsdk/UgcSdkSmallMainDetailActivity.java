/*
 * Hosts a UgcSdkSmallMainFragment built from a FragmentParam found in the intent extras under
 * "vv_small_export_param". When that param has loadUiType 1, onCreate asks for activity
 * transitions and postpones the enter transition before super.onCreate. The transition is later
 * started either from startDetailEnterTransition or from the root view's first global layout. The
 * fragment is created only if the container does not already hold one. On destroy, the param's
 * pageFromFlag entry is removed from ExportParamManager.
 */
package com.quadedor.vv.small.ugcsdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.config.KxkCommonConfig;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.export.R;

import deeplink.ExportParamManager;

import java.io.Serializable;

import log.Logger;

public class UgcSdkSmallMainDetailActivity extends BaseActivity {
    /**
     * Set in onCreate from loadUiType == 1, before super.onCreate runs, so the transition setup
     * can be done early enough.
     */
    private boolean lightLoadUi = false;
    /**
     * Filled by getIntentData and passed to UgcSdkSmallMainFragment.newInstance; it stays null
     * when the extra is missing or is not a FragmentParam.
     */
    private FragmentParam param;

    private View rootView;
    private Fragment mainFragment;

    @Override
    protected boolean isUiModeAware() {
        return true;
    }

    @Override
    protected boolean supportsNightMode() {
        // Night mode is supported only while the fun_slide_to_back config flag is off.
        return !ConfigReader.isEnabled(KxkCommonConfig.fun_slide_to_back);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_ugc_sdk_small_main_detail_activity;
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        Serializable serializable = bundle.getSerializable("vv_small_export_param");
        if (serializable instanceof FragmentParam) {
            param = (FragmentParam) serializable;
        }
    }

    @Override
    public void updateSystemUi() {

    }


    /**
     * Posts the start to rootView's message queue so it runs after pending layout work; with no
     * root view, only the fragment is notified.
     */
    public void startDetailEnterTransition() {
        Logger.d("UgcSdkSmallMainDetailActivity", "INTO_DETAIL onLightNotify");
        if (rootView != null) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    Logger.d("UgcSdkSmallMainDetailActivity", "INTO_DETAIL supportStartPostponedEnterTransition");
                    supportStartPostponedEnterTransition();
                }
            });
        }
        if (mainFragment instanceof UgcSdkSmallMainFragment) {
            ((UgcSdkSmallMainFragment)mainFragment).notifyLightChanged();
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        // After recreation the fragment manager already holds the old fragment, so reusing it
        // avoids adding a second copy to the container.
        mainFragment = fragmentManager.findFragmentById(R.id.detail_container_main_fragment);
        if (mainFragment == null) {
            mainFragment = UgcSdkSmallMainFragment.newInstance(param);

            fragmentManager
                .beginTransaction()
                .add(R.id.detail_container_main_fragment, mainFragment)
                .commitAllowingStateLoss();
        }
        rootView = findViewById(R.id.root);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate inflates any views.
        setTheme(R.style.UgcTransParentTheme);
        Intent intent = getIntent();
        if (intent != null){
            Bundle bundle = intent.getExtras();
            if (bundle != null){
                Serializable serializable = bundle.getSerializable("vv_small_export_param");
                if (serializable instanceof FragmentParam) {
                    lightLoadUi = (((FragmentParam) serializable).loadUiType == 1);
                }
            }
        }

        Logger.d("UgcSdkSmallMainDetailActivity", "INTO_DETAIL onCreate mIsLightLoadSecondFragmentUi " + lightLoadUi);
        Window window = getWindow();
        if (window != null && lightLoadUi) {
            Logger.d("UgcSdkSmallMainDetailActivity", "INTO_DETAIL supportPostponeEnterTransition");
            // 支持转场动画
            window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
            // 推迟进入转场，等待布局完成
            supportPostponeEnterTransition();
        }
        super.onCreate(savedInstanceState);
        // rootView is non-null here only if initContentView ran during super.onCreate; otherwise
        // no layout listener is added.
        if (lightLoadUi && rootView != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener in its first callback makes it run only once.
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    onRootViewLaidOut();
                }
            });
        }
    }

    /** The root view has its first layout: the postponed enter transition can run now. */
    private void onRootViewLaidOut() {
        supportStartPostponedEnterTransition();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (param != null) {
            // Uses the param read in getIntentData; nothing is removed when no param was found.
            ExportParamManager.getInstance().remove(param.pageFromFlag);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
