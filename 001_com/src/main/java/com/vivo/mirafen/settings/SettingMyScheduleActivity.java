/*
 * Hosts the "my schedule" settings screen, made of a toolbar, a guide banner and a container that
 * onCreate fills with SettingMyScheduleFragment. initView must run after setContentView because it
 * looks up every view and wires the toolbar, the scroll-driven blur and the banner clicks. The
 * banner's show count is kept under "schedule_bannner_guide_appear_count" in the
 * "mirafen_setting_prefs" shared preferences. initView reads that count and onResume raises it,
 * while the delete and "more" buttons jump it to 6 so the banner stays hidden from then on.
 */
package com.vivo.mirafen.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.BasePreferenceFragmentActivity;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.setting.R;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;
import com.vivo.sybenix.nestedScroll.NestedScrollListener;

import eventbus.EventBus2;

import app.event.AppletCardSlotB;

import app.log.AppLog;

public class SettingMyScheduleActivity extends BasePreferenceFragmentActivity {
    protected IMainAppModuleService mainAppService;
    private VToolbar toolbar;
    private RelativeLayout bannerLayout;
    private ImageView bannerDeleteView;
    private TextView bannerMoreView;
    private LinearLayout preferenceContainer;
    private RelativeLayout rootView;
    /**
     * In-memory copy of the stored banner count. Values below 5 still allow the banner, and 5 or
     * more hide it.
     */
    private int guideAppearCount = 0;
    /**
     * Assistant calendar version from BaseUtils. The banner is offered only when it is 1 or
     * higher.
     */
    private int userType;

    private void initView() {
        mainAppService = (IMainAppModuleService) ServiceManager2.getInstance().getService("mainapp");
        bannerLayout = findViewById(R.id.jovi_calendar_schedule_banner_guide);
        bannerDeleteView = findViewById(R.id.jovi_calendar_schedule_banner_guide_delete);
        bannerMoreView = findViewById(R.id.jovi_calendar_schedule_banner_guide_more);
        ReflectUtils2.setNightMode(bannerLayout, 0);
        bannerMoreView.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(75));

        AccessibilityUtils.INSTANCE.setAccessibilityClassName(bannerMoreView, Button.class.getName(), null);

        preferenceContainer = findViewById(R.id.ll_preference_container);
        rootView = findViewById(R.id.rl_schedule_rootview);
        toolbar = findViewById(R.id.vtoolbar);
        toolbar.setTitle(getString(R.string.jovi_advice_my_schedule));

        // Below Android Q in night mode, the toolbar gets a plain rectangle filled with the night
        // title colour in place of its usual background.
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
            public void onClick(View view) {
                // 非主屏且低于 Android 13 时发送事件，其余情况直接退出
                if (!ScreenUtils.INSTANCE.isMainScreen(SettingMyScheduleActivity.this)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        finish();
                    } else {
                        EventBus2.getDefault().post(new AppletCardSlotB());
                    }
                    return;
                }
                finish();
            }
        });
        toolbar.setVisibility(View.VISIBLE);

        applyTitleBlur(preferenceContainer, rootView, toolbar);
        // The blur starts at zero alpha, and OnTransContent below then drives it from the scroll
        // offset.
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
                // The title divider shows only while the offset is negative. The same offset and
                // the layout's bottom padding go to the base class's blurController.
                toolbar.setTitleDividerVisibility(f < 0);
                blurController.applyBlur(f, nestedScrollLayout.getChildBottomPadding(), SettingMyScheduleActivity.this);
            }

            @Override
            public void OnFlingOverScrollEnd() {
            }

            @Override
            public void OnFlingOverScrollStart() {
            }
        });

        // The count is read here, before onResume raises it, so it decides the first visibility.
        // Example: a stored 4 shows the banner and onResume then stores 5. On the next launch the
        // stored 5 keeps it hidden, and onResume writes 6.
        guideAppearCount = SharedPreferenceUtils.getIntPreference(BaseModuleApplication.getApplication(),
                "mirafen_setting_prefs", "schedule_bannner_guide_appear_count");

        userType = BaseUtils.getAssistantCalendarVersion();
        if (userType >= 1 && guideAppearCount < 5) {
            bannerLayout.setVisibility(View.VISIBLE);
        }
        bannerDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bannerLayout.setVisibility(View.GONE);
                // 6 is above the limit of 5 checked in initView and onResume, so a dismissed
                // banner does not come back.
                saveAppearCount(6);
            }
        });

        bannerMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFaqActivity();
                saveAppearCount(6);
            }
        });
    }

    /**
     * Updates the field and the stored preference together, so onResume and the next initView see
     * the same count.
     */
    private void saveAppearCount(int count) {
        guideAppearCount = count;
        SharedPreferenceUtils.putIntPreference(getApplication(),
                "mirafen_setting_prefs",
                "schedule_bannner_guide_appear_count", count);
    }

    /**
     * Gives the base class the toolbar as the top blur view, the same view passed to
     * applyTitleBlur.
     */
    @Override
    public View getTopBlurView() {
        return toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finishPending comes from the base class. When it is set, no layout is inflated and
        // initView is skipped.
        if (finishPending) {
            return;
        }
        setContentView(R.layout.setting_myschedule_layout);
        initView();
        // The preference rows live in the fragment, which is attached into
        // R.id.preference_container of the layout inflated above.
        getSupportFragmentManager().beginTransaction().replace(R.id.preference_container,
                new SettingMyScheduleFragment()).commit();
    }

    @Override
    protected void onHomeBtnClicked() {
        AppLog.debugLegacy(TAG_MYSCHEDULE_SETTING, "click home btn");
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume counts as a showing, so coming back from the FAQ page or another app also
        // raises it. Once the limit is reached, the banner is hidden and the count is pinned at 6.
        if (guideAppearCount < 5) {
            guideAppearCount ++;
            SharedPreferenceUtils.putIntPreference(getApplication(),
                "mirafen_setting_prefs",
                "schedule_bannner_guide_appear_count", guideAppearCount);
        } else {
            bannerLayout.setVisibility(View.GONE);
            saveAppearCount(6);
        }

        // Drawables are swapped only in night mode; otherwise the ones from the layout stay.
        if (NightModeManager.getInstance().isNightMode()) {
            bannerDeleteView.setImageDrawable(getResources().getDrawable(R.drawable.jovi_ic_calendar_schedule_banner_guide_delete_dark));
            bannerLayout.setBackground(getResources().getDrawable(R.drawable.jovi_calendar_schedule_banner_guide_bg_dark));
        }
    }

    private static final String TAG_MYSCHEDULE_SETTING = "TAG_MyScheduleSettingActivity";

    public void startFaqActivity() {
        AppLog.debugLegacy(TAG_MYSCHEDULE_SETTING,"startFaqActivity: ");
        Intent it = new Intent();
        // If FaqWebActivity cannot be resolved, the ActivityNotFoundException is logged and the
        // settings screen stays open.
        try {
            it.setClass(this, FaqWebActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);
        } catch (ActivityNotFoundException e) {
            AppLog.errorWithThrowable(TAG_MYSCHEDULE_SETTING,"can not start startFaqActivity", e);
        }
    }
}
