/*
 * Keeps the bottom strip of a news card painted with a night-aware background whose bottom corners
 * follow the launcher widget radius. onFinishInflate looks up the strip and its two buttons and
 * paints once. Each attach registers this view on EventBus2 and repaints, and each detach
 * unregisters it, so the two subscriber methods repaint only while attached. Every repaint goes
 * through setBackgroundDrawable, which needs mNewsCardBottomView to have been found in
 * onFinishInflate, so the view must come from a layout containing news_card_state_bottom.
 */
package com.vivo.mirafen.news.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.event.AppletCardSlotQ;
import app.event.FloatConfig;
import app.log.AppLog;

import com.torviria.core.utils.VRoundedCornerDrawable;
import com.vivo.mirafen.ConfigurationCallback;
import com.vivo.mirafen.ConfigurationObserver;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.mainviewnews.MainNewsGuidePopupController;
import com.vivo.mirafen.ui.LauncherRadiusManager;

import eventbus.EventBus2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsCardBottomLayout extends FrameLayout {
    private static final String TAG = "NewsCardBottomLayout";
    private boolean mUnRegisterEventBus;
    public View mNewsCardBottomView;
    public View mShowMoreBtn;
    public View mClickUpdateBtn;

    public NewsCardBottomLayout(Context context) {
        super(context);
    }

    public NewsCardBottomLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsCardBottomLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public NewsCardBottomLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Guarded by isRegistered so that attaching again without a detach in between does not
     * register the same subscriber twice.
     */
    private void registerEventBus() {
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this);
        }
    }

    private void unRegisterEventBus() {
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
    }

    /**
     * Repaints on every attach because the view was unregistered while detached and so missed any
     * events sent in that time.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerEventBus();
        setBackgroundDrawable();
        if (mUnRegisterEventBus) {
            setBackgroundDrawable();
            mUnRegisterEventBus = false;
        }
        AppLog.debugLegacy(TAG, "NewsCardBottomLayout is onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unRegisterEventBus();
        AppLog.debugLegacy(TAG, "NewsCardBottomLayout is onDetachedFromWindow");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mNewsCardBottomView = findViewById(R.id.news_card_state_bottom);
        mShowMoreBtn = findViewById(R.id.click_show_more);
        mClickUpdateBtn = findViewById(R.id.click_update);
        setBackgroundDrawable();
        // Any configuration change, such as a new font scale, dismisses the news guide bubble. The
        // night-mode hook here does nothing; repaints come from attach and the EventBus2
        // subscribers instead.
        ConfigurationObserver.Companion.create(this, new ConfigurationCallback() {
            @Override
            public void onConfigurationChanged(@NonNull Configuration newConfig) {
                MainNewsGuidePopupController.INSTANCE.dismissNewsGuideBubble();
                AppLog.debugLegacy(TAG, "onConfigurationChanged fontScale: " + newConfig.fontScale);
            }

            @Override
            public void onNightModeChanged() {

            }
        });
    }

    /**
     * Runs on the main thread, where view backgrounds must be set; a FloatConfig event rebuilds
     * the whole background.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLauncherRadiusChange(FloatConfig info) {
        setBackgroundDrawable();
    }

    /**
     * An AppletCardSlotQ event likewise rebuilds the background on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChanged(AppletCardSlotQ info) {
        setBackgroundDrawable();
    }

    /**
     * Builds a fresh drawable on each call, reading night mode and the widget radius at call time.
     */
    public void setBackgroundDrawable() {
        boolean nightMode = NightModeManager.getInstance().isNightMode();
        float widgetRadius = LauncherRadiusManager.INSTANCE.getWidgetRadius();
        // When isOsAtLeast15 returns true, a VRoundedCornerDrawable is filled with the colour
        // resource for the current mode; otherwise a shape resource is loaded.
        if (SystemPropertyUtil2.isOsAtLeast15()) {
            VRoundedCornerDrawable vRoundedCornerDrawable = new VRoundedCornerDrawable();
            vRoundedCornerDrawable.setColor(getContext()
                    .getColor(nightMode ? R.color.color_jovi_advice_bottom_buttons_bg_night : R.color.color_jovi_advice_bottom_buttons_bg));
            vRoundedCornerDrawable.setCornerRadii(widgetRadius, false,
                    false, true, true);
            vRoundedCornerDrawable.setDrawG2RoundRectRadii(true, false);

            mNewsCardBottomView.setBackground(vRoundedCornerDrawable);
        } else {
            // The resource must inflate to a GradientDrawable or the cast throws; a null result
            // leaves the previous background in place.
            GradientDrawable gradientDrawable = (GradientDrawable) ContextCompat.getDrawable(getContext(),
                    nightMode ? R.drawable.card_bg_bottom_area_dark_mode : R.drawable.news_card_bg_bottom_area);
            if (gradientDrawable != null) {
                // GradientDrawable radii are x/y pairs for top-left, top-right, bottom-right and
                // bottom-left. With a radius of 24, only the two bottom corners are rounded by 24
                // and the top edge stays square.
                gradientDrawable.setCornerRadii(new float[]{0f, 0f, 0f, 0f, widgetRadius, widgetRadius, widgetRadius, widgetRadius});
                mNewsCardBottomView.setBackground(gradientDrawable);
            }
        }
    }
}
