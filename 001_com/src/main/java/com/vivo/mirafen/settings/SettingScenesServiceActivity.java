/*
 * Hosts the scene-service settings screen. onCreate inflates the layout and initView sets up the
 * toolbar and the scroll-driven title blur. The list itself comes from
 * SettingScenesServiceFragment, placed in R.id.preference_container. initView must follow
 * setContentView because it looks up every view.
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
import com.vivo.sybenix.nestedScroll.NestedScrollListener;

import app.log.AppLog;

public class SettingScenesServiceActivity extends BasePreferenceFragmentActivity {
    private VToolbar toolbar;
    private LinearLayout preferenceContainer;
    private RelativeLayout rootView;

    private void initView() {
        toolbar = findViewById(R.id.vtoolbar);
        preferenceContainer = findViewById(R.id.preference_container);
        rootView = findViewById(R.id.scenes_setting_rootview);
        toolbar.setTitle(getResources().getString(R.string.jovi_advice_scene_service));
        // Below Android Q in night mode, the toolbar gets a plain rectangle in the night title
        // colour.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (NightModeManager.getInstance().isNightMode()) {
                ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
                shapeDrawable.getPaint().setColor(getResources().getColor(R.color.activity_title_background_color_9));
                toolbar.setCustomVToolBarBackground(shapeDrawable);
            }
        }
        toolbar.setNavigationIcon(3859);
        // Unlike the schedule screen, the navigation button here always just finishes.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        applyTitleBlur(preferenceContainer, rootView, toolbar);
        // The blur starts at zero alpha and is then driven by the scroll offset in OnTransContent.
        toolbar.setVToolbarBlureAlpha(0);
        NestedScrollLayout nestedScrollLayout = findViewById(R.id.recycler_view_nested_layout_container);
        nestedScrollLayout.setNestedListener(new NestedScrollListener() {
            @Override
            public void OnScrollChange(View view, int scrollX, int scrollY, int oldX, int oldY) {
            }

            @Override
            public void OnUserInterruptScroll() {
            }

            @Override
            public void OnTransContent(float f) {
                    // The divider shows only for a negative offset. The offset and the layout's
                    // bottom padding go to the base class's blurController.
                    toolbar.setTitleDividerVisibility(f < 0);
                    blurController.applyBlur(f, nestedScrollLayout.getChildBottomPadding(), SettingScenesServiceActivity.this);
            }

            @Override
            public void OnFlingOverScrollEnd() {
            }

            @Override
            public void OnFlingOverScrollStart() {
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
        // finishPending comes from the base class. When it is set, no layout, toolbar or fragment
        // is created.
        if (finishPending) {
            return;
        }
        setContentView(R.layout.setting_scenes_service_layout);
        initView();
        getSupportFragmentManager().beginTransaction().replace(R.id.preference_container,
                new SettingScenesServiceFragment()).commit();
    }

    @Override
    protected void onHomeBtnClicked() {
        AppLog.debugLegacy(TAG_SCENES_SERVICE_SETTING, "click home btn");
        finish();
    }

    private static final String TAG_SCENES_SERVICE_SETTING = "TAG_ScenesServiceSettingActivity";
}
