/*
 * Builds the personalised-recommendation settings screen: onCreate sets the layout, initView sets
 * up the toolbar, title blur and scroll listener, and then a PersonalRecommendFragment is placed
 * in the preference container. As the page scrolls, the scroll percentage is passed to the
 * inherited blurController and decides whether the title divider is shown. When the base onCreate
 * sets finishPending, none of this is built and the toolbar field stays null.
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
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.basemodules.util.SystemUIUtils;
import com.vivo.mirafen.setting.R;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;
import com.vivo.sybenix.nestedScroll.NestedScrollListenerAdapter;

public class PersonalRecommendActivity extends BasePreferenceFragmentActivity {

    private VToolbar toolbar;
    private LinearLayout preferenceContainer;
    private RelativeLayout rootView;

    private void initView() {
        preferenceContainer = findViewById(R.id.preference_container);
        rootView = findViewById(R.id.personal_setting_rootview);

        toolbar = findViewById(R.id.vtoolbar);//模块设置标题
        toolbar.setTitle(getResources().getString(com.vivo.mirafen.setting.R.string.setting_personalization_recommend));

        // Below API 29, and only in night mode, the toolbar gets a plain rectangle filled with the
        // night title colour instead of its default background.
        if (Build.VERSION.SDK_INT < 29) {
            if (NightModeManager.getInstance().isNightMode()) {
                ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
                shapeDrawable.getPaint().setColor(getResources().getColor(com.vivo.mirafen.setting.R.color.activity_title_background_color_9));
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
        // Blur is wired here before the nested scroll listener below calls
        // blurController.applyBlur.
        applyTitleBlur(preferenceContainer, rootView, toolbar);
        // The blur alpha starts at zero, so the toolbar shows no blur until the scroll callback
        // drives blurController.
        toolbar.setVToolbarBlureAlpha(0);
        toolbar.setCardStyle(true);

        NestedScrollLayout nestedLayout = (NestedScrollLayout) findViewById(R.id.recycler_view_nested_layout_container);
        nestedLayout.setNestedListener(new NestedScrollListenerAdapter(){
            @Override
            public void OnTransContent(float percent) {
                // True is passed only for a negative percent, so at zero or when scrolled forward
                // the divider is hidden.
                toolbar.setTitleDividerVisibility(percent < 0);
                blurController.applyBlur(percent, nestedLayout.getChildBottomPadding(), PersonalRecommendActivity.this);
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
        // On OS 15 and later, the window background takes the card background colour and the
        // status bar is set up through SystemUIUtils to match the theme.
        if (SystemPropertyUtil2.isOsAtLeast15()) {
            getWindow().getDecorView().setBackgroundColor(getResources().getColor(com.vivo.mirafen.common.R.color.preference_card_background_rom15_0, null));
            SystemUIUtils.setLightStatusBarWithThemeColor(this);
        }
    }

    /**
     * Returns the toolbar as the view the base class blurs behind the title; it is null if
     * initView has not run.
     */
    @Override
    public View getTopBlurView() {
        return toolbar;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skips the layout, views and fragment when the base onCreate has already marked the
        // activity to finish.
        if (finishPending) {
            return;
        }
        setContentView(R.layout.personal_recommend_layout);
        initView();
        // The replace call removes any fragment the fragment manager restored into the container,
        // so after a recreation only one PersonalRecommendFragment is shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.preference_container, new PersonalRecommendFragment()).commit();
    }


    @Override
    protected void onHomeBtnClicked() {
        // The home button closes the screen in the same way as the toolbar navigation icon.
        finish();
    }
}
