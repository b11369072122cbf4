/*
 * Base LinearLayout for the board's cards. On inflation it gives an optional headline view a
 * HeadlineClickListener. It holds a clipping flag and clip height that subclasses such as
 * ScheduleCard read while drawing, and a Handler that subclasses post refresh tasks to.
 */
package com.vivo.hiboard.ui.card;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.vivo.hiboard.R;

public abstract class AbstractCardView extends LinearLayout {
    private boolean clipped = false;
    protected int clipHeight;
    /**
     * Created during construction, so it binds to the constructing thread's looper and posted
     * tasks run there in posting order.
     */
    protected Handler mHandler = new Handler();

    public AbstractCardView(Context context) {
        this(context, null);
    }

    public AbstractCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor ends here; the four-argument LinearLayout constructor needs API
     * 21.
     */
    public AbstractCardView(Context context, AttributeSet attrs, int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        // Only layouts that contain a card_headline view get the headline click listener; other
        // cards skip it.
        View headline = findViewById(R.id.card_headline);
        if (headline != null) {
            headline.setOnClickListener(new HeadlineClickListener(this));
        }
        super.onFinishInflate();
    }

    /**
     * Height in pixels from the card's top; it only takes effect while isClipped is true and a
     * subclass applies it in onDraw.
     */
    public void setClipHeight(int height) {
        clipHeight = height;
    }

    public int getClipHeight() {
        return clipHeight;
    }

    public void setClipped(boolean clipped) {
        this.clipped = clipped;
    }

    public boolean isClipped() {
        return clipped;
    }
}
