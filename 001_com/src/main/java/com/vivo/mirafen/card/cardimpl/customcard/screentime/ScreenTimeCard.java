/*
 * Shows a screen usage card in one of three states: not open, no data, or normal with app icons, a
 * stacked percentage graph and a total time. The public refreshCard checks provider support and
 * the function switch, then loads the total, the per-app list, the per-type list and the icons on
 * a worker thread and packs them into ScreenTimeData. refreshView posts that result to the main
 * thread, sets mCardState and calls the private refreshCard, which shows the matching container
 * and updates the background. onFinishInflate must run first because it binds every view the
 * refresh paths use.
 */
package com.vivo.mirafen.card.cardimpl.customcard.screentime;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.log.AppLog;
import app.threading.HeavyWorkerThread;
import app.usage.AppUsageTimeTracker;
import app.usage.TimeManagerUtils;
import com.cymerio.secure.screentimeusagestats.AppUsageInfo;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.card.ICardInfo;
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.AbstractCardLinearLayoutView;
import com.vivo.mirafen.card.cardimpl.customcard.screentime.widget.PercentStackedGraph;
import com.vivo.mirafen.news.model.OSCardBtnInfo;
import com.vivo.mirafen.ui.widget.OSCustomBottomButton;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.widgetcard.R;

import text.TextFitUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 屏幕使用时间卡片
 */
public class ScreenTimeCard extends AbstractCardLinearLayoutView {
    private static final String TAG = "TAG_ScreenTimeCard";
    /**
     * States are chosen in refreshView: not open when there is no data object or the switch is
     * off, no data when the icon list is empty, and normal otherwise.
     */
    private static final int STATE_NOT_OPEN = 0;
    private static final int STATE_NO_DATA = 1;
    private static final int STATE_DATA_NORMAL = 2;
    /**
     * Caps how many icons the worker loads; how many are shown is further capped by the number of
     * children in mIconContainer.
     */
    private static final int MAX_ICON_COUNT = 8;

    private View mContentView;
    private View mNotOpenContainer;
    private View mNoDataContainer;
    private View mNormalStateContainer;
    private LinearLayout appContainer;
    private LinearLayout timeDetailContainer;
    private ImageView imgSplitLine;
    private ImageView imgSplitLineNoData;
    private TextView mNotOpenNoDataTips;
    private TextView mNotOpenTvTotalTime;
    private TextView mNoDataTvTotalTime;
    private TextView mNotDataNoDataTips;
    private TextView mNormalTvTotalTime;
    private LinearLayout mIconContainer;
    private TextView mTimeRange;

