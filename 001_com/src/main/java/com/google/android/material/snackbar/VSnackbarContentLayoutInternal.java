/*
 * Builds the snackbar's content row in code rather than from XML: the message takes the width left
 * over and the action button sits at the end. The action button is GONE, so it takes no space
 * until someone makes it visible. Ids are set on both views so they can be found with
 * findViewById.
 */
package com.google.android.material.snackbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.widget.snackbar.R;

/**
 * Content row of a snackbar: the message (id vsnackbar_text) and the action button (id
 * vsnackbar_action, hidden until an action is set).
 */
public class VSnackbarContentLayoutInternal extends LinearLayout {
    private final TextView messageView;
    private final Button actionView;

    public VSnackbarContentLayoutInternal(Context context) {
        this(context, null);
    }

    public VSnackbarContentLayoutInternal(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 16dp to pixels for the side padding; for example, density 2.0 gives 32 px, and
        // the int cast truncates any fraction.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        messageView = new TextView(context);
        messageView.setId(R.id.vsnackbar_text);
        // Width 0 with weight 1 lets the message fill whatever space the button leaves.
        addView(messageView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        actionView = new Button(context);
        actionView.setId(R.id.vsnackbar_action);
        actionView.setVisibility(GONE);
        addView(actionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getMessageView() {
        return messageView;
    }

    public Button getActionView() {
        return actionView;
    }
}
