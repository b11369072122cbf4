/*
 * Shows a recommendation card that asks the user to turn on schedule suggestions. It builds one of
 * two layouts depending on whether the ROM is version 16 or later. A shared-preferences counter
 * under "schedule_guide_card_appear_count" records how often the card was on screen. EventBus
 * handlers raise that counter as the user moves into the applet, and dismiss the card on the way
 * out once it reaches 5. Tapping the card or its open button, or choosing ignore in the overflow
 * window, stores GUIDE_CARD_DISAPPER. That value is already past the threshold, so the card ends
 * on the next exposed exit or right away.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.calendarschedulecard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.widget.button.VButton;
import com.vivo.mirafen.BaseCardOpWindow;
import com.vivo.mirafen.basemodules.publicwidgets.LineColorBackgroundSpan;
import com.vivo.mirafen.basemodules.util.MirafenSettingUris;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.PrefsUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.hiboard.card.cardimpl.recommandcard.BaseRecommandCard;
import com.vivo.mirafen.card.cardimpl.recommandcard.CardOpWindowManager;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.ScheduleGuideInfo;
import com.vivo.mirafen.settings.AppletSettingActivity;
import com.vivo.mirafen.settings.SettingMyScheduleActivity;
import com.vivo.mirafen.ui.widget.clickAlphaLayout.ClickableTextViewAlpha;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.RomUtils;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.mirafen.widgetcard.R;

import app.event.AppletSelectState;
import app.event.AppletValueState;
import app.log.AppLog;

import java.util.ArrayList;

import news.cards.RecommandCardDataManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 日程卡片引导卡
 */
public class CalendarScheduleGuideCard extends BaseRecommandCard{
    private static final String TAG = "CalendarScheduleGuideCard";

    /**
     * Counter value saved when the card should retire. Because 6 is above the threshold of 5,
     * onMovingInMiraFen no longer increments it and onMovingOutMiraFen dismisses an exposed card.
     */
    public static final int GUIDE_CARD_DISAPPER = 6;

    private ScheduleGuideInfo mScheduleGuideInfo;

    private TextView mGuideTitle;
    private ImageView mGuideCardBg, mGuideCardBg60;
    private TextView mGuideDescription;
    private ClickableTextViewAlpha mGuideOpen;
    private VButton mGuideOpen60;
    private RelativeLayout mCardContentLayout;
    private LinearLayout mScheduleCardContainer;
    private String mOpStrIgnore;
    /**
     * In-memory copy of the persisted counter. init and onMovingInMiraFen reload it from prefs,
     * and saveGuideCardAppearCount overwrites both copies together.
     */
    private int mCardGuideAppearCount;

    /**
     * Deeplink used whenever SystemPropertyUtil2.isQualifiedWidget() is true, whatever the switch
     * state.
     */
    public static final String ASSISTANT_SETTING_50 = "assistant://vivo.com/guide?to=basebizsettingactivity&from=mirafen&parm=schedule_select";
    /**
     * Deeplink used on other devices, but only when the schedule switch reads as on.
     */
    public static final String ASSISTANT_SETTING = "assistant://vivo.com/guide?to=schedulesettings&from=mirafen";

    public CalendarScheduleGuideCard(@NonNull Context context) {
        super(context);
    }

    public CalendarScheduleGuideCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarScheduleGuideCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CalendarScheduleGuideCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init(RecommandCardInfo info) {
        // The cast expects a ScheduleGuideInfo; any other RecommandCardInfo subtype throws
        // ClassCastException here.
        mScheduleGuideInfo = (ScheduleGuideInfo) info;
        // Unlike onMovingInMiraFen, this increment has no cap of 5, so an exposed card at init
        // turns a stored 5 into 6 and a stored 6 into 7.
        mCardGuideAppearCount = PrefsUtils.getIntPreference(mContext, "mirafen_setting_prefs", "schedule_guide_card_appear_count");
        if (isViewExposed(this)){
            PrefsUtils.putIntPreference(mContext, "mirafen_setting_prefs", "schedule_guide_card_appear_count", ++mCardGuideAppearCount);
        }
    }

