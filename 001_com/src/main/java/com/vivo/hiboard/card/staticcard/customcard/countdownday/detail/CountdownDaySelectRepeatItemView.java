/*
 * A list row for picking a repeat option. Once inflated from XML, it looks up a name label and an
 * arrow image. setName fills the label, and setItemSelected shows the arrow for the chosen row and
 * sets it to GONE, taking no space, for the others.
 */
package com.vivo.hiboard.card.staticcard.customcard.countdownday.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.hiboard.R;

public class CountdownDaySelectRepeatItemView extends RelativeLayout {

    private TextView mSelectRepeatName;
    private ImageView mSelectRepeatArrow;

    public CountdownDaySelectRepeatItemView(Context context) { super(context); }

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

    /**
     * Both setters rely on onFinishInflate having already run, since the view fields are null
     * before that.
     */
    public void setName(String name) {
        mSelectRepeatName.setText(name);
    }

    public void setItemSelected(boolean show) {
        mSelectRepeatArrow.setVisibility(show ? VISIBLE : GONE);
    }
}
