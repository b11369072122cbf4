/*
 * Callback that receives the grid state when a view's breakpoint changes; ViewBreakPointListener
 * applies it to one view.
 */
package app.grid.responsive;

/**
 * desc   : 视图断点的监听
 */
public interface BreakPointChangeListener {
    void onBreakPointChange(GridOp gridOp);
}
