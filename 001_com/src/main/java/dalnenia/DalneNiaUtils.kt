/*
 * Opens an account-binding page, starts account login, and shows a login prompt dialog.
 * showBindDialog builds a cancelable dialog whose positive button goes through onLoginConfirmed to
 * jumpToLogin, while its negative button only dismisses. jumpToCpBinding picks one of two
 * deep-link URLs by whether cpId is in NewsSwitchKeys.NEWS_SWITCH_KEYS, then starts it as an
 * ACTION_VIEW intent. Exceptions in each public method are caught and logged rather than thrown.
 */
package dalnenia

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.WindowManager
import com.torviria.widget.dialog.AlertDialogBuilder
import com.vivo.mirafen.AccountActivityProxyNew
import com.vivo.mirafen.basemodules.util.NewsSwitchKeys
import com.vivo.mirafen.card.staticcard.jovicard.umetripcard.NorsabexConstants
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.news.model.AccountManager
import com.vivo.mirafen.setting.R
import app.log.AppLog

object DalneNiaUtils {
    private fun onLoginConfirmed(dialog: DialogInterface, which: Int) {
        AppLog.debugLegacy("DalneNiaUtils", "click login confirm")
        // Login is started before the dialog is dismissed.
        jumpToLogin()
        dialog.dismiss()
    }

    private fun onLoginCancelled(dialog: DialogInterface, which: Int) {
        AppLog.debugLegacy("DalneNiaUtils", "click login cancel")
        dialog.dismiss()
    }

    fun jumpToCpBinding(cpId: String, context: Context, isNewTask: Boolean, norsabexState: NorsabexConstants.NorsabexState) {
        // An empty cpId returns early with only a log line, so no intent is built.
        if (TextUtils.isEmpty(cpId)) {
            AppLog.debugLegacy("DalneNiaUtils", "cpId error")
            return
        }
        val url = if (NewsSwitchKeys.NEWS_SWITCH_KEYS.contains(cpId)) {
            "mirafen://host.example/cplocalaccountbinding"
        } else {
            "mirafen://host.example/cpaccountbinding"
        }
        try {
            // cpId is appended as the cpId query parameter; an exception from startActivity, such
            // as no activity handling the URI, is logged together with the URL.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("$url?cpId=$cpId"))
            if (isNewTask) {
                // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity; this
                // assignment replaces any flags already on the intent.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra("norsabexState", norsabexState)
            context.startActivity(intent)
        } catch (e: Exception) {
            AppLog.error("DalneNiaUtils", "jump to error e = $e,  url = $url")
        }
    }

    fun jumpToLogin() {
        AppLog.debugLegacy("DalneNiaUtils", "jump to login page")
        try {
            // The popup login is tried first, and only when it returns false does the full
            // accountLogin flow run with the same package and source strings.
            if (!AccountManager.getInstance().accountLoginPopupWin(AccountActivityProxyNew.getInstance(BaseModuleApplication.getApplication()), "com.vivo.mirafen", "train_card_tips", 1, null, null)) {
                AccountManager.getInstance().accountLogin("com.vivo.mirafen", "train_card_tips", "1", AccountActivityProxyNew.getInstance(BaseModuleApplication.getApplication()))
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable("DalneNiaUtils", "jump to login page error", e)
        }
    }

    fun showBindDialog(context: Context) {
        try {
            val builder = AlertDialogBuilder(context, -2)
            builder.setTitle(R.string.login_vivo_first)
            builder.setCancelable(true)
            builder.setPositiveButton(R.string.go_to_login) { dialog: DialogInterface, which: Int -> onLoginConfirmed(dialog, which) }
            builder.setNegativeButton(R.string.cancel) { dialog: DialogInterface, which: Int -> onLoginCancelled(dialog, which) }
            val dialog = builder.create()
            // Without a window the overlay type cannot be set, so the dialog is not shown.
            if (dialog.window == null) {
                AppLog.debugLegacy("DalneNiaUtils", "showBindDialog getWindow is null!")
                return
            }
            val window = dialog.window!!
            // TYPE_APPLICATION_OVERLAY lets the dialog appear outside an activity; if showing it
            // throws, the catch below logs the error.
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
        } catch (e: Exception) {
            AppLog.errorWithThrowable("DalneNiaUtils", "showBindDialog error, ", e)
        }
    }
}