    @Override
    protected boolean isNewCardBg() {
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //header的icon和标题
        if (RomUtils.isRomVersionAtLeast16()) {
            // The OS 6 icon is chosen by the same ROM check that later picks the layout branch.
            mHeaderIcon.setImageResource(R.drawable.jovi_ic_calendar_schedule_card_icon_os6);
        } else {
            mHeaderIcon.setImageResource(R.drawable.jovi_ic_calendar_schedule_card_icon);
        }
        mHeaderTitle.setText(R.string.jovi_calendar_schedule_card_title);
        //初始化卡片中的控件
        mCardContentLayout = findViewById(R.id.schedule_card_guide_content);
        mScheduleCardContainer = findViewById(R.id.schedule_card_guide_container);
        mGuideTitle = findViewById(R.id.schedule_guide_card_title);
        mGuideCardBg = findViewById(R.id.schedule_guide_card_bg);
        mGuideCardBg60 = findViewById(R.id.schedule_guide_card_bg60);
        mGuideDescription = findViewById(R.id.schedule_guide_card_description);
        mGuideOpen = findViewById(R.id.schedule_guide_card_open);
        // The legacy text button, the newer VButton and the whole container share one listener, so
        // a tap anywhere on the card acts like pressing open.
        mGuideOpen.setOnClickListener(mGuideOpenClickListener);
        mGuideOpen60 = findViewById(R.id.schedule_guide_card_open60);
        mGuideOpen60.setOnClickListener(mGuideOpenClickListener);
        mScheduleCardContainer.setOnClickListener(mGuideOpenClickListener);
        AccessibilityUtils.INSTANCE.setAccessibilityClassName(mGuideOpen, Button.class.getName(), null);

        // Both layouts exist in the inflated view; only the branch taken here is made visible, and
        // the other stays at its XML visibility.
        if (RomUtils.isRomVersionAtLeast16()){
            mGuideCardBg60.setVisibility(View.VISIBLE);
            mGuideOpen60.setVisibility(View.VISIBLE);
            mGuideOpen60.setLimitFontSize(5);
            mGuideOpen60.setFollowSystemColor(false);
            mGuideOpen60.setFollowFillet(false);
            mGuideOpen60.setFollowSystemFillet(false);
            mGuideOpen60.setText(getContext().getResources().getString(R.string.to_turn_it_on));
            // In large-font mode the title and description are placed after llBgRoot and lose
            // their width limit, so longer text wraps beside the background instead of being cut.
            if(isInLargeFontAndScaleMode()){
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)mGuideTitle.getLayoutParams();
                layoutParams1.addRule(RelativeLayout.END_OF, R.id.llBgRoot);
                mGuideTitle.setMaxWidth(Integer.MAX_VALUE);
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)mGuideDescription.getLayoutParams();
                layoutParams2.addRule(RelativeLayout.END_OF, R.id.llBgRoot);
                mGuideDescription.setMaxWidth(Integer.MAX_VALUE);
            }
            // The night state is read once at inflate; onNightModeChanged applies the same two
            // image and fill-colour pairs on later changes.
            if (NightModeManager.getInstance().isNightMode()){
                mGuideCardBg60.setImageResource(R.drawable.calendar_reminder_card_os6_night);
                mGuideOpen60.setFillColor(getContext().getColor(R.color.color_1AFFFFFF));
            }else{
                mGuideCardBg60.setImageResource(R.drawable.calendar_reminder_card_os6);
                mGuideOpen60.setFillColor(getContext().getColor(R.color.color_FF1A1A1A));
            }
        }else{
            mGuideCardBg.setVisibility(View.VISIBLE);
            mGuideOpen.setVisibility(View.VISIBLE);
            mGuideCardBg.setImageResource(R.drawable.calendar_reminder_card);
            // The span covers the whole label, from 0 to length, and passes 0 for its two extra
            // arguments, giving the legacy button a coloured text background.
            SpannableString open = new SpannableString(getResources().getString(R.string.to_turn_it_on));
            LineColorBackgroundSpan span = new LineColorBackgroundSpan(getResources().getColor(R.color.jovi_calendar_guide_card_to_open, null),0, 0);
            open.setSpan(span, 0, open.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mGuideOpen.setText(open);
        }
        // Weight 80 sets the title apart from the description and legacy button at 65; the VButton
        // gets its size limit from setLimitFontSize(5) instead.
        mGuideTitle.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(80));
        mGuideDescription.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        mGuideOpen.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        // Each text view is held to size level 5, so system font scaling cannot grow it beyond
        // that level.
        FontSizeUtils.limitFontSize(mContext, mGuideTitle,5);
        FontSizeUtils.limitFontSize(mContext, mGuideDescription,5);
        FontSizeUtils.limitFontSize(mContext, mGuideOpen,5);
        mOpStrIgnore = mContext.getString(R.string.ignore_card_new);
        // The container is reported as not clickable and loses ACTION_CLICK. Screen readers then
        // land on mGuideOpen, which was given the Button class name above, while touch clicks on
        // the container still work.
        ViewCompat.setAccessibilityDelegate(mScheduleCardContainer, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClickable(false);
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            }
        });
    }

    @Override
    protected void onPopWindowSettingClicked() {
        // Launch failures are caught and logged so a missing activity does not crash the card.
        try {
            // On the main screen it opens SettingMyScheduleActivity with index 5 in a new task.
            // Otherwise it opens AppletSettingActivity, clears the task, and passes selectView 2
            // as well as index 5.
            if (ScreenUtils.INSTANCE.isMainScreen(mContext)) {
                Intent intent = new Intent(mContext, SettingMyScheduleActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("index",5);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, AppletSettingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("selectView", 2);
                intent.putExtra("index",5);
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            AppLog.error(TAG, "jump to jovi schedule setting error: " + e.getMessage());
        }
    }

    /**
     * Ignoring dismisses the card, stores 6 so it stays retired, and unregisters so no later
     * events act on it.
     */
    private BaseCardOpWindow.OnItemClickListener mGuideIgnoreCallback = () -> {
        RecommandCardDataManager.getInstance().dismissCard(mScheduleGuideInfo);
        saveGuideCardAppearCount(GUIDE_CARD_DISAPPER);
        unRegisterEventBus();
    };

    private OnClickListener mGuideOpenClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The switch is read before the branch, but only the non-qualified-widget path uses
            // it.
            boolean switchValue = getSwitchValue( "jovi_advice_schedule_switch");
            if (SystemPropertyUtil2.isQualifiedWidget()) {
                mIMainAppModuleService.jumpToDeeplink4App(ASSISTANT_SETTING_50, "", mContext, "", false);
            } else {
                if (switchValue) {
                    mIMainAppModuleService.jumpToDeeplink4App(ASSISTANT_SETTING, "", mContext, "", false);
                } else {
                    onPopWindowSettingClicked();
                }
            }
            // Whichever path ran, the counter is set to 6, so the next exposed exit dismisses the
            // card.
            saveGuideCardAppearCount(GUIDE_CARD_DISAPPER);
        }
    };

    @Override
    protected void showOpAbilityWindow(boolean isDelete, int position, boolean fromCardView, BaseCardOpWindow.OnStateChangeListener listener) {
        // The base window is always told isDelete is false, whatever the caller passed.
        super.showOpAbilityWindow(false, position, fromCardView,listener);
        ArrayList<String> strings = new ArrayList<>();
        strings.add(mOpStrIgnore);
        ArrayList<BaseCardOpWindow.OnItemClickListener> callbacks = new ArrayList<>();
        callbacks.add(mGuideIgnoreCallback);
        // Called from the card itself, the window anchors to the whole card; otherwise it anchors
        // to the more button.
        View targetView = fromCardView ? this : mCardMoreView;
        CardOpWindowManager.getInstance().showCardOpWindow(mContext, targetView,
                mScheduleGuideInfo, BaseCardOpWindow.CustomType.CUSTOM_OP_TYPE_OVERRIDE,
                strings, callbacks, getCommonReportData(), position, listener);
    }

    private boolean getSwitchValue(String key) {
        // The switch counts as on only when the stored int equals MirafenSettingUris.typeDefault;
        // any other stored value counts as off.
        int ret = PrefsUtils.getIntPreference(getContext(), "mirafen_setting_prefs", key);
        return MirafenSettingUris.typeDefault == ret;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovingInMiraFen(AppletSelectState appletSelectState) {
        // The count is reloaded first so the cap below compares against the persisted value.
        mCardGuideAppearCount = PrefsUtils.getIntPreference(mContext, "mirafen_setting_prefs", "schedule_guide_card_appear_count");
        if (isViewExposed(this)){
            // The count is capped at 5: a stored 4 becomes 5, while a stored 5 or 6 is left as it
            // is.
            if (mCardGuideAppearCount < 5){
                mCardGuideAppearCount += 1;
                PrefsUtils.putIntPreference(mContext, "mirafen_setting_prefs", "schedule_guide_card_appear_count", mCardGuideAppearCount);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovingOutMiraFen(AppletValueState appletValueState) {
        if (isViewExposed(this)){
            // This uses the in-memory count without reloading. A 5 reached through entries, or a 6
            // from open or ignore, dismisses the card, unregisters it and stores 6.
            if (mCardGuideAppearCount >= 5){
                RecommandCardDataManager.getInstance().dismissCard(mScheduleGuideInfo);
                unRegisterEventBus();
                saveGuideCardAppearCount(GUIDE_CARD_DISAPPER);
            }
        }
    }

    private void saveGuideCardAppearCount(int count){
        mCardGuideAppearCount = count;
        PrefsUtils.putIntPreference(mContext, "mirafen_setting_prefs", "schedule_guide_card_appear_count", mCardGuideAppearCount);
    }

    private boolean isViewExposed(View view){
        // The frame is portrait-shaped, short side by long side, and only the bottom edge is
        // checked against it. With a long side of 2400, a view whose bottom is 2500 counts as not
        // exposed, and a bottom of 1200 counts as exposed.
        Rect visibleFrame = new Rect(0, 0, SystemPropertyUtil2.getScreenShortSide(mContext), SystemPropertyUtil2.getScreenLongSide(mContext));
        Rect viewFrame = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is visible, so a fully
        // clipped or detached card never counts.
        if (!view.getGlobalVisibleRect(viewFrame)
                || viewFrame.bottom < visibleFrame.top || viewFrame.bottom > visibleFrame.bottom) {
            return false;
        }
        return true;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  onNightModeChanged(boolean isDark) {
        super.onNightModeChanged(isDark);
        // Only the OS 6 background and button change colour; the legacy layout keeps its single
        // drawable.
        if (RomUtils.isRomVersionAtLeast16()){
            if (isDark){
                mGuideCardBg60.setImageResource(R.drawable.calendar_reminder_card_os6_night);
                mGuideOpen60.setFillColor(getContext().getColor(R.color.color_1AFFFFFF));
            }else{
                mGuideCardBg60.setImageResource(R.drawable.calendar_reminder_card_os6);
                mGuideOpen60.setFillColor(getContext().getColor(R.color.color_FF1A1A1A));
            }
        }
    }

    /**
     * Nothing is refreshed here because every piece of card content comes from resources set at
     * inflate.
     */
    @Override
    public void refreshRecommendCard(RecommandCardInfo info) {

    }

    @Override
    public String getCardType() {
        return "21";
    }

    /**
     * This card carries no status or private data, so both getters return empty strings.
     */
    @Override
    public String getCardStatus() {
        return "";
    }

    @Override
    public String getCardPrivateData() {
        return "";
    }

    @Override
    public String getSchema() {
        return "SCHEDULE_GUIDE";
    }

    @Override
    public void resetCard(){

    }
}
