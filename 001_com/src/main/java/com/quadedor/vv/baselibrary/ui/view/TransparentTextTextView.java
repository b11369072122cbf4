package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A label whose text is cut out of its background: the glyphs erase the background drawn below
 * them, so what lies behind the view shows through the letters.
 */
public class TransparentTextTextView extends AppCompatTextView {

    public TransparentTextTextView(Context context) {
        this(context, null);
    }

    public TransparentTextTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    @Override
    public void draw(Canvas canvas) {
        // The background and the text share one layer so the text erases only this view's
        // background, not what was drawn under the view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.draw(canvas);
        canvas.restoreToCount(layer);
    }
}
