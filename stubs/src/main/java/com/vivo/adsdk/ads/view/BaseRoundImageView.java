// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry): an ImageView clipped to rounded corners
// (setRoundRadius in pixels; 0 draws square).
package com.vivo.adsdk.ads.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BaseRoundImageView extends ImageView {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private float radius;

    public BaseRoundImageView(Context context) { super(context); }

    public BaseRoundImageView(Context context, AttributeSet attrs) { super(context, attrs); }

    public BaseRoundImageView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setRoundRadius(int radius) {
        this.radius = Math.max(0, radius);
        invalidate();
    }

    public float getRoundRadius() { return radius; }

    @Override protected void onDraw(Canvas canvas) {
        if (radius <= 0) {
            super.onDraw(canvas);
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
