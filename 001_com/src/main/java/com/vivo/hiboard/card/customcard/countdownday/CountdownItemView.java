/*
 * One row of the countdown-day card, holding a name text and a count text that are bound in
 * onFinishInflate. displayNameAndCountdownNum makes the row visible and sets both texts; the card
 * resets rows to INVISIBLE before each refresh.
 */
package com.vivo.hiboard.card.customcard.countdownday;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.hiboard.R;

public class CountdownItemView extends RelativeLayout {

    private TextView mDayNameView;
    private TextView mCountdownNumView;

    public CountdownItemView(Context context) {
        super(context);
    }

    public CountdownItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mDayNameView = (TextView) findViewById(R.id.countdown_day_item_memorial_day);
        mCountdownNumView = (TextView) findViewById(R.id.countdown_day_item_number);
    }

    /**
     * Calling this with content is what makes a row visible again; both text views must already be
     * bound by onFinishInflate.
     */
    public void displayNameAndCountdownNum(String name, String number) {
        setVisibility(View.VISIBLE);
        mDayNameView.setText(name);
        mCountdownNumView.setText(number);
    }
}
