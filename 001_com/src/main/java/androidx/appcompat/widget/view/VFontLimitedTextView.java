package androidx.appcompat.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.text.TextUtils;
import android.widget.TextView;

import com.torviria.core.utils.TextViewUtils;

/**
 * The text view of the toolbar's menu items and edit buttons: its text size never grows past a
 * font-scale level ({@link #setFontLimitedLevel}), and it can run its text as a marquee.
 */
public class VFontLimitedTextView extends TextView {

    public VFontLimitedTextView(Context context) {
        super(context);
    }

    public VFontLimitedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VFontLimitedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VFontLimitedTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** Keeps the text size at most that of font level {@code level}; 0 or less sets no limit. */
    public void setFontLimitedLevel(int level) {
        if (level > 0) {
            TextViewUtils.limitFontSize(getContext(), this, level);
        }
    }

    /** Starts (true) or stops the marquee of a single-line text. */
    public void switchMarqueeStartStop(boolean start) {
        if (start) {
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            setMarqueeRepeatLimit(-1);
            setSelected(true);
        } else {
            setSelected(false);
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
