/*
 * Shows one city in the world clock grid. setTime builds the city's calendar through TimeUtils
 * from the current time and the time-zone offset. It then fills the time view, the city name and
 * an offset label marked today, yesterday or tomorrow, and picks a day or night palette from the
 * city's hour. The 12- or 24-hour form follows the system TIME_12_24 setting and falls back to the
 * system default when that setting is unset. setIconLocation switches between plain,
 * removable-and-draggable and empty-slot states. The remove button and the long press act only in
 * state 1, and they forward to the drag listener with the CityInfo set by setWorldClockInfo.
 */
package com.vivo.hiboard.card.customcard.worldclock.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.utils.TimeUtils;
import com.vivo.hiboard.basemodules.utils.ViewUtils;
import com.vivo.hiboard.card.customcard.worldclock.WorldClockCard2;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 世界时钟城市卡片的UI逻辑控制类
 */
public class WorldClockIconView extends DragIconView {

    private final String TAG = "CityClockIconView";
    private final int ERROR_HOUR = -1;
    private final int MODE_DAY = 0;
    private final int MODE_NIGHT = 1;
    private TextView timeDiffTV;
    private TextView cityNameTV;
    private TimeTextView nowTimeTV;
    private WorldClockCard2.CityInfo mItemInfo = null;
    private final String TIME_DIFF_YESTERDAY = "昨天，%s小时";
    private final String TIME_DIFF_TODAY = "今天，%s小时";
    private final String TIME_DIFF_TOMORROW = "明天，%s小时";
    private RelativeLayout bgRelativeLayout;
    private WorldClockIconView worldClockIconView;

    public WorldClockIconView(Context context) {
        this(context, null);
    }

