/*
 * Shows a card of daily phone-usage figures: screen time, pickup count, average and longest usage
 * time, and the first-pickup and last-putdown clock times. The card has two alternative content
 * layouts. initLayout picks one from the device fold state and binds the shared views inside it.
 * refreshCard then fills those views from a DigitalWellbeingInfo, using timeFormatForHourAndMinute
 * to build localized hour and minute strings whose unit words are shrunk with spans. Taps on the
 * usage area or the eye-protection area are passed to the presenter, and exposure is reported
 * through ReportDispatcher.
 */
package com.vivo.mirafen.ui.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.icu.text.MeasureFormat;
import android.icu.text.NumberFormat;
import android.icu.text.SimpleDateFormat;
import android.icu.util.Measure;
import android.icu.util.MeasureUnit;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mirafen.R;
import com.vivo.mirafen.model.config.CardInfo;
import com.vivo.mirafen.model.config.DigitalWellbeingInfo;
import com.vivo.hiboard.ui.presenter.DigitalWellbeingCardPresenter;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.DeviceFoldUtils;
import com.vivo.mirafen.util.LogUtils;
import com.vivo.mirafen.util.ViewHelper;

import java.util.Locale;
import java.util.TimeZone;

import report.ExposeEvent;
import report.ReportDispatcher;

import monitor.ReportEvent;
import monitor.ReportManager;

import textstyle.ViewEffectUtils;

import cardconfig.CardConfigManager;

/**
 * All view lookups run on rootView, so both content layouts must contain the same child ids for
 * either fold state to bind.
 */
public class DigitalWellbeingCard extends AbstractCardFrameLayoutView<DigitalWellbeingCardPresenter> {
    private final String TAG = "DigitalWellbeingCard";
    private ImageView averageUsageTimeIcon;
    private TextView averageUsageTimeTitle;
    private TextView averageUsageTimeValue;
    private ImageView firstPickupTimeIcon;
    private TextView firstPickupTimeTitle;
    private TextView firstPickupTimeValue;
    private TextView firstPickupTimeYesterday;
    private ImageView lastPutdownTimeIcon;
    private TextView lastPutdownTimeTitle;
    private TextView lastPutdownTimeValue;
    private TextView lastPutdownTimeYesterday;
    private DigitalWellbeingCardPresenter mPresenter;
    private ViewStub mPickUpContentStub;
    private ImageView mEyeProtectedIcon;
    private FrameLayout mEyeProtected;
    private LinearLayout mPickupContentLayout;
    private LinearLayout mUsageLayout;
    private ImageView pickupCountIcon;
    private TextView pickupCountTitle;
    private TextView pickupCountValue;
    private ImageView longestUsageTimeIcon;
    private TextView longestUsageTimeTitle;
    private TextView longestUsageTimeValue;
    private ImageView screenUsageTimeIcon;
    private TextView screenUsageTimeTitle;
    private TextView screenUsageTimeValue;
    private View rootContentLayout;
    private View rootFoldContentLayout;
    private View rootView;
    /**
     * Chosen in initLayout and used later to decide which layout holds the longest-usage views and
     * how refreshCard fills the pickup section.
     */
    private boolean isFoldState;

    public static final String TIME_FORMAT_HOUR = "HH:mm";
    /**
     * The last data passed to refreshCard, kept so onFoldStatusChange can redraw after swapping
     * layouts; a null argument clears it.
     */
    private DigitalWellbeingInfo mDigitalWellbeingInfo;
    private View longestUseTime;
    /**
     * Created lazily by getNumberFormat, formatHourByICU and formatMinuteByICU, then shared by all
     * three. It keeps the locale that was default when it was created.
     */
    private NumberFormat numberFormat;

    public DigitalWellbeingCard(Context context) {
        this(context, null);
    }

    public DigitalWellbeingCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DigitalWellbeingCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DigitalWellbeingCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns the unit text of the localized hour format, without the number.
     */
    private String getHourDescByICU() {
        // Formats zero hours and removes the localized zero digits, leaving only the unit and any
        // spacing around it; if the formatted text were "0 hr", the result would be " hr".
        // timeFormatForHourAndMinute searches for this text to place its size span.
        String hourDesc = formatHourByICU(0);
        return hourDesc.replace(getNumberFormat(0), "");
    }

