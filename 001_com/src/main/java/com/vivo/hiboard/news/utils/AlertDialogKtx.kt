/*
 * Adds an AlertDialog extension that turns off cancel on outside touch, restyles the buttons once
 * the dialog is shown, and then shows it.
 */
package com.vivo.hiboard.news.utils

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Build
import com.vivo.hiboard.R
import com.vivo.hiboard.basemodules.util.DisplayUtils
import com.vivo.hiboard.ext.setTextWeight
import log.Logger

private const val TAG = "AlertDialogKtx"

fun AlertDialog.showSupportOs20Style() {
    this.setCanceledOnTouchOutside(false)
    // Buttons exist only after the dialog is shown, so styling runs in the show listener; this
    // replaces any show listener set earlier.
    setOnShowListener {
        if (DisplayUtils.isSupportOS20()) {
            Logger.debug(TAG, "showDeleteConfirmDialog:isSupportOS20")
            this.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(
                context.resources.getColorStateList(
                    R.color.news_alert_dialog_negative_btn_selector, null
                )
            )
            this.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(
                context.resources.getColorStateList(
                    R.color.news_alert_dialog_positive_btn_selector, null
                )
            )
            this.getButton(DialogInterface.BUTTON_POSITIVE)?.background =
                context.resources.getDrawable(R.drawable.news_alert_dialog_button, null)
            // Text weight on the button paint is only set on Android O and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.getButton(DialogInterface.BUTTON_NEUTRAL).paint.setTextWeight(70)
                this.getButton(DialogInterface.BUTTON_NEGATIVE).paint.setTextWeight(60)
            }
        } else {
            // Without OS20 support only the positive button's text color changes.
            this.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(
                context.resources.getColorStateList(
                    R.color.news_alert_dialog_positive_btn_selector, null
                )
            )
        }
    }
    show()
}
