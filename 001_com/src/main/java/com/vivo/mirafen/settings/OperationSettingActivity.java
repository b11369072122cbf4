/*
 * Hosts OperationSettingFragment in a card-style settings screen whose toolbar sits over the list.
 * onCreate inflates the layout and runs initView, which styles the toolbar, joins the event bus
 * and sets up insets. It then swaps the fragment into preference_container. The fragment reads the
 * toolbar back through getTopBlurView, and scroll callbacks reach onScrollTopCalculated, which
 * toggles the title divider. A MenuActivityFinishEvent closes the screen only while it is resumed,
 * and onDestroy leaves the event bus.
 */
package com.vivo.mirafen.settings;

import android.content.res.Configuration;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.BasePreferenceFragmentActivity;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.basemodules.util.SystemUIUtils;
import com.vivo.mirafen.setting.R;
import com.vivo.mirafen.util.BlurStyleHelper;
import com.vivo.mirafen.utils.common.ScreenUtils;

import app.log.AppLog;

import eventbus.EventBus2;

import event.MenuActivityFinishEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OperationSettingActivity extends BasePreferenceFragmentActivity {

    private VToolbar toolbar;
    private RelativeLayout rootView;
    private LinearLayout preferenceContainer;
    private OperationSettingFragment operationFragment;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private void initView() {
        rootView = findViewById(R.id.operation_root_view);
        preferenceContainer = findViewById(R.id.preference_container);
        toolbar = findViewById(R.id.vtoolbar);
        toolbar.setTitle(getResources().getString(R.string.operation_head_title));
        // Before Android Q, in night mode, the toolbar gets a plain rectangle painted with the
        // title background colour in place of its own background.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && NightModeManager.getInstance().isNightMode()) {
            ShapeDrawable mStatusBarDrawableSwitch = new ShapeDrawable(new RectShape());
            ((ShapeDrawable)mStatusBarDrawableSwitch).getPaint().setColor(getResources().getColor(R.color.activity_title_background_color_9));
            toolbar.setCustomVToolBarBackground(mStatusBarDrawableSwitch);

        }
        toolbar.setNavigationIcon(3859);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing is posted to the main looper and runs 150 ms after the tap, not inside
                // the click callback itself.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 150);
            }
        });
        toolbar.setCardStyle(true);
        toolbar.setVToolbarBlureAlpha(0.0F);
        toolbar.setVToolbarFitSystemBarHeight(true);

        // The guard keeps a repeated initView from registering twice. onMenuActivityFinish
        // receives events only from this point on.
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this);
        }
        ScreenUtils.INSTANCE.refreshToolbarLeftBtn(toolbar, this);

        if (SystemPropertyUtil2.isOsAtLeast15()) {
            SystemUIUtils.setLightStatusBarWithThemeColor(this);
        }
        setupWindowInsets();

        BlurStyleHelper.INSTANCE.applyNavBarPadding(rootView, false);
    }

    private void setupWindowInsets() {
        // The cutout listener is installed only below OS 15. On OS 15 and later the decor view
        // keeps its default inset handling.
        if (!SystemPropertyUtil2.isOsAtLeast15()) {
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            ViewCompat.setOnApplyWindowInsetsListener(decorView, OperationSettingActivity::applyDisplayCutoutPadding);
        }
    }

    /**
     * Pads the decor view with the cutout's left, right and bottom safe insets and forces the top
     * to 0. For example, left 80, right 0 and bottom 40 give padding (80, 0, 0, 40). With no
     * cutout the padding is left as it was. The insets are returned unconsumed, so child views
     * still receive them.
     */
    private static WindowInsetsCompat applyDisplayCutoutPadding(View view, WindowInsetsCompat insets) {
        DisplayCutoutCompat displayCutout = insets.getDisplayCutout();
        if (displayCutout != null) {

            int bottomInset = displayCutout.getSafeInsetBottom();
            view.setPadding(
                    displayCutout.getSafeInsetLeft(),
                    0,
                    displayCutout.getSafeInsetRight(),
                    bottomInset
            );
        }
        return insets;
    }

    @Override
    public VToolbar getTopBlurView() {
        return toolbar;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On foldable devices the left toolbar button is recomputed on every configuration change
        // delivered here, not only once in initView.
        if (ScreenUtils.INSTANCE.isFoldableDevice()) {
            ScreenUtils.INSTANCE.refreshToolbarLeftBtn(toolbar, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the inherited finishPending flag is set, layout, toolbar and fragment setup are all
        // skipped.
        if (finishPending) {
            return;
        }
        setContentView(R.layout.operation_setting_layout);
        initView();
        operationFragment = new OperationSettingFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.preference_container, operationFragment)
                .commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops MenuActivityFinishEvent posts from reaching a destroyed activity.
        // Because of the isRegistered check, passes after the first do nothing.
        for (int i = 0; i < 3; i++) {
            if (EventBus2.getDefault().isRegistered(this)) {
                EventBus2.getDefault().unregister(this);
            }
        }
    }

    @Override
    protected void onHomeBtnClicked() {
        doSafetyFinish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMenuActivityFinish(MenuActivityFinishEvent message) {
        // Only a resumed instance closes, so an instance in the background is left open.
        if (resumed) {
            finish();
        }
    }

    @Override
    public void onScrollTopCalculated(float topPercent) {
        super.onScrollTopCalculated(topPercent);
        AppLog.d("OperationSettingActivity", "onScrollTopCalculatedTest: topPercent: " + topPercent);
        // The divider shows once topPercent is above 0 and hides again when it is 0 or below.
        toolbar.setTitleDividerVisibility(topPercent > 0.0f);
    }
}
