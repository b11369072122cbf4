// Stand-in for the vivo ROM widget library com.vivo.common (on-device framework jar; no registry serves it):
// the bottom bar of an edit list with a left (delete) button.
package com.vivo.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

public class MarkupView extends LinearLayout {
    private Button leftButton;

    public MarkupView(Context context) { this(context, null); }
    public MarkupView(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public MarkupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
    }

    /** Adds the delete button (once). */
    public void initDeleteLayout() {
        if (leftButton == null) {
            leftButton = new Button(getContext());
            addView(leftButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public Button getLeftButton() {
        initDeleteLayout();
        return leftButton;
    }
}
