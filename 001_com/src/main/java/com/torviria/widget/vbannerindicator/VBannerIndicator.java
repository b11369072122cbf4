/*
 * Draws a horizontal, centred row of round dots and colours the dot at the selected index
 * differently. setCount rebuilds the dots, the colour setter changes both colours, and the
 * listener from manualGetChangeListener moves the selection. Each of these ends by repainting
 * through refreshDots, which reads the shared selection and colour fields.
 */
package com.torviria.widget.vbannerindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

/**
 * A row of dots, one per banner page; the dot of the selected page takes the selected colour.
 */
public class VBannerIndicator extends LinearLayout {

    /** Told when the banner moves to another page. */
    public interface b_2 {
        void onPageSelected(int position);
    }

    private static final int DOT_SIZE_DP = 6;
    private static final int DOT_GAP_DP = 3;

    private int selection;
    private int selectedColor = Color.WHITE;
    private int unselectedColor = Color.GRAY;
    /**
     * Stores any position as given. A position outside 0..count-1 leaves every dot unselected
     * until a valid one arrives.
     */
    private final b_2 changeListener = position -> {
        selection = position;
        refreshDots();
    };

    public VBannerIndicator(Context context) {
        this(context, null);
    }

    public VBannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Replaces every dot. With density 2.0 each dot is 12 px square with 6 px margins on both
     * sides, so neighbouring dots sit 12 px apart. A count of zero or less leaves no dots and
     * resets the selection to 0.
     */
    public void setCount(int count) {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int size = Math.round(DOT_SIZE_DP * density);
        int gap = Math.round(DOT_GAP_DP * density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = gap;
            lp.rightMargin = gap;
            addView(dot, lp);
        }
        if (selection >= count) {
            selection = 0;
        }
        refreshDots();
    }

    public b_2 manualGetChangeListener() {
        return changeListener;
    }

    public void setCustomSelectedColorId(int selectedColorId, int unselectedColorId) {
        selectedColor = ContextCompat.getColor(getContext(), selectedColorId);
        unselectedColor = ContextCompat.getColor(getContext(), unselectedColorId);
        refreshDots();
    }

    public int getSelection() {
        return selection;
    }

    private void refreshDots() {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == selection ? selectedColor : unselectedColor);
            getChildAt(i).setBackground(shape);
        }
    }
}
