/*
 * Shows one choice in the repeat picker: a text label and an arrow icon that marks the selected
 * choice. Its child views are looked up in onFinishInflate, so setName and setItemSelected are
 * usable only after inflation.
 */
package com.vivo.hiboard.card.customcard.countdownday.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.hiboard.R;

public class CountdownDaySelectRepeatItemView extends RelativeLayout {
    private TextView mSelectRepeatName;
    private ImageView mSelectRepeatArrow;

    public CountdownDaySelectRepeatItemView(Context context) {
        super(context);
    }

    public CountdownDaySelectRepeatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownDaySelectRepeatItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSelectRepeatName = findViewById(R.id.countdown_day_select_repeat_name);
        mSelectRepeatArrow = findViewById(R.id.countdown_day_select_repeat_arrow);
    }

    public void setName(final String name) {
        mSelectRepeatName.setText(name);
    }

    /**
     * Selection is shown only by the arrow: visible when selected, gone otherwise.
     */
    public void setItemSelected(boolean isSelected) {
        mSelectRepeatArrow.setVisibility(isSelected ? VISIBLE : GONE);
    }
}
