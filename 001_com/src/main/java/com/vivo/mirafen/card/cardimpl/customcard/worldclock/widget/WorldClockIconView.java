/*
 * Draws one world-clock tile in a draggable editing grid. setTime turns a UTC timestamp and an
 * hour offset into the target zone's Calendar. From it, it builds the clock text from the system
 * 12/24-hour setting, a today/tomorrow/yesterday offset label, and a day or night look, where
 * 06:00 to 17:59 counts as day. updateBackground then picks text colors and the background from
 * the isWhiteDay flag that setTime writes and from the app's night mode. setIconLocation decides
 * whether the remove button shows and, for location 1, arms a long-press drag. onFinishInflate
 * must run before anything else, because it binds every child view the other methods use.
 */
package com.vivo.mirafen.card.cardimpl.customcard.worldclock.widget;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.log.AppLog;

import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.basemodules.util.TimeUtils;
import com.vivo.mirafen.card.cardimpl.customcard.worldclock.WorldClockCard;
import com.vivo.mirafen.ui.widget.drag.DragBaseIconView;
import com.vivo.mirafen.ui.widget.drag.DragItemInfo;
import com.vivo.mirafen.ui.widget.imageview.ClickableImageViewAlpha;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.mirafen.widgetcard.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 添加界面闹钟容器子item
 */
