/*
 * Defines optional callbacks for the privacy dialog; every method has an empty default, so
 * implementers override only what they need. onKeyEvent returns false by default, so keys fall
 * through to the dialog's own handling.
 */
package com.torviria.widget.privacycompliance;

import android.content.DialogInterface;
import android.view.KeyEvent;

public interface PrivacyComplianceListener {
    default void onPositiveClick() {
    }
    default void onNegativeClick() {
    }
    default void onShow() {
    }
    default void onDismiss() {
    }
    default void onCancel(DialogInterface dialog) {
    }
    /**
     * 按键事件回调
     */
    default boolean onKeyEvent(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }
    default void onPositiveButtonClick(DialogInterface dialog, int which) {
    }

    default void onNegativeButtonClick(DialogInterface dialog, int which) {
    }
    /**
     * Fires only on user taps on a row or box, and carries that box's new checked state.
     */
    default void onCheckboxChanged(String checkboxText, boolean isChecked) {
    }
}
