/*
 * Short-named wrappers over AlertDialogBuilder: each setter forwards either to an inherited
 * builder method or straight to the VAlertDialog in mDialog, and returns this for chaining.
 * Description, plain list, adapter list and check box calls go to the dialog directly, so they
 * change mDialog at once. The resource-id forms of description and check box text resolve the text
 * through mContext before forwarding.
 */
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
public class VAlertDialogBuilder extends AlertDialogBuilder {
    public VAlertDialogBuilder(Context context, int style) {
        super(context, style);
    }

    /**
     * The context the builder was made with, as kept by AlertDialogBuilder.
     */
    public Context b() {
        return mContext;
    }

    public VAlertDialogBuilder E(CharSequence title) {
        setTitle(title);
        return this;
    }

    public VAlertDialogBuilder D(int titleRes) {
        setTitle(titleRes);
        return this;
    }

    public VAlertDialogBuilder p(CharSequence message) {
        setMessage(message);
        return this;
    }

    public VAlertDialogBuilder o(int messageRes) {
        setMessage(messageRes);
        return this;
    }

    /**
     * Same as p; both forward to setMessage.
     */
    public VAlertDialogBuilder N(CharSequence message) {
        setMessage(message);
        return this;
    }

    public VAlertDialogBuilder J(CharSequence description) {
        // Goes to the dialog's description row; null or empty text hides it.
        mDialog.setDescription(description);
        return this;
    }

    public VAlertDialogBuilder I(int descriptionRes) {
        // getText keeps any styling of the string resource.
        return J(mContext.getText(descriptionRes));
    }

    public VAlertDialogBuilder F(View view) {
        setView(view);
        return this;
    }

    public VAlertDialogBuilder A(CharSequence text, DialogInterface.OnClickListener listener) {
        setPositiveButton(text, listener);
        return this;
    }

    public VAlertDialogBuilder z(int textRes, DialogInterface.OnClickListener listener) {
        setPositiveButton(textRes, listener);
        return this;
    }

    public VAlertDialogBuilder s(CharSequence text, DialogInterface.OnClickListener listener) {
        setNegativeButton(text, listener);
        return this;
    }

    public VAlertDialogBuilder r(int textRes, DialogInterface.OnClickListener listener) {
        setNegativeButton(textRes, listener);
        return this;
    }

    public VAlertDialogBuilder n(CharSequence[] items, DialogInterface.OnClickListener listener) {
        // After the listener runs, an item click dismisses the dialog.
        mDialog.setItems(items, listener);
        return this;
    }

    public VAlertDialogBuilder B(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        // Goes through the builder's setSingleChoiceItems, unlike n and k, which call the dialog
        // directly.
        setSingleChoiceItems(items, checkedItem, listener);
        return this;
    }

    public VAlertDialogBuilder k(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        mDialog.setAdapter(adapter, listener);
        return this;
    }

    public VAlertDialogBuilder H(CharSequence checkBoxText) {
        // Creates the check box on first use and makes it visible.
        mDialog.setCheckBoxText(checkBoxText);
        return this;
    }

    public VAlertDialogBuilder G(int checkBoxTextRes) {
        return H(mContext.getText(checkBoxTextRes));
    }

    /** The check box of the dialog (a VCheckBox). */
    public View i() {
        // Creates the check box hidden if none exists yet; it stays hidden until H or G gives it
        // text.
        return mDialog.getCheckBox();
    }

    public TextView d() {
        // The message view is made in the dialog's constructor, so this never returns null.
        return mDialog.getMessageView();
    }

    public VAlertDialogBuilder l(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public VAlertDialogBuilder v(DialogInterface.OnCancelListener listener) {
        // The cancel, show and dismiss listeners are set on the dialog directly.
        mDialog.setOnCancelListener(listener);
        return this;
    }

    public VAlertDialogBuilder w(DialogInterface.OnShowListener listener) {
        mDialog.setOnShowListener(listener);
        return this;
    }

    public VAlertDialogBuilder x(DialogInterface.OnDismissListener listener) {
        mDialog.setOnDismissListener(listener);
        return this;
    }

    public Dialog a() {
        // Same as create(), with the return type widened to Dialog.
        return create();
    }
}
