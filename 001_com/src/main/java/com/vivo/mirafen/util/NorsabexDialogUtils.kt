/*
 * Builds and launches a permission dialog for the Norsabex service for three states: install,
 * update and authorize. createNorsabexPermissionDialog gets state-specific strings from
 * createDialogInfo and returns null for any other state. It then wires the button listeners,
 * inflates a layout, fills it through bindContentViews and, outside an activity, gives the window
 * an overlay type. A positive click branches on the stored category: install and update request
 * third-party params and jump to a download detail, while authorize binds the SDK with a callback
 * that only logs. showNorsabexPermissionDialog instead starts a transparent activity carrying the
 * state, and PrivacyLinkSpan turns the authorize dialog's know-more suffix into a link.
 */
package com.vivo.mirafen.util

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.torviria.widget.dialog.VAlertDialogBuilder
import com.norsabex.flightsdk.business.api.IBindCallback
import com.norsabex.flightsdk.init.NorsabexSdk
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.JumpUtils3
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.card.staticcard.jovicard.umetripcard.NorsabexConstants
import com.vivo.mirafen.common.R
import norsabex.model.NorsabexDialogInfo

/**
 * Stateless singleton; every helper takes the Context it needs, so nothing carries over between
 * dialogs.
 */
object NorsabexDialogUtils {

    private const val TAG = "UmtripDialogUtils"

