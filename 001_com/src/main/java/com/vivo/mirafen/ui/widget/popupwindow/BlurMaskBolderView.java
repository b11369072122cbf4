/*
 * Extends BubbleTextView to paint a blurred red circle on top of whatever the parent draws. Every
 * constructor runs init to set up the paint before any drawing happens.
 */
package com.vivo.mirafen.ui.widget.popupwindow;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BlurMaskBolderView extends BubbleTextView {
    private Paint mPaint;

    public BlurMaskBolderView(Context context) {
        super(context);
        init();
    }

    public BlurMaskBolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BlurMaskBolderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Blur mask filters are not applied under hardware acceleration, so this view draws in a
        // software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mPaint = new Paint();
        mPaint.setColor(Color.RED);
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(50f, BlurMaskFilter.Blur.SOLID);
        mPaint.setMaskFilter(blurMaskFilter);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw, so it sits on top, centred at (200,200) with a radius of 100
        // pixels. The SOLID blur keeps the disc opaque and adds a 50-pixel halo outside it.
        canvas.drawCircle(200, 200, 100, mPaint);
    }
}
