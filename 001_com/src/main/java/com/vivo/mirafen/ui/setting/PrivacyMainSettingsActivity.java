/*
 * Hosts the privacy settings list as a PrivacyMainFragment below a toolbar whose title divider
 * follows the list's scroll offset. On fold-capable devices the toolbar's start padding is shifted
 * in non-portrait orientations. Orientation and fold changes are passed on to the fragment.
 */
package com.vivo.mirafen.ui.setting;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.R;
import com.vivo.mirafen.ui.BaseActivity;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.LogUtils;
import com.vivo.mirafen.util.ScrollOffsetListener;

import fragment.PrivacyMainFragment;

/**
 * 隐私设置
 */
public class PrivacyMainSettingsActivity extends BaseActivity {

    private VToolbar toolbar;
    private PrivacyMainFragment settingsFragment;
    /**
     * Start padding read once in initToolbar. Each update adds to this saved value rather than to
     * the current padding, so repeated calls do not add up.
     */
    private int toolbarStartPadding;

    private void updateToolbarPadding() {
        if (!isFoldDevice) {
            return;
        }
        // Example: a saved padding of 24, listPaddingLeftFoldLand 60 and contentPadding 24 give 60
        // in landscape, and 24 in portrait.
        int start = toolbarStartPadding;
        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            start += listPaddingLeftFoldLand - contentPadding;
        }
        toolbar.setPaddingRelative(start, toolbar.getPaddingTop(), toolbar.getPaddingEnd(), toolbar.getPaddingBottom());
    }

    @Override
    protected void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);
        updateToolbarPadding();
        // The fragment is only created in initView, so a layout change that arrives before then is
        // skipped for the fragment.
        if (settingsFragment != null) {
            settingsFragment.updateLayoutState(isFolded, this.orientation);
        }
    }

    @Override
    protected void onFoldStateChanged(boolean isFolded) {
        super.onFoldStateChanged(isFolded);
        updateToolbarPadding();
        if (settingsFragment != null) {
            settingsFragment.updateLayoutState(this.isFolded, orientation);
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.dynamic_settings_main);
        // The divider under the title is shown only while the reported scroll offset is negative.
        settingsFragment = new PrivacyMainFragment(new ScrollOffsetListener() {
            @Override
            public void onScrollOffsetChanged(float offset) {
                if (toolbar != null) {
                    toolbar.setTitleDividerVisibility(offset < 0);
                }
            }
        });
        initToolbar();
        // The fragment replaces whatever is in dynamic_settings_container. If there is no fragment
        // manager, this is logged and nothing is shown.
        if (getSupportFragmentManager() != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.dynamic_settings_container, settingsFragment).commit();
        } else {
            LogUtils.error("PrivacyMainSettingsActivity", "getSupportFragmentManager = null");
        }
    }

    /**
     * 初始化标题栏
     */
    public void initToolbar() {
        toolbar = (VToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.privacy));
        toolbar.setNavigationIcon(3909);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitleDividerVisibility(false);
        // This must be read before updateToolbarPadding runs, because that method adds to this
        // saved value.
        toolbarStartPadding = toolbar.getPaddingStart();
        if (isFoldDevice) {
            updateToolbarPadding();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge-to-edge layout is adjusted only for apps that target SDK 35 or higher.
        if (getApplicationInfo().targetSdkVersion >= 35) {
            CommonUtils.adaptEdgeToEdge(this, 1);
        }
    }
}
