package com.torviria.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * A second short-named form of the alert dialog builder: r title, m/A message, F positive and
 * D negative button, L the dialog.
 */
public class MessageDialogBuilder extends AlertDialogBuilder {
    public MessageDialogBuilder(Context context, int style) {
        super(context, style);
    }

    public MessageDialogBuilder r(CharSequence title) {
        setTitle(title);
        return this;
    }

    public MessageDialogBuilder m(CharSequence message) {
        setMessage(message);
        return this;
    }

    public MessageDialogBuilder A(int messageRes) {
        setMessage(messageRes);
        return this;
    }

    public MessageDialogBuilder F(int textRes, DialogInterface.OnClickListener listener) {
        setPositiveButton(textRes, listener);
        return this;
    }

    public MessageDialogBuilder D(int textRes, DialogInterface.OnClickListener listener) {
        setNegativeButton(textRes, listener);
        return this;
    }

    public VAlertDialog L() {
        return mDialog;
    }
}
