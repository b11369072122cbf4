package com.torviria.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * A second short-named form of the alert dialog builder: r title, m/A message, F positive and
 * D negative button, L the dialog.
 */
public class v_2 extends AlertDialogBuilder {
    public v_2(Context context, int style) {
        super(context, style);
    }

    public v_2 r(CharSequence title) {
        setTitle(title);
        return this;
    }

    public v_2 m(CharSequence message) {
        setMessage(message);
        return this;
    }

    public v_2 A(int messageRes) {
        setMessage(messageRes);
        return this;
    }

    public v_2 F(int textRes, DialogInterface.OnClickListener listener) {
        setPositiveButton(textRes, listener);
        return this;
    }

    public v_2 D(int textRes, DialogInterface.OnClickListener listener) {
        setNegativeButton(textRes, listener);
        return this;
    }

    public u_2 L() {
        return mDialog;
    }
}
