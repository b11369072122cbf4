/*
 * A number wheel for lunar text that announces each new selection for accessibility and passes it
 * on to at most one listener. Its setRange overload trims an array to its first count entries
 * before handing it to the inherited setRange.
 */
package com.torviria.widget.timepicker;

import android.content.Context;
import android.util.AttributeSet;

public class VLunarScrollNumberPicker extends VScrollNumberPicker {
    /**
     * There is one listener slot: a new call replaces the old listener, and null turns forwarding
     * off.
     */
    private OnSelectChangedListener mListener = null;

    public VLunarScrollNumberPicker(Context context) {
        super(context);
    }

    public VLunarScrollNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VLunarScrollNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectChanged(int index, String lunarIndex, String s) {
        // Only the spoken text is changed: "二〇" followed by the unit is announced as "二0" plus the
        // unit. The listener still gets the unchanged lunarIndex as its second argument.
        String value = lunarIndex.replace("〇", "0") + mUnitText;
        announceForAccessibility(value);
        if (mListener != null) {
            mListener.onSelectChanged2(index, lunarIndex,s);
        }
    }

    public void setOnSelectChangedListener(OnSelectChangedListener l) {
        mListener = l;
    }

    public void setRange(String[] newValues, int start, int count) {
        // 只取前count个值，参数无效时忽略
        if (null != newValues && count > 0) {
            String[] displayedValues = new String[count];

            for(int i = 0; i < count; ++i) {
                displayedValues[i] = newValues[i];
            }

            this.setRange(displayedValues, start);
        }
    }

    public interface OnSelectChangedListener {
        void onSelectChanged2(int index, String s,String lunar);
    }
}