    public WorldClockIconView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorldClockIconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /* 查找各个子view，设置默认背景和删除按钮的点击监听
     * */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views are looked up once after inflation, and setTime and setIconLocation use them
        // directly, so the layout must contain all these ids.
        nowTimeTV = (TimeTextView) findViewById(R.id.tv_world_clock_time);
        cityNameTV = (TextView) findViewById(R.id.tv_world_clock_city);
        timeDiffTV = (TextView) findViewById(R.id.tv_world_clock_time_diff);
        worldClockIconView = (WorldClockIconView) findViewById(R.id.city_clock_icon_view);
        bgRelativeLayout = (RelativeLayout) findViewById(R.id.world_clock_icon_bg);
        // The day background stays until setTime or setIconLocation chooses another.
        bgRelativeLayout.setBackground(getResources().getDrawable(R.drawable.world_clock_white, null));
        mRemoveAddView = (ImageView) findViewById(R.id.world_clock_view_add_remove_btn);
        mRemoveAddView.setOnClickListener(mOnClickListener);
    }

    /** 更新屏幕上的实时时间、城市名、时差以及白天黑夜的配色 */
    public void setTime(long nowTimeLong, String cityTimeZone, float deltaTimeZone) {
        Calendar timeCalendar = TimeUtils.getCalibratedCalendar(nowTimeLong, deltaTimeZone);
        String tempTime = formatTimeByHour12Or24(timeCalendar);

        // The mode and the AM/PM hint go along with the text, and TimeTextView draws the hint only
        // in 12-hour mode.
        nowTimeTV.setTime(tempTime, getTimeMode(), getAMOrPM(timeCalendar));
        cityNameTV.setText(cityTimeZone);
        // The offset string from TimeUtils serves twice: as the number in the label, and, parsed
        // again in formatTimeDiff, as the offset for the day comparison.
        timeDiffTV.setText(formatTimeDiff(nowTimeLong, TimeUtils.toDiffString(deltaTimeZone)));

        int mode = getModeByTime(timeCalendar);
        if (mode == MODE_DAY) {
            bgRelativeLayout.setBackground(getResources().getDrawable(R.drawable.world_clock_white, null));
            nowTimeTV.setTextColor(getResources().getColor(R.color.world_clock_icon_view_time, null), getResources().getColor(R.color.world_clock_icon_view_time_hint, null));
            cityNameTV.setTextColor(getResources().getColor(R.color.black_color, null));
            timeDiffTV.setTextColor(getResources().getColor(R.color.world_clock_icon_view_timezone, null));
        } else {
            bgRelativeLayout.setBackground(getResources().getDrawable(R.drawable.world_clock_black, null));
            nowTimeTV.setTextColor(getResources().getColor(R.color.world_clock_icon_view_time_night, null), getResources().getColor(R.color.world_clock_icon_view_time_hint_night, null));
            cityNameTV.setTextColor(getResources().getColor(R.color.white_color, null));
            timeDiffTV.setTextColor(getResources().getColor(R.color.world_clock_icon_view_timezone_night, null));
        }
    }

    /* 按系统设置的24小时制或12小时制格式化时间*/
    private String formatTimeByHour12Or24(Calendar timeCalendar) {
        String strTimeFormat = android.provider.Settings.System.getString(getContext().getContentResolver(), android.provider.Settings.System.TIME_12_24);
        String tempTime = "";
        // With no system setting the time follows the system default, as getTimeMode does.
        if (strTimeFormat == null) {
            // The hh pattern gives 01 to 12, so 13:05 becomes "01:05", and the 下午 hint from
            // getAMOrPM marks which half of the day it is.
            SimpleDateFormat sdf = new SimpleDateFormat(DateFormat.is24HourFormat(getContext()) ? "HH:mm" : "hh:mm");
            tempTime = sdf.format(timeCalendar.getTime());
        } else if (strTimeFormat.equals("24")) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            tempTime = sdf.format(timeCalendar.getTime());
        } else if (strTimeFormat.equals("12")) {
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
            tempTime = sdf.format(timeCalendar.getTime());
        }
        // A stored setting other than "24" or "12" leaves the result empty.
        return tempTime;
    }

    private int getTimeMode() {
        String strTimeFormat = android.provider.Settings.System.getString(getContext().getContentResolver(), android.provider.Settings.System.TIME_12_24);
        // "24", or no setting with a 24-hour system default, selects 24-hour mode; any other value
        // selects 12-hour mode.
        return (TextUtils.equals(strTimeFormat, "24") || (strTimeFormat == null && DateFormat.is24HourFormat(getContext())))
                ? TimeTextView.MODE_24_HOUR : TimeTextView.MODE_12_HOUR;

    }

    private String getAMOrPM(Calendar timeCalendar) {
        int apm = timeCalendar.get(Calendar.AM_PM);
        return (apm == Calendar.AM) ? "上午" : "下午";
    }

    private String formatTimeDiff(long nowTimeLong, String timeDiffStr) {
        String tempTimeDiffStr = "";
        // An empty offset string gives an empty label.
        if (TextUtils.isEmpty(timeDiffStr)) {
            tempTimeDiffStr = "";
        } else {
            // The string must parse as a float, because Float.parseFloat throws otherwise.
            Calendar tempTimeCalendar = TimeUtils.getCalibratedCalendar(nowTimeLong, Float.parseFloat(timeDiffStr));
            int day1 = tempTimeCalendar.get(Calendar.DAY_OF_YEAR);
            // The local reference is a calendar in the default time zone at the same instant.
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTimeInMillis(nowTimeLong);
            int day2 = mCalendar.get(Calendar.DAY_OF_YEAR);
            // 跨年时按年份判断前后
            int yearDiff = tempTimeCalendar.get(Calendar.YEAR) - mCalendar.get(Calendar.YEAR);
            // The year is compared first, so a city already in the next year counts as tomorrow
            // even though its day of year is smaller, and one still in the previous year counts as
            // yesterday.
            if (yearDiff == 0 && day1 == day2) {
                tempTimeDiffStr = String.format(TIME_DIFF_TODAY, timeDiffStr);
            } else if (yearDiff > 0 || (yearDiff == 0 && day1 > day2)) {
                tempTimeDiffStr = String.format(TIME_DIFF_TOMORROW, timeDiffStr);
            } else {
                tempTimeDiffStr = String.format(TIME_DIFF_YESTERDAY, timeDiffStr);
            }
        }
        return tempTimeDiffStr;
    }

    private int getModeByTime(Calendar timeCalendar) {
        int hour = timeCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = timeCalendar.get(Calendar.MINUTE);
        // Hours 6 through 17 count as day: 06:00 and 17:59 are day, while 18:00 and 05:59 are
        // night.
        return (hour >= 6 && hour < 18) ? MODE_DAY : MODE_NIGHT;
    }

    public void setIconLocation(int iconState) {
        Logger.debug(TAG, "setIconLocation: " + iconState);

        // The state is stored before the switch so that the click and long-click handlers, which
        // recheck it, see the new value.
        mIconLocation =iconState;
        switch (iconState) {
            //普通状态
            case 0:
                mRemoveAddView.setVisibility(View.GONE);
                break;
            //显示删除按钮，并可长按拖拽
            case 1:
                mRemoveAddView.setVisibility(View.VISIBLE);
                mRemoveAddView.setImageResource(R.drawable.world_clock_icon_remove);
                mRemoveAddView.getDrawable().clearColorFilter();

                // The listener stays installed after the state leaves 1, so its callback checks
                // mIconLocation again before starting a drag. Returning true consumes the long
                // press in either case.
                worldClockIconView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Logger.info(TAG, "start drag, qfInfo: " + mItemInfo.toString());
                        if (mItemDragListener != null && mIconLocation == 1) {
                            mItemDragListener.startDrag(WorldClockIconView.this, mItemInfo);
                        }
                        return true;
                    }
                });
                break;

            //空位状态
            case 3:
            {
                mRemoveAddView.setVisibility(View.GONE);
                // The placeholder background replaces the day or night one for an empty slot.
                bgRelativeLayout.setBackground(getResources().getDrawable(R.drawable.world_clock_empty_pos, null));
            }
            break;

            // Other states only record the value.
            default:
                break;
        }
    }

    @Override
    public int getIconLocation() {
        return mIconLocation;
    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mRemoveAddView) {
                // Removal is allowed only in the removable state and with a listener present, and
                // taps that ViewUtils.isFastClick(500) reports as too quick are ignored.
                if (mIconLocation == 1 && mItemDragListener != null) {
                    if (!ViewUtils.isFastClick(500)) {
                        mItemDragListener.removeSlefFromAddedArea(WorldClockIconView.this);
                    }
                }
            }
        }
    };

    @Override
    public void clearPressedState() {
        // This restores the button icon after a pressed look by clearing the color filter and
        // setting alpha to 0xFF, which is fully opaque.
        if (null != mRemoveAddView.getDrawable()) {
            mRemoveAddView.getDrawable().clearColorFilter();
            mRemoveAddView.setImageAlpha(0xFF);
        }
    }

    public void setWorldClockInfo(WorldClockCard2.CityInfo info) {
        // WorldClockLayout.adjustItemPositions reads this tag back as a CityInfo to update the
        // item's cell coordinates.
        mItemInfo = info;
        setTag(info);
    }
}
