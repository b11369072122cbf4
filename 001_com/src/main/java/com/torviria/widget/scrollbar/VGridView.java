/*
 * A GridView that sizes itself and its columns from grid rules, with a GridDelegate serving as its
 * grid container. Binding a rule registers this view as the breakpoint listener and records
 * whether the rule references this view by id. On each breakpoint change the view sets its own
 * width and start padding unless it references itself, then sets column width, column count and
 * horizontal spacing from the grid child. A self-referencing view also re-filters breakpoints
 * after every layout.
 */
package com.torviria.widget.scrollbar;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.GridView;

import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.LogUtils2;
import com.torviria.widget.responsive.GridContainer;
import com.torviria.widget.responsive.GridDelegate;
import com.torviria.widget.responsive.ResponsiveView;

import app.grid.responsive.BreakPointChangeListener;
import app.grid.responsive.GridOp;
import gridrule.GridRule;

public class VGridView extends GridView implements ResponsiveView, BreakPointChangeListener {

    private final String tag = "responsive_6.0.0.8";
    private GridDelegate mVGridDelegate;
    // 引用的对象是否包含自身
    private boolean isReferenceSelf;
    // Offset last added to the start padding.
    private int mAppliedOffset;

    public VGridView(Context context) {
        this(context, null);
    }

    public VGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mVGridDelegate = new GridDelegate(this, context, attrs, defStyleAttr, R.style.Torviria_VScrollbar_VGridView_Indent);
    }

    @Override
    public void bindGridRule(GridRule gridRule) {
        gridRule.setBreakPointChangeListener(getBreakPointChangeListener());
        getGridContainer().bindGridRule(gridRule);
        isReferenceSelf = TextUtils.equals(gridRule.getReferenceType(), "component") && gridRule.getReferenceId() == this.getId();
    }

    @Override
    public BreakPointChangeListener getBreakPointChangeListener() {
        LogUtils2.debug(tag, "getBreakPointChangeListener()");
        return this;
    }

    @Override
    public GridContainer getGridContainer() {
        return mVGridDelegate;
    }

    @Override
    public void onBreakPointChange(GridOp gridOp) {
        int span = (int) gridOp.getGridPair().getSpan();
        int itemWidth = gridOp.getGridLayout().getLineWidth();
        int gridSpace = DensityUtils2.dpToPx(gridOp.getGridLayout().getGridSpace());
        int offset = gridOp.getGridPair().getOffset();
        // An offset below the breakpoint's column count is multiplied by the line width, e.g. 2
        // with a width of 100 gives 200; an offset at or above the column count is used unchanged.
        if (offset < gridOp.getBreakPoint().getColumn()) {
            offset = offset * itemWidth;
        }
        if (!isReferenceSelf) {
            // Span columns plus the gaps between them: span 3, width 100 and space 16 give 3*100 +
            // 2*16 = 332. Only margin layout params receive the width.
            int width = (itemWidth * span + (span - 1) * gridSpace);
            if (getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
                params.width = width;
                setLayoutParams(params);
            }

            // For example, a start padding of 120 that holds an old offset of 100 becomes 120 +
            // 200 - 100 = 220 for a new offset of 200.
            int paddingStart = getPaddingStart();
            // The previously applied offset is replaced by the new one on the current start padding.
            paddingStart += offset - mAppliedOffset;
            mAppliedOffset = offset;
            setPaddingRelative(paddingStart, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
        }

        float childSpan = gridOp.getGridChild().getSpan();
        float childColumn = gridOp.getGridChild().getColumn();
        int childGutter = gridOp.getGridChild().getGutter();

        // Whole spans with gaps between them, plus the fractional part of a column without a gap:
        // span 2.5, width 100 and space 16 give 200 + 16 + 50 = 266.
        float childWidth = (int) childSpan * itemWidth + ((int) childSpan > 1 ? ((int) childSpan - 1) * gridSpace : 0) + (childSpan - (int) childSpan) * itemWidth;
        // When the child span exceeds the column count, the span value itself is used as the
        // width.
        if (childSpan > gridOp.getBreakPoint().getColumn()) {
            // 大断点。
            childWidth = childSpan;
        }

        // Width and column count are rounded to whole values, and the gutter is converted from dp.
        setColumnWidth(Math.round(childWidth));
        setNumColumns(Math.round(childColumn));
        setHorizontalSpacing(DensityUtils2.dpToPx(childGutter));
        LogUtils2.debug(tag, "onBreakPointChange: " +
                "isReferenceSelf=" + isReferenceSelf +
                " span=" + span + " itemWidth=" + itemWidth +
                " gridSpace=" + gridSpace + " offset=" + offset +
                " childSpan=" + childSpan + " childWidth=" + childWidth +
                " childColumn=" + childColumn + " childGutter=" + childGutter);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mVGridDelegate.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (isReferenceSelf) {
            // The filter call is posted so it runs after this layout pass has returned.
            post(() -> {
                LogUtils2.debug(tag, "VGridView: filterBreakPoint.");
                filterBreakPoint(-2, null, null, null);
            });
        }
    }
}
