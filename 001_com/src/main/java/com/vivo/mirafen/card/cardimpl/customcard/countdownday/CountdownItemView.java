/*
 * Shows one countdown row: an entry name, a label, a day number and its unit, plus an
 * accessibility description built from the name and number. Text colors follow NightModeManager
 * and are applied again on each AppletCardSlotQ event received through EventDispatcher. The view
 * registers in onFinishInflate, and again in onAttachedToWindow if it is not registered, and
 * unregisters in onDetachedFromWindow. As a result, only attached or freshly inflated views get
 * events.
 */
package com.vivo.mirafen.card.cardimpl.customcard.countdownday;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.AppContextHolder;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.ui.widget.viewgroup.ClickableRelatvieLayoutAlpha;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.widgetcard.R;

import app.log.AppLog;

import app.event.AppletCardSlotQ;

import eventbus.EventDispatcher;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CountdownItemView extends ClickableRelatvieLayoutAlpha {
    private TextView mCountdownNumUnitView;
    private TextView mCountdownNumView;
    private TextView mDayNameView;
    private TextView mDisText;

    public CountdownItemView(Context context) {
        super(context);
    }

    public CountdownItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setViewColor() {
        // Reads the night-mode state on every call instead of caching it, so each trigger applies
        // the current colors.
        if (NightModeManager.getInstance().isNightMode()) {
            mDisText.setTextColor(getResources().getColor(R.color.color_A6FFFFFF));
            mDayNameView.setTextColor(getResources().getColor(R.color.color_E6FFFFFF));
            mCountdownNumView.setTextColor(getResources().getColor(R.color.color_E6FFFFFF));
            mCountdownNumUnitView.setTextColor(getResources().getColor(R.color.color_E6FFFFFF));
        } else {
            mDisText.setTextColor(getResources().getColor(R.color.color_first_level_text));
            mDayNameView.setTextColor(getResources().getColor(R.color.color_FF000000));
            mCountdownNumView.setTextColor(getResources().getColor(R.color.color_FF000000));
            mCountdownNumUnitView.setTextColor(getResources().getColor(R.color.color_FF000000));
        }

    }

    public void displayNameAndCountdownNum(String name, String countdownNum) {
        // The card hides all slots before filling them, so this call is what makes a used slot
        // visible again.
        setVisibility(VISIBLE);
        mDayNameView.setText(name);
        mCountdownNumView.setText(countdownNum);

        // countdownNum must parse as an int or parseInt throws NumberFormatException; its value
        // selects the plural form, so "3" picks the form for 3 and formats it with the name and
        // "3".
        setContentDescription(getResources().getQuantityString(R.plurals.permanent_countdown_day_talkback_item,
                Integer.parseInt(countdownNum), name, countdownNum));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mDayNameView = findViewById(R.id.countdown_day_item_memorial_day);
        mDisText = findViewById(R.id.countdown_day_item_left);
        mCountdownNumView = findViewById(R.id.countdown_day_item_number);
        mCountdownNumUnitView = findViewById(R.id.countdown_day_item_number_unit);
        ReflectUtils2.setNightMode(mDayNameView, 0);
        ReflectUtils2.setNightMode(mDisText, 0);
        // Colors are set right after the views are found, because setViewColor dereferences all
        // four.
        setViewColor();
        // Font setup is wrapped so that a failure is only logged and keeps whatever fonts were
        // applied before it.
        try {
            mDayNameView.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
            mDisText.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(50));
            mCountdownNumView.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(70));
            FontUtils.INSTANCE.setBebasTypeface(mCountdownNumView);
            // The 30sp size is forced only below OS 14 as reported by SystemPropertyUtil2; the
            // size limits below apply on every version.
            if (!SystemPropertyUtil2.isOsAtLeast14()) {
                mCountdownNumView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30.f);
            }
            FontSizeUtils.limitFontSize(AppContextHolder.getContext(), mDayNameView, 5);
            FontSizeUtils.limitFontSize(AppContextHolder.getContext(), mDisText, 5);
            FontSizeUtils.limitFontSize(AppContextHolder.getContext(), mCountdownNumView, 5);
            FontSizeUtils.limitFontSize(AppContextHolder.getContext(), mCountdownNumUnitView, 5);
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable("CountdownItemView", "onFinishInflate: e = ", e);
        }

        // Checked first so the same view is not registered twice when both inflation and
        // attachment run.
        if (!EventDispatcher.getInstance().isRegistered(this)) {
            EventDispatcher.getInstance().register(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventDispatcher.getInstance().isRegistered(this)) {
            EventDispatcher.getInstance().register(this);
            // Colors are applied again only when registration was missing, because night-mode
            // events sent while detached were not received.
            setViewColor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops a view that has left the window from receiving events.
        if (EventDispatcher.getInstance().isRegistered(this)) {
            EventDispatcher.getInstance().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChange(AppletCardSlotQ event) {
        setViewColor();
    }

    public void setDayNameViewMaxWidth(int maxWidth) {
        // Does nothing until inflation has set mDayNameView.
        if (mDayNameView != null) {
            mDayNameView.setMaxWidth(maxWidth);
        }
    }
}
