/*
 * Hosts the store screen: it lays the window out edge to edge, reads how it was opened, and shows
 * a CardRecommendFragment when the entry type is TO_STORE. Entry comes either as a deep link whose
 * query carries type and come_from, or as an intent whose extras carry type, jump card id, origin,
 * open id and package. onCreate and onNewIntent both parse these and push the values into the
 * fragment's setters. exitType survives recreation through the saved state and decides whether the
 * fragment is shown again. The activity registers with CardDataManager in onCreate and unregisters
 * in onDestroy.
 */
package com.vivo.mirafen.appletstore;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.card.CardDataManager;
import app.card.UpdateListener;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vivo.mirafen.BaseNoTitleFragmentActivity;
import com.vivo.mirafen.appletstore.cardrecommand.CardRecommendFragment;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.NavBarManager;
import com.vivo.mirafen.basemodules.util.SystemUIUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.cardstore.R;
import com.vivo.mirafen.util.WideColorGamutChecker;
import com.vivo.mirafen.utils.common.RomUtils;
import com.vivo.mirafen.utils.common.ScreenUtils;

import app.log.AppLog;

import java.lang.ref.WeakReference;

/**
 * 小部件商店界面
 */
public class AppletStoreActivity extends BaseNoTitleFragmentActivity implements UpdateListener {

    private static final String TAG = "AppletStoreActivity";

    private static final String URI_PARAM_FROM_TYPE = "type";

    private static final String URI_PARAM_FROM_PKG = "come_from";

    private static final String BUNDLE_PARAM_FROM_ORIGIN = "bundle_origin";

    private static final String BUNDLE_PARAM_FROM_OPENID = "bundle_openid";

    private static final String BUNDLE_PARAM_FROM_PKG = "bundle_pkg";

    private static final String FROM_TYPE = "fromType";

    private static final String JUMP_CARD_ID = "mJumpCardId";

    private static final String EXIT_TYPE = "exit_type";

    /**
     * Entry type for showing the recommendation page. It is also the fallback whenever no type can
     * be read.
     */
    private static final int TO_STORE = 1;

    /**
     * Screen short side last measured. onConfigurationChanged compares against it to notice size
     * changes.
     */
    public int cachedType;

    /**
     * Held weakly so the dialog can be collected with its window. dismissProgressDialog copes with
     * a cleared reference.
     */
    private WeakReference<ProgressDialog> progressDialog;

    private int pendingState = 0;

    /**
     * True while the recommendation fragment counts as shown. It is set when the fragment is added
     * and cleared in onStop and onDestroy.
     */
    private boolean fragmentAdded = false;

    /**
     * Entry type to restore after recreation. It is written to the saved state under EXIT_TYPE.
     */
    private int exitType = TO_STORE;

    /**
     * -1 means no card to jump to. resetJumpCardId returns it to that value.
     */
    private int jumpCardId = -1;

    private String origin = "";

    private String openId = "";

    private String sourcePkg = "";

    private String category = "";

    private String subCategory = "";

    private String extraParam = "";

    private int extraType = 0;

    private int styleType = 0;

    private FrameLayout fragmentContainer;

    private LinearLayout rootLayout;

    private CardRecommendFragment recommendFragment;


    @SuppressLint("InlinedApi")
    private void setupWindowInsets() {
        // Cutout padding is installed only when the OS-15 check fails. Newer systems keep the
        // decor view unpadded.
        if (!SystemPropertyUtil2.isOsAtLeast15()) {
            final ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            ViewCompat.setOnApplyWindowInsetsListener(decorView, (v, insets) -> {
                DisplayCutoutCompat cutout = insets.getDisplayCutout();
                if (cutout != null) {
                    AppLog.debugLegacy(TAG,"onApplyWindowInsets...: safeInsetRight = " + cutout.getSafeInsetRight());
                    int safeInsetBottom = cutout.getSafeInsetBottom();
                    // Top padding stays zero so content still reaches under the status bar,
                    // matching the full-screen flags set in onCreate. Left, right and bottom
                    // follow the cutout's safe area.
                    decorView.setPadding(cutout.getSafeInsetLeft(), 0,
                            cutout.getSafeInsetRight(), safeInsetBottom);
                } else {
                    AppLog.debugLegacy(TAG, "onApplyWindowInsets...: displayCutout is null");
                }
                // Insets are returned unconsumed so child views still receive them.
                return insets;
            });
        }
    }


