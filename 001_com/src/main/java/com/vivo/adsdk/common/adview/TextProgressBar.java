/*
 * Progress bar that paints a centred text label over its drawable. setProgress rewrites the label
 * as a whole percentage of the maximum before the bar updates, and the public setText lets a
 * caller put any word there instead. onDraw then picks the colour and background drawable from
 * whether progress has reached 100 and draws whatever text is current.
 */
package com.vivo.adsdk.common.adview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.vivo.mirafen.R;

public class TextProgressBar extends ProgressBar {

    String text="";
    /**
     * Starting colour only; onDraw reassigns it on every pass before painting.
     */
    int textColor = Color.parseColor("#5077FF");

    Paint paint;

    public TextProgressBar(Context context) {
        super(context);
        initPaint();
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(textColor);
        paint.setTextSize(45);
    }

    public String getText() {
        return text;
    }

    protected synchronized void onDraw(Canvas canvas) {
        // Compares with the raw value 100, not getMax(), so with another maximum the finished
        // style follows progress 100 rather than a full bar.
        if(getProgress() == 100){
            textColor = Color.parseColor("#FFFFFF");
            this.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_bg_end));
        }else{
            textColor = Color.parseColor("#5077FF");
            this.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_bg));
        }
        super.onDraw(canvas);
        Rect rect = new Rect();
        paint.getTextBounds(this.text, 0, this.text.length(), rect);
        paint.setColor(textColor);
        // Text bounds are measured from the baseline, so subtracting the rect's centre puts the
        // text's centre at the view's centre; e.g. width 300 and bounds centreX 40 give x = 110.
        int x = getWidth() / 2 - rect.centerX();
        int y = getHeight() / 2 - rect.centerY();
        canvas.drawText(this.text, x, y, this.paint);
    }

    public synchronized void setProgress(int progress) {
        // The label is set before super.setProgress so the redraw that call triggers already shows
        // the new percentage.
        setText(progress);
        super.setProgress(progress);
    }

    public void setText(String text) {
        this.text = text;
    }

    private void setText(int value){
        // Integer division truncates: value 37 with max 200 gives 3700 / 200 = 18, so "18%";
        // getMax() must be non-zero.
        this.text = String.valueOf((value * 100) / getMax()) + "%";
    }
}