    /**
     * Returns the unit text of the localized minute format, without the number.
     */
    private String getMinDescByICU() {
        String minDesc = formatMinuteByICU(0);
        return minDesc.replace(getNumberFormat(0), "");
    }

    /**
     * Returns the number formatted for the default locale.
     */
    private String getNumberFormat(long num) {
        // The first caller creates the formatter; later calls reuse it, so digits stay consistent
        // with the ICU measure strings that use the same instance.
        if (numberFormat == null) {
            numberFormat = NumberFormat.getInstance(Locale.getDefault());
        }
        return numberFormat.format(num);
    }

    /**
     * initLayout card layout
     */
    private void initLayout() {
        // Re-read on every call, because initLayout runs both after inflation and on each fold
        // change.
        isFoldState = DeviceFoldUtils.INSTANCE.isFolded(getContext());
        rootFoldContentLayout = findViewById(R.id.digital_wellbeing_fold_content_layout);
        rootContentLayout = findViewById(R.id.digital_wellbeing_content_layout);

        // Exactly one of the two roots is visible; the visible one becomes rootView below.
        rootFoldContentLayout.setVisibility(isFoldState ? View.GONE : View.VISIBLE);
        rootContentLayout.setVisibility(isFoldState ? View.VISIBLE : View.GONE);

        rootView = isFoldState ? rootContentLayout : rootFoldContentLayout;

        mUsageLayout = rootView.findViewById(R.id.content_layout);
        mUsageLayout.setVisibility(View.VISIBLE);
        ViewHelper.setTouchFeedback(mUsageLayout);
        mUsageLayout.setOnClickListener(mOnClickListener);

        View itemScreenTime = rootView.findViewById(R.id.screen_usage_time);
        screenUsageTimeIcon = itemScreenTime.findViewById(R.id.icon);
        screenUsageTimeIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.screen_use_img, null));
        screenUsageTimeTitle = itemScreenTime.findViewById(R.id.title);
        screenUsageTimeValue = itemScreenTime.findViewById(R.id.value);

        View itemPickupCount = rootView.findViewById(R.id.pickup_content);
        pickupCountIcon = itemPickupCount.findViewById(R.id.icon);
        pickupCountIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pickup_count_icon, null));
        pickupCountTitle = itemPickupCount.findViewById(R.id.title);
        pickupCountValue = itemPickupCount.findViewById(R.id.value);

        View itemAverageUsageTime = rootView.findViewById(R.id.average_usage_time);
        averageUsageTimeIcon = itemAverageUsageTime.findViewById(R.id.icon);
        averageUsageTimeIcon
                .setImageDrawable(mContext.getResources().getDrawable(R.drawable.average_usage_time_icon, null));
        averageUsageTimeTitle = itemAverageUsageTime.findViewById(R.id.title);
        averageUsageTimeValue = itemAverageUsageTime.findViewById(R.id.value);

        if (isFoldState) {
            // Longest screen utilization
            longestUseTime = rootView.findViewById(R.id.longest_usage_time);
            longestUsageTimeIcon = longestUseTime.findViewById(R.id.icon);
            longestUsageTimeIcon
                    .setImageDrawable(mContext.getResources().getDrawable(R.drawable.longest_usage_time_icon, null));
            longestUsageTimeTitle = longestUseTime.findViewById(R.id.title);
            longestUsageTimeValue = longestUseTime.findViewById(R.id.value);
        }

        // On a repeated initLayout, the stub has already been replaced by its inflated layout, so
        // the lookup or inflate fails. The catch lets binding continue against the existing
        // pickup_content_layout.
        mPickUpContentStub = rootView.findViewById(R.id.pickup_content_layout_stub);
        try {
            mPickUpContentStub.inflate();
        } catch (Exception e) {
            LogUtils.i(TAG,
                    "mPickUpContentStub has inflated,not need reload");
        }
        mPickupContentLayout = rootView.findViewById(R.id.pickup_content_layout);
        mEyeProtected = rootView.findViewById(R.id.eye_protected);
        ViewHelper.setTouchFeedback(mEyeProtected);
        mEyeProtected.setOnClickListener(mOnClickListener);
        mEyeProtectedIcon = rootView.findViewById(R.id.eye_protected_icon);
        // Mirrors the eye-protection icon horizontally so it points the right way in right-to-left
        // locales.
        if (isLayoutRTL()) {
            mEyeProtectedIcon.setRotationY(180);
        }
        // The divider view is shown unless the ROM name is exactly "vos"; otherwise its visibility
        // is left as the layout sets it.
        if (!CommonUtils.getRomName().equals("vos")) {
            View view = rootView.findViewById(R.id.line);
            CommonUtils.setViewVisibility(view, View.VISIBLE);
        }
    }

    /**
     * Converts a timestamp to a day count in the given time zone.
     */
    private long millis2Days(long time, TimeZone timeZone) {
        // Adds the zone offset to get local wall-clock milliseconds, then integer-divides by
        // 86,400,000 to get a local day number. For example, 23:00 UTC on day 0 (82,800,000 ms) at
        // +8 h becomes 111,600,000, which is local day 1.
        return (time + timeZone.getOffset(time)) / (60 * 60 * 24 * 1000);
    }

    /**
     * Binds the pickup views first through initPickUpLayout, because the first and last time views
     * are looked up there and not in initLayout.
     */
    private void setPickUpContent(DigitalWellbeingInfo digitalWellbeingInfo) {
        initPickUpLayout(digitalWellbeingInfo);
        mPickupContentLayout.setVisibility(View.VISIBLE);
        firstPickupTimeTitle.setText(digitalWellbeingInfo.getFirstPickupTimeTitle());
        String firstPickupTime = formatTo(digitalWellbeingInfo.getFirstPickupTime(), TIME_FORMAT_HOUR);
        // The yesterday label appears when the recorded time is not on the same local day as now.
        if (!isSameDay(digitalWellbeingInfo.getFirstPickupTime(), System.currentTimeMillis(),
                TimeZone.getDefault())) {
            firstPickupTimeYesterday.setText(digitalWellbeingInfo.getYesterday());
            firstPickupTimeYesterday.setVisibility(View.VISIBLE);
        } else {
            firstPickupTimeYesterday.setVisibility(View.GONE);
        }
        firstPickupTimeValue.setText(firstPickupTime);

        lastPutdownTimeTitle.setText(digitalWellbeingInfo.getLastPutdownTimeTitle());
        String lastPutdownTime = formatTo(digitalWellbeingInfo.getLastPutdownTime(), TIME_FORMAT_HOUR);
        if (!isSameDay(digitalWellbeingInfo.getLastPutdownTime(), System.currentTimeMillis(), TimeZone.getDefault())) {
            lastPutdownTimeYesterday.setText(digitalWellbeingInfo.getYesterday());
            lastPutdownTimeYesterday.setVisibility(View.VISIBLE);
        } else {
            lastPutdownTimeYesterday.setVisibility(View.GONE);
        }
        lastPutdownTimeValue.setText(lastPutdownTime);

        // Weight 700 makes the time values and yesterday labels bold. It is applied on every
        // refresh because the views may have been rebound.
        ViewEffectUtils.setTextWeight(firstPickupTimeYesterday, 700);
        ViewEffectUtils.setTextWeight(firstPickupTimeValue, 700);
        ViewEffectUtils.setTextWeight(lastPutdownTimeYesterday, 700);
        ViewEffectUtils.setTextWeight(lastPutdownTimeValue, 700);
    }

    /**
     * Formats an hour count as a short-width ICU measure using the shared number formatter. If ICU
     * throws, it falls back to the %d digits followed by the dh_hour string resource.
     */
    public String formatHourByICU(long hour) {
        String hours;
        try {
            Measure measure = new Measure(hour, MeasureUnit.HOUR);
            if (numberFormat == null) {
                numberFormat = NumberFormat.getInstance(Locale.getDefault());
            }
            MeasureFormat measureFormat = MeasureFormat.getInstance(Locale.getDefault(),
                    MeasureFormat.FormatWidth.SHORT,
                    numberFormat);
            hours = measureFormat.format(measure);
            LogUtils.i(TAG, "hours is " + hours);
        } catch (Exception e) {
            LogUtils.w(TAG, "formatHourByICU error:" + e);
            hours = longToString(hour) + mContext.getResources().getString(R.string.dh_hour);
        }
        return hours;
    }

    /**
     * Works the same way as formatHourByICU for minutes, falling back to the digits followed by
     * the dh_min resource.
     */
    public String formatMinuteByICU(long minute) {
        String minutes;
        try {
            Measure measure = new Measure(minute, MeasureUnit.MINUTE);
            if (numberFormat == null) {
                numberFormat = NumberFormat.getInstance(Locale.getDefault());
            }
            MeasureFormat measureFormat = MeasureFormat.getInstance(Locale.getDefault(),
                    MeasureFormat.FormatWidth.SHORT, numberFormat);
            minutes = measureFormat.format(measure);
            LogUtils.i(TAG, "formatMinuteByICU result: " + minutes);
        } catch (Exception e) {
            minutes = longToString(minute) + mContext.getResources().getString(R.string.dh_min);
            LogUtils.w(TAG, "formatMinuteByICU error:" + e);
        }
        return minutes;

    }

    /**
     * Times of zero or less render as an em dash. Otherwise a new ICU SimpleDateFormat is built
     * with the default locale and time zone, so with TIME_FORMAT_HOUR a time gives a 24-hour
     * string such as "14:05".
     */
    public String formatTo(long time, String format) {
        SimpleDateFormat sd;
        if (time > 0) {
            sd = new SimpleDateFormat(format);
            return sd.format(time);
        }
        return "—";
    }

    @Override
    protected CardInfo getCustomCardInfo() {
        // Card configuration entry 15 supplies this card's CardInfo.
        return CardConfigManager.getInstance().getCardInfo(15);
    }


    /**
     * initPickUpLayout pickup content layout
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void initPickUpLayout(DigitalWellbeingInfo digitalWellbeingInfo) {
        // When isFoldState is false, the longest-usage item lives in this section, so it is bound
        // and filled here from the same data. When isFoldState is true, initLayout binds it and
        // refreshCard fills it.
        if (!isFoldState) {
            // Longest screen utilization
            longestUseTime = rootView.findViewById(R.id.longest_usage_time);
            longestUsageTimeIcon = longestUseTime.findViewById(R.id.icon);
            longestUsageTimeIcon
                    .setImageDrawable(mContext.getResources().getDrawable(R.drawable.longest_usage_time_icon, null));
            longestUsageTimeTitle = longestUseTime.findViewById(R.id.title);
            longestUsageTimeValue = longestUseTime.findViewById(R.id.value);
            longestUsageTimeTitle.setText(digitalWellbeingInfo.getLongestUsageTimeTitle());
            longestUsageTimeValue.setText(timeFormatForHourAndMinute(digitalWellbeingInfo.getLongestUsageTime()));
            ViewEffectUtils.setTextWeight(longestUsageTimeValue, 700);
        }
        // These lookups need the pickup stub already inflated by initLayout; otherwise they return
        // null and setPickUpContent fails inside refreshCard's catch.
        lastPutdownTimeTitle = rootView.findViewById(R.id.last_putdown_time_title);
        lastPutdownTimeIcon = rootView.findViewById(R.id.last_putdown_time_icon);
        lastPutdownTimeIcon
                .setImageDrawable(mContext.getResources().getDrawable(R.drawable.last_putdown_time_icon, null));
        lastPutdownTimeValue = rootView.findViewById(R.id.last_putdown_time_value);
        firstPickupTimeTitle = rootView.findViewById(R.id.first_pickup_time_title);
        firstPickupTimeIcon = rootView.findViewById(R.id.first_pickup_time_icon);
        firstPickupTimeIcon
                .setImageDrawable(mContext.getResources().getDrawable(R.drawable.first_pickup_time_icon, null));
        firstPickupTimeValue = rootView.findViewById(R.id.first_pickup_time_value);
        lastPutdownTimeYesterday = rootView.findViewById(R.id.last_putdown_time_yesterday);
        firstPickupTimeYesterday = rootView.findViewById(R.id.first_pickup_time_yesterday);
    }

    protected boolean isLayoutRTL() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Any two times 24 hours or more apart count as different days. Closer pairs compare local day
     * numbers, so 23:30 and 00:30 the next day are one hour apart but still return false.
     */
    public boolean isSameDay(long time1, long time2, TimeZone timeZone) {
        long offTime = time1 - time2;
        if (offTime < 60 * 60 * 24 * 1000 && offTime > -60 * 60 * 24 * 1000) {
            return millis2Days(time1, timeZone) == millis2Days(time2, timeZone);
        }
        return false;
    }

    // Formats the value with %d, falling back to String.valueOf on failure
    @SuppressLint("DefaultLocale")
    public String longToString(long value) {
        try {
            return String.format("%d", value);
        } catch (Exception e) {
            LogUtils.w(TAG, "longToString error " + value);
            return String.valueOf(value);
        }
    }

    // Formats the value with %d, falling back to String.valueOf on failure
    @SuppressLint("DefaultLocale")
    public String numberToString(int value) {
        try {
            return String.format("%d", value);
        } catch (Exception e) {
            LogUtils.w(TAG, "numberToString error " + value);
            return String.valueOf(value);
        }
    }

    @Override
    public void setPresenter(DigitalWellbeingCardPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onFinishInflate() {
        // initLayout needs the inflated children, so it runs only after the superclass finishes
        // inflation.
        super.onFinishInflate();
        initLayout();
    }

    @Override
    public String onCardExpose() {
        // The exposure event is posted to the view's message queue and sent later, while the type
        // key is returned at once. A fromType of 1 marks mFromType 0, and 2 marks any other value.
        post(()->{
            ExposeEvent event = new ExposeEvent(mPresenter.getTypeKey(), 2);
            event.setFromType(mFromType == 0 ? 1 : 2);
            ReportDispatcher.dispatch(event);
        });
        return mPresenter.getTypeKey();
    }

    /**
     * Re-running initLayout swaps the visible layout and rebinds views, so the cached data must be
     * drawn again into the new views.
     */
    public void onFoldStatusChange() {
        initLayout();
        if (mDigitalWellbeingInfo != null) {
            refreshCard(mDigitalWellbeingInfo);
        }
    }

    public void refreshCard(DigitalWellbeingInfo data) {
        // The data is stored before the null check, so passing null also stops later fold changes
        // from redrawing old data.
        this.mDigitalWellbeingInfo = data;
        if (data == null) {
            return;
        }
        LogUtils.i(TAG, "refreshCard isGrantedUsagePremission : " + data.isGrantedUsagePremission);
        // The hint view is updated from the usage-permission flag before any value is written.
        updateHintViewByCardData(data.isGrantedUsagePremission);
        // Any failure while filling views, such as a null view or null text, is logged and
        // reported with the presenter's card data instead of propagating.
        try {
            screenUsageTimeTitle.setText(data.getScreenUsageTimeTitle());
            screenUsageTimeValue.setText(timeFormatForHourAndMinute(data.getScreenUsageTime()));

            pickupCountTitle.setText(data.getPickupCountTitle());
            String countUnit;
            String language = CommonUtils.getLanguage();
            // The checks are substring tests on the language string. The en, it and ru groups put
            // the number first with a space, the ha and uk groups put the unit first with a space,
            // and all others join the number and unit without a space.
            if (language.contains("en") || language.contains("it") || language.contains("ru")) {
                countUnit = numberToString(data.getPickupCount()) + " " + data.getPickupCountUnit();
            } else if (language.contains("ha") || language.contains("uk")) {
                countUnit = data.getPickupCountUnit() + " " + numberToString(data.getPickupCount());
            } else {
                countUnit = numberToString(data.getPickupCount()) + data.getPickupCountUnit();
            }
            SpannableString spannableString = new SpannableString(countUnit);
            // Only the first occurrence of the unit is shrunk to 63% size. If the unit text is not
            // found, the count is shown without a span.
            int start = countUnit.indexOf(data.getPickupCountUnit());
            if (start != -1) {
                spannableString.setSpan(new RelativeSizeSpan(0.63f), start, start + data.getPickupCountUnit()
                        .length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            pickupCountValue.setText(spannableString);

            averageUsageTimeTitle.setText(data.getAverageUsageTimeTitle());
            averageUsageTimeValue.setText(timeFormatForHourAndMinute(data.getAverageUsageTime()));

            ViewEffectUtils.setTextWeight(screenUsageTimeValue, 700);
            ViewEffectUtils.setTextWeight(pickupCountValue, 700);
            ViewEffectUtils.setTextWeight(averageUsageTimeValue, 700);

            // When isFoldState is true, the pickup section shows only if at least one of the two
            // times is non-zero; otherwise it is hidden. When isFoldState is false,
            // setPickUpContent always runs.
            if (isFoldState) {
                if (data.getFirstPickupTime() != 0 || data.getLastPutdownTime() != 0) {
                    setPickUpContent(data);
                } else {
                    if (mPickupContentLayout != null) {
                        if (mPickupContentLayout.getVisibility() != View.GONE) {
                            mPickupContentLayout.setVisibility(View.GONE);
                        }
                    }
                }
                // These views exist only because initLayout bound them for this fold state.
                longestUsageTimeTitle.setText(data.getLongestUsageTimeTitle());
                longestUsageTimeValue.setText(timeFormatForHourAndMinute(data.getLongestUsageTime()));
                ViewEffectUtils.setTextWeight(longestUsageTimeValue, 700);
            } else {
                setPickUpContent(data);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "refreshCard error" + e);
            ReportManager.reportEvent.report(new ReportEvent(2, 1, "10078_10",
                    "10078_10_2", "", "DigitalWellbeingCard refreshCard error, card data:" + mPresenter.cardData));
        }
    }

    public SpannableString timeFormatForHourAndMinute(long filterTime) {
        StringBuilder message = new StringBuilder();
        // The time is split into whole hours and remaining whole minutes, and seconds are dropped.
        // For example, 5,430,000 ms gives hour 1 and minute (5,430,000 − 3,600,000) / 60,000 = 30.
        long hour = (filterTime / (60 * 60 * 1000));
        long minute = (filterTime - hour * (60 * 60 * 1000)) / (60 * 1000);
        // The hour part is omitted when it is zero, and the minute part is omitted when it is
        // zero. A space separates the two parts only when both are present.
        if (hour > 0) {
            message.append(formatHourByICU(hour));
        }
        if (minute > 0) {
            if (hour > 0) {
                message.append(" ");
            }
            message.append(formatMinuteByICU(minute));
        }
        // Values under a minute replace the text: exactly 0 shows an em dash, while something like
        // 45,000 ms shows "<" followed by the one-minute text.
        if (hour == 0 && minute == 0) {
            message.setLength(0);
            if (filterTime == 0) {
                String str = String.format("%s", "—");
                message.append(str);
            } else {
                String str = String.format("%s", "<");
                message.append(str).append(formatMinuteByICU(1));
            }
        }
        String res = message.toString();
        message.setLength(0);
        SpannableString spannableString = new SpannableString(res);
        // The unit strings are derived by formatting zero and stripping the digits, and indexOf
        // finds their first occurrence in the result.
        String hourDesc = getHourDescByICU();
        String minDesc = getMinDescByICU();
        int hourIndex = res.indexOf(hourDesc);
        int minuteIndex = res.indexOf(minDesc);
        LogUtils.i(TAG, "res=" + res + ",hourIndex=" + hourIndex + ",minuteIndex=" + minuteIndex);
        LogUtils.i(TAG, "hourLength=" + hourDesc.length() + ",minuteLength=" + minDesc.length());
        try {
            // If a unit is not found, its index is −1 and setSpan throws. The catch then returns
            // the text with only the spans already applied.
            if (hour != 0) {
                spannableString.setSpan(new RelativeSizeSpan(0.63f), hourIndex, hourIndex + hourDesc.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            // This also covers the under-a-minute case, where the "<" text carries a minute unit
            // even though minute is 0.
            if (minute != 0 || (filterTime != 0 && hour == 0)) {
                spannableString.setSpan(new RelativeSizeSpan(0.63f), minuteIndex, minuteIndex + minDesc.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        } catch (Exception e) {
            LogUtils.i(TAG, "getHourMin SpannableString:" + e.getMessage());
        }
        return spannableString;
    }


    /**
     * Shared by the usage layout and the eye-protection area, which initLayout registers on each
     * call. It needs setPresenter to have been called before any tap.
     */
    private final OnClickListener mOnClickListener = (View v) -> {
        if (v == mUsageLayout) {
            mPresenter.startDigitalWellbeing();
        } else if (v == mEyeProtected) {
            mPresenter.startEyeProtected();
        }
    };

}
