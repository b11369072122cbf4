package com.torviria.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A small dialog with a spinning progress indicator and a message, shown while work is going on. */
public class LoadingDialog extends VDialog {
    private final TextView mMessageView;
    private boolean mCanceledOnTouchOutside;

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        mMessageView = new TextView(context);
        mMessageView.setPadding(padding / 2, 0, 0, 0);
        content.addView(mMessageView);
        setContentView(content);
    }

    public void setMessage(CharSequence message) {
        mMessageView.setText(message);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        mCanceledOnTouchOutside = cancel;
    }

    public boolean getCanceledOnTouchOutside() {
        return mCanceledOnTouchOutside;
    }

    /** Dismisses the dialog unless its window is already gone. */
    public void safeDismiss() {
        try {
            if (isShowing()) {
                dismiss();
            }
        } catch (IllegalArgumentException e) {
            // The window was already detached from the window manager.
        }
    }
}
