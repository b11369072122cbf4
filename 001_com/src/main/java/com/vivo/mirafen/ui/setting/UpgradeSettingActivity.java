/*
 * Hosts the check-update settings screen. initView inflates the layout and creates a
 * SettingsFragment whose scroll callback shows the toolbar's title divider when the offset is
 * below zero. It then sets up the toolbar and places the fragment into the container. On fold
 * devices the toolbar's start padding is recalculated from the saved base value whenever the
 * orientation changes.
 */
package com.vivo.mirafen.ui.setting;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.R;
import com.vivo.mirafen.ui.BaseActivity;
import com.vivo.mirafen.util.LogUtils;
import com.vivo.mirafen.util.MiraFenUtils;
import com.vivo.mirafen.util.ScrollOffsetListener;

import settings.SettingsFragment;

public class UpgradeSettingActivity extends BaseActivity {
    private static final String TAG = "UpgradeSettingActivity";
    private Context context;
    private VToolbar toolbar;
    private int toolbarPaddingStart;
    private SettingsFragment settingsFragment;

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Uses the inherited orientation field, while onOrientationChanged uses the orientation it is
     * passed; both apply the same formula to toolbarPaddingStart.
     */
    private void updateToolbarPadding() {
        if (isFoldDevice) {
            // 横屏时toolbar需要额外的起始内边距
            toolbar.setPaddingRelative(
                orientation == Configuration.ORIENTATION_PORTRAIT ? toolbarPaddingStart
                    : listPaddingLeftFoldLand + toolbarPaddingStart - contentPadding,
                toolbar.getPaddingTop(),
                toolbar.getPaddingEnd(),
                toolbar.getPaddingBottom());
        }
    }

    @Override
    protected void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);
        // On devices that are not foldable the layout's padding is left unchanged.
        if (!isFoldDevice) {
            return;
        }
        // 横屏时toolbar需要额外的起始内边距
        toolbar.setPaddingRelative(
            orientation == Configuration.ORIENTATION_PORTRAIT ? toolbarPaddingStart
                : listPaddingLeftFoldLand + toolbarPaddingStart - contentPadding,
            toolbar.getPaddingTop(),
            toolbar.getPaddingEnd(),
            toolbar.getPaddingBottom());
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_setting_upgrade);

        // The callback checks toolbar for null because the fragment is created before initToolbar
        // assigns it.
        settingsFragment = new SettingsFragment(new ScrollOffsetListener() {
            @Override
            public void onScrollOffsetChanged(final float scrollOffset) {
                if (toolbar != null) {
                    toolbar.setTitleDividerVisibility(scrollOffset < 0);
                }
            }
        });

        initToolbar();
        // The fragment is attached only when a support FragmentManager is returned; otherwise the
        // container stays empty and a warning is logged.
        if (getSupportFragmentManager() != null) {
            getSupportFragmentManager().beginTransaction().replace(
                R.id.upgrade_settings_container, settingsFragment).commit();
        } else {
            LogUtils.w(TAG, "getSupportFragmentManager = null");
        }
    }

    public void initToolbar() {
        toolbar = (VToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.check_update));
        toolbar.setNavigationIcon(3909);
        toolbar.setNavigationOnClickListener(v -> onBackClick(v));
        toolbar.setTitleDividerVisibility(false);
        toolbar.setCardStyle(true);
        // Saved before updateToolbarPadding runs, so the padding formula starts from the layout's
        // own value.
        toolbarPaddingStart = toolbar.getPaddingStart();
        if (isFoldDevice) {
            updateToolbarPadding();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        if (getApplicationInfo().targetSdkVersion >= android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            MiraFenUtils.adaptTargetSdk(this, 1);
        }
        this.context = this;

    }

}