    /**
     * Maps the state to a title and positive label, while the negative label is always the cancel
     * string. For example, STATE_NEED_UPDATE gives the update title and btn_update.
     */
    private fun createDialogInfo(context: Context, norsabexState: NorsabexConstants.NorsabexState): NorsabexDialogInfo? {
        var title: String = ""
        var positiveBtnMsg: String = ""
        val negativeBtnMsg: String = context.resources.getString(R.string.cancel)
        if (norsabexState === NorsabexConstants.NorsabexState.STATE_NEED_INSTALL) {
            title = context.resources.getString(R.string.norsabex_permission_dialog_title_install)
            positiveBtnMsg = context.resources.getString(R.string.btn_install)
        } else if (norsabexState === NorsabexConstants.NorsabexState.STATE_NEED_UPDATE) {
            title = context.resources.getString(R.string.norsabex_permission_dialog_title_update)
            positiveBtnMsg = context.resources.getString(R.string.btn_update)
        } else if (norsabexState === NorsabexConstants.NorsabexState.STATE_NEED_AUTHORIZE) {
            title = context.resources.getString(R.string.norsabex_permission_dialog_title_authorize)
            positiveBtnMsg = context.resources.getString(R.string.norsabex_permission_dialog_btn_authorize)
        }
        // All three strings must be non-empty. Any state outside the three branches leaves title
        // empty, and a resource that resolves to an empty string has the same effect, so no dialog
        // info is produced.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(positiveBtnMsg) && !TextUtils.isEmpty(negativeBtnMsg)) {
            return NorsabexDialogInfo(title, positiveBtnMsg, negativeBtnMsg, norsabexState)
        }
        return null
    }

    /**
     * Only logs the click and takes no other action.
     */
    private fun onNegativeClick(di: DialogInterface, i: Int) {
        AppLog.debugLegacy(TAG, "click NegativeButton")
    }

    /**
     * Dispatches on the category captured when the dialog was built, not on a freshly queried
     * state, so a later change of state is not seen here.
     */
    private fun onPositiveClick(
        norsabexDialogInfo: NorsabexDialogInfo,
        context: Context,
        di: DialogInterface,
        i: Int
    ) {
        AppLog.debugLegacy(TAG, "createNorsabexPermissionDialog: on positiveBtnClick ")
        if (norsabexDialogInfo.category == NorsabexConstants.NorsabexState.STATE_NEED_INSTALL) {
            run {
                // The request gets the application context. The lambda's own context parameter
                // shadows the outer one, so the jump uses the context handed back by the callback
                // together with the state and params.
                NorsabexUtils.requestThirdParam(context.applicationContext, true) { context, norsabexState, thirdParams ->
                    NorsabexUtils.jumpToDownloadDetail(
                        context, norsabexState, thirdParams
                    )
                }
            }
        } else if (norsabexDialogInfo.category == NorsabexConstants.NorsabexState.STATE_NEED_AUTHORIZE) {
            AppLog.debugLegacy(TAG, "createNorsabexPermissionDialog: ====== bindNorsabex sdk")
            // The result arrives in BindCallback, which only logs, so nothing in this dialog
            // reacts to a failed bind.
            NorsabexSdk.bindNorsabex(BindCallback(), "mirafenSettingGuide")
        } else if (norsabexDialogInfo.category == NorsabexConstants.NorsabexState.STATE_NEED_UPDATE) {
            run {
                NorsabexUtils.requestThirdParam(context.applicationContext, true) { context, norsabexState, thirdParams ->
                    NorsabexUtils.jumpToDownloadDetail(
                        context, norsabexState, thirdParams
                    )
                }
            }
        }
    }

    /**
     * Only the authorize state has a know-more suffix. Every other state returns an empty string,
     * which leads bindContentViews to hide the content view.
     */
    private fun getKnowMoreText(category: NorsabexConstants.NorsabexState, context: Context): String {
        var text: String = ""
        if (category === NorsabexConstants.NorsabexState.STATE_NEED_AUTHORIZE) {
            text = context.resources.getString(R.string.norsabex_permission_dialog_update_know_more)
        }
        return text
    }

    /**
     * Subhead text for the description view; any state outside the three gives an empty string.
     */
    private fun getContentText(category: NorsabexConstants.NorsabexState, context: Context): String {
        return when (category) {
            NorsabexConstants.NorsabexState.STATE_NEED_INSTALL -> {
                context.resources.getString(R.string.norsabex_permission_dialog_install_content)
            }
            NorsabexConstants.NorsabexState.STATE_NEED_UPDATE -> {
                context.resources.getString(R.string.norsabex_permission_dialog_update_content)
            }
            NorsabexConstants.NorsabexState.STATE_NEED_AUTHORIZE -> {
                context.resources.getString(R.string.norsabex_permission_dialog_authorized_content_sub_head)
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Detail text for the content view; only the authorize state has one.
     */
    private fun getContentDetail(category: NorsabexConstants.NorsabexState, context: Context): String {
        return when (category) {
            NorsabexConstants.NorsabexState.STATE_NEED_AUTHORIZE -> {
                context.resources.getString(R.string.norsabex_permission_dialog_authorized_content_detail)
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Fills the inflated layout. The subhead goes to the description view, detail plus know-more
     * link to the content view and the title to the title view, with colours chosen by night mode.
     */
    private fun bindContentViews(
        dialogInfo: NorsabexDialogInfo,
        dialogContainer: View,
        context: Context,
        onTextClicked: (() -> Unit)?
    ) {
        val sb = StringBuilder()
        sb.append(getContentText(dialogInfo.category, context))
        val contentText: String = getContentDetail(dialogInfo.category, context)
        val konwMore: String = getKnowMoreText(dialogInfo.category, context)
        val spb = SpannableStringBuilder()
        spb.append(contentText)
        val tvContent = dialogContainer.findViewById<View>(R.id.norsabex_dialog_content) as TextView
        // The content view is shown only when both the detail and the suffix are non-empty, which
        // the helpers above allow just for STATE_NEED_AUTHORIZE; otherwise it is GONE.
        if (!TextUtils.isEmpty(contentText) && !TextUtils.isEmpty(konwMore)) {
            spb.append(konwMore)
            // the "know more" suffix becomes a clickable link
            val privacyLinkIndex: Int = spb.indexOf(konwMore)
            // The span runs from the first occurrence of the suffix to the end. For example, a
            // 40-character detail followed by an 8-character suffix gives a span from 40 to 48.
            val len: Int = spb.length
            spb.setSpan(
                PrivacyLinkSpan(onTextClicked, context), privacyLinkIndex, len,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            if (NightModeManager.getInstance().isNightMode) {
                tvContent.setTextColor(
                    ResourcesCompat.getColor(
                        context.resources, R.color.color_73FFFFFF, null
                    ))
            } else {
                tvContent.setTextColor(
                    ResourcesCompat.getColor(
                        context.resources, R.color.color_BFBFBF, null
                    ))
            }
            tvContent.text = spb
            tvContent.visibility = View.VISIBLE
            // A transparent highlight keeps the tapped link from being tinted, and
            // LinkMovementMethod is what lets the ClickableSpan receive taps at all.
            tvContent.highlightColor = context.resources.getColor(android.R.color.transparent, null)
            tvContent.movementMethod = LinkMovementMethod.getInstance()
        } else {
            tvContent.visibility = View.GONE
        }
        val tvDesc = dialogContainer.findViewById<View>(R.id.norsabex_dialog_content_subhead) as TextView
        val tvTitle = dialogContainer.findViewById<View>(R.id.norsabex_dialog_title) as TextView
        tvTitle.text = dialogInfo.title
        tvDesc.text = sb
        tvTitle.typeface = FontUtils.getDefaultTypefaceByWght(70)
        tvContent.typeface = FontUtils.getDefaultTypefaceByWght(55)
        // The title colour follows night mode whether or not the content view is visible.
        if (NightModeManager.getInstance().isNightMode) {
            tvTitle.setTextColor(
                ResourcesCompat.getColor(
                    context.resources, R.color.color_E6FFFFFF, null
                ))
        } else {
            tvTitle.setTextColor(
                ResourcesCompat.getColor(
                    context.resources, R.color.color_171616, null
                ))
        }
    }

    /**
     * Returns null when the state has no dialog info. onTextClicked defaults to an empty lambda
     * and is only invoked through the know-more link.
     */
    fun createNorsabexPermissionDialog(
        context: Context,
        norsabexState: NorsabexConstants.NorsabexState,
        usedInActivity: Boolean,
        onTextClicked: (() -> Unit)? = {},
    ): Dialog? {
        val builder: VAlertDialogBuilder = VAlertDialogBuilder(context, -2)
        // Returns before any listener is attached or layout inflated when the state is
        // unsupported.
        val dialogInfo: NorsabexDialogInfo = createDialogInfo(context, norsabexState) ?: return null
        builder.s(dialogInfo.negativeBtnMsg) { di, i -> onNegativeClick(di, i) }
            .A(dialogInfo.positiveBtnMsg,
                DialogInterface.OnClickListener { di, i -> onPositiveClick(dialogInfo, context, di, i) })
        // Inflated with a null parent, so the root's layout attributes are not resolved against a
        // container.
        val dialogContainer: View = LayoutInflater.from(context).inflate(
            R.layout.mirafen_norsabex_permission_request_dialog, null
        )

        bindContentViews(dialogInfo, dialogContainer, context, onTextClicked)
        builder.F(dialogContainer)
        val dialog: Dialog = builder.a()

        // outside an activity the dialog needs a system overlay window type
        if (!usedInActivity) {
            // TYPE_APPLICATION_OVERLAY is required from O onward; older releases fall back to
            // TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dialog.window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
            } else {
                dialog.window?.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)
            }
        }
        // Only outside-touch cancelling is turned off here; the buttons still close the dialog
        // through their listeners.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    /**
     * Opens a transparent activity that hosts the dialog, passing the state as a serializable
     * extra under the key "norsabexState".
     */
    fun showNorsabexPermissionDialog(
        context: Context,
        norsabexState: NorsabexConstants.NorsabexState
    ) {
        // Any exception from building the intent or starting the activity is caught and logged, so
        // the caller gets no signal of failure.
        try {
            val intent: Intent = Intent()
            intent.setClassName(
                "com.vivo.mirafen",
                "com.vivo.mirafen.ui.NorsabexTransparentDialogActivity"
            )
            val extras = Bundle()
            // The receiving activity must read the state back under this same key.
            extras.putSerializable("norsabexState", norsabexState)
            intent.putExtras(extras)
            // NEW_TASK allows starting from a non-activity context, and combined with CLEAR_TASK
            // any existing task the activity would join is cleared first.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            AppLog.info(TAG, "showNorsabexPermissionDialog4MainView: e = ${e}")
        }
    }

    /**
     * Holds the caller's callback and the context used for both the link colour and the deeplink
     * jump.
     */
    class PrivacyLinkSpan(
        private val onTextClicked: (() -> Unit)?,
        private val context: Context
    ) : ClickableSpan() {

        /**
         * The callback runs before the deeplink jump. An exception from either is caught and
         * logged, and if the callback throws, the jump is skipped.
         */
        override fun onClick(widget: View) {
            run {
                AppLog.debugLegacy(TAG, "onClick: konw more")
                try {
                    onTextClicked?.invoke()
                    JumpUtils3.jumpToDeeplink(
                        "assistant://assistant.example/guide?to=umetripprivacysettings&from=mirafen",
                        "com.vivo.assistant", context, "norsabex2", false
                    )
                } catch (e: Exception) {
                    AppLog.errorWithThrowable(TAG, "openPrivacyPage activity error", e)
                }
            }
        }

        /**
         * The base styling is applied first, then overridden with the hyperlink colour and no
         * underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = context.resources.getColor(R.color.hyperlink_color_os11)
            ds.isUnderlineText = false
        }
    }

    /**
     * Both methods only log, whether the bind succeeds or fails.
     */
    class BindCallback : IBindCallback {
        override fun callbackState(isBind: Boolean, msg: String?) {
            AppLog.debugLegacy(TAG, "callbackState: isBind = $isBind, msg = $msg")
        }

        override fun callbackFailure(failMsg: String?) {
            AppLog.debugLegacy(TAG, "callbackState: failMsg = $failMsg")
        }
    }

}
