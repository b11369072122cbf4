package gridrule;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.LogUtils2;
import com.torviria.widget.responsive.ResponsiveState;

import app.grid.responsive.BreakPoint;
import app.grid.responsive.BreakPointChangeListener;
import app.grid.responsive.GridOp;
import app.grid.responsive.ViewBreakPointListener;

/**
 * Applies a view's {@link GridRule}: on each configuration it picks the rule's grid whose break
 * point is the widest one not wider than the measured width, and hands it to the rule's
 * break-point listener (the view itself by default).
 */
public class GridRuleController {
    private static final String TAG = "GridRuleController";
    /** Rule type that measures the view's own width rather than the window's. */
    private static final int RULE_TYPE_COMPONENT = -2;

    private final View view;
    private final Context context;
    private GridRule gridRule;
    private GridOp currentOp;

    public GridRuleController(View view, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.view = view;
        this.context = context;
    }

    public void bindGridRule(GridRule gridRule) {
        this.gridRule = gridRule;
        this.currentOp = null;
    }

    public GridRule getGridRule() {
        return gridRule;
    }

    /** Applies the grid for {@code conf} when it differs from the one applied last; true when applied. */
    public boolean filterBreakPoint(int ruleType, Configuration conf, ResponsiveState responsiveState, Object newConf) {
        return apply(ruleType, conf, responsiveState, newConf, false);
    }

    /**
     * Applies the grid for {@code conf}; with {@code refresh} it is applied again even when the
     * break point did not change. Returns true when a grid was applied.
     */
    public boolean apply(int ruleType, Configuration conf, ResponsiveState responsiveState, Object newConf, boolean refresh) {
        if (gridRule == null || gridRule.getGridOps().isEmpty()) {
            return false;
        }
        int widthDp = measureWidthDp(ruleType, conf);
        GridOp match = null;
        for (GridOp op : gridRule.getGridOps()) {
            BreakPoint bp = op == null ? null : op.getBreakPoint();
            if (bp == null || bp.getValue() > widthDp) {
                continue;
            }
            if (match == null || bp.getValue() > match.getBreakPoint().getValue()) {
                match = op;
            }
        }
        if (match == null) {
            // narrower than every break point: the narrowest grid
            for (GridOp op : gridRule.getGridOps()) {
                if (op != null && op.getBreakPoint() != null
                        && (match == null || op.getBreakPoint().getValue() < match.getBreakPoint().getValue())) {
                    match = op;
                }
            }
        }
        if (match == null || (match == currentOp && !refresh)) {
            return false;
        }
        currentOp = match;
        BreakPointChangeListener listener = gridRule.getBreakPointChangeListener();
        if (listener == null && view != null && match.getGridLayout() != null && match.getGridPair() != null) {
            listener = new ViewBreakPointListener(view);
        }
        if (LogUtils2.isDebug) {
            LogUtils2.debug(TAG, view + " widthDp=" + widthDp + " apply " + match);
        }
        if (listener != null) {
            listener.onBreakPointChange(match);
        }
        return true;
    }

    private int measureWidthDp(int ruleType, Configuration conf) {
        if (ruleType == RULE_TYPE_COMPONENT && view != null && view.getWidth() > 0) {
            return DensityUtils2.px2dp(view.getWidth());
        }
        if (conf != null) {
            return conf.screenWidthDp;
        }
        return context == null ? 0 : context.getResources().getConfiguration().screenWidthDp;
    }
}
