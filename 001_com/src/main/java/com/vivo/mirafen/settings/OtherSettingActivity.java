/*
 * Hosts OtherSettingFragment in a card-style settings screen with a blurring toolbar over the
 * list. onCreate inflates the layout, and initView styles the toolbar and hooks up the nested
 * scroll container. onCreate then adds the fragment and joins the event bus. Finally it applies OS
 * 15 window styling, or below OS 15 installs cutout padding on the decor view. Nested-scroll
 * translations drive the title divider and the inherited blur controller. A
 * MenuActivityFinishEvent closes the screen only while it is resumed.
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
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;
import com.vivo.sybenix.nestedScroll.NestedScrollListener;

import eventbus.EventBus2;

import event.MenuActivityFinishEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OtherSettingActivity extends BasePreferenceFragmentActivity {
    private VToolbar toolbar;
    private RelativeLayout rootView;
    private LinearLayout preferenceContainer;

    private void initView() {
        rootView = findViewById(R.id.other_setting_root_view);
        preferenceContainer = findViewById(R.id.preference_container);
        toolbar = findViewById(R.id.vtoolbar);
        toolbar.setTitle(getResources().getString(R.string.other_settings));
        // Before Android Q, in night mode, a solid rectangle in the title background colour
        // replaces the toolbar background.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && NightModeManager.getInstance().isNightMode()) {
            ShapeDrawable dr = new ShapeDrawable(new RectShape());
            dr.getPaint().setColor(getResources().getColor(R.color.activity_title_background_color_9));
            toolbar.setCustomVToolBarBackground(dr);
        }
        toolbar.setNavigationIcon(3859);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow finishes at once, with no posted delay.
                finish();
            }
        });
        applyTitleBlur(preferenceContainer, rootView, toolbar);
        toolbar.setVToolbarBlureAlpha(0.0F);
        toolbar.setCardStyle(true);

        // The container must exist in other_setting_layout. Of its callbacks, only OnTransContent
        // does any work.
        NestedScrollLayout nestedScrollLayout = findViewById(R.id.recycler_view_nested_layout_container);
        nestedScrollLayout.setNestedListener(new NestedScrollListener() {
            public void OnScrollChange(View view, int i, int i1, int i2, int i3) {
            }

            public void OnFlingOverScrollEnd() {
            }

            public void OnFlingOverScrollStart() {
            }

            public void OnUserInterruptScroll() {
            }

            public void OnTransContent(float scrollY) {
                // A negative translation shows the title divider. The offset and the container's
                // child bottom padding are passed to the inherited blurController.
                toolbar.setTitleDividerVisibility(scrollY < 0.0f);
                blurController.applyBlur(scrollY, nestedScrollLayout.getChildBottomPadding(), OtherSettingActivity.this);
            }
        });
        // Runs once at start; onConfigurationChanged repeats this on foldable devices.
        ScreenUtils.INSTANCE.refreshToolbarLeftBtn(toolbar, this);
    }

    /**
     * 应用显示切口区域的安全内边距，避免内容被遮挡
     * @param view 目标视图
     * @param insets 包含显示切口区域的WindowInsets对象
     * @return 返回原始的WindowInsets对象以便继续分发
     */
    private static WindowInsetsCompat applyDisplayCutoutPadding(View view, WindowInsetsCompat insets) {
        // 获取显示切口区域信息
        DisplayCutoutCompat displayCutout = insets.getDisplayCutout();
        if (displayCutout != null) {

            int bottomInset = displayCutout.getSafeInsetBottom();
            // Top padding is fixed at 0. For example, safe insets of left 0, right 60 and bottom
            // 30 produce padding (0, 0, 60, 30).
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
    public View getTopBlurView() {
        // The toolbar is returned as a plain View for blur calculations made against it.
        return toolbar;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (ScreenUtils.INSTANCE.isFoldableDevice()) {
            ScreenUtils.INSTANCE.refreshToolbarLeftBtn(toolbar, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the inherited finishPending flag is set, layout, toolbar, fragment and event bus
        // setup are all skipped.
        if (finishPending) {
            return;
        }
        setContentView(R.layout.other_setting_layout);
        // initView has to follow setContentView, because its lookups resolve against this layout.
        initView();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.preference_container, new OtherSettingFragment())
                .commit();
        // 注册订阅
        if (!EventBus2.getDefault().isRegistered(this)) {
            // Registration lets onMenuActivityFinish receive events; onDestroy removes it.
            EventBus2.getDefault().register(this);
        }

        // The two OS 15 checks are complementary. OS 15 and later get the card background colour
        // on the decor view and a light status bar, while earlier versions get the cutout padding
        // listener instead.
        if (SystemPropertyUtil2.isOsAtLeast15()) {
            getWindow().getDecorView().setBackgroundColor(getResources().getColor(com.vivo.mirafen.common.R.color.preference_card_background_rom15_0, null));
            SystemUIUtils.setLightStatusBarWithThemeColor(this);
        }

        if (!SystemPropertyUtil2.isOsAtLeast15()) {
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            ViewCompat.setOnApplyWindowInsetsListener(decorView, OtherSettingActivity::applyDisplayCutoutPadding);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
    }

    @Override
    protected void onHomeBtnClicked() {
        doSafetyFinish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMenuActivityFinish(MenuActivityFinishEvent message) {
        // Only a resumed instance closes, so one in the background is left open.
        if (resumed) {
            finish();
        }
    }

}
