/*
 * Shows one city's clock as a draggable tile. setTime works out the city's calendar for an
 * instant, formats the time by the 12/24 setting, labels the day offset against the phone's own
 * date, and switches between day and night colours by the city's hour. onFinishInflate binds every
 * child view, so it must run before setTime or setIconLocation. setIconLocation decides whether
 * the remove button shows and installs the long-press drag. Both the remove click and the drag act
 * only while the location is 1. setWorldClockInfo supplies the item that a drag carries.
 */
package com.vivo.hiboard.card.staticcard.customcard.worldclock.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.TimeUtils;
import com.vivo.hiboard.card.staticcard.customcard.worldclock.SeriesVideoInfo.WorldClockInfo;
import com.vivo.hiboard.common.HiLogger.Logger;
import com.vivo.hiboard.common.ui.ViewUtils;
import com.vivo.hiboard.font.FontUtils;
import com.vivo.hiboard.font.TextPaintUtils;
import com.vivo.mirafen.ui.widget.drag.DragBaseIconView;
import com.vivo.hiboard.ui.widget.drag.DragItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WorldClockIconView extends DragBaseIconView {
    private final String TAG = "CityClockIconView";
    private final int ERROR_HOUR = -1;
    private ImageView mRemoveAddView;
    private TimeTextView nowTimeTV;
    private TextView cityNameTV;
    private TextView timeDiffTV;
    private RelativeLayout bgRelativeLayout;
    /**
     * Looked up by id inside this view's hierarchy; setIconLocation puts the long-press drag
     * listener on it.
     */
    private WorldClockIconView worldClockIconView;
    /**
     * MODE_DAY and MODE_NIGHT are the only values getModeByTime returns, so setTime always takes
     * one of its two colour branches.
     */
    private final int MODE_DAY = 0;
    private final int MODE_NIGHT = 1;
    private WorldClockInfo mItemInfo = null;

    /**
     * Day labels for the yesterday, today and tomorrow cases, each followed by the hour offset;
     * formatTimeDiff fills in the same offset string it parsed.
     */
    private final String TIME_DIFF_YESTERDAY = "昨天，%s小时";
    private final String TIME_DIFF_TODAY = "今天，%s小时";
    private final String TIME_DIFF_TOMORROW = "明天，%s小时";

    public WorldClockIconView(Context context) {
        this(context, null);
    }

    public WorldClockIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorldClockIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nowTimeTV = findViewById(R.id.tv_world_clock_time);
        cityNameTV = findViewById(R.id.tv_world_clock_city);
        timeDiffTV = findViewById(R.id.tv_world_clock_time_diff);
        worldClockIconView = findViewById(R.id.city_clock_icon_view);

        bgRelativeLayout = findViewById(R.id.world_clock_icon_bg);
        // This is the daytime background until setTime picks one by the city's hour.
        bgRelativeLayout.setBackground(getResources().getDrawable(R.drawable.world_clock_white, null));

        ViewUtils.setNightMode(cityNameTV, 0);
        ViewUtils.setNightMode(bgRelativeLayout, 0);

        mRemoveAddView = findViewById(R.id.world_clock_view_add_remove_btn);
        mRemoveAddView.setOnClickListener(mOnClickListener);
        nowTimeTV.setTypeface(FontUtils.FontHolder.getTypeface());
        TextPaintUtils.setFontWeight(cityNameTV.getPaint(), 75);
        TextPaintUtils.setFontWeight(timeDiffTV.getPaint(), 55);
        // If the first createFromFile throws, the second setTypeface is skipped as well. The
        // exception is only logged, and both labels keep whatever typeface they had.
        try {
            cityNameTV.setTypeface(Typeface.createFromFile("system/fonts/DroidSansFallbackMonster.ttf"));
            timeDiffTV.setTypeface(Typeface.createFromFile("system/fonts/DroidSansFallbackMonster.ttf"));
        } catch (Exception e) {
            Logger.debug(TAG, "onFinishInflate: e = " + e);
        }
    }

    public void setTime(long time, String cityName, float timeZone) {
        // The city calendar drives the time text, the AM/PM label and the day/night colours.
        // formatTimeDiff builds its own calendar from the same instant.
        Calendar cityClock = TimeUtils.getCalendarByTimeZone(time, timeZone);
        String nowTimeTxt = formatTimeByHour12Or24(cityClock);
        int timeMode = getTimeMode();
        // The AM/PM label is computed and passed even in 24-hour mode. timeMode travels with it so
        // TimeTextView gets both.
        nowTimeTV.setTime(nowTimeTxt, timeMode, getAMOrPM(cityClock));
        cityNameTV.setText(cityName);
        // formatTimeDiff parses this offset string back with Float.parseFloat, so it must be empty
        // or numeric. An empty string leaves the label blank.
        String timeDiff = formatTimeDiff(time, TimeUtils.formatTimeZoneOffset(timeZone));
        timeDiffTV.setText(timeDiff);
        // The mode is taken from the city's local hour, not the phone's. For example, a city at
        // 19:30 gets the black background even when the phone shows noon.
        int showMode = getModeByTime(cityClock);
        if (showMode == MODE_DAY) {
            bgRelativeLayout.setBackground(getResources().getDrawable(R.drawable.world_clock_white, null));
            nowTimeTV.setTextColor(getResources().getColor(R.color.world_clock_icon_view_time, null),
                    getResources().getColor(R.color.world_clock_icon_view_time_hint, null));
            cityNameTV.setTextColor(getResources().getColor(R.color.black_color, null));
            timeDiffTV.setTextColor(getResources().getColor(R.color.world_clock_icon_view_timezone, null));
        } else if (showMode == MODE_NIGHT) {
            bgRelativeLayout.setBackground(getResources().getDrawable(R.drawable.world_clock_black, null));
            nowTimeTV.setTextColor(getResources().getColor(R.color.world_clock_icon_view_time_night, null),
                    getResources().getColor(R.color.world_clock_icon_view_time_hint_night, null));
            cityNameTV.setTextColor(getResources().getColor(R.color.white_color, null));
            timeDiffTV.setTextColor(getResources().getColor(R.color.world_clock_icon_view_timezone_night, null));
        }
    }

    public void setNowTimeTextSize(int txtSize) {
        nowTimeTV.setTimeTextSize(txtSize);
    }

    public void setTimeDiffTxtSize(int txtSize) {
        timeDiffTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
    }

    /**
     * A missing 12/24 setting follows the system default. Any value other than "12" or "24"
     * returns an empty string, so the tile shows no time.
     */
    private String formatTimeByHour12Or24(Calendar cityClock) {
        String curTimeMode = Settings.System.getString(getContext().getContentResolver(), Settings.System.TIME_12_24);
        String resultTime = "";
        if (curTimeMode == null) {
            // "hh" yields 01 to 12 with no marker. The AM/PM text is supplied separately through
            // getAMOrPM.
            resultTime = new SimpleDateFormat(DateFormat.is24HourFormat(getContext()) ? "HH:mm" : "hh:mm").format(cityClock.getTime());
        } else if (TextUtils.equals("24", curTimeMode)) {
            resultTime = new SimpleDateFormat("HH:mm").format(cityClock.getTime());
        } else if (TextUtils.equals("12", curTimeMode)) {
            resultTime = new SimpleDateFormat("hh:mm").format(cityClock.getTime());
        }
        return resultTime;
    }

    /**
     * Returns 2 for the "24" setting, or for a missing one when the system default is 24-hour, as
     * formatTimeByHour12Or24 does; any other value counts as 12-hour (1).
     */
    private int getTimeMode() {
        int timeMode = 1;
        String curTimeMode = Settings.System.getString(getContext().getContentResolver(), Settings.System.TIME_12_24);
        if (TextUtils.equals("24", curTimeMode)
                || (curTimeMode == null && DateFormat.is24HourFormat(getContext()))) {
            timeMode = 2;
        } else {
            timeMode = 1;
        }
        return timeMode;
    }

    /**
     * Calendar.AM_PM is AM for hours 0 to 11, so 00:00 to 11:59 gets the morning label and 12:00
     * to 23:59 gets the afternoon label.
     */
    private String getAMOrPM(Calendar cityClock) {
        int amPm = cityClock.get(Calendar.AM_PM);
        if (amPm == Calendar.AM) {
            return "上午";
        } else {
            return "下午";
        }
    }

    /**
     * Compares the calendar date in the city's zone with the date in the device's default zone for
     * the same instant. The result is today, tomorrow or yesterday, plus the offset text.
     */
    private String formatTimeDiff(long currTime, String timeZone) {
        if (TextUtils.isEmpty(timeZone)) {
            return "";
        }
        // A non-numeric offset makes Float.parseFloat throw NumberFormatException, which is not
        // caught here.
        Calendar timeInTimeZone = TimeUtils.getCalendarByTimeZone(currTime, Float.parseFloat(timeZone));
        int dayCityClock = timeInTimeZone.get(Calendar.DAY_OF_YEAR);
        int yearCityClock = timeInTimeZone.get(Calendar.YEAR);

        // Calendar.getInstance uses the device's default time zone, so this is the phone's own
        // date for the same instant.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currTime);
        int dayPhone = calendar.get(Calendar.DAY_OF_YEAR);
        int yearPhone = calendar.get(Calendar.YEAR);
        if (dayCityClock == dayPhone && yearCityClock == yearPhone) {
            return String.format(TIME_DIFF_TODAY, timeZone);
        } else if (yearCityClock > yearPhone || (yearCityClock == yearPhone && dayCityClock > dayPhone)) {
            return String.format(TIME_DIFF_TOMORROW, timeZone);
        } else {
            return String.format(TIME_DIFF_YESTERDAY, timeZone);
        }
    }

    private int getModeByTime(Calendar cityClock) {
        int hour = cityClock.get(Calendar.HOUR_OF_DAY);
        int minute = cityClock.get(Calendar.MINUTE);

        // Hours 6 through 17 are day. For example, 17:59 gives MODE_DAY, while 18:00 and 05:59
        // give MODE_NIGHT.
        if (hour >= 6 && hour < 18) {
            return MODE_DAY;
        } else {
            return MODE_NIGHT;
        }
    }

    /**
     * Item data arrives through setWorldClockInfo instead, so this override does nothing.
     */
    @Override
    public void setIconInfo(DragItem iconInfo) {
    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == mRemoveAddView) {
                // The remove callback fires only in location 1, the only location where
                // setIconLocation shows the button. Taps that BaseUtils.isFastDoubleClick(500)
                // flags are dropped.
                if (mIconLocation == 1 && mItemDragListener != null) {
                    if (!BaseUtils.isFastDoubleClick(500)) {
                        mItemDragListener.onRemoveClick(WorldClockIconView.this, null);
                    }
                }
            }
        }
    };

    @Override
    public void setIconLocation(int place) {
        Logger.debug(TAG, "setIconLocation: " + place);
        // The field is stored before the switch because the click and long-press listeners read
        // mIconLocation when they fire, not when they are installed.
        mIconLocation = place;
        switch (mIconLocation) {
            case 0:
                mRemoveAddView.setVisibility(View.GONE);
                break;
            case 1:
                mRemoveAddView.setVisibility(View.VISIBLE);
                mRemoveAddView.setImageResource(R.drawable.delete_icon);

                mRemoveAddView.getDrawable().clearColorFilter();
                // Each call with location 1 replaces the earlier listener. It stays installed
                // after the location changes, but it only starts a drag while mIconLocation is
                // still 1.
                worldClockIconView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Logger.info(TAG, "start drag, qfInfo: " + mItemInfo.toString());
                        if (mIconLocation == 1) {
                            startDrag(WorldClockIconView.this, mItemInfo);
                        }
                        // Returning true consumes the long press in every location, even when no
                        // drag starts.
                        return true;
                    }
                });
                break;
            case 3:
                mRemoveAddView.setVisibility(View.GONE);
                // A later setTime call replaces this empty-slot background with the day or night
                // drawable.
                bgRelativeLayout.setBackground(getResources().getDrawable(R.drawable.world_clock_empty_pos, null));
                break;
            // Any other location leaves the button and background as they were.
            default:
                break;
        }
    }

    @Override
    public void setGreyState() {
    }

    @Override
    public void clearGreyState() {
    }

    @Override
    public void setIconAndName() {
    }

    @Override
    public int getIconLocation() {
        return mIconLocation;
    }

    @Override
    public void clearPressedState() {
        // The filter and alpha are reset only when the button has a drawable.
        if (mRemoveAddView.getDrawable() != null) {
            mRemoveAddView.getDrawable().clearColorFilter();
            mRemoveAddView.setImageAlpha(255);
        }
    }

    public void setWorldClockInfo(WorldClockInfo item) {
        mItemInfo = item;
        // The item also becomes the view's tag, and the long-press drag passes this same object to
        // startDrag.
        setTag(item);
    }

}
