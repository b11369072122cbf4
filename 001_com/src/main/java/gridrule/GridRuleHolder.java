package gridrule;

import android.content.res.Configuration;

import com.torviria.widget.responsive.ResponsiveState;

/** A view laid out by a {@link GridRule}. */
public interface GridRuleHolder {
    void bindGridRule(GridRule gridRule);

    GridRule getGridRule();

    /** Picks the rule's grid for {@code configuration}; true when one was applied. */
    boolean filterBreakPoint(int ruleType, Configuration configuration, ResponsiveState responsiveState, Object extra);
}
