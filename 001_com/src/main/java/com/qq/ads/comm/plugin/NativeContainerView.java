/*
 * A flex container that hosts a ViewItem and lets a RenderListener bracket the measure, layout and
 * draw passes. Drawing puts the item's border background under the normal content and its
 * foreground over it. Measuring runs the item's flex delegate before the standard measure. Both
 * the item and the listener are set from outside and may be null, and each is checked before use.
 */
package com.qq.ads.comm.plugin;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

public class NativeContainerView extends FlexContainer implements ViewItemHost {

    private ViewItem renderer;

    private RenderListener drawListener;

    public NativeContainerView(Context context) {
        super(context);
    }

    @Override
    public void setViewItem(ViewItem renderer) {
        this.renderer = renderer;
    }

    @Override
    public void setRenderListener(RenderListener drawListener) {
        this.drawListener = drawListener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // beforeDraw and afterDraw receive false for this child-dispatch pass and true for the
        // full draw below.
        if (drawListener != null) {
            drawListener.beforeDraw(false);
        }
        super.dispatchDraw(canvas);
        if (drawListener != null) {
            drawListener.afterDraw(false);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawListener != null) {
            drawListener.beforeDraw(true);
        }

        final BorderDrawer border = renderer == null ? null : renderer.getBorderDrawer();

        // Width and height are read only when a border exists. Both border calls get the size read
        // before super.draw.
        int width = 0;
        int height = 0;
        if (border != null) {
            width = getWidth();
            height = getHeight();
            border.drawBackground(canvas, width, height);
        }
        super.draw(canvas);
        if (border != null) {
            border.drawForeground(canvas, width, height);
        }
        if (drawListener != null) {
            drawListener.afterDraw(true);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        if (drawListener != null) {
            drawListener.beforeLayout();
        }
        super.onLayout(changed, left, top, right, bottom);
        if (drawListener != null) {
            drawListener.afterLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure callbacks fire only on the flex path. A missing item or a non-flex delegate
        // measures normally without notifying the listener.
        if (renderer == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        final LayoutDelegate impl = renderer.getLayoutDelegate();
        if (!(impl instanceof FlexLayoutDelegate)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        if (drawListener != null) {
            drawListener.beforeMeasure();
        }
        impl.measure(widthMeasureSpec, heightMeasureSpec);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only a container whose parent is not another NativeContainerView copies the layout
        // node's margins, truncated to int, into its margin params. Nested containers leave their
        // params as they are.
        if (!(getParent() instanceof NativeContainerView)) {
            final ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp)
                        .setMargins((int) getLayoutNode().getMargin(Edge.LEFT), (int) getLayoutNode()
                                        .getMargin(Edge.TOP), (int) getLayoutNode()
                                        .getMargin(Edge.RIGHT),
                                (int) getLayoutNode().getMargin(Edge.BOTTOM));
            }
        }
        if (drawListener != null) {
            drawListener.afterMeasure();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // Visibility changes are forwarded only to the item, and only when one is set.
        if (renderer != null) {
            renderer.onVisibilityChanged(changedView, visibility);

        }
    }

}
