/*
 * Shows a main text followed by an end tag drawn by an EndTagSpan. render sets the main size and
 * colour, then processForEndTag lays the text out with a StaticLayout and measures the room left
 * on the last allowed line. A tag that fits within the line limit is appended directly. Otherwise
 * the text is trimmed and ellipsised, or, when lines are to spare, the tag moves to a new line.
 * Callers set the text, tag and background values before calling render.
 */
package com.vivo.mirafen.news.advertisement.widget.endtag;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;

import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

public class EndTagTextView extends SmartTextView {
    private static final String TAG = "EndTagTextView";
    private static final String ELLIPSIS = "...";

    private String mainText;
    private float mainTextSize = 20f;
    private int mainTextColor = 0xFF000000;
    private int mainTextMaxLines = 2;

    private String tagText;
    private int tagTextSize = 20;
    private int tagTextColor = 0xFF000000;

    private int tagBgPaddingLeft;
    private int tagBgPaddingRight;
    private int tagBgPaddingTop;
    private int tagBgPaddingBottom;
    private int tagBgRadius;
    private int tagBgColor;
    private int leftMargin;
    /**
     * Width used before the view is measured; with neither a measured width nor this value, render
     * shows plain text.
     */
    private int contentWidth;

    public EndTagTextView(Context context) {
        super(context);
    }

    public EndTagTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EndTagTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Edits ssb in place; returns false without changes only when no positive width is available.
     */
    private boolean processForEndTag(SpannableStringBuilder ssb) {
        int width;
        // 未测量时使用外部设置的内容宽度
        if (getMeasuredWidth() <= 0) {
            width = contentWidth;
        } else {
            width = getMeasuredWidth() - getPaddingStart() - getPaddingEnd();
        }
        if (width <= 0) return false;
        StaticLayout layout = new StaticLayout(ssb, getPaint(), width,
                Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), true);
        int lineCount = layout.getLineCount();
        // lineNum is the last line that will be shown, and enableWidth is the room left at its
        // end.
        int lineNum = Math.min(lineCount, mainTextMaxLines);
        int start = layout.getLineStart(lineNum - 1);
        int end = layout.getLineEnd(lineNum - 1);
        float lineWidth = layout.getLineWidth(lineNum - 1);
        float enableWidth = layout.getWidth() - lineWidth;
        EndTagSpan endTagSpan = new EndTagSpan(tagTextColor, tagTextSize, tagText);
        endTagSpan.setBackgroundPadding(tagBgPaddingLeft, tagBgPaddingRight,
                tagBgPaddingTop, tagBgPaddingBottom);
        endTagSpan.setBackgroundColor(tagBgColor);
        endTagSpan.setBackgroundRadius(tagBgRadius);
        endTagSpan.setLeftMargin(leftMargin);
        // Measured with the tag's own text size, while the ellipsis and main characters below use
        // the view's paint.
        float tagWidth = endTagSpan.getWidth();
        // Reached when the tag does not fit in the free space or the text runs past the allowed lines.
        if (tagWidth - enableWidth > 0 || lineCount > mainTextMaxLines) {
            if (lineCount >= mainTextMaxLines) {
                float excessiveWidth = tagWidth - enableWidth;
                excessiveWidth += getPaint().measureText(ELLIPSIS);
                // Removes characters from the end of the last shown line until the tag and
                // ellipsis fit or the line is empty. Example: 40 free, tag 60 and ellipsis 12 need
                // 32; with 16-pixel characters, two are removed.
                while (excessiveWidth > 0 && end > start) {
                    excessiveWidth -= getPaint().measureText(ssb, end - 1, end);
                    end -= 1;
                }
                // Because end lies on the last shown line, this also drops every later line of
                // text.
                if (end < ssb.length()) {
                    ssb.delete(end, ssb.length());
                }
                ssb.append(ELLIPSIS);
            } else {
                // Reached only when the tag does not fit and the text has fewer lines than the
                // limit, so the tag starts a new line; its margin is cleared and updateWidth is
                // needed because getWidth cached the old value.
                ssb.append("\n");
                endTagSpan.setLeftMargin(0);
                endTagSpan.updateWidth();
            }
        }
        int spanStart = ssb.length();
        // The tag is inserted as real characters under the span, which draws exactly those
        // characters.
        ssb.append(tagText);
        ssb.setSpan(endTagSpan, spanStart, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return true;
    }

    public void render() {
        // Set before processForEndTag because its layout and measurements use getPaint(); the size
        // is in pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mainTextSize);
        setTextColor(mainTextColor);
        SpannableStringBuilder ssb = new SpannableStringBuilder(mainText);
        boolean success = processForEndTag(ssb);
        if (success) {
            setText(ssb);
        } else {
            setText(mainText);
        }
    }

    public void setMainText(String text, float textSize, int textColor, int maxLines) {
        this.mainText = text;
        this.mainTextSize = textSize;
        this.mainTextColor = textColor;
        this.mainTextMaxLines = maxLines;
    }

    public void setTagText(String text, int textSize, int textColor) {
        this.tagText = text;
        this.tagTextSize = textSize;
        this.tagTextColor = textColor;
    }

    public void setTagBg(int bgPaddingLeft, int bgPaddingRight, int bgPaddingTop,
                         int bgPaddingBottom, int bgRadius, int bgColor) {
        this.tagBgPaddingLeft = bgPaddingLeft;
        this.tagBgPaddingRight = bgPaddingRight;
        this.tagBgPaddingTop = bgPaddingTop;
        this.tagBgPaddingBottom = bgPaddingBottom;
        this.tagBgRadius = bgRadius;
        this.tagBgColor = bgColor;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public void setContentWidth(int contentWidth) {
        this.contentWidth = contentWidth;
    }
}
