/*
 * Hosts NewsSettingFragment in preference_container under a card-style toolbar and closes itself
 * when either of two EventBus events arrives. onCreate stops early if the base class has
 * finishPending set; otherwise it sets the layout, registers for events, builds the toolbar, reads
 * the origin extra and adds the fragment. On ROM 15 and later the window gets a fixed card
 * background and a light status bar, while older ROMs pad the decor view by the display cutout.
 * The toolbar's title divider follows the scroll position reported to onScrollTopCalculated.
 */
package com.vivo.mirafen.settings;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.BasePreferenceFragmentActivity;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.SystemUIUtils;
import com.vivo.mirafen.basemodules.util.NewsDeveloperManager;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.setting.R;
import com.vivo.mirafen.util.BlurStyleHelper;
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;
import com.vivo.mirafen.utils.common.ScreenUtils;

import app.log.AppLog;

import eventbus.EventBus2;

import app.event.AppletCardSlotG;
import app.event.AppletHiddenState;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsSettingActivity extends BasePreferenceFragmentActivity {

    private VToolbar toolbar;

    private NewsSettingFragment newsSettingFragment;

    private LinearLayout preferenceContainer;

    private RelativeLayout rootView;

    /**
     * Launch origin from the "news_setting_origin" extra: "2" enables the toolbar's left button
     * and "3" makes shouldUseBaseUtils return true. It stays "1" when the extra is missing or
     * empty.
     */
    private String origin = "1";

    /**
     * Applies cutout padding to the decor view on every insets dispatch; onCreate installs it only
     * on ROMs before 15.
     */
    private void setupWindowInsetsListener() {
        final ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        ViewCompat.setOnApplyWindowInsetsListener(viewGroup, (v, insets) -> applyDisplayCutoutPadding(v, insets));
    }

    /**
     * Needs toolbar, so it runs after initViews. A missing or empty extra keeps the current
     * origin; any exception while reading extras is logged and origin stays unchanged.
     */
    private void readOriginFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(intent.getStringExtra("news_setting_origin"))) {
                origin = intent.getStringExtra("news_setting_origin");
                if (TextUtils.equals(origin, "2")) {
                    toolbar.setLeftButtonEnable(true);
                }
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable("NewsSettingActivity", "onCreate intent error = ", e);
        }
    }

    /**
     * Title taps reach NewsDeveloperManager only when the version name contains debug, dev or
     * test; onDestroy clears that manager's listener.
     */
    private void setupDebugTitleClick() {
        String currentVersionName = BaseUtils.getMiraFenVersionName(this);
        if (currentVersionName.contains("debug") || currentVersionName.contains("dev") || currentVersionName.contains("test")) {
            toolbar.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsDeveloperManager.getInstance().onDisplaySettingClick();
                }
            });
        }
    }

    private void initViews() {
        rootView = (RelativeLayout) findViewById(R.id.news_setting_root_view);
        preferenceContainer = (LinearLayout) findViewById(R.id.preference_container);
        toolbar = (VToolbar) findViewById(R.id.vtoolbar);
        toolbar.setTitle(getResources().getString(R.string.hot_news_setting_title));
        // Below API 29 in night mode the toolbar gets a plain rectangle filled with the night
        // title color.
        if (Build.VERSION.SDK_INT < 29 && NightModeManager.getInstance().isNightMode()) {
            ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
            shapeDrawable.getPaint().setColor(getResources().getColor(R.color.activity_title_background_color_9));
            toolbar.setCustomVToolBarBackground(shapeDrawable);
        }
        toolbar.setNavigationIcon(3859);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setVToolbarFitSystemBarHeight(true);
        toolbar.setVToolbarBlureAlpha(0);
        toolbar.setCardStyle(true);
        setupDebugTitleClick();
        ScreenUtils.INSTANCE.refreshToolbarLeftBtn(toolbar, this);
        BlurStyleHelper.INSTANCE.applyNavBarPadding(rootView, false);
    }

    /**
     * Pads left, right and bottom by the cutout's safe insets and keeps top at 0; a safe left
     * inset of 80 px gives 80 px of left padding. Without a cutout the padding is left unchanged,
     * and the insets are returned unconsumed.
     */
    private static WindowInsetsCompat applyDisplayCutoutPadding(View view, WindowInsetsCompat insets) {
        final DisplayCutoutCompat cutout = insets.getDisplayCutout();
        if (cutout != null) {
            int bottom = cutout.getSafeInsetBottom();
            view.setPadding(cutout.getSafeInsetLeft(), 0, cutout.getSafeInsetRight(), bottom);
        }
        return insets;
    }

    @Override
    protected boolean shouldUseBaseUtils() {
        // Until onCreate reads the extra, origin holds "1", so before that only the base result
        // counts.
        return super.shouldUseBaseUtils() || TextUtils.equals(origin, "3");
    }

    @Override
    public VToolbar getTopBlurView() {
        return toolbar;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        ScreenUtils.INSTANCE.refreshToolbarLeftBtn(toolbar, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When finishPending is true nothing below runs, including the EventBus registration,
        // which is why onDestroy checks isRegistered before unregistering.
        if (finishPending) {
            return;
        }
        setContentView(R.layout.news_setting_layout);
        EventBus2.getDefault().register(this);
        initViews();
        readOriginFromIntent(getIntent());
        newsSettingFragment = new NewsSettingFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.preference_container, newsSettingFragment).commit();
        if (SystemPropertyUtil2.isRomVersionAtLeast15()) {
            getWindow().getDecorView().setBackgroundColor(getResources().getColor(com.vivo.mirafen.common.R.color.preference_card_background_rom15_0, null));
            SystemUIUtils.setLightStatusBarWithThemeColor(this);
        } else {
            setupWindowInsetsListener();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
        NewsDeveloperManager.getInstance().setDevelopListener(null);
    }

    @Override
    protected void onHomeBtnClicked() {
        doSafetyFinish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMenuActivityFinish(AppletCardSlotG listForm) {
        if (resumed) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsPrefChooseSaved(AppletHiddenState listForm) {
        finish();
    }

    @Override
    public void onScrollTopCalculated(float scrollTopPercent) {
        super.onScrollTopCalculated(scrollTopPercent);
        AppLog.debugLegacy("NewsSettingActivity", "onScrollTopCalculatedTest: topPercent: " + scrollTopPercent);
        toolbar.setTitleDividerVisibility(scrollTopPercent > 0);
    }

}
