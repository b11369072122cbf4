/*
 * Hosts the authorization preferences screen. It picks one fragment from whether the app runs with
 * a system uid and, if not, whether the device is a pad. One scroll listener toggles the toolbar
 * title divider. Fold and orientation callbacks re-apply toolbar padding and pass the current fold
 * state and orientation to whichever fragment exists. For non-system-uid apps, attachBaseContext
 * may swap in a configuration with a chosen density before the activity's resources are created.
 */
package com.vivo.mirafen.ui.setting;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceFragmentCompat;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.MiraFenApplication;
import com.vivo.mirafen.R;
import com.vivo.mirafen.ui.BaseActivity;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.LogUtils;
import com.vivo.mirafen.util.ScrollOffsetListener;

import fragment.AuthManagementFragment;
import fragment.AuthManagementNoSystemUidFragment;
import fragment.AuthManagementPadFragment;

/**
 * 权限管理入口
 */
public class AuthorizationSettingActivity extends BaseActivity {
    /**
     * Must stay in ascending order, because findClosestDensity returns the first entry greater
     * than its input.
     */
    private static final int[] DENSITY_BUCKETS = {
            120, 160, 213, 240, 260, 280, 320, 340, 360, 400, 420, 440, 480, 560, 640
    };
    private VToolbar toolbar;
    /**
     * Only one of fragment and authFragment is set, depending on the branch taken in initView; the
     * other stays null.
     */
    private PreferenceFragmentCompat fragment;
    private AuthManagementFragment authFragment;
    /**
     * Captured once in initToolbar, so repeated padding updates start from the layout's value
     * instead of piling up offsets.
     */
    private int toolbarPaddingStart;
    @Override
    protected void onOrientationChanged(int newOrientation) {
        super.onOrientationChanged(newOrientation);
        updateToolbarPadding();
        if (authFragment != null) {
            authFragment.updateLayout(isFolded, orientation);
        }
        if (fragment != null) {
            // The cast matches the type initView created only if isPad returns the same answer
            // here as it did there.
            if (CommonUtils.isPad()) {
                ((AuthManagementPadFragment) fragment).updateLayout(isFolded, orientation);
            } else {
                ((AuthManagementNoSystemUidFragment) fragment).updateLayout(isFolded, orientation);
            }
        }
    }

    @Override
    protected void onFoldStateChanged(boolean folded) {
        super.onFoldStateChanged(folded);
        updateToolbarPadding();
        if (authFragment != null) {
            authFragment.updateLayout(isFolded, orientation);
        }
        if (fragment != null) {
            if (CommonUtils.isPad()) {
                ((AuthManagementPadFragment) fragment).updateLayout(isFolded, orientation);
            } else {
                ((AuthManagementNoSystemUidFragment) fragment).updateLayout(isFolded, orientation);
            }
        }
    }

    // 返回第一个大于给定值的密度档位，超出表时取最大档位
    private static int findClosestDensity(int density) {
        // Example: 300 gives 320; 320 gives 340, since the test is strictly less than; anything
        // from 640 up gives 640.
        for (int dens : DENSITY_BUCKETS) {
            if (density < dens) {
                return dens;
            }
        }
        return DENSITY_BUCKETS[DENSITY_BUCKETS.length - 1];
    }

    @Override
    protected void attachBaseContext(@NonNull Context context) {
        //系统uid应用不处理
        if (!CommonUtils.hasSystemUid(MiraFenApplication.getAppContext())) {
            Resources res = context.getResources();
            DisplayMetrics metrics = res.getDisplayMetrics();
            Configuration config = res.getConfiguration();
            int forcedDensity = 0;
            // The density is only overridden when the current density differs from the device's
            // stable density.
            if (metrics.densityDpi != DisplayMetrics.DENSITY_DEVICE_STABLE) {
                // If this setting is absent, the density is reset to the stable value instead.
                String densityStr = Settings.Global.getString(context.getContentResolver(), "display_size_forced");
                if (densityStr != null) {
                    // Converts the pixel width to dp at the stable density. Example: 1080 px at
                    // stable 480 gives 1080 / 3 = 360, which maps to bucket 400.
                    int size = (int) (metrics.widthPixels / (DisplayMetrics.DENSITY_DEVICE_STABLE / 160.0f));
                    forcedDensity = findClosestDensity(size) ;

                } else {
                    forcedDensity = DisplayMetrics.DENSITY_DEVICE_STABLE;
                }
                config.densityDpi = forcedDensity;
                // Must happen before super.attachBaseContext so that the activity is built on the
                // context carrying the new density.
                context = context.createConfigurationContext(config);
            }
        }
        super.attachBaseContext(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge-to-edge is enabled only for apps targeting this API level or later.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            CommonUtils.enableEdgeToEdge(this, 1);
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    private void updateToolbarPadding() {
        // Only fold devices are adjusted. With orientation value 1 the original start padding is
        // restored; otherwise listPaddingLeftFoldLand is added and contentPadding subtracted.
        if (isFoldDevice) {
            toolbar.setPadding((orientation == 1 ?  toolbarPaddingStart : listPaddingLeftFoldLand + toolbarPaddingStart - contentPadding), toolbar.getPaddingTop(), toolbar.getPaddingEnd(), toolbar.getPaddingBottom());
        }
    }
    @Override
    public void initView() {
        setContentView(R.layout.activity_preference);
        // The toolbar is looked up before the fragment is added; the scroll listener also checks
        // for null in case it fires earlier.
        initToolbar();
         ScrollOffsetListener scrollOffsetListener = new ScrollOffsetListener() {
            @Override
            public void onOffsetChanged(float verticalOffset) {
                if (toolbar != null) {
                    // The divider is visible only while the offset is negative, and hidden at
                    // offset 0 or above.
                    toolbar.setTitleDividerVisibility(verticalOffset < 0);
                }
            }
        };
        if(CommonUtils.hasSystemUid(this)){
            LogUtils.info("AuthorizationSettingActivity", "AuthManagementFragment");
            authFragment = new AuthManagementFragment(scrollOffsetListener);
            addFragment(authFragment);
        } else {
            LogUtils.info("AuthorizationSettingActivity", "AuthManagementFragment NoSystemuid");
            // This type choice must agree with the casts in onOrientationChanged and
            // onFoldStateChanged.
            fragment = CommonUtils.isPad() ? new AuthManagementPadFragment(scrollOffsetListener) : new AuthManagementNoSystemUidFragment(scrollOffsetListener);
            addFragment(fragment);
        }

    }

    public void addFragmentToContainer(int resId, PreferenceFragmentCompat fragment) {
        // A null fragment is ignored, so the container keeps whatever it already holds.
        if (fragment == null) {
            return;
        }
        // Replace leaves a single fragment in the container; commit schedules the transaction
        // rather than running it at once.
        getSupportFragmentManager().beginTransaction()
                .replace(resId, fragment)
                .commit();
    }

    public void addFragment(PreferenceFragmentCompat fragment) {
        addFragmentToContainer(R.id.settings_container, fragment);
    }
    public void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getTitle());
        toolbar.setNavigationIcon(3909);
        toolbar.setNavigationOnClickListener(this::onBackClick);
        toolbar.setTitleDividerVisibility(false);
        toolbar.setCardStyle(true);
        // Read before updateToolbarPadding runs, so the captured value is the unadjusted padding.
        toolbarPaddingStart = toolbar.getPaddingStart();
        if (isFoldDevice) {
            updateToolbarPadding();
        }
    }
}
