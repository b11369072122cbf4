/*
 * Puts one single-line TextView per word into this group and places them in rows. onMeasure and
 * onLayout walk the children in order with the same wrap rule, so the measured size matches the
 * rows that are laid out. A tap on a tag reports that tag's index to whichever listener is set at
 * the moment of the tap.
 */
package com.vivo.hiboard.appletstore.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import search.ui.SearchCardPresenter;

/**
 * The search page's word tags (the history and the suggested card names): one text per word,
 * laid out left to right and wrapped into rows. A tap tells the listener the word's position.
 */
public class FlowTagLayout extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    private OnTagClickListener tagClickListener;
    /**
     * addTags also reads this flag, so tags added after setCurrentNightMode get the matching
     * colour.
     */
    private boolean nightMode;

    public FlowTagLayout(Context context) {
        this(context, null);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagClickListener(OnTagClickListener listener) {
        tagClickListener = listener;
    }

    public void setCurrentNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        // The cast relies on the children coming from addTags, which adds only TextViews.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(nightMode ? 0xE6FFFFFF : 0xE6000000);
        }
    }

    /** Shows the words, one tag each, replacing the tags shown before (the page's presenter comes along). */
    public void addTags(List<String> tags, SearchCardPresenter presenter) {
        // Runs on every call, so each call replaces the old tags, and a null list leaves the
        // layout empty.
        removeAllViews();
        if (tags == null) {
            return;
        }
        // 8 dp in pixels; at density 3 a tag gets 24 px on each side and 12 px above and below.
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tags.size(); i++) {
            final int position = i;
            TextView tag = new TextView(getContext());
            tag.setText(tags.get(i));
            tag.setSingleLine(true);
            tag.setPadding(padding, padding / 2, padding, padding / 2);
            tag.setTextColor(nightMode ? 0xE6FFFFFF : 0xE6000000);
            tag.setOnClickListener(v -> {
                if (tagClickListener != null) {
                    tagClickListener.onTagClick(position);
                }
            });
            addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // An unspecified width never wraps, so all tags measure as one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize;
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A tag wraps only when the row already holds one, so a tag wider than the row sits
            // alone instead of leaving an empty row. With a 300 px row and tags of 120, 150 and 80
            // px, the third moves to row two (270 + 80 > 300), and the width is 270.
            if (lineWidth > 0 && lineWidth + child.getMeasuredWidth() > maxWidth) {
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += child.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            width = Math.max(width, lineWidth);
        }
        height += lineHeight;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wraps at the laid-out width with the same rule as onMeasure, so the rows fall where the
        // height was counted; the children start at x 0 with no padding.
        int maxWidth = r - l;
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
