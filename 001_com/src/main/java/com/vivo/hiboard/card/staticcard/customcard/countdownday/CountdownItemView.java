/*
 * Shows one countdown entry as a day-name label, a fixed label and a number label inside a
 * clickable layout. The card fills it through displayNameAndCountdownNum, which also makes it
 * visible, and narrows the name through setDayNameViewMaxWidth when fold messages arrive.
 */
package com.vivo.hiboard.card.staticcard.customcard.countdownday;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.hiboard.common.log.HiLogger;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.ui.widget.viewgroup.ClickableRelatvieLayoutAlpha;

public class CountdownItemView extends ClickableRelatvieLayoutAlpha {

    private TextView mDayNameView, mDisText, mCountdownNumView;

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
        mDayNameView = (TextView)findViewById(R.id.countdown_day_item_memorial_day);
        mDisText = (TextView)findViewById(R.id.countdown_day_item_left);
        mCountdownNumView = (TextView)findViewById(R.id.countdown_day_item_number);
        // If applying the fonts throws, the error is only logged and the labels keep their
        // inflated fonts, so inflation does not fail.
        try {
            FontUtils.INSTANCE.applyNumberFont(mCountdownNumView);
            FontUtils.INSTANCE.applyFontWeight(mDayNameView, 65);
            FontUtils.INSTANCE.applyFontWeight(mDisText, 70);
        } catch (Exception e) {
            HiLogger.Logger.log("CountdownItemView", "onFinishInflate: e = " + e);
        }
    }

    /**
     * Setting visibility here reverses the GONE that the card applies before each refresh. The
     * text of the middle label (mDisText) is never changed here.
     */
    public void displayNameAndCountdownNum(String nameStr, String countndown) {
        setVisibility(View.VISIBLE);
        mDayNameView.setText(nameStr);
        mCountdownNumView.setText(countndown);
    }

    public void setDayNameViewMaxWidth(int maxWidth) {
        // Checks for null because the card may call this for a slot before its children are bound.
        if (mDayNameView != null) {
            mDayNameView.setMaxWidth(maxWidth);
        }
    }

}
