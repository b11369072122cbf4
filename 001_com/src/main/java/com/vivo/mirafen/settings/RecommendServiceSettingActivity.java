/*
 * Hosts RecommendServiceSettingFragment in the preference container beneath a card-style toolbar,
 * and exposes the toolbar and nested scroll layout so the fragment can drive blur and divider
 * effects. onCreate inflates the layout, runs initView for toolbar, system bar and padding setup,
 * then commits the fragment. The activity also finishes itself when an AppletCardSlotG event
 * arrives while it is resumed.
 */
package com.vivo.mirafen.settings;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.BasePreferenceFragmentActivity;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.basemodules.util.SystemUIUtils;
import com.vivo.mirafen.setting.R;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

import app.log.AppLog;

import eventbus.EventBus2;

import app.event.AppletCardSlotG;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 推荐服务设置页面
 */
public class RecommendServiceSettingActivity extends BasePreferenceFragmentActivity {
    private static final String TAG = "RecommendServiceSettingActivity";

    /**
     * Created in each onCreate and placed with replace, so any fragment already in the container
     * is swapped out.
     */
    private RecommendServiceSettingFragment settingFragment;

    private RelativeLayout operationRootView;

    private LinearLayout preferenceContainer;

    private NestedScrollLayout nestedScrollLayout;
    private VToolbar toolbar;
    /**
     * Bound to the main looper so the delayed finish posted from the navigation click runs on the
     * UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private void initView() {
        preferenceContainer = (LinearLayout) findViewById(R.id.preference_container);
        operationRootView = (RelativeLayout) findViewById(R.id.operation_root_view);
        toolbar = (VToolbar) findViewById(R.id.vtoolbar);
        toolbar.setTitle(getResources().getString(R.string.recommend_service));
        // Before Android Q in night mode, the toolbar background becomes a plain rectangle filled
        // with activity_title_background_color_9.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && NightModeManager.getInstance().isNightMode()) {
            ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
            shapeDrawable.getPaint().setColor(this.getResources()
                    .getColor(R.color.activity_title_background_color_9));
            toolbar.setCustomVToolBarBackground(shapeDrawable);
        }
        toolbar.setNavigationIcon(3859);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The finish is posted to run 150 ms after the tap instead of inside the click.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 150);
            }
        });
        toolbar.setCardStyle(true);
        toolbar.setVToolbarBlureAlpha(0f);
        nestedScrollLayout = (NestedScrollLayout) findViewById(R.id.recycler_view_nested_layout_container);
        // Guarded against registering twice; onDestroy removes the registration.
        if (!EventBus2.getDefault().isRegistered(this)){
            EventBus2.getDefault().register(this);
        }

        ScreenUtils.INSTANCE.adaptToolbar(toolbar, this);
        if (SystemPropertyUtil2.isOsAtLeast15()) {
            SystemUIUtils.setupSystemBars(this);
        }
        updateContainerPadding();
    }

    /**
     * Leaves the padding untouched in full-width mode; layout type 3 gets the end padding
     * VDensityUtils returns for 15f, and every other type has all padding set to zero.
     */
    private void updateContainerPadding() {
        ScreenUtils screenUtils = ScreenUtils.INSTANCE;
        if (screenUtils.isFullWidthMode(this)) {
            return;
        }
        if (screenUtils.getScreenLayoutType(this) == 3) {
            preferenceContainer.setPaddingRelative(0, 0, com.torviria.core.utils.VDensityUtils.a(15f),0);
        } else {
            preferenceContainer.setPaddingRelative(0, 0, 0,0);
        }
    }

    /**
     * Read by the fragment to attach its nested scroll listener and to query child bottom padding;
     * it stays null until initView runs.
     */
    public NestedScrollLayout getNestedScrollLayout() { return nestedScrollLayout; }

    @Override
    public VToolbar getTopBlurView() {
        return toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finishPending comes from the base class; when it is set, the layout and fragment are
        // never created and the view fields stay null.
        if (finishPending) {
            return;
        }

        setContentView(R.layout.recommend_setting_layout);
        initView();

        settingFragment = new RecommendServiceSettingFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.preference_container, settingFragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
    public void onMenuActivityFinish(AppletCardSlotG event) {
        // Only a resumed instance finishes on this event; a paused or stopped one ignores it.
        if (resumed) {
            finish();
        }
    }

    @Override
    public void onScrollTopCalculated(float topPercent) {
        super.onScrollTopCalculated(topPercent);
        AppLog.debugLegacy(TAG, "onScrollTopCalculatedTest: topPercent: " + topPercent);
        toolbar.setTitleDividerVisibility(topPercent > 0);
    }
}
