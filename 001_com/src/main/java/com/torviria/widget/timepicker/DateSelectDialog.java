/*
 * Builds a date-picking dialog with a title line, a Gregorian picker, a lunar picker and an
 * optional caller-supplied bottom area, stacked vertically. Only one picker is visible at a time,
 * and mIsLunar decides which one the getters, the title and the OK callback read from. Switching
 * through setLunar copies the visible picker's fields into the other before swapping. The title is
 * refreshed on construction and on each setLunar call, and also after each picker change once
 * setTitleAutoUpdate(true) has been called.
 */
package com.torviria.widget.timepicker;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.widget.dialog.AlertDialogHost;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * 日期选择弹框：公历/农历两个选择器二选一显示，标题显示当前日期，底部可放调用方的视图（如农历开关）。
 * 确定时回调的年月日总是公历日期，月份从0开始，isLunar 为当前是否农历。
 */
public class DateSelectDialog extends AlertDialogHost {

    /**
     * Called once per OK press. The values come from whichever picker is active at that moment,
     * and isLunar tells which one supplied them.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month, int day, boolean isLunar);
    }

    private final TextView mTitleView;
    private final VDatePicker mDatePicker;
    private final VLunarDatePicker mLunarDatePicker;
    private final FrameLayout mBottomContent;
    /**
     * Selects the picker that the getters and updateTitle read. It changes only through setLunar.
     */
    private boolean mIsLunar = false;
    /**
     * Off by default, so scrolling a picker leaves the title as set at construction or by the last
     * setLunar call.
     */
    private boolean mTitleAutoUpdate = false;

    public DateSelectDialog(Context context, final OnDateSelectedListener listener, int year, int month, int day) {
        super(context, TimePickerUtils.getThemeStyle(context));
        Context c = getContext();
        LinearLayout content = new LinearLayout(c);
        content.setOrientation(LinearLayout.VERTICAL);
        mTitleView = new TextView(c);
        content.addView(mTitleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mDatePicker = new VDatePicker(c);
        content.addView(mDatePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mLunarDatePicker = new VLunarDatePicker(c);
        // Hidden at start so that only the Gregorian picker shows, matching mIsLunar being false.
        mLunarDatePicker.setVisibility(View.GONE);
        content.addView(mLunarDatePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mBottomContent = new FrameLayout(c);
        // Stays hidden even after setBottomContentView until setBottomContentVisible(true) is
        // called.
        mBottomContent.setVisibility(View.GONE);
        content.addView(mBottomContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setView(content);

        // Both pickers start from the same year, month and day, and both change callbacks go
        // through onPickerChanged.
        mDatePicker.init(year, month, day, new VDatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(VDatePicker view, int y, int m, int d) {
                onPickerChanged();
            }
        });
        mLunarDatePicker.init(year, month, day, new VLunarDatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(VLunarDatePicker view, int y, int m, int d) {
                onPickerChanged();
            }
        });
        // Runs after both init calls because updateTitle reads the pickers' values.
        updateTitle();

        // A null listener means Cancel just dismisses without notifying the caller.
        setButton(DialogInterface.BUTTON_NEGATIVE, c.getString(android.R.string.cancel), null);
        setButton(DialogInterface.BUTTON_POSITIVE, c.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onDateSelected(getYear(), getMonth(), getDayOfMonth(), mIsLunar);
                }
            }
        });
    }

    private void onPickerChanged() {
        if (mTitleAutoUpdate) {
            updateTitle();
        }
    }

    private void updateTitle() {
        if (mIsLunar) {
            mTitleView.setText(mLunarDatePicker.getLunarText());
        } else {
            Calendar calendar = Calendar.getInstance();
            // Clearing first zeroes the time fields, so the formatted date is not affected by the
            // current time. Calendar months are zero-based, so getMonth() 0 with day 5 renders as
            // 5 January.
            calendar.clear();
            calendar.set(getYear(), getMonth(), getDayOfMonth());
            mTitleView.setText(DateFormat.getDateInstance(DateFormat.LONG).format(calendar.getTime()));
        }
    }

    /**
     * 切换公历/农历时，另一个选择器先跳到同一天
     */
    public void setLunar(boolean isLunar) {
        // The copy happens before mIsLunar flips, so the getters still read the shown picker. Its
        // raw year, month and day go straight into the other picker's updateDate, and this also
        // runs when isLunar equals the current mode.
        if (isLunar) {
            mLunarDatePicker.updateDate(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        } else {
            mDatePicker.updateDate(mLunarDatePicker.getYear(), mLunarDatePicker.getMonth(), mLunarDatePicker.getDayOfMonth());
        }
        mIsLunar = isLunar;
        mLunarDatePicker.setVisibility(isLunar ? View.VISIBLE : View.GONE);
        mDatePicker.setVisibility(isLunar ? View.GONE : View.VISIBLE);
        // Refreshes the title even when auto-update is off.
        updateTitle();
    }

    public void setTitleAutoUpdate(boolean autoUpdate) {
        mTitleAutoUpdate = autoUpdate;
        if (autoUpdate) {
            updateTitle();
        }
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public void setBottomContentView(View view) {
        // Clearing first keeps at most one caller view in the area. Passing null leaves it empty.
        mBottomContent.removeAllViews();
        if (view != null) {
            mBottomContent.addView(view);
        }
    }

    public void setBottomContentVisible(boolean visible) {
        mBottomContent.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public int getYear() {
        // Each getter follows mIsLunar, so after setLunar(true) these read the lunar picker's
        // fields.
        return mIsLunar ? mLunarDatePicker.getYear() : mDatePicker.getYear();
    }

    public int getMonth() {
        return mIsLunar ? mLunarDatePicker.getMonth() : mDatePicker.getMonth();
    }

    public int getDayOfMonth() {
        return mIsLunar ? mLunarDatePicker.getDayOfMonth() : mDatePicker.getDayOfMonth();
    }

    public VDatePicker getDatePicker() {
        return mDatePicker;
    }

    public VLunarDatePicker getLunarDatePicker() {
        return mLunarDatePicker;
    }
}
