/*
 * Header bar of the news card: its content background rounds the top corners to the launcher
 * widget radius and changes color with night mode, and its visibility follows NewsStateType.
 * onFinishInflate finds the child views and paints them once. While attached, the view is
 * registered on EventBus2, so radius and night-mode events rebuild the background and text colors
 * on the main thread. mLastRadius holds the radius last applied and lets radius events skip a
 * rebuild when nothing changed. The update methods write to the views found in onFinishInflate, so
 * the layout must be inflated from XML before use.
 */
package com.vivo.mirafen.news.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.display3.DimensionsKtKt;
import app.event.AppletCardSlotQ;
import app.event.FloatConfig;
import app.log.AppLog;

import com.torviria.core.utils.VRoundedCornerDrawable;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.news.NewsStateType;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.ui.LauncherRadiusManager;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

import eventbus.EventBus2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsHeaderLayout extends LinearLayout {

    /**
     * Radius last passed to updateBg and compared in onLauncherRadiusChange; it starts at 0.
     */
    private float mLastRadius;
    private RelativeLayout mNewsHeaderContent;
    private ImageView mNewsHeaderMore;
    private SmartTextView mTvNewsHeader;

    public NewsHeaderLayout(Context context) {
        super(context);
    }

    public NewsHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsHeaderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NewsHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void updateBg(boolean isDarkMode, float launcherRadius) {
        AppLog.d("NewsHeaderLayout","updateBg isNightMode: " + isDarkMode);
        // Newer OS versions get a VRoundedCornerDrawable built in code, while older ones reuse a
        // GradientDrawable resource chosen by night mode.
        if(SystemPropertyUtil2.isOsAtLeast15()){
            VRoundedCornerDrawable drawable = new VRoundedCornerDrawable();
            int bgColor = isDarkMode ? R.color.color_night_card_OS50 :
                    R.color.os_2_mirafen_main_bg_color;
            drawable.setColor(getContext().getColor(bgColor));
            drawable.setCornerRadii(launcherRadius, true, true, false, false);
            drawable.setDrawG2RoundRectRadii(true,false);
            mNewsHeaderContent.setBackground(drawable);
        } else {
            GradientDrawable gd = (GradientDrawable) ContextCompat.getDrawable(getContext(),
                    isDarkMode ? R.drawable.news_title_background_dark_mode : R.drawable.news_bg_top_item);
            if (gd != null) {
                // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
                // bottom-left, so only the top two corners are rounded.
                gd.setCornerRadii(new float[]{launcherRadius, launcherRadius, launcherRadius, launcherRadius, 0.0F, 0.0F, 0.0F, 0.0F});
                mNewsHeaderContent.setBackground(gd);
            }
        }
        mLastRadius = launcherRadius;
    }

    private void updateUi() {
        updateBg(NightModeManager.getInstance().isNightMode(), LauncherRadiusManager.INSTANCE.getWidgetRadius());
        setNewsHeaderByNightChange();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Visibility is set before registering, so the state is current even if no event arrives;
        // updateUi then paints with the widget radius and records it in mLastRadius.
        updateHeaderLayoutVisibility();
        EventBus2.getDefault().register(this);
        updateUi();
        // Compares FloatConfig's scaleX against the radius just applied and rebuilds the
        // background only if they differ.
        onLauncherRadiusChange(FloatConfig.INSTANCE);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the register in onAttachedToWindow, so a detached header receives no more
        // events.
        EventBus2.getDefault().unregister(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mNewsHeaderContent = (RelativeLayout) findViewById(R.id.news_header_layout);
        mNewsHeaderMore = (ImageView) findViewById(R.id.news_header_iv_more);
        mTvNewsHeader = (SmartTextView) findViewById(R.id.news_header_text);
        // Has to run after the lookups above, since updateBg and setNewsHeaderByNightChange write
        // to these views.
        updateBg(NightModeManager.getInstance().isNightMode(), LauncherRadiusManager.INSTANCE.getWidgetRadius());
        setNewsHeaderByNightChange();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLauncherRadiusChange(FloatConfig launcherRadius){
        float floatScaleX = launcherRadius.getScaleX();
        // Skips the drawable rebuild when the value equals the radius last applied.
        if(mLastRadius != floatScaleX){
            updateBg(NightModeManager.getInstance().isNightMode(), floatScaleX);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChangeMessage(AppletCardSlotQ appletCardSlotQ) {
        updateUi();
    }

    public void setNewsHeaderByNightChange() {
        if (NightModeManager.getInstance().isNightMode()) {
            mTvNewsHeader.setTextColor(getResources().getColor(R.color.news_white_color, null));
            mNewsHeaderMore.setImageResource(R.drawable.news_card_title_more_icon_white);
        } else {
            mNewsHeaderMore.setImageResource(R.drawable.news_card_title_more_icon);
            mTvNewsHeader.setTextColor(getResources().getColor(R.color.news_card_headline_title_text_color, null));
        }
    }

    public void updateHeaderLayoutVisibility(){
        NewsStateType stateType = NewsStateType.INSTANCE;
        // Floated hides the whole header, and carded shows both header and content. Any other
        // state keeps the header visible with its content hidden and a 5.35 dp minimum height,
        // which leaves a thin strip. The checks skip setMinimumHeight, which requests layout, when
        // the value is already right.
        if (stateType.isFloated()) {
            if (getMinimumHeight() != 0) {
                setMinimumHeight(0);
            }
            setVisibility(View.GONE);
        } else if (stateType.isCarded()) {
            if (getMinimumHeight() != 0) {
                setMinimumHeight(0);
            }
            setVisibility(View.VISIBLE);
            mNewsHeaderContent.setVisibility(VISIBLE);
        } else {
            if (getMinimumHeight() == 0) {
                setMinimumHeight(DimensionsKtKt.viewFloatDpToPx(this, 5.35f));
            }
            setVisibility(View.VISIBLE);
            mNewsHeaderContent.setVisibility(View.GONE);
        }
    }


}
