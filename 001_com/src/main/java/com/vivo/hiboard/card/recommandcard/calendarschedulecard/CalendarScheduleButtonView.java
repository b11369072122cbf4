/*
 * A horizontal LinearLayout that, once inflated, shows the localized "more schedule" label in its
 * child text view; clicks reach it through View.OnClickListener but onClick does nothing.
 */
package com.vivo.hiboard.card.recommandcard.calendarschedulecard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.hiboard.R;

public class CalendarScheduleButtonView extends LinearLayout implements View.OnClickListener{
    private static final String TAG = "CalendarScheduleButtonV";

    private Context mContext;

    private TextView mButtonTv;

    public CalendarScheduleButtonView(Context context) {
        this(context, null);
    }

    public CalendarScheduleButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarScheduleButtonView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public CalendarScheduleButtonView(Context context, AttributeSet attrs, int defStyleAttr,
                                      int defStyleRes) {
        // Each shorter constructor passes null attributes and zero default style values down to
        // this one.
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the children are inflated, so the layout must contain this id; otherwise
        // mButtonTv is null and the next line throws.
        mButtonTv = findViewById(R.id.jovi_calendar_schedule_button_tv);
        mButtonTv.setText(R.string.jovi_calendar_note_more_schedule);
    }

    @Override
    public void onClick(View v) {
    }
}
