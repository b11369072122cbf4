/*
 * Shows a button-style row whose inner text view, found after inflation, gets a fixed string from
 * resources and a default typeface at weight 65. The class registers as a click listener type, but
 * its handler does nothing.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.calendarschedulecard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.widgetcard.R;

public class CalendarScheduleButtonView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "CalendarScheduleButtonV";
    private TextView mButtonTv;
    private Context mContext;

    public CalendarScheduleButtonView(Context context) {
        this(context, null);
    }

    public CalendarScheduleButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarScheduleButtonView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    /**
     * Each shorter constructor chains down to this one, passing null attributes and zero style
     * values where the caller gave none. The context is stored in mContext.
     */
    public CalendarScheduleButtonView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only once inflation has finished, so the text and typeface are set
        // here rather than in a constructor. If the inflated layout has no view with this id, the
        // calls that follow fail.
        mButtonTv = findViewById(R.id.jovi_calendar_schedule_button_tv);
        mButtonTv.setText(R.string.jovi_calendar_note_more_schedule);
        mButtonTv.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
    }

    @Override
    public void onClick(View v) {
    }
}