    private void initViews() {
        setupWindowInsets();
        fragmentContainer = findViewById(R.id.applet_store_fragment);
        rootLayout = findViewById(R.id.applet_store_root_layout);
        NavBarManager.getInstance(this).fitLayoutToNavBar(this, rootLayout, false, false);
    }


    public void dismissProgressDialog() {
        AppLog.debugLegacy(TAG, "dismiss update progress dialog, mProgress: " + progressDialog);
        try {
            // The field is cleared only after a real dismiss, so a dialog that is not showing
            // keeps its reference.
            if (progressDialog != null) {
                final ProgressDialog pd = progressDialog.get();
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                    progressDialog = null;
                }
            }
        } catch (Exception ex) {
            // Any failure while dismissing is logged and swallowed, so the calling lifecycle
            // method such as onStop carries on.
            AppLog.error(TAG, "dismiss dialog error");
        }
    }

    public ViewGroup getDecorView2() {
        return (ViewGroup) getWindow().getDecorView();
    }

    public int getJumpCardId() {
        return jumpCardId;
    }

    public boolean isFragmentAdded() {
        return fragmentAdded;
    }

    public void resetJumpCardId() {
        jumpCardId = -1;
    }

    /**
     * Called through the UpdateListener registration made in onCreate; it does nothing here.
     */
    @Override
    public void update() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final int newType = BaseUtils.getScreenShortSide(this);
        // cachedType is refreshed only while a fragment exists. For example, a short side going
        // from 1080 to 1768 stores 1768.
        if (recommendFragment != null && newType != cachedType) {
            cachedType = newType;
        }
        // UI_MODE_NIGHT_MASK covers both the night-yes and night-no bits, so the result is nonzero
        // for any defined night state. The adapter is therefore redrawn on light and dark changes
        // alike.
        if ((newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) != 0) {
            if (recommendFragment.getAdapter() != null) {
                recommendFragment.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Wide colour gamut is requested only on displays the checker reports as capable.
        if (WideColorGamutChecker.getInstance(this).isSupportWideColorGamut()) {
            getWindow().setColorMode(ActivityInfo.COLOR_MODE_WIDE_COLOR_GAMUT);
        }
        SystemUIUtils.setLightStatusBar(this);
        Window window = getWindow();
        // layoutInDisplayCutoutMode exists from API 28. SHORT_EDGES lets the window extend into
        // the cutout on the short edges.
        if (Build.VERSION.SDK_INT >= 28) {
            final WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attributes);
        }
        // Lays content out behind the system bars. The inset listener from setupWindowInsets then
        // pads the sides and bottom out of the cutout.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        initViews();
        // Paired with removeListener in onDestroy.
        CardDataManager.getInstance().addListener(this);
        int fromType = TO_STORE;
        Intent intent = getIntent();
        try {
            if (intent != null && intent.getData() != null) {
                Uri uri = intent.getData();
                int fromTypeDeep = TO_STORE;
                try {
                    // Integer.valueOf throws NumberFormatException for a missing or non-numeric
                    // type. A link without it therefore keeps TO_STORE.
                    fromTypeDeep = Integer.valueOf(uri.getQueryParameter(URI_PARAM_FROM_TYPE));
                } catch (NumberFormatException e) {
                    AppLog.errorWithThrowable(TAG, "parseInt error", e);
                }
                fromType = fromTypeDeep;
                // getQueryParameter returns null when come_from is absent, so sourcePkg can be
                // null here. The extras path defaults to an empty string instead.
                sourcePkg = uri.getQueryParameter(URI_PARAM_FROM_PKG);
                origin = VivoDataReporter.typeFour;
            } else {
                if (intent != null) {
                    fromType = intent.getIntExtra(FROM_TYPE, TO_STORE);
                    jumpCardId = intent.getIntExtra(JUMP_CARD_ID, -1);
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        origin = intent.getExtras().
                                getString(BUNDLE_PARAM_FROM_ORIGIN, "");
                        openId = intent.getExtras().
                                getString(BUNDLE_PARAM_FROM_OPENID, "");
                        sourcePkg = intent.getExtras().
                                getString(BUNDLE_PARAM_FROM_PKG, "");
                    }
                }
                // Only the extras path sets exitType; a deep link leaves it at TO_STORE. On
                // recreation the saved value wins over the intent.
                if (savedInstanceState == null) {
                    exitType = fromType;
                } else {
                    exitType = savedInstanceState.getInt(EXIT_TYPE);
                }
            }
        } catch (Exception e) {
            // A parsing failure is logged, and setup continues with whatever values were read
            // before it.
            AppLog.errorWithThrowable(TAG, "onCreate intent error = ", e);
        }

        // After recreation the FragmentManager has already restored the fragment into the
        // container. That instance is reused and configured instead of stacking a second one.
        final Fragment restored = savedInstanceState != null
                ? getSupportFragmentManager().findFragmentById(R.id.applet_store_fragment) : null;
        recommendFragment = restored instanceof CardRecommendFragment
                ? (CardRecommendFragment) restored : new CardRecommendFragment();
        recommendFragment.setOrigin(origin);
        recommendFragment.setOpenId(openId);
        recommendFragment.setPkgName(sourcePkg);
        recommendFragment.setSourceTag(category);
        recommendFragment.setMainVenuesUri(subCategory);
        recommendFragment.setTargetCardId(styleType);

        // Shows the store on a fresh launch with type TO_STORE, or on a recreation whose saved
        // exit type is TO_STORE. getInt returns 0 for a missing key, which does not match.
        // Example: a fresh launch with fromType 2 adds nothing and leaves fragmentAdded false.
        if ((savedInstanceState == null && fromType == TO_STORE) || (savedInstanceState != null && savedInstanceState.getInt(EXIT_TYPE) == TO_STORE)) {
            // A restored fragment is already attached, so only a newly created one is committed.
            if (recommendFragment != restored) {
                final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.applet_store_fragment, recommendFragment).commit();
            }
            fragmentAdded = true;
        }
        CardDataManager.getInstance().attachActivity(this);
        CardDataManager.getInstance().setChangeSourceReason(1);
        AppLog.debugLegacy(TAG, "onCreate jumpCardId:" + jumpCardId);

        // Baseline for the size comparison in onConfigurationChanged.
        cachedType = BaseUtils.getScreenShortSide(this);

        // On foldables with ROM 15 or later, the window background is recoloured whenever the
        // activity is not on the main screen.
        if (RomUtils.isRomVersionAtLeast15() && ScreenUtils.INSTANCE.isFoldableDevice() && !ScreenUtils.INSTANCE.isMainScreen(this)) {
            getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.preference_card_background_rom15_0, null));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.debugLegacy(TAG, "onDestroy");
        // Clears the entry values and detaches from CardDataManager. It also drops the image
        // memory cache and stops and releases the banner.
        openId = "";
        origin = "";
        sourcePkg = "";
        category = "";
        subCategory = "";
        styleType = 0;
        fragmentAdded = false;
        CardDataManager.getInstance().removeListener(this);
        ImageLoader.getInstance().clearMemoryCache();
        if (recommendFragment != null && recommendFragment.getBanner() != null) {
            recommendFragment.getBanner().stopAutoPlay();
            recommendFragment.getBanner().releaseBanner();
        }
    }

    @Override
    protected void onHomeBtnClicked() {
        doSafetyFinish();
    }

    @Override
    protected int getDelayMillisOnHomeBtnClicked() {
        return 0;
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // Unlike onCreate, exitType is always replaced here, with TO_STORE when the intent is null
        // or carries no type. A deep link also clears openId.
        int fromType = TO_STORE;
        try {
            if (newIntent != null) {
                if (newIntent.getData() != null) {
                    Uri uri = newIntent.getData();
                    try {
                        // A missing or non-numeric type leaves fromType at TO_STORE.
                        fromType = Integer.valueOf(uri.getQueryParameter(URI_PARAM_FROM_TYPE));
                    } catch (NumberFormatException e) {
                        AppLog.errorWithThrowable(TAG, "parseInt error", e);
                    }
                    sourcePkg = uri.getQueryParameter(URI_PARAM_FROM_PKG);
                    origin = VivoDataReporter.typeFour;
                    openId = "";
                } else {
                    fromType = newIntent.getIntExtra(FROM_TYPE, TO_STORE);
                    // Only the extras path changes jumpCardId; a deep link keeps the previous
                    // value.
                    jumpCardId = newIntent.getIntExtra(JUMP_CARD_ID, -1);
                    Bundle bundle = newIntent.getExtras();
                    if (bundle != null) {
                        origin = newIntent.getExtras().
                                getString(BUNDLE_PARAM_FROM_ORIGIN, "");
                        openId = newIntent.getExtras().
                                getString(BUNDLE_PARAM_FROM_OPENID, "");
                        sourcePkg = newIntent.getExtras().
                                getString(BUNDLE_PARAM_FROM_PKG, "");
                    }
                }
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "onNewIntent intent error = ", e);
        }
        exitType = fromType;

        // The existing fragment receives the new entry values before any transaction is made.
        if (recommendFragment != null) {
            recommendFragment.setOpenId(openId);
            recommendFragment.setOrigin(origin);
            recommendFragment.setPkgName(sourcePkg);
            recommendFragment.setSourceTag(category);
            recommendFragment.setMainVenuesUri(subCategory);
            recommendFragment.setTargetCardId(styleType);
        }

        if (fromType == TO_STORE) {
            if (recommendFragment == null) {
                recommendFragment = new CardRecommendFragment();
            }
            // replace clears whatever the container holds. The isAdded check skips a fragment that
            // is already attached.
            if (!recommendFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().replace(R.id.applet_store_fragment, recommendFragment).commit();
            }
            recommendFragment.reportBannerOnNewIntent();
            fragmentAdded = true;
        }
        // The change-source reason is set again only when a card jump was requested.
        if (jumpCardId != -1) {
            CardDataManager.getInstance().setChangeSourceReason(1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.debugLegacy(TAG, "onResume");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AppLog.debugLegacy(TAG, "onSaveInstanceState: fromtype: " + exitType + " jumpCardId:" + jumpCardId);
        // Lets onCreate decide on recreation whether the store fragment should be shown.
        outState.putInt(EXIT_TYPE, exitType);
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissProgressDialog();
        // Marks the fragment as not shown while stopped. onCreate or onNewIntent sets the flag
        // again.
        fragmentAdded = false;
        if (recommendFragment != null && recommendFragment.getBanner() != null) {
            // Only pauses auto-play here; the banner is released in onDestroy.
            recommendFragment.getBanner().stopAutoPlay();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_MODERATE and higher levels, including TRIM_MEMORY_COMPLETE, drop the image
        // loader's memory cache; lower levels keep it.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            ImageLoader.getInstance().clearMemoryCache();
        }
    }

    @Override
    public void setContentView() {
        // Supplies the layout whose ids initViews looks up.
        setContentView(R.layout.applet_store_main_layout);
    }
}
