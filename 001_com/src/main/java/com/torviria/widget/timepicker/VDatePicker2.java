/*
 * A date picker that shows all three of its day, month and year wheels, or two of them, according
 * to one hide mode that every instance shares. initBBKDatePickView binds the wheels and their
 * wrapper layouts from the views that initLayoutView inflates. Outside Chinese it reassigns which
 * view plays which role, then configurePickerRanges applies visibility, padding and alignment. The
 * constructor reads the shared mode once to choose mDateFormat. setHideWhichPicker changes the
 * shared mode and reapplies it to this instance.
 */
package com.torviria.widget.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class VDatePicker2 extends com.torviria.widget.timepicker.VDatePicker {
    /**
     * These values serve both as hide modes and as getDateFormat types; configurePickerRanges
     * treats any other value, TYPE_HIDE_DEFAULT included, as showing every wheel.
     */
    public static final int TYPE_HIDE_DAY = 0;
    public static final int TYPE_HIDE_MONTH = 1;
    public static final int TYPE_HIDE_YEAR = 2;
    public static final int TYPE_HIDE_DEFAULT = 3; // 不隐藏任何选择器

    /**
     * Each wrapper is hidden or shown together with the wheel it contains.
     */
    private LinearLayout mDayPickerLayout;
    private LinearLayout mMonthPickerLayout;
    private LinearLayout mYearPickerLayout;


    /**
     * Static, so one setting holds for all instances; it starts at 3, which shows all wheels.
     */
    private static int  mHideWhichPicker = 3;

    public VDatePicker2(Context context) {
        this(context, null);
    }

    public VDatePicker2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDatePicker2(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VDatePicker2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The pattern comes from whatever mode is shared at construction, and setHideWhichPicker
        // does not recompute it.
        mDateFormat = getDateFormat(mHideWhichPicker);
    }

    /**
     * 根据对应的语言环境获取DateFormat格式
     * TYPE_HIDE_DAY：简繁体返回“yyyy年M月”
     * type=TYPE_HIDE_MONTH：简繁体返回“yyyy年d日”
     * type=TYPE_HIDE_YEAR：简繁体返回“M月d日”
     * 其他：根系统语言环境返回对应DateFormat格式
     *
     * @param type TYPE_HIDE_DAY：隐藏rom日选择器
     *             TYPE_HIDE_MONTH：隐藏rom月选择器
     *             TYPE_HIDE_YEAR：隐藏rom年选择器
     */
    public static String getDateFormat(final int type) {
        // Only the language "zh" gets the 年/月/日 patterns; every other language gets the comma
        // patterns, so English with TYPE_HIDE_MONTH yields "d, yyyy". An unrecognised type falls
        // back to the default locale's MEDIUM pattern.
        Locale locale = Locale.getDefault();
        String strLanguage = locale.getLanguage();
        if ("zh".equals(strLanguage)) {
            if (type == TYPE_HIDE_DAY) {
                return "yyyy年M月";
            } else if (type == TYPE_HIDE_MONTH) {
                return "yyyy年d日";
            } else if (type == TYPE_HIDE_YEAR) {
                return "M月d日";
            }
            SimpleDateFormat format = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM);
            return format.toPattern();
        } else {
            if (type == TYPE_HIDE_DAY) {
                return "M, yyyy";
            } else if (type == TYPE_HIDE_MONTH) {
                return "d, yyyy";
            } else if (type == TYPE_HIDE_YEAR) {
                return "d, M";
            }
            SimpleDateFormat format = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM);
            return format.toPattern();
        }
    }


    @Override
    protected void initLayoutView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view puts the inflated children directly under the picker, so the
        // findViewById calls in initBBKDatePickView can find them.
        inflater.inflate(R.layout.torviria_timepicker_date_picker2_rom13_5, this, true);
    }

    @Override
    protected void initBBKDatePickView() {
        mDayPicker = findViewById(R.id.bbk_day);
        mMonthPicker = findViewById(R.id.bbk_month);
        mYearPicker = findViewById(R.id.bbk_year);
        mDayPickerLayout = findViewById(R.id.day_parent);
        mMonthPickerLayout =findViewById(R.id.month_parent);
        mYearPickerLayout = findViewById(R.id.year_parent);

        // These are set before the non-Chinese rebinding, so each number stays with its view id
        // rather than its role: the bbk_day view keeps 103 even when it acts as the year wheel.
        mYearPicker.setVibrateNumber(101);
        mMonthPicker.setVibrateNumber(102);
        mDayPicker.setVibrateNumber(103);

        // 非中文时调整日、月、年选择器所在的位置
        if (!mCurrentLocale.getLanguage().equals("zh")) {
            // Outside Chinese the bbk_month view becomes the day wheel, bbk_year the month and
            // bbk_day the year, and the wrappers are remapped the same way so that hiding a role
            // hides its matching wrapper.
            mDayPickerLayout=findViewById(R.id.month_parent);
            mMonthPickerLayout=findViewById(R.id.year_parent);
            mYearPickerLayout=findViewById(R.id.day_parent);
            mDayPicker=findViewById(R.id.bbk_month);
            mMonthPicker=findViewById(R.id.bbk_year);
            mYearPicker=findViewById(R.id.bbk_day);
            // 1. 获取月、年选择器的LayoutParams
            ViewGroup.LayoutParams layoutParams = mMonthPicker.getLayoutParams();
            ViewGroup.LayoutParams layoutParams2 = mYearPicker.getLayoutParams();

            // 2. 交换宽度值
            int tempWidth = layoutParams.width;
            layoutParams.width = layoutParams2.width;
            layoutParams2.width = tempWidth;

            // 3. 重新应用修改后的LayoutParams
            mMonthPicker.setLayoutParams(layoutParams);
            mYearPicker.setLayoutParams(layoutParams2);
        }
        // This runs last because it touches every picker and wrapper field, which must already be
        // bound.
        configurePickerRanges();
    }

    public void setHideWhichPicker(int hideWhichPicker) {
        // Ignored in calendar style. A repeated value is still applied, since the shared mode may
        // have been set by another picker whose views are not these.
        if (!isCalendarStyle) {
            mHideWhichPicker = hideWhichPicker;
            configurePickerRanges();
        }
    }

    private void configurePickerRanges() {
        // Based on which picker to hide show view;
        final int paddingStart = getContext().getResources()
                .getDimensionPixelSize(R.dimen.time_picker_padding_start) * 2;
        switch (mHideWhichPicker) {
            // 隐藏rom日选择器
            case TYPE_HIDE_DAY:
                // Hiding both the wrapper and the wheel with GONE releases their space, so the two
                // remaining wheels take up the row.
                mDayPickerLayout.setVisibility(View.GONE);
                mDayPicker.setVisibility(View.GONE);
                mMonthPickerLayout.setVisibility(View.VISIBLE);
                mMonthPicker.setVisibility(View.VISIBLE);
                mYearPickerLayout.setVisibility(View.VISIBLE);
                mYearPicker.setVisibility(View.VISIBLE);
                // From domestic style 14.0 on, this mode keeps the wheels' existing padding.
                if (!isDomesticStyleGreaterThanRom14_0) {
                    mYearPicker.setPaddingRelative(paddingStart, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
                    mMonthPicker.setPaddingRelative(getPaddingEnd(), getPaddingTop(), paddingStart, getPaddingBottom());
                }
                mYearPicker.setItemAlign(3);
                mMonthPicker.setItemAlign(3);
                break;
            // 隐藏rom月选择器
            case TYPE_HIDE_MONTH:
                mDayPickerLayout.setVisibility(View.VISIBLE);
                mDayPicker.setVisibility(View.VISIBLE);
                mMonthPickerLayout.setVisibility(View.GONE);
                mMonthPicker.setVisibility(View.GONE);
                mYearPickerLayout.setVisibility(View.VISIBLE);
                mYearPicker.setVisibility(View.VISIBLE);
                mYearPicker.setPaddingRelative(paddingStart, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
                mDayPicker.setPaddingRelative(getPaddingEnd(), getPaddingTop(), paddingStart, getPaddingBottom());
                mYearPicker.setItemAlign(3);
                mDayPicker.setItemAlign(3);
                break;
            case TYPE_HIDE_YEAR:
                mDayPickerLayout.setVisibility(View.VISIBLE);
                mDayPicker.setVisibility(View.VISIBLE);
                mMonthPickerLayout.setVisibility(View.VISIBLE);
                mMonthPicker.setVisibility(View.VISIBLE);
                mYearPickerLayout.setVisibility(View.GONE);
                mYearPicker.setVisibility(View.GONE);
                mMonthPicker.setPaddingRelative(paddingStart, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
                mDayPicker.setPaddingRelative(getPaddingEnd(), getPaddingTop(), paddingStart, getPaddingBottom());
                mMonthPicker.setItemAlign(3);
                mDayPicker.setItemAlign(3);
                break;
            default:
                mDayPickerLayout.setVisibility(View.VISIBLE);
                mDayPicker.setVisibility(View.VISIBLE);
                mMonthPickerLayout.setVisibility(View.VISIBLE);
                mMonthPicker.setVisibility(View.VISIBLE);
                mYearPickerLayout.setVisibility(View.VISIBLE);
                mYearPicker.setVisibility(View.VISIBLE);
                // This branch sets no padding, so any padding from an earlier two-wheel mode stays
                // on the wheels.
                mYearPicker.setItemAlign(3);
                mMonthPicker.setItemAlign(3);
                mDayPicker.setItemAlign(3);
                break;
        }
    }
}
