/*
 * A list row that shrinks the selection highlight rectangle an AbsListView draws, leaving out the
 * row's top and bottom padding and, when visible, the group divider with its vertical margins.
 */
package com.vivo.mirafen.ui.widget.listpopupwindow;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.vivo.mirafen.widgets.R;

public class ListItemVIew extends LinearLayout implements AbsListView.SelectionBoundsAdjuster {
    private View mDivider;

    public ListItemVIew(Context context) {
        super(context);
    }

    public ListItemVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListItemVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ListItemVIew(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void adjustListItemSelectionBounds(Rect rect) {
        // Example: divider height 1, top and bottom margins 4 each, paddingTop 8 moves rect.top
        // down by 17.
        if (mDivider != null && mDivider.getVisibility() == VISIBLE) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDivider.getLayoutParams();
            rect.top += mDivider.getHeight() + layoutParams.topMargin + layoutParams.bottomMargin + getPaddingTop();
        } else {
            rect.top += getPaddingTop();
        }
        rect.bottom -= getPaddingBottom();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Divider is looked up after inflation; if the layout has no group_divider it stays null
        // and only padding is excluded.
        mDivider = findViewById(R.id.group_divider);
    }
}
