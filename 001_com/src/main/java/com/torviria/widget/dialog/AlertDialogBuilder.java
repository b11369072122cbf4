/*
 * Makes one VAlertDialog at construction and forwards every setter to it, returning this so calls
 * can be chained. create() hands out that same instance, so a second create() returns the already
 * configured dialog, and setters called afterwards still change it. The resource-id overloads
 * resolve text through the builder's context first and then take the CharSequence path.
 */
package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Builder of the library's alert dialog ({@link AlertDialogHost}). The second constructor
 * argument is a theme resource id when positive; zero or a negative style code (-1 message,
 * -2 custom content, -3 confirmation, -4 list...) takes the default light alert theme.
 * Each setter goes straight to the dialog, which {@link #create()} hands out.
 */
public class AlertDialogBuilder {
    protected final Context mContext;
    protected final int mStyle;
    protected final VAlertDialog mDialog;

    /**
     * The style is kept as given, including zero and negative codes; only the theme choice below
     * turns it into a resource.
     */
    public AlertDialogBuilder(Context context, int style) {
        mContext = context;
        mStyle = style;
        // Only a positive value is taken as a theme id; for example -2 or 0 both fall back to the
        // default light alert theme.
        mDialog = new VAlertDialog(context, style > 0 ? style : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
    }

    public Context getContext() {
        return mContext;
    }

    public AlertDialogBuilder setTitle(CharSequence title) {
        mDialog.setTitle(title);
        return this;
    }

    public AlertDialogBuilder setTitle(int titleRes) {
        // getText keeps any styling in the string resource; an unknown id makes it throw instead
        // of showing an empty title.
        return setTitle(mContext.getText(titleRes));
    }

    public AlertDialogBuilder setTitleRes(int titleRes) {
        return setTitle(titleRes);
    }

    public AlertDialogBuilder setMessage(CharSequence message) {
        mDialog.setMessage(message);
        return this;
    }

    public AlertDialogBuilder setMessage(int messageRes) {
        return setMessage(mContext.getText(messageRes));
    }

    public AlertDialogBuilder setIconDrawable(Drawable icon) {
        mDialog.setIcon(icon);
        return this;
    }

    public AlertDialogBuilder setIconResId(int iconRes) {
        mDialog.setIcon(iconRes);
        return this;
    }

    public AlertDialogBuilder setView(View view) {
        mDialog.setView(view);
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        // The button slot is chosen by the DialogInterface constant, so the positive, negative and
        // neutral setters fill separate slots.
        mDialog.setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
        return setPositiveButton(mContext.getText(textRes), listener);
    }

    public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
        return setNegativeButton(mContext.getText(textRes), listener);
    }

    public AlertDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mDialog.setButton(DialogInterface.BUTTON_NEUTRAL, text, listener);
        return this;
    }

    public AlertDialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        mDialog.setItems(items, listener);
        return this;
    }

    public AlertDialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        mDialog.setSingleChoiceItems(items, checkedItem, listener);
        return this;
    }

    public AlertDialogBuilder setOnShowListener(DialogInterface.OnShowListener listener) {
        // Dialog holds a single show listener, so a later call replaces the earlier one; the
        // dismiss listener below behaves the same way.
        mDialog.setOnShowListener(listener);
        return this;
    }

    public AlertDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mDialog.setOnDismissListener(listener);
        return this;
    }

    /** The dialog, configured by the calls so far. */
    public Dialog create() {
        return mDialog;
    }
}
