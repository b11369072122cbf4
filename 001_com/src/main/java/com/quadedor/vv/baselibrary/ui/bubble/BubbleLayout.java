package com.quadedor.vv.baselibrary.ui.bubble;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.FrameLayout;

import utils.ViewUtils;

/**
 * The frame of a bubble dialog: a rounded panel with a small arrow pointing at the anchor (on top
 * when the bubble opens below the anchor, at the bottom when it opens above). Tells a listener of
 * configuration changes (day/night switch).
 */
public class BubbleLayout extends FrameLayout {

    /** Hears the bubble's configuration changes. */
    public interface BubbleConfigurationChangedListener {
        void onConfigurationChanged(Configuration newConfig);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private BubbleConfigurationChangedListener configListener;
    private boolean arrowOnTop = true;
    private int arrowX;
    private final int arrowHeight;
    private final float radius;

    public BubbleLayout(Context context) {
        super(context);
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        arrowHeight = Math.round(BubbleDialogShower.ARROW_HEIGHT_DP * density);
        radius = BubbleDialogShower.CORNER_RADIUS_DP * density;
    }

    public void setBubbleConfigurationChangedListener(BubbleConfigurationChangedListener listener) {
        this.configListener = listener;
    }

    /** Where the arrow points (x inside this layout) and on which side it sits. */
    public void setArrow(int arrowX, boolean onTop) {
        this.arrowX = arrowX;
        this.arrowOnTop = onTop;
        setPadding(0, onTop ? arrowHeight : 0, 0, onTop ? 0 : arrowHeight);
        invalidate();
    }

    public int getArrowHeight() {
        return arrowHeight;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        invalidate();
        if (configListener != null) {
            configListener.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(ViewUtils.isNightMode() ? Color.parseColor("#FF2B2B2B") : Color.WHITE);
        int w = getWidth();
        int h = getHeight();
        float top = arrowOnTop ? arrowHeight : 0;
        float bottom = arrowOnTop ? h : h - arrowHeight;
        rect.set(0, top, w, bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);
        float x = Math.max(radius + arrowHeight, Math.min(arrowX, w - radius - arrowHeight));
        path.reset();
        if (arrowOnTop) {
            path.moveTo(x - arrowHeight, top);
            path.lineTo(x, 0);
            path.lineTo(x + arrowHeight, top);
        } else {
            path.moveTo(x - arrowHeight, bottom);
            path.lineTo(x, h);
            path.lineTo(x + arrowHeight, bottom);
        }
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
