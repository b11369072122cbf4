/*
 * Holds what a preference dialog is built from: callers fill it through the setters, and it is
 * handed to CustomDialog.initDialog to build the dialog. It only stores what it is given, keeping
 * the same array, view and listener references, and checks nothing.
 */
package androidx.preference;

import android.content.DialogInterface;
import android.view.View;

/**
 * What a preference dialog shows: its style (1 single choice list, 2 custom view), title,
 * choices or view, and the button texts and listeners.
 */
class DialogParams {
    /**
     * Stays 0 until setStyle is called, which is neither of the two styles above.
     */
    private int mStyle;
    private CharSequence mDialogTitle;
    private CharSequence[] mSingleChoiceItems;
    /**
     * Stays -1 until setSingleChoiceItems sets an index, which is kept as given without checking
     * it against the number of items.
     */
    private int mDefaultSingleChoiceIndex = -1;
    private DialogInterface.OnClickListener mOnClickListener;
    private View mView;
    private CharSequence mNegativeButtonText;
    private CharSequence mPositiveButtonText;
    private DialogInterface.OnClickListener mNegativeOnClickListener;
    private DialogInterface.OnClickListener mPositiveOnClickListener;

    int getStyle() {
        return mStyle;
    }

    void setStyle(int style) {
        mStyle = style;
    }

    CharSequence getDialogTitle() {
        return mDialogTitle;
    }

    void setDialogTitle(CharSequence dialogTitle) {
        mDialogTitle = dialogTitle;
    }

    CharSequence[] getSingleChoiceItems() {
        return mSingleChoiceItems;
    }

    /**
     * The items, the preselected index and the click listener are set together, so a later call
     * replaces all three.
     */
    void setSingleChoiceItems(CharSequence[] items, int defaultIndex, DialogInterface.OnClickListener listener) {
        mSingleChoiceItems = items;
        mDefaultSingleChoiceIndex = defaultIndex;
        mOnClickListener = listener;
    }

    int getDefaultSingleChoiceIndex() {
        return mDefaultSingleChoiceIndex;
    }

    DialogInterface.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    View getView() {
        return mView;
    }

    void setView(View view) {
        mView = view;
    }

    CharSequence getNegativeButtonText() {
        return mNegativeButtonText;
    }

    DialogInterface.OnClickListener getNegativeOnClickListener() {
        return mNegativeOnClickListener;
    }

    /**
     * The text and its listener are stored as a pair, and a null listener is kept as given.
     */
    void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mNegativeButtonText = text;
        mNegativeOnClickListener = listener;
    }

    CharSequence getPositiveButtonText() {
        return mPositiveButtonText;
    }

    DialogInterface.OnClickListener getPositiveOnClickListener() {
        return mPositiveOnClickListener;
    }

    void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mPositiveButtonText = text;
        mPositiveOnClickListener = listener;
    }
}
