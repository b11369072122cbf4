/*
 * Hosts the dynamic settings screen as one DynamicSettingsFragment in the
 * dynamic_settings_container view. A scroll listener shows the toolbar title divider once the
 * content has scrolled. Fold and orientation callbacks re-apply the toolbar's start padding and
 * pass the current fold state and orientation to the fragment.
 */
package com.vivo.mirafen.ui.setting;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.R;
import com.vivo.mirafen.ui.BaseActivity;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.LogUtils;
import com.vivo.mirafen.util.ScrollOffsetListener;

import fragment.DynamicSettingsFragment;

public class DynamicSettingsActivity  extends BaseActivity {
    private VToolbar toolbar;
    /**
     * Created in initView; the callbacks check it for null in case they run earlier.
     */
    private DynamicSettingsFragment settingsFragment;
    /**
     * Taken from the layout before any adjustment, so each padding update is based on the original
     * value.
     */
    private int toolbarPaddingStart;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge-to-edge is enabled only for apps targeting this API level or later.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            CommonUtils.enableEdgeToEdge(this, 1);
        }
    }
    private void onBackClick(View v) {
        finish();
    }
    @Override
    protected void onOrientationChanged(int newOrientation) {
        super.onOrientationChanged(newOrientation);
        updateToolbarPadding();
        if(settingsFragment != null){
            settingsFragment.updateLayout(isFolded, orientation);
        }
    }

    @Override
    protected void onFoldStateChanged(boolean folded) {
        super.onFoldStateChanged(folded);
        updateToolbarPadding();
        if(settingsFragment != null){
            settingsFragment.updateLayout(isFolded, orientation);
        }
    }
    private void updateToolbarPadding() {
        if (isFoldDevice) {
            // Start-relative padding, so the offset lands on the leading side in both LTR and RTL.
            // Orientation value 1 keeps the original start padding; other values add
            // listPaddingLeftFoldLand and subtract contentPadding.
            toolbar.setPaddingRelative((orientation == 1 ? toolbarPaddingStart : listPaddingLeftFoldLand + toolbarPaddingStart - contentPadding), toolbar.getPaddingTop(), toolbar.getPaddingEnd(), toolbar.getPaddingBottom());
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.dynamic_settings_main);
        // The fragment gets its listener before the toolbar exists; the null check covers scroll
        // events that arrive before initToolbar.
        settingsFragment = new DynamicSettingsFragment(new ScrollOffsetListener() {
            @Override
            public void onOffsetChanged(float verticalOffset) {
                if (toolbar != null) {
                    // A negative offset means the content has scrolled, so the divider appears; at
                    // 0 or above it is hidden.
                    toolbar.setTitleDividerVisibility(verticalOffset < 0);
                }
            }
        });
        initToolbar();
        // If there is no fragment manager, only a warning is logged and the screen shows no
        // settings content.
        if(getSupportFragmentManager() != null){
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.dynamic_settings_container, settingsFragment)
                    .commit();
        }else {
            LogUtils.warn("DynamicSettingsActivity","getSupportFragmentManager = null");
        }
    }
    public void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getTitle());
        toolbar.setNavigationIcon(3909);
        toolbar.setNavigationOnClickListener(this::onBackClick);
        toolbar.setTitleDividerVisibility(false);
        toolbar.setCardStyle(true);
        toolbarPaddingStart = toolbar.getPaddingStart();
        // Fold devices get their padding adjusted right away, so the first layout already matches
        // the current orientation.
        if (isFoldDevice) {
            updateToolbarPadding();
        }
    }
}
