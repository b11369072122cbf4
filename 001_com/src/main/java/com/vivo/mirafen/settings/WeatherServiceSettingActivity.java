/*
 * Shows the weather-service settings page. onCreate inflates weather_service_layout, initView sets
 * up the toolbar, and a WeatherServiceSettingFragment is placed into the preference container. The
 * toolbar is also the view returned as the top blur view. Both its navigation action and the home
 * button close the page.
 */
package com.vivo.mirafen.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.BasePreferenceFragmentActivity;
import com.vivo.mirafen.setting.R;
import com.vivo.mirafen.utils.common.ScreenUtils;

import app.log.AppLog;

/**
 * Weather-service settings page: hosts WeatherServiceSettingFragment under a toolbar, as the other
 * card-service setting pages do. Opened from the main settings screen.
 */
public class WeatherServiceSettingActivity extends BasePreferenceFragmentActivity {
    private LinearLayout preferenceContainer;
    private RelativeLayout weatherSettingRootView;
    private VToolbar toolbar;

    /**
     * Must run after setContentView, because each findViewById here reads views of
     * weather_service_layout. The toolbar gets its title, a back action and the title blur over
     * the preference container.
     */
    private void initView() {
        preferenceContainer = (LinearLayout) findViewById(R.id.preference_container);
        weatherSettingRootView = (RelativeLayout) findViewById(R.id.device_setting_rootview);
        toolbar = (VToolbar) findViewById(R.id.vtoolbar);
        toolbar.setTitle(getResources().getString(R.string.weather_service));
        toolbar.setNavigationIcon(3859);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        applyTitleBlur(preferenceContainer, weatherSettingRootView, toolbar);
        ScreenUtils.INSTANCE.refreshToolbarLeftBtn(toolbar, this);
    }

    @Override
    public View getTopBlurView() {
        return toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class has already marked the activity to finish, the layout and fragment
        // setup are skipped.
        if (this.finishPending) {
            return;
        }
        setContentView(R.layout.weather_service_layout);
        initView();
        // replace leaves a single settings fragment in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.preference_container, new WeatherServiceSettingFragment()).commit();
    }

    @Override
    protected void onHomeBtnClicked() {
        AppLog.debugLegacy("TAG_WeatherServiceSettingActivity", "click home btn");
        finish();
    }
}
