/*
 * Per-view placement inside the grid: how many columns the view spans, its offset, and an order
 * whose sign ViewBreakPointListener uses to hide or show the view.
 */
package app.grid.responsive;

public class GridPair {
    /** 跨越的列数 */
    private float span;
    /** 偏移，小于列数时按列宽计算 */
    private int offset;

    private int order;

    public boolean isFixedWidth() {
        return fixedWidth;
    }

    /**
     * No method of this class sets it, so it stays false and the listener computes the view's
     * width from span.
     */
    private boolean fixedWidth;

    public int getOffset() {
        return offset;
    }

    public int getOrder() {
        return order;
    }

    public float getSpan() {
        return span;
    }

    public GridPair setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public GridPair setOrder(int order) {
        this.order = order;
        return this;
    }

    public GridPair setSpan(float span) {
        this.span = span;
        return this;
    }

    @Override
    public String toString() {
        return "GridPair{"
                + ", span=" + span
                + ", offset=" + offset
                + ", order=" + order
                + ", isFixedWidth=" + fixedWidth
                + '}';
    }
}