public class WorldClockIconView extends DragBaseIconView {
    private final String TAG = "CityClockIconView";
    private final int ERROR_HOUR = -1;
    /**
     * Values returned by getModeByTime; setTime compares its result with MODE_DAY.
     */
    private final int MODE_DAY = 0;
    private final int MODE_NIGHT = 1;
    private WorldClockCard.WorldClockInfo mItemInfo = null;
    private TimeTextView nowTimeTV;
    private FontSizeVariableTextView cityNameTV;
    private TextView timeDiffTV;
    /**
     * Found by id in onFinishInflate; setIconLocation attaches the long-press drag listener to
     * this view.
     */
    private WorldClockIconView worldClockIconView;
    /**
     * Format strings read once at construction; formatTimeDiff fills each one with the signed
     * offset text through String.format.
     */
    private final String TIME_DIFF_YESTERDAY = BaseUtils.getStringById(AppContextProvider.getContext(), R.string.time_diff_yesterday_no_translate);
    private final String TIME_DIFF_TODAY = BaseUtils.getStringById(AppContextProvider.getContext(), R.string.time_diff_today_no_translate);
    private final String TIME_DIFF_TOMORROW = BaseUtils.getStringById(AppContextProvider.getContext(), R.string.time_diff_tomorrow_no_translate);
    private ViewGroup bgRelativeLayout;
    private ClickableImageViewAlpha mRemoveAddView;
    /**
     * Written by setTime and read by updateBackground; it starts true, so the updateBackground
     * call in onFinishInflate uses the daytime palette.
     */
    private boolean isWhiteDay = true;

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the remove button reacts, and only at location 1 with a drag listener set,
            // which is the state where setIconLocation makes the button visible.
            if (view == mRemoveAddView) {
                if (mIconLocation == 1 && mItemDragListener != null) {
                    // Taps within the 500 ms throttle window are dropped, so a double tap reports
                    // the tile only once.
                    if (BaseUtils.isThrottled(500)) {
                        return; // 如果处于节流时间内，则直接返回不执行后续操作
                    }
                    mItemDragListener.onItemDragged(WorldClockIconView.this, null);
                }
            }
        }
    };

    public WorldClockIconView(Context context) {
        this(context, null);
    }

    public WorldClockIconView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorldClockIconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 根据小时获取时间UI模式
     *
     * @param calendar
     * @return
     */
    private int getModeByTime(Calendar calendar) {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int result;
        // Hour 5 gives night, 6 gives day, 17 gives day and 18 gives night.
        if (hour < 6 || hour >= 18) {
            result = MODE_NIGHT;
        } else {
            result = MODE_DAY;
        }
        return result;
    }

    private String getAMOrPM(Calendar calendar) {
        // Calendar.AM_PM is 0 for AM and 1 for PM.
        return calendar.get(Calendar.AM_PM) == 0 ? getResources().getString(R.string.am_no_translate) : getResources().getString(R.string.pm_no_translate);
    }

    // 2: 24小时制, 1: 12小时制
    private int getTimeMode() {
        ContentResolver cv = getContext().getContentResolver();
        String strTimeFormat = android.provider.Settings.System.getString(cv,
                Settings.System.TIME_12_24);
        int timeMode;
        // An unset setting falls back to the system default; any other stored value, including
        // "12" or unexpected text, yields mode 1.
        if (TextUtils.equals("24", strTimeFormat)
                || (strTimeFormat == null && DateFormat.is24HourFormat(getContext()))) {
            timeMode = 2;
        } else {
            timeMode = 1;
        }
        return timeMode;
    }

    /**
     * 格式化时间
     *
     * @param calendar
     * @return
     */
    private String formatTimeByHour12Or24(Calendar calendar) {
        ContentResolver cv = getContext().getContentResolver();
        String strTimeFormat = android.provider.Settings.System.getString(cv,
                Settings.System.TIME_12_24);
        // An unset 12/24 setting follows the system default, as getTimeMode does for the same
        // null value.
        if (strTimeFormat == null) {
            // The "hh" pattern gives 01 to 12, so 13:05 shows as "01:05"; the AM/PM marker is
            // supplied separately by getAMOrPM.
            return new SimpleDateFormat(DateFormat.is24HourFormat(getContext()) ? "HH:mm" : "hh:mm")
                    .format(calendar.getTime());
        }

        // A stored value other than "24" or "12" returns an empty string, while getTimeMode still
        // reports mode 1 for it.
        if (TextUtils.equals("24", strTimeFormat)) {
            strTimeFormat = "HH:mm";
        } else if (TextUtils.equals("12", strTimeFormat)) {
            strTimeFormat = "hh:mm";
        } else {
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat(strTimeFormat);
        return sdf.format(calendar.getTime());
    }


    /**
     * 格式化时区差
     *
     * @return
     */
    private String formatTimeDiff(long timeMillis, String hourDiff) {
        // A non-empty hourDiff that is not numeric makes Float.parseFloat throw
        // NumberFormatException.
        if (TextUtils.isEmpty(hourDiff)) {
            return "";
        }
        float targetOffsetHours = Float.parseFloat(hourDiff);
        Calendar calendarTarget = TimeUtils.getCalendarWithOffset(timeMillis, targetOffsetHours);
        int dayOfTargetYear = calendarTarget.get(Calendar.DAY_OF_YEAR);
        // The current calendar uses the device's default time zone, so the label is relative to
        // the local date. For example, local 23:00 on day 100 with the target reading 02:00 on day
        // 101 picks the tomorrow string.
        Calendar calendarCurrent = Calendar.getInstance();
        calendarCurrent.setTimeInMillis(timeMillis);
        int currentYearDay = calendarCurrent.get(Calendar.DAY_OF_YEAR);
        // 跨年时按年份比较
        int yearCompare = Integer.compare(calendarTarget.get(Calendar.YEAR), calendarCurrent.get(Calendar.YEAR));
        String timeDiff = "";
        // Dec 31 locally against Jan 1 at the target gives yearCompare 1, so it is labeled
        // tomorrow even though the day number is smaller.
        if (yearCompare == 0 && dayOfTargetYear == currentYearDay) {
            timeDiff = String.format(TIME_DIFF_TODAY, hourDiff);
        } else if (yearCompare > 0 || (yearCompare == 0 && dayOfTargetYear > currentYearDay)) {
            timeDiff = String.format(TIME_DIFF_TOMORROW, hourDiff);
        } else {
            timeDiff = String.format(TIME_DIFF_YESTERDAY, hourDiff);
        }
        return timeDiff;
    }

    /**
     * Tile data arrives through setWorldClockInfo, so this override does nothing.
     */
    @Override
    public void setIconInfo(DragItemInfo itemInfo) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nowTimeTV = (TimeTextView) findViewById(R.id.tv_world_clock_time);
        cityNameTV = (FontSizeVariableTextView) findViewById(R.id.tv_world_clock_city);
        timeDiffTV = (TextView) findViewById(R.id.tv_world_clock_time_diff);
        worldClockIconView = (WorldClockIconView) findViewById(R.id.city_clock_icon_view);
        bgRelativeLayout = findViewById(R.id.world_clock_icon_bg);
        // Runs before setTime has ever been called, so it applies the default daytime colors.
        updateBackground();
        if (FontSizeUtils.getSystemLevel(getContext()) == 7) {
            cityNameTV.setSizeVariableSwitch(false);
        }
        ReflectUtils2.setNightMode(cityNameTV, 0);
        ReflectUtils2.setNightMode(bgRelativeLayout, 0);
        mRemoveAddView = findViewById(R.id.world_clock_view_add_remove_btn);
        mRemoveAddView.setOnClickListener(mOnClickListener);
        // Outside an Activity context, the city name's font size is capped at level 5.
        if (!(getContext() instanceof Activity)) {
            FontSizeUtils.limitFontSize(getContext(), cityNameTV, 5);
        }
        cityNameTV.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        timeDiffTV.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(50));
        // Below OS 14 the time uses the Bebas face at 34dp; otherwise it uses the fallback face at
        // 20dp. adaptFontSizeLevel may enlarge either later.
        if (!SystemPropertyUtil2.isOsAtLeast14()) {
            nowTimeTV.setTypeface(FontUtils.INSTANCE.getBebasTypeface());
            nowTimeTV.setTimeTextSize(BaseUtils.dpToPx(getContext(), 34f));
        } else {
            nowTimeTV.setTypeface(FontUtils.INSTANCE.getFallbackTypefaceByOpsz(600, 20));
            nowTimeTV.setTimeTextSize(BaseUtils.dpToPx(getContext(), 20f));
        }
    }

    /**
     * Overrides the time size set in onFinishInflate. On OS 14 and later, level 4 maps to 22dp and
     * levels 5 to 7 map to 24dp. Below OS 14, only level 6 (30dp) and level 7 (32dp) change it;
     * every other level keeps the earlier size.
     */
    public void adaptFontSizeLevel() {
        int level = FontSizeUtils.getSystemLevel(getContext());
        if (level == 7) {
            nowTimeTV.setTimeTextSize(ScreenUtils.INSTANCE.dpToPx(getContext(), SystemPropertyUtil2.isOsAtLeast14() ? 24f : 32f));
        }
        if (level == 6) {
            nowTimeTV.setTimeTextSize(ScreenUtils.INSTANCE.dpToPx(getContext(), SystemPropertyUtil2.isOsAtLeast14() ? 24f : 30f));
        }
        if (SystemPropertyUtil2.isOsAtLeast14()) {
            if (level == 5) {
                nowTimeTV.setTimeTextSize(ScreenUtils.INSTANCE.dpToPx(getContext(), 24f));
            }
            if (level == 4) {
                nowTimeTV.setTimeTextSize(ScreenUtils.INSTANCE.dpToPx(getContext(), 22f));
            }
        }
    }

    @Override
    public void clearGreyState() {

    }

    @Override
    public void setGreyState() {

    }

    //清除点击态
    @Override
    public void clearPressedState() {
        // Dropping the color filter and restoring full alpha removes the pressed tint; nothing
        // happens when the button has no drawable.
        if (mRemoveAddView.getDrawable() != null) {
            mRemoveAddView.getDrawable().clearColorFilter();
            mRemoveAddView.setImageAlpha(255);
        }
    }

    //禁用移除去更多按钮
    public void disableRemoveBtn() {
        // Only hides the button from accessibility services; it stays visible and clickable.
        mRemoveAddView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override
    public void setIconAndName() {

    }

    public int getChildHeight() {
        // Measuring with spec 0 means UNSPECIFIED with no size limit, giving each text's natural
        // height.
        nowTimeTV.measure(0, 0);
        cityNameTV.measure(0, 0);
        timeDiffTV.measure(0, 0);
        int heightTotal = 0;
        // Total is 40dp + city height + offset label height + 45dp + button height; the time
        // text's height is not summed.
        heightTotal += BaseUtils.dpToPx(getContext(), 40f);
        heightTotal += cityNameTV.getMeasuredHeight();
        heightTotal += timeDiffTV.getMeasuredHeight();
        heightTotal += BaseUtils.dpToPx(getContext(), 45f);
        // mRemoveAddView is not measured here, so this term is whatever its last measure pass
        // produced.
        heightTotal += mRemoveAddView.getMeasuredHeight();
        return heightTotal;
    }

    @Override
    public int getIconLocation() {
        return mIconLocation;
    }

    @Override
    public void setIconLocation(int location) {
        AppLog.debugLegacy(TAG, "setIconLocation: " + location);
        mIconLocation = location;
        // Location 0 hides the button; 1 shows it and arms dragging; 3 hides it and shows the
        // empty-slot background. Any other value only stores the location.
        switch (location) {
            case 0:
                mRemoveAddView.setVisibility(GONE);
                break;
            case 1:
                mRemoveAddView.setVisibility(VISIBLE);
                if (NightModeManager.getInstance().isNightMode()) {
                    if (SystemPropertyUtil2.isOsAtLeast15()) {
                        mRemoveAddView.setImageResource(R.drawable.qf_view_remove_btn_os50_night);
                    } else {
                        mRemoveAddView.setImageResource(R.drawable.qf_view_remove_btn_night);
                    }
                } else {
                    mRemoveAddView.setImageResource(R.drawable.qf_view_remove_btn);
                }
                // A freshly set drawable may still carry a pressed tint, so the filter is cleared
                // here.
                mRemoveAddView.getDrawable().clearColorFilter();
                // A new listener is attached each time location 1 is set. It starts a drag only if
                // the location is still 1, but always consumes the long press. mItemInfo must
                // already be set through setWorldClockInfo, since its toString is logged.
                worldClockIconView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        AppLog.info(TAG, "start drag, qfInfo: " + mItemInfo.toString());
                        if (mIconLocation == 1) {
                            startDrag(WorldClockIconView.this, mItemInfo);
                        }
                        return true;
                    }
                });
                break;
            case 3:
                mRemoveAddView.setVisibility(GONE);
                // setTime later replaces this background through its day or night branch.
                bgRelativeLayout.setBackground(getResources().getDrawable(R.drawable.world_clock_empty_pos,null));
                break;
        }
    }

    /**
     * 时钟栏设置时间信息
     *
     * @param utcTime            系统单位为ms的时间戳（基于UTC+00:00）
     * @param city               时区显示城市名称
     * @param timeZoneOffsetHour 时区偏移小数形式的小时
     */
    public void setTime(long utcTime, String city, float timeZoneOffsetHour) {
        // 目标时区的Calendar
        Calendar calendarCurrent = TimeUtils.getCalendarWithOffset(utcTime, timeZoneOffsetHour);
        String timeShow = formatTimeByHour12Or24(calendarCurrent);
        int timeMode = getTimeMode();
        nowTimeTV.setTime(timeShow, timeMode, getAMOrPM(calendarCurrent));
        cityNameTV.setText(city);
        // The offset is turned into signed text and parsed back inside formatTimeDiff, so the same
        // text appears in the label.
        String timeDiffStr = formatTimeDiff(utcTime, TimeUtils.formatSignedOffset(timeZoneOffsetHour));
        timeDiffTV.setText(timeDiffStr);
        int time = getModeByTime(calendarCurrent);
        if (time == MODE_DAY) {
            isWhiteDay = true;
            updateBackground();

        } else {
            isWhiteDay = false;
            // The dark background stays in place, because updateBackground's night branch only
            // recolors text. It switches the time and city colors to the night-dark ones when the
            // app is in night mode.
            bgRelativeLayout.setBackground(getResources().getDrawable(R.drawable.world_clock_dark_new, null));
            nowTimeTV.setTextColor(getResources().getColor(R.color.world_clock_icon_view_time_night, null), getResources().getColor(R.color.world_clock_icon_view_time_hint_night, null));
            cityNameTV.setTextColor(getResources().getColor(R.color.white_color, null));
            updateBackground();
        }
        String amOrPm = getAMOrPM(calendarCurrent);
        // In 24-hour mode the description holds just the time; in 12-hour mode it is amOrPm
        // followed by timeShow.
        String contentTime = timeMode == 2 ? timeShow : amOrPm + timeShow;
        // Each minus sign in the offset label becomes the subtract string, so a negative offset
        // stays distinct from the "-" separators in the description.
        setContentDescription(city + getResources().getString(R.string.time_no_translate) + "-" + contentTime + "-" + timeDiffStr.replace("-", getResources().getString(R.string.subtract_no_translate)));
    }

    public void setNowTimeTextSize(int textSize) {
        nowTimeTV.setTimeTextSize(textSize);
    }

    public void setTimeDiffTxtSize(int textSize) {
        // The value is taken in pixels, not sp.
        timeDiffTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setWorldClockInfo(WorldClockCard.WorldClockInfo itemInfo) {
        mItemInfo = itemInfo;
        // Storing the item as the tag lets code holding only the view read it back with getTag.
        setTag(itemInfo);
    }

    public void updateBackground() {
        // Four palettes come from day or night look crossed with the app's night mode. Only the
        // daytime branch sets a background; the night branch keeps the current one.
        if (isWhiteDay) {
            if (NightModeManager.getInstance().isNightMode()) {
                nowTimeTV.setTextColor(getResources().getColor(R.color.white, null), getResources().getColor(R.color.white, null));
                cityNameTV.setTextColor(getResources().getColor(R.color.white, null));
                bgRelativeLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.world_clock_write_night_new));
                timeDiffTV.setTextColor(getContext().getColor(R.color.color_A6FFFFFF));
            } else {
                nowTimeTV.setTextColor(getResources().getColor(R.color.black, null), getResources().getColor(R.color.black, null));
                cityNameTV.setTextColor(getResources().getColor(R.color.black_color, null));
                bgRelativeLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.world_clock_white_new));
                timeDiffTV.setTextColor(getContext().getColor(R.color.color_A6000000));
            }
        } else {
            if (NightModeManager.getInstance().isNightMode()) {
                nowTimeTV.setTextColor(getResources().getColor(R.color.world_clock_icon_view_time_night_dark, null), getResources().getColor(R.color.world_clock_icon_view_time_hint_night, null));
                cityNameTV.setTextColor(getResources().getColor(R.color.world_clock_icon_view_time_night_dark, null));
            } else {
                nowTimeTV.setTextColor(getResources().getColor(R.color.world_clock_icon_view_time_night, null), getResources().getColor(R.color.world_clock_icon_view_time_hint_night, null));
                cityNameTV.setTextColor(getResources().getColor(R.color.white_color, null));
            }
            timeDiffTV.setTextColor(getContext().getColor(R.color.color_first_level_text_night));
        }
    }
}
