/*
 * Builds the quick-service settings screen and hosts QuickServiceSettingFragment. The toolbar,
 * title blur and scroll handling work as in PersonalRecommendActivity. initView also subscribes
 * the activity to EventBus2, and onDestroy unsubscribes it. While subscribed, an AppletCardSlotG
 * event closes the screen if it is resumed. The toolbar's left button is refreshed when the view
 * is set up and on each configuration change on foldable devices. Below OS 15, the window pads
 * itself to the display cutout's safe area.
 */
package com.vivo.mirafen.settings;

import android.content.res.Configuration;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.os.Bundle;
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
import com.vivo.mirafen.utils.common.DeviceStateUtils;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;
import com.vivo.sybenix.nestedScroll.NestedScrollListenerAdapter;

import eventbus.EventBus2;

import app.event.AppletCardSlotG;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuickServiceSettingActivity extends BasePreferenceFragmentActivity {

    private VToolbar toolbar;
    private LinearLayout preferenceContainer;
    private RelativeLayout rootView;

    private void initView() {
        preferenceContainer = findViewById(R.id.preference_container);
        rootView = findViewById(R.id.quick_setting_rootview);

        toolbar = findViewById(R.id.vtoolbar);
        toolbar.setTitle(getResources().getString(R.string.quick_service_card_title));

        // Q is API 29, so this has the same night-mode background rule as the personal
        // recommendation screen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (NightModeManager.getInstance().isNightMode()) {
                ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
                shapeDrawable.getPaint().setColor(getResources().getColor(R.color.activity_title_background_color_9));
                toolbar.setCustomVToolBarBackground(shapeDrawable);
            }
        }

        toolbar.setNavigationIcon(3859);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        applyTitleBlur(preferenceContainer, rootView, toolbar);

        toolbar.setCardStyle(true);
        // The blur alpha starts at zero; the scroll callback below then drives it through
        // blurController.
        toolbar.setVToolbarBlureAlpha(0);

        NestedScrollLayout nestedLayout = (NestedScrollLayout) findViewById(R.id.recycler_view_nested_layout_container);
        nestedLayout.setNestedListener(new NestedScrollListenerAdapter(){
            @Override
            public void OnTransContent(float percent) {
                // True is passed only for a negative percent; at zero or above, the divider is
                // hidden.
                toolbar.setTitleDividerVisibility(percent < 0);
                blurController.applyBlur(percent, nestedLayout.getChildBottomPadding(), QuickServiceSettingActivity.this);
            }

            @Override
            public void OnFlingOverScrollStart() {
            }

            @Override
            public void OnUserInterruptScroll() {
            }

            @Override
            public void OnScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            }

            @Override
            public void OnFlingOverScrollEnd() {

            }
        });

        // The isRegistered check means a second call to initView does not register the same
        // subscriber twice.
        if(!EventBus2.getInstance().isRegistered(this)) {
            EventBus2.getInstance().register(this);
        }

        // The left button is set from the current device state here and refreshed in
        // onConfigurationChanged on foldables.
        DeviceStateUtils.INSTANCE.refreshToolbarLeftBtn(toolbar, this);

        if (!SystemPropertyUtil2.isOsAtLeast15()) {
            // Cutout padding applies only below OS 15; on OS 15 and later, onCreate sets the card
            // background colour instead.
            ViewCompat.setOnApplyWindowInsetsListener((ViewGroup) getWindow().getDecorView(), (v, insets) -> applyDisplayCutoutPadding(v, insets));
        }
    }

    // 按刘海屏安全区域设置内边距
    private static WindowInsetsCompat applyDisplayCutoutPadding(View v, WindowInsetsCompat insets) {
        // Without a cutout, the view's padding is left as it is.
        DisplayCutoutCompat displayCutout = insets.getDisplayCutout();
        if (displayCutout != null) {
            int inLeft = displayCutout.getSafeInsetLeft();
            int inRight = displayCutout.getSafeInsetRight();
            int inBottom = displayCutout.getSafeInsetBottom();
            // Top padding is always set to zero. For example, safe insets of left 80, right 0 and
            // bottom 0 give padding (80, 0, 0, 0).
            v.setPadding(inLeft, 0, inRight, inBottom);
        }
        // The insets are returned as they are, not consumed, so child views still receive them.
        return insets;
    }

    @Override
    public View getTopBlurView() {
        return toolbar;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only foldable devices refresh the left button when the configuration changes.
        if (DeviceStateUtils.INSTANCE.isFoldableDevice()) {
            DeviceStateUtils.INSTANCE.refreshToolbarLeftBtn(toolbar, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (finishPending) {
            return;
        }
        setContentView(R.layout.quick_service_setting_layout);
        initView();
        getSupportFragmentManager().beginTransaction().replace(R.id.preference_container, new QuickServiceSettingFragment()).commit();
        // This runs after initView, so on OS 15 and later the decor view gets this colour and no
        // cutout listener.
        if (SystemPropertyUtil2.isOsAtLeast15()) {
            getWindow().getDecorView().setBackgroundColor(getResources().getColor(com.vivo.mirafen.common.R.color.preference_card_background_rom15_0, null));
            SystemUIUtils.setLightStatusBarWithThemeColor(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (int i = 0; i < 3; i++) {
            if (EventBus2.getInstance().isRegistered(this)) {
                EventBus2.getInstance().unregister(this);
            }
        }
    }

    @Override
    protected void onHomeBtnClicked() {
        // The home button closes the screen through doSafetyFinish, while the toolbar navigation
        // icon calls finish directly.
        doSafetyFinish();
    }

    /**
     * Delivered on the main thread; the screen closes only while it is resumed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMenuActivityFinish(AppletCardSlotG event) {
        // An event that arrives while the activity is not resumed is ignored, and the screen stays
        // open.
        if (resumed) {
            finish();
        }
    }
}
