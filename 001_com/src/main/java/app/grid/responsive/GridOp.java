/*
 * Bundles the state handed to a BreakPointChangeListener: a BreakPoint with column settings, a
 * GridPair with span, offset and order, a GridChild, an integer mode and an IndentCalculator
 * layout. GridOpBuilder creates the three parts from a level and applies overrides. build() leaves
 * mode 0 and the layout null, so withModeAndLayout must be called before the op reaches
 * ViewBreakPointListener, which reads the layout's line width and gutter.
 */
package app.grid.responsive;

import com.torviria.widget.responsive.IndentCalculator;

/**
 * desc   : 栅格的实体类
 */
public class GridOp {
    private BreakPoint breakPoint;
    private GridChild gridChild;
    private GridPair gridPair;
    private int mode;
    private IndentCalculator gridLayout;


    /**
     * Leaves gridLayout null and mode 0 until withModeAndLayout sets them.
     */
    public GridOp(BreakPoint breakPoint, GridPair gridPair, GridChild gridChild) {
        this.breakPoint = breakPoint;
        this.gridPair = gridPair;
        this.gridChild = gridChild;
    }

    public GridOp(BreakPoint breakPoint, IndentCalculator gridLayout, GridPair gridPair, GridChild gridChild) {
        this.breakPoint = breakPoint;
        this.gridLayout = gridLayout;
        this.gridPair = gridPair;
        this.gridChild = gridChild;
    }

    public BreakPoint getBreakPoint() {
        return breakPoint;
    }

    public GridChild getGridChild() {
        return gridChild;
    }

    public IndentCalculator getGridLayout() {
        return gridLayout;
    }

    public GridPair getGridPair() {
        return gridPair;
    }

    public int getMode() {
        return mode;
    }

    public void setBreakPoint(BreakPoint breakPoint) {
        this.breakPoint = breakPoint;
    }

    /**
     * Mutates and returns this instance, so it can be chained after build().
     */
    public GridOp withModeAndLayout(int mode, IndentCalculator viewLayout) {
        this.mode = mode;
        this.gridLayout = viewLayout;
        return this;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("GridOp{");
        // Null parts are skipped, and GridChild and mode are not printed.
        if (this.breakPoint != null) {
            sb.append("BreakPoint=");
            sb.append(breakPoint.toString());
            sb.append("\n");
        }
        if (this.gridLayout != null) {
            sb.append(", GridLayout=");
            sb.append(gridLayout.toString());
            sb.append("\n");
        }
        if (this.gridPair != null) {
            sb.append(", GridPair=");
            sb.append(gridPair.toString());
            sb.append("\n");
        }
        sb.append('}');
        return sb.toString();
    }

    public static class GridOpBuilder {
        /**
         * These fields point at the same objects that build() hands over, so calling build() twice
         * yields ops that share them, and later with-calls change ops already built.
         */
        BreakPoint breakPoint;
        GridChild gridChild;
        GridPair gridPair;

        /**
         * The BreakPoint gets its level preset here, so the with-calls override preset values
         * rather than fill blanks.
         */
        public GridOpBuilder(int level) {
            this.breakPoint = new BreakPoint(level);
            this.gridPair = new GridPair();
            this.gridChild = new GridChild();
        }

        public GridOpBuilder withAdapter(String adapter) {
            breakPoint.setAdapter(adapter);
            return this;
        }

        public GridOpBuilder withColumn(int column) {
            breakPoint.setColumn(column);
            return this;
        }

        public GridOpBuilder withGutter(int gutter) {
            breakPoint.setGutter(gutter);
            return this;
        }

        public GridOpBuilder withMargin(int margin) {
            breakPoint.setMargin(margin);
            return this;
        }

        public GridOpBuilder withOffset(int offset) {
            gridPair.setOffset(offset);
            return this;
        }

        public GridOpBuilder withOrder(int order) {
            gridPair.setOrder(order);
            return this;
        }

        public GridOpBuilder withReference(String reference) {
            breakPoint.setReference(reference);
            return this;
        }

        /**
         * Span goes to the GridPair, not the BreakPoint's own span, and it is a float, so
         * fractional column spans are allowed.
         */
        public GridOpBuilder withSpan(float span) {
            gridPair.setSpan(span);
            return this;
        }

        public GridOp build() {
            return new GridOp(breakPoint, gridPair, gridChild);
        }
    }
}
