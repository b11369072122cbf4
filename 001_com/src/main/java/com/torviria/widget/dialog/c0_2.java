package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * The alert dialog builder under its short names, as the app calls it:
 * E/D title, p/o/N message, J/I description under the message, F custom view, A/z positive and
 * s/r negative button, n plain list, B single-choice list, k adapter list, H/G check box text,
 * i the check box, d the message view, l cancelable, v/w/x cancel/show/dismiss listeners,
 * b the context, a the dialog.
 */
public class c0_2 extends AlertDialogBuilder {
    public c0_2(Context context, int style) {
        super(context, style);
    }

    public Context b() {
        return mContext;
    }

    public c0_2 E(CharSequence title) {
        setTitle(title);
        return this;
    }

    public c0_2 D(int titleRes) {
        setTitle(titleRes);
        return this;
    }

    public c0_2 p(CharSequence message) {
        setMessage(message);
        return this;
    }

    public c0_2 o(int messageRes) {
        setMessage(messageRes);
        return this;
    }

    public c0_2 N(CharSequence message) {
        setMessage(message);
        return this;
    }

    public c0_2 J(CharSequence description) {
        mDialog.setDescription(description);
        return this;
    }

    public c0_2 I(int descriptionRes) {
        return J(mContext.getText(descriptionRes));
    }

    public c0_2 F(View view) {
        setView(view);
        return this;
    }

    public c0_2 A(CharSequence text, DialogInterface.OnClickListener listener) {
        setPositiveButton(text, listener);
        return this;
    }

    public c0_2 z(int textRes, DialogInterface.OnClickListener listener) {
        setPositiveButton(textRes, listener);
        return this;
    }

    public c0_2 s(CharSequence text, DialogInterface.OnClickListener listener) {
        setNegativeButton(text, listener);
        return this;
    }

    public c0_2 r(int textRes, DialogInterface.OnClickListener listener) {
        setNegativeButton(textRes, listener);
        return this;
    }

    public c0_2 n(CharSequence[] items, DialogInterface.OnClickListener listener) {
        mDialog.setItems(items, listener);
        return this;
    }

    public c0_2 B(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        setSingleChoiceItems(items, checkedItem, listener);
        return this;
    }

    public c0_2 k(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        mDialog.setAdapter(adapter, listener);
        return this;
    }

    public c0_2 H(CharSequence checkBoxText) {
        mDialog.setCheckBoxText(checkBoxText);
        return this;
    }

    public c0_2 G(int checkBoxTextRes) {
        return H(mContext.getText(checkBoxTextRes));
    }

    /** The check box of the dialog (a VCheckBox). */
    public View i() {
        return mDialog.getCheckBox();
    }

    public TextView d() {
        return mDialog.getMessageView();
    }

    public c0_2 l(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public c0_2 v(DialogInterface.OnCancelListener listener) {
        mDialog.setOnCancelListener(listener);
        return this;
    }

    public c0_2 w(DialogInterface.OnShowListener listener) {
        mDialog.setOnShowListener(listener);
        return this;
    }

    public c0_2 x(DialogInterface.OnDismissListener listener) {
        mDialog.setOnDismissListener(listener);
        return this;
    }

    public Dialog a() {
        return create();
    }
}
