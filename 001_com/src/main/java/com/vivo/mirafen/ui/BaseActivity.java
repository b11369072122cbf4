package com.vivo.mirafen.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.fragment.app.FragmentActivity;

import com.vivo.mirafen.R;
import com.vivo.mirafen.util.LogUtils;

import app.common2.ScreenFoldUtils;

/**
 * Base of the setting and guide pages that lay out their own toolbar. Subclasses build their
 * views in initView(), which runs from onCreate. On fold devices the base keeps the current
 * orientation and fold state and tells the subclass through onOrientationChanged and
 * onFoldStateChanged whenever one of them changes; both fields are already updated when the
 * hooks run, so a subclass that does not call super still reads the new values.
 */
public abstract class BaseActivity extends FragmentActivity {
    private static final String TAG = "BaseActivity";

    /** Start padding of the list on an unfolded screen (dp). */
    private static final int LIST_PADDING_LEFT_FOLD_DP = 48;
    /** Start padding of the list on an unfolded screen in landscape (dp): 16 + (48 - 24) = 40. */
    private static final int LIST_PADDING_LEFT_FOLD_LAND_DP = 48;

    /** True on a foldable device. */
    protected boolean isFoldDevice;
    /** True while a foldable device shows its outer (folded) screen. */
    protected boolean isFolded;
    /** Current Configuration orientation (ORIENTATION_PORTRAIT / ORIENTATION_LANDSCAPE). */
    protected int orientation;
    /** Content padding of the page, in pixels. */
    protected int contentPadding;
    /** List start padding on an unfolded screen, in pixels. */
    protected int listPaddingLeftFold;
    /** List start padding on an unfolded screen in landscape, in pixels. */
    protected int listPaddingLeftFoldLand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fold state and paddings are read before initView, which lays out with them.
        Configuration config = getResources().getConfiguration();
        isFoldDevice = ScreenFoldUtils.INSTANCE.isFoldableDevice();
        isFolded = isFoldDevice && !ScreenFoldUtils.INSTANCE.isInnerScreen(config);
        orientation = config.orientation;
        contentPadding = getResources().getDimensionPixelSize(R.dimen.card_content_padding_left);
        listPaddingLeftFold = dpToPx(LIST_PADDING_LEFT_FOLD_DP);
        listPaddingLeftFoldLand = dpToPx(LIST_PADDING_LEFT_FOLD_LAND_DP);
        initView();
    }

    /** Builds the page; called once from onCreate. */
    public abstract void initView();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation != orientation) {
            orientation = newConfig.orientation;
            LogUtils.debug(TAG, "orientation changed: " + orientation);
            onOrientationChanged(orientation);
        }
        if (isFoldDevice) {
            boolean folded = !ScreenFoldUtils.INSTANCE.isInnerScreen(newConfig);
            if (folded != isFolded) {
                isFolded = folded;
                LogUtils.debug(TAG, "fold state changed: " + isFolded);
                onFoldStateChanged(isFolded);
            }
        }
    }

    /** Called after the orientation changed; {@link #orientation} already holds the new value. */
    protected void onOrientationChanged(int orientation) {
        this.orientation = orientation;
    }

    /** Called after the fold state changed; {@link #isFolded} already holds the new value. */
    protected void onFoldStateChanged(boolean isFolded) {
        this.isFolded = isFolded;
    }

    /** Closes the page; subclasses that must save first override it. */
    protected void finishActivity() {
        finish();
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
