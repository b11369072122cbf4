/*
 * Applies a GridOp to one view: it hides or shows the view by order, sets the width from the span
 * and the layout's line width, and sets the left margin from the offset.
 */
package app.grid.responsive;

import android.view.View;
import android.view.ViewGroup;

import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.LogUtils2;

/**
 * desc   : 为View服务的，对View的宽影响
 */
public class ViewBreakPointListener implements BreakPointChangeListener {
    private View view;

    public ViewBreakPointListener(View view) {
        this.view = view;
    }

    @Override
    public void onBreakPointChange(GridOp gridOp) {
        float span = gridOp.getGridPair().getSpan();
        int total = gridOp.getGridLayout().getLineWidth();
        int margin = gridOp.getGridLayout().getGutter();
        // The layout's gutter is taken as dp and converted to pixels before use.
        margin = DensityUtils2.dp2px(margin);
        boolean isWH = gridOp.getGridPair().isFixedWidth();
        int off = gridOp.getGridPair().getOffset();
        // Offsets below the column count are column units multiplied by the line width, and larger
        // ones are raw pixels. With 4 columns and line width 100, offset 1 gives 100 px while
        // offset 6 stays 6.
        off = off < gridOp.getBreakPoint().getColumn() ? off * total : off;

        //处理隐藏
        if (gridOp.getGridPair().getOrder() < 0) {
            // A negative order hides the view, a positive order shows it, and order 0 leaves
            // visibility unchanged.
            view.setVisibility(View.GONE);
        } else if (gridOp.getGridPair().getOrder() > 0) {
            view.setVisibility(View.VISIBLE);
        }

        // 非固定宽度时按跨列数计算宽度
        if (!isWH) {
            // Spanned columns plus the gutters between them: span 2, line width 100 and a 16 px
            // gutter give 2*100 + 16*1 = 216 px.
            span = span * total + margin * (span - 1);
        }

        LogUtils2.debug("ViewBreakPointChangeListener", view + " gridOp=" + gridOp.toString()
                + ",mIsFixedWidth=" + isWH
                + ",width=" + span);
        try {
            // The cast fails unless the parent supplies MarginLayoutParams; that failure and
            // missing params are caught and logged, and the view is left unchanged.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.width = (int) span;
            layoutParams.leftMargin = off;
            view.setLayoutParams(layoutParams);
        } catch (Exception e) {
            LogUtils2.error("ViewBreakPointChangeListener", "onBreakPointChange  error\uff1a", new Exception());
        }

    }
}