    private OSCustomBottomButton osCustomBottomButton;
    /**
     * Written only inside the main-thread runnable of refreshView and read by updateCardBg to
     * choose between the gradient and the plain background.
     */
    private int mCardState = STATE_NOT_OPEN;
    private PercentStackedGraph mPercentStackedGraph;
    public Context mContext;
    /**
     * Formatted total from the last normal-state refresh; reused as the first part of the detail
     * area's talkback description.
     */
    private String totalTime = "";
    /**
     * Last text the graph reported, kept so the same content description is not set again.
     */
    private String accessibilityString = "";
    /**
     * Field initializers run after the super constructor returns, so getContext() is already
     * available here.
     */
    private String mHour = getContext().getString(R.string.screen_time_hour);
    private String mMinute = getContext().getString(R.string.screen_time_minute);
    /**
     * Bound to the main looper so results from the worker thread reach the views on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String talkbackDoubleTap = "";

    public ScreenTimeCard(Context context) {
        this(context, null);
    }

    public ScreenTimeCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenTimeCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The shorter constructors all lead here; type id 29 is the same id the click reports send.
     */
    public ScreenTimeCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        mCardTypeId = 29;
    }

    @Override
    @Nullable
    public ViewGroup getContentView() {
        // Returns null until onFinishInflate has bound mContentView, or if that view is not a
        // ViewGroup.
        if (mContentView instanceof ViewGroup) {
            return (ViewGroup) mContentView;
        }
        return null;
    }

    @Override
    protected void expandCard() {
    }

    @Override
    public void onCardVisible(Bundle bundle) {
        super.onCardVisible(bundle);
        // Usage data is reloaded each time the card becomes visible.
        refreshCard(mCardInfo, bundle);
    }

    @Override
    protected void foldCard() {

    }

    @Override
    public void onDarkIconSwitchChange(boolean darkIconSwitch) {
        // Runs the full load again, with no card info or bundle, so the views are rebuilt after
        // the switch change.
        refreshCard(null, null);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mCardType = 29;
        // The lookups below need the inflated layout; every other method that touches these fields
        // assumes this has already run.
        mContentView = findViewById(R.id.screen_time_content_view);
        mContentView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                AppLog.debugLegacy(TAG, "click card area");
                TimeManagerUtils.openTimeManager(mContext);
                //数据埋点 未开启、已开启卡片区域点击
                DataReportHelper2.getInstance().reportCardClick(29, "0", "1",
                        getCardExposedType(), getOpenId(), getCardPos(),
                        getResources().getString(R.string.screen_time_card_cardarea));

            }
        });
        //未开启占位布局相关 start
        mNotOpenContainer = findViewById(R.id.screen_time_not_open_container);
        mNotOpenTvTotalTime = (TextView) findViewById(R.id.screen_time_tv_not_open_total_time);
        mNotOpenNoDataTips = findViewById(R.id.screen_time_not_open_no_data);
        mNotOpenTvTotalTime.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        mNotOpenNoDataTips.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(40));
        FontSizeUtils.limitFontSize(mContext, mNotOpenTvTotalTime, 5);
        FontSizeUtils.limitFontSize(mContext, mNotOpenNoDataTips, 5);
        // The placeholder shows zero hours and zero minutes, built from the localized unit
        // strings.
        mNotOpenTvTotalTime.setText("0" + mHour + "0" + mMinute);

        osCustomBottomButton = findViewById(R.id.screen_time_bottom_btn);
        // The bar holds one button labeled with the turn-on string; its click opens the same time
        // manager as the card area.
        List<OSCardBtnInfo> btnList = new ArrayList<>();
        OSCardBtnInfo ossCardBtnInfo = new OSCardBtnInfo(7, getResources().getString(R.string.screen_time_turn_on));
        btnList.add(ossCardBtnInfo);
        osCustomBottomButton.showBtnView(btnList);
        osCustomBottomButton.setBtnBarActionListener(new OSCustomBottomButton.OnBtnClickListener() {
            @Override
            public void btnClick(@Nullable View view, @Nullable String packageName, int linkType, @Nullable String actionLink) {
                AppLog.debugLegacy(TAG, "click button turn on");
                TimeManagerUtils.openTimeManager(mContext);
                DataReportHelper2.getInstance().reportCardClick(29, "0", "1",
                        getCardExposedType(), getOpenId(), getCardPos(),
                        getResources().getString(R.string.ffpm_string_open_immediately));
            }
        });
        //end

        // 无数据占位布局
        mNoDataContainer = findViewById(R.id.screen_time_no_data_container);
        mNoDataTvTotalTime = (TextView) findViewById(R.id.screen_time_tv_no_data_total_time);
        mNotDataNoDataTips = findViewById(R.id.screen_time_tv_no_data_tip_tv);
        mNoDataTvTotalTime.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        mNotDataNoDataTips.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        FontSizeUtils.limitFontSize(mContext, mNoDataTvTotalTime, 5);
        FontSizeUtils.limitFontSize(mContext, mNotDataNoDataTips, 5);
        mNoDataTvTotalTime.setText("0" + mHour + "0" + mMinute);

        // 主数据布局
        mNormalStateContainer = findViewById(R.id.screen_time_normal_state_container);
        mNormalTvTotalTime = findViewById(R.id.screen_time_total_time);

        mNormalTvTotalTime.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        FontSizeUtils.limitFontSize(mContext, mNormalTvTotalTime, 5);
        ReflectUtils2.setNightMode(mNormalTvTotalTime, 0);

        mPercentStackedGraph = findViewById(R.id.screen_time_bottom_percent_stack);
        mIconContainer = findViewById(R.id.screen_time_icon_container);
        appContainer = findViewById(R.id.screen_time_app_container);
        timeDetailContainer = findViewById(R.id.screen_time_detail_container);
        // Cached so the graph listener can build talkback text without reading the resource again.
        talkbackDoubleTap = mContext.getString(R.string.talkback_double_tap_active);

        // graphDrawListener is a field initializer, so it is already set by the time inflation
        // finishes.
        mPercentStackedGraph.onGraphDrawListener = graphDrawListener;
        imgSplitLine = findViewById(R.id.screen_time_not_open_split_line);
        imgSplitLineNoData = findViewById(R.id.screen_time_tv_no_data_split_line);
        ReflectUtils2.setNightMode(imgSplitLine, 0);
        ReflectUtils2.setNightMode(imgSplitLineNoData, 0);
        mTimeRange = findViewById(R.id.screen_time_range_tv);
        ReflectUtils2.setNightMode(mTimeRange, 0);
        FontSizeUtils.limitFontSize(mContext, mTimeRange, 5);
        // Colors depend on night mode: they are applied here and again on each night mode change,
        // and then the icons are spaced.
        setViewBackground();
        setIconContainer();
    }

    @Override
    public void onNightModeChanged(boolean isNightMode) {
        super.onNightModeChanged(isNightMode);
        setViewBackground();
    }

    @Override
    public void refreshCard(ICardInfo iCardInfo, Bundle bundle) {
        super.refreshCard(iCardInfo, bundle);
        AppLog.debugLegacy(TAG, "screen time card start load");
        // Returns without touching any view, so the card keeps whatever state it last showed.
        if (!TimeManagerUtils.supportsNewProvider(AppContextProvider.getContext())) {
            AppLog.error(TAG, "the android version is not support screen time");
            return;
        }
        // With the switch off, no data is queried; refreshView(null) moves the card to the
        // not-open state.
        if (!TimeManagerUtils.isFunctionSwitchOn(AppContextProvider.getContext())) {
            // 未开启暂不需要从provider获取数据
            AppLog.debugLegacy(TAG, "screen time function is off");
            refreshView(null);
            return;
        }
        // Usage queries and icon loading run off the main thread, and the result comes back
        // through refreshView.
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final AppUsageTimeTracker totalUsedTimeTracker = new AppUsageTimeTracker(getContext(), 1);
                final long totalTime = totalUsedTimeTracker.getTotalUsedTime();
                final List<AppUsageInfo> appTimeUsageList = TimeManagerUtils.getAppUsageList(AppContextProvider.getContext(), totalUsedTimeTracker);
                final List<AppUsageInfo> appTimeUsageByTypeList = TimeManagerUtils.groupAppUsageByType(AppContextProvider.getContext(), appTimeUsageList);

                AppLog.debugLegacy(TAG, "total time: " + totalTime + " appTimeUsageList size: "
                        + (appTimeUsageList == null ? "null" : appTimeUsageList.size())
                        + " appTimeUsageByTypeList size: "
                        + (appTimeUsageByTypeList == null ? "null" : appTimeUsageByTypeList.size()));

                //数据异常时不刷新
                if ((totalTime <= 0 && appTimeUsageList != null && appTimeUsageList.size() <= 0 && appTimeUsageByTypeList != null && appTimeUsageByTypeList.size() <= 0)
                        || (totalTime > 0 && appTimeUsageList != null && appTimeUsageList.size() <= 0 && appTimeUsageByTypeList != null && appTimeUsageByTypeList.size() <= 0)) {
                    AppLog.debugLegacy(TAG, "run: invalid data return !!!");
                    return;
                }

                //类型列表最多取前4项
                List<AppUsageInfo> showAppUsageByTypeList = appTimeUsageByTypeList;
                // Keeps at most the first four types: a list of 6 becomes subList(0, 4), and a
                // list of 3 or fewer passes unchanged. subList is a view backed by the original
                // list.
                if (appTimeUsageByTypeList != null && appTimeUsageByTypeList.size() > 3) {
                    showAppUsageByTypeList = appTimeUsageByTypeList.subList(0, 4);
                    AppLog.debugLegacy(TAG, "type list size: " + showAppUsageByTypeList.size());
                }

                List<Drawable> appIcons = new ArrayList<>();
                if (appTimeUsageList != null) {
                    // Loads icons for at most the first eight apps, in list order, so icon i
                    // belongs to app i.
                    for (int i = 0; i < appTimeUsageList.size() && i < MAX_ICON_COUNT; i++) {
                        AppUsageInfo appUsageInfo = appTimeUsageList.get(i);
                        Drawable appIcon = AppUtils2.getProcessedAppIcon(AppContextProvider.getContext(), appUsageInfo.packageName,
                                false, false);
                        appIcons.add(appIcon);
                    }
                }
                // The data keeps the full app list but only the trimmed type list.
                ScreenTimeData screenTimeData = new ScreenTimeData(totalTime, appTimeUsageList, showAppUsageByTypeList, appIcons);
                refreshView(screenTimeData);
            }
        });
    }

    @Override
    public void resetCardBg() {
        // Reapplies the colors for the current night mode through onNightModeChanged.
        onNightModeChanged(NightModeManager.getInstance().isNightMode());
    }

    @Override
    protected void updateCardBg(boolean mNightMode) {
        // The not-open card uses the gradient background; the no-data and normal states use the
        // plain one.
        if (mCardState == STATE_NOT_OPEN) {
            super.updateCardGradientBg(mNightMode);
        } else {
            super.updateCardBg(mNightMode);
        }
    }

    /**
     * Sets the detail area's talkback text to the total time, the double-tap hint and the graph's
     * text joined by "-", so it follows what the graph last drew.
     */
    private PercentStackedGraph.OnGraphDrawListener graphDrawListener = new PercentStackedGraph.OnGraphDrawListener() {
        @Override
        public void onTalkbackText(String text) {
            if (!TextUtils.equals(text, accessibilityString)) {
                accessibilityString = text;
                String contentDescription = totalTime + "-" + talkbackDoubleTap + "-" + text;
                timeDetailContainer.setContentDescription(contentDescription);
            }
        }
    };

    /**
     * Runs on the main thread after refreshView has set mCardState. It shows the matching
     * container, signals that loading finished, and then reapplies the background, which depends
     * on the new state.
     */
    private void refreshCard(ScreenTimeData screenTimeData) {
        if (mCardState == STATE_NOT_OPEN) {
            refreshNotOpen();
        } else if (mCardState == STATE_NO_DATA) {
            //无数据
            refreshNoData(screenTimeData);
        } else {
            refreshNormalState(screenTimeData);
        }
        onCardLoadFinish();
        updateCardBg(NightModeManager.getInstance().isNightMode());
    }

    private void refreshNoData(ScreenTimeData screenTimeData) {
        mNotOpenContainer.setVisibility(GONE);
        mNormalStateContainer.setVisibility(GONE);
        mNoDataContainer.setVisibility(VISIBLE);
        // screenTimeData is non-null here because refreshView maps a null value to the not-open
        // state.
        mNoDataTvTotalTime.setText(TextFitUtils.formatScreenTime(screenTimeData.getTotalTime(), mContext));
    }

    private void refreshNormalState(ScreenTimeData screenTimeData) {
        mNotOpenContainer.setVisibility(GONE);
        mNoDataContainer.setVisibility(GONE);
        mNormalStateContainer.setVisibility(VISIBLE);
        // 更新应用图标
        List<Drawable> appIcons = screenTimeData.getAppIcons();

        int index = 0;
        // Fills icon views in order, up to the smaller of the icon count and the child count; for
        // example, 5 icons and 8 children fill views 0 to 4.
        for (index = 0; index < appIcons.size(); index++) {
            if (index >= mIconContainer.getChildCount()) {
                break;
            }
            ImageView imageView = (ImageView) mIconContainer.getChildAt(index);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(appIcons.get(index));
        }

        // Hides the remaining views (5 to 7 in that example) so icons from an earlier refresh do
        // not stay visible.
        while (index < mIconContainer.getChildCount()) {
            mIconContainer.getChildAt(index).setVisibility(View.GONE);
            index++;
        }

        //update infomation
        totalTime = TextFitUtils.formatScreenTime(screenTimeData.getTotalTime(), mContext);
        mNormalTvTotalTime.setText(totalTime);
        mPercentStackedGraph.setData(screenTimeData);

        //update content description for talkback
        StringBuilder accessibilityBuilder = new StringBuilder();
        accessibilityBuilder.append(getResources().getString(R.string.screen_time_card_app_usage_chart));
        // The app list cannot be null here: the normal state needs at least one icon, and icons
        // are only loaded from a non-null list.
        for (AppUsageInfo appInfo : screenTimeData.getAppUsageList()) {
            accessibilityBuilder.append("-");
            accessibilityBuilder.append(appInfo.label);
        }
        appContainer.setContentDescription(accessibilityBuilder);
        // Icon spacing is recomputed after the icon visibility changes.
        setIconContainer();
    }

    private void refreshNotOpen() {
        mNoDataContainer.setVisibility(GONE);
        mNormalStateContainer.setVisibility(GONE);
        mNotOpenContainer.setVisibility(VISIBLE);
    }

    //刷新视图
    private void refreshView(final ScreenTimeData screenTimeData) {
        // Both callers, the main thread and the worker, go through the handler, so state changes
        // and view updates happen on the main thread in the order they were posted.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> extraParams = new HashMap<>();
                extraParams.put("status", "1");
                MiraFenStatusManager.getInstance().setLayoutMode(1);
                // The switch is checked again when the post runs, so data loaded before the switch
                // was turned off still shows as not open.
                if (screenTimeData == null || !TimeManagerUtils.isFunctionSwitchOn(AppContextProvider.getContext())) {
                    mCardState = STATE_NOT_OPEN;
                    extraParams.put("status", "2");
                    MiraFenStatusManager.getInstance().setLayoutMode(2);
                } else {
                    // An empty icon list counts as no data even when the total time is positive.
                    if (screenTimeData.getAppIcons() == null || screenTimeData.getAppIcons().size() == 0) {
                        // 无数据
                        mCardState = STATE_NO_DATA;
                    } else {
                        mCardState = STATE_DATA_NORMAL;
                    }
                }
                AppLog.debugLegacy(TAG, "screen time card state: " + mCardState);
                refreshCard(screenTimeData);

            }
        });
    }

    /**
     * Spreads seven 24dp icon slots over the container width, and the width left over, split into
     * six gaps, becomes the start margin of each child after the first. For example, at width
     * 1000px with 24dp = 72px: (1000 - 504) / 6 = 82px.
     */
    private void setIconContainer() {
        int measuredWidth = mIconContainer.getMeasuredWidth();
        // Before layout, measure(0, 0) uses unspecified specs, so the width is the content width
        // and not the final laid-out width.
        if (measuredWidth == 0) {
            mIconContainer.measure(0, 0);
            measuredWidth = mIconContainer.getMeasuredWidth();
        }
        //计算item间的间距
        int leftInterval = (measuredWidth - BaseUtils.dpToPx(mContext, 24) * 7) / 6;
        for (int i = 0; i < mIconContainer.getChildCount(); i++) {
            if (i > 0) {
                View itemView = mIconContainer.getChildAt(i);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) itemView.getLayoutParams();
                lp.setMarginStart(leftInterval);
                itemView.setLayoutParams(lp);
            }
        }
    }

    private void setViewBackground() {
        // Builds a 3dp rounded drawable in the night or day split-line color and sets the text
        // colors for all three states. Both split lines then get this same drawable instance.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(BaseUtils.dpToPx(mContext, 3));
        if (NightModeManager.getInstance().isNightMode()) {
            drawable.setColor(getContext().getColor(R.color.screen_time_default_color_night));
            mNotOpenTvTotalTime.setTextColor(getContext().getColor(R.color.color_E6FFFFFF));
            mNotOpenNoDataTips.setTextColor(getContext().getColor(R.color.color_E6FFFFFF));
            mNoDataTvTotalTime.setTextColor(getContext().getColor(R.color.color_E6FFFFFF));
            mNotDataNoDataTips.setTextColor(getContext().getColor(R.color.color_E6FFFFFF));
            mNormalTvTotalTime.setTextColor(getContext().getColor(R.color.color_E6FFFFFF));
            mTimeRange.setTextColor(getContext().getColor(R.color.color_E6FFFFFF));

        } else {
            drawable.setColor(getContext().getColor(R.color.screen_time_split_line_color));
            mNotOpenTvTotalTime.setTextColor(getContext().getColor(R.color.color_000000));
            mNotOpenNoDataTips.setTextColor(getContext().getColor(R.color.color_000000));
            mNoDataTvTotalTime.setTextColor(getContext().getColor(R.color.color_000000));
            mNotDataNoDataTips.setTextColor(getContext().getColor(R.color.color_000000));
            mNormalTvTotalTime.setTextColor(getContext().getColor(R.color.screen_time_app_name));
            mTimeRange.setTextColor(getContext().getColor(R.color.color_000000));

        }
        imgSplitLine.setImageDrawable(drawable);
        imgSplitLineNoData.setImageDrawable(drawable);
    }

}
