/*
 * Hosts SettingDeviceBatteryFragment under a toolbar whose divider and blur follow the nested
 * scroll layout. onCreate stops early when finishPending is set. Otherwise it sets the layout,
 * runs initView, which needs those views, and then puts the fragment into preference_container.
 */
package com.vivo.mirafen.settings;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.BasePreferenceFragmentActivity;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.setting.R;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;
import com.vivo.sybenix.nestedScroll.NestedScrollListenerAdapter;

import app.log.AppLog;

public class SettingDeviceBatteryActivity extends BasePreferenceFragmentActivity {
    private LinearLayout preferenceContainer;
    private RelativeLayout deviceSettingRootView;
    private VToolbar toolbar;

    private void initView() {
        preferenceContainer = (LinearLayout) findViewById(R.id.preference_container);
        deviceSettingRootView = (RelativeLayout) findViewById(R.id.device_setting_rootview);
        toolbar = (VToolbar) findViewById(R.id.vtoolbar);
        toolbar.setTitle(getResources().getString(R.string.jovi_iot_title));
        // Below API 29 in night mode, the toolbar gets a solid rectangle filled with
        // activity_title_background_color_9 as its background.
        if (Build.VERSION.SDK_INT < 29 && NightModeManager.getInstance().isNightMode()) {
            ShapeDrawable backgroundShapeDrawable = new ShapeDrawable(new RectShape());
            backgroundShapeDrawable.getPaint().setColor(getResources().getColor(R.color.activity_title_background_color_9));
            toolbar.setCustomVToolBarBackground(backgroundShapeDrawable);
        }
        toolbar.setNavigationIcon(3859);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        applyTitleBlur(preferenceContainer, deviceSettingRootView, toolbar);
        // The blur starts fully transparent; OnTransContent drives it from then on.
        toolbar.setVToolbarBlureAlpha(0.0f);
        final NestedScrollLayout nestedScrollLayout = (NestedScrollLayout) findViewById(R.id.recycler_view_nested_layout_container);
        nestedScrollLayout.setNestedListener(new NestedScrollListenerAdapter() {
            @Override
            public void OnUserInterruptScroll() {
            }

            @Override
            public void OnFlingOverScrollStart() {
            }

            @Override
            public void OnFlingOverScrollEnd() {
            }

            // The title divider shows only while the content is translated upward (transY below
            // 0). The blur is recomputed from the translation and the layout's child bottom
            // padding. The other listener callbacks do nothing.
            @Override
            public void OnTransContent(float transY) {
                toolbar.setTitleDividerVisibility(transY < 0.0f);
                blurController.applyBlur(transY, nestedScrollLayout.getChildBottomPadding(), SettingDeviceBatteryActivity.this);
            }

            @Override
            public void OnScrollChange(View target, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            }
        });
        ScreenUtils.INSTANCE.refreshToolbarLeftBtn(toolbar, this);
    }

    @Override
    public View getTopBlurView() {
        return toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.finishPending) {
            return;
        }
        setContentView(R.layout.setting_device_battery_layout);
        initView();
        // replace swaps out any fragment already in the container. commit is asynchronous, so the
        // fragment is attached after onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.preference_container, new SettingDeviceBatteryFragment()).commit();
    }

    @Override
    protected void onHomeBtnClicked() {
        AppLog.debugLegacy("TAG_SettingDeviceBatteryActivity", "click home btn");
        finish();
    }
}
