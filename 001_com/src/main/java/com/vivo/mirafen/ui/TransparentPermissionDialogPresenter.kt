/*
 * Builds and wires the chain of permission and privacy dialogs that a transparent activity shows,
 * and records the user's choice. createPrivacyDialog makes the main dialog, whose message links
 * open either a service-terms screen or an instruction dialog from createExplainDialog. Declining
 * the main dialog with dialog id 1 leads to createOptionalDialog, which offers full service, basic
 * service or exiting. Moves between dialogs are posted with a delay on one Handler after the
 * current dialogs are dismissed, and the spanClicked flag remembers which dialog opened the
 * instruction view so its button can return there. Agreement results go to settings on a pool
 * thread, to a click report, and out as bus events.
 */
package com.vivo.mirafen.ui

import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.FtBuild
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import app.log.AppLog
import app.threading.ThreadPoolManager
import com.torviria.widget.dialog.AlertDialogBuilder
import com.torviria.widget.privacycompliance.PrivacyComplianceDialog
import com.torviria.widget.privacycompliance.PrivacyComplianceListener
import com.vivo.mirafen.basemodules.bigdata.BigDataReporter2
import com.vivo.mirafen.basemodules.util.AppUtils2
import com.vivo.mirafen.basemodules.util.ButtonBackgroundUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.basemodules.util.MirafenSettingUris
import com.vivo.mirafen.basemodules.util.PrefsUtils
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.model.INewsLiveDataMessage
import com.vivo.mirafen.news.model.config.DialogInfo
import com.vivo.mirafen.permission.PermissionInstructionView
import com.vivo.mirafen.util.FontSizeUtils
import com.vivo.livedatabus.LiveDataBus
import eventbus.EventBus2
import dialog.DialogClickEvent
import dialog.DialogPositiveClickEvent

/**
 * Holds no dialogs of its own beyond the main privacy dialog. Every show, dismiss and finish step
 * goes through the activity passed in.
 */
class TransparentPermissionDialogPresenter(
    private val activity: TransparentPermissionDialogActivity
) {

    companion object {
    }

    // 用来单个权限隐私政策弹框
    private var spanClicked = false

    // 精细化隐私政策弹框是否全部同意
    private var allPermissionAgree = true
    /**
     * Assigned in createPrivacyDialog before that method returns, so the listener callbacks that
     * dismiss or cancel it never see it unset once the dialog can be clicked. Reading it before
     * any createPrivacyDialog call would throw.
     */
    private lateinit var dialog: PrivacyComplianceDialog
    /**
     * Built with no looper argument, so it posts to the looper of the thread that constructs the
     * presenter. Every delayed dialog transition goes through it, which lets clearPendingCallbacks
     * drop them all at once.
     */
    private val handler = Handler()

    /**
     * Fills the two text views of the optional dialog. The first gets a plain description chosen
     * by platform level. The second gets the terms text with two tappable links embedded.
     */
    private fun setupAgreementText(textViewAll: TextView, textViewExplain: TextView) {
        // Category 1 yields the privacy-policy string and -1 yields the instruction string,
        // because getPolicyText returns the instruction text for any category other than 1 or 4.
        val pp: String = getPolicyText(1)
        val ppEn: String = getPolicyText(-1)
        // The description depends on whether the device runs API level Q or later and, on those
        // devices, on SystemPropertyUtil2.isQualifiedWidget().
        val preString =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (SystemPropertyUtil2.isQualifiedWidget()) {
                    activity.resources.getString(R.string.permission_use_all_function_desc_os50_new)
                } else {
                    activity.getResources()
                        .getString(R.string.permission_use_all_function_desc_new)
                }
            } else {
                activity.resources.getString(R.string.permission_use_all_function_desc_imei_new)
            }
        // The format string receives pp and ppEn as arguments, so both texts appear inside
        // termsOfServiceText and can be found by indexOf below.
        val termsOfServiceText = activity.resources.getString(
            R.string.permission_option_explain_v2_new,
            pp,
            ppEn
        )
        val ssb = SpannableStringBuilder()
        val sss = SpannableStringBuilder()

        // Link over the instruction text in the optional dialog. Tapping it dismisses the current
        // dialogs at once, then 400 ms later clears spanClicked and shows the instruction dialog.
        // Pressing that dialog's button then leads back to the optional dialog.
        val spanWizard: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                // The delay lets the dismissal run before the next dialog is shown.
                // clearPendingCallbacks cancels this step if it is still waiting.
                handler.postDelayed({
                    setSpanAgreeState(false)
                    activity.showInstructionDialog(false)
                }, 400)
                activity.dismissDialogs()
            }

            override fun updateDrawState(textPaint: TextPaint) {
                super.updateDrawState(textPaint)
                // 设置颜色
                textPaint.color = ButtonBackgroundUtils.getAccentThemeColor(activity)
                textPaint.isUnderlineText = false
            }
        }
        
        // Link over the privacy-policy text. It starts the terms activity by explicit component
        // name and leaves the current dialogs open.
        val spanWizard1: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                val intent = Intent()
                intent.setClassName(
                    "com.vivo.mirafen",
                    "com.vivo.mirafen.settings.ServiceTermsActivity"
                )
                activity.startActivity(intent)
            }

            override fun updateDrawState(textPaint: TextPaint) {
                super.updateDrawState(textPaint)
                // 设置颜色
                textPaint.color = ButtonBackgroundUtils.getAccentThemeColor(activity)
                textPaint.isUnderlineText = false
            }
        }

        // Only the second builder receives spans. The first is plain text even though it is given
        // a link movement method.
        ssb.append(preString)
        sss.append(termsOfServiceText)
        // indexOf returns the first match. For example, if the terms text were "Read P and I" with
        // pp "P", the span would cover 5 to 6. Each span's end is its start plus the matched
        // text's length.
        val iMirafenPp = sss.indexOf(pp)
        val lenghtMirafenPp: Int = iMirafenPp + pp.length
        val iMirafenPpEn = sss.indexOf(ppEn)
        val lenghtMirafenPpEn: Int = iMirafenPpEn + ppEn.length

        sss.setSpan(spanWizard1, iMirafenPp, lenghtMirafenPp, 17)
        sss.setSpan(spanWizard, iMirafenPpEn, lenghtMirafenPpEn, 17)

        textViewAll.text = ssb
        textViewAll.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight stops the tapped link from drawing a coloured background while
        // pressed. LinkMovementMethod is what routes taps to the ClickableSpans.
        textViewAll.highlightColor = activity.resources.getColor(android.R.color.transparent, null)

        textViewExplain.text = sss
        textViewExplain.movementMethod = LinkMovementMethod.getInstance()
        textViewExplain.highlightColor =
            activity.resources.getColor(android.R.color.transparent, null)
    }

    // 获取隐私政策信息
    private fun buildSpannableMessage(
        dialogInfo: DialogInfo,
        isOnlyBasicService: Boolean
    ): CharSequence {
        // Builds the main dialog's message. The text comes from buildPermissionMessage, then a
        // span over the instruction text opens the instruction dialog, and a span over the
        // privacy-policy text opens the terms activity.
        val ssb = StringBuilder()
        // For categories 1 and 4, pp is the privacy-policy string. For other categories it equals
        // ppEn, since both resolve to the instruction string.
        val pp: String = getPolicyText(dialogInfo.getCategory())
        val ppEn: String = getPolicyText(-1)

        val ssss = buildPermissionMessage(
            dialogInfo.getCategory(),
            isOnlyBasicService, pp, ppEn
        )
        ssb.append(ssss)
        var iMirafenPp = 0
        var lenghtMirafenPp = 0
        var iMirafenPp1 = 0
        var lenghtMirafenPp1 = 0
        // Only categories 1 and 4 get a privacy-policy range. Otherwise the second range keeps its
        // initial 0 to 0 values.
        if (dialogInfo.getCategory() == 1 || dialogInfo.getCategory() == 4) {
            iMirafenPp1 = ssb.indexOf(pp)
            lenghtMirafenPp1 = iMirafenPp1 + pp.length
            iMirafenPp = ssb.indexOf(ppEn)
            lenghtMirafenPp = iMirafenPp + ppEn.length
        } else {
            iMirafenPp = ssb.indexOf(ppEn)
            lenghtMirafenPp = iMirafenPp + ppEn.length
        }
        val spannable = SpannableStringBuilder()
        spannable.append(ssb)
        // Unlike the optional dialog's link, this one sets spanClicked to true. The instruction
        // dialog's button then reopens this main dialog through activity.showAlertDialog, and
        // isOnlyBasicService is passed along to it.
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                handler.postDelayed({
                    setSpanAgreeState(true)
                    activity.showInstructionDialog(isOnlyBasicService)
                }, 400)
                activity.dismissDialogs()
            }

            override fun updateDrawState(textPaint: TextPaint) {
                // Reading or parsing the OS version is wrapped so that any Exception or other
                // Throwable is only logged. Drawing always continues to set the accent colour
                // without an underline.
                try {
                    val dVersion = FtBuild.getOsVersion()
                        .toDouble()
                } catch (exception: Exception) {
                    AppLog.debugLegacy(
                        "TransparentPermissionDialogActivityPresenter",
                        "updateDrawState: osVersion e = $exception"
                    )
                } catch (throwable: Throwable) {
                    AppLog.debugLegacy(
                        "TransparentPermissionDialogActivityPresenter",
                        "updateDrawState: osVersion throwable = $throwable"
                    )
                }
                // 设置颜色
                textPaint.color = ButtonBackgroundUtils.getAccentThemeColor(activity)
                textPaint.isUnderlineText = false
            }
        }, iMirafenPp, lenghtMirafenPp, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Same terms-activity link as in setupAgreementText. It covers the privacy-policy text
        // range computed above.
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                val intent = Intent()
                intent.setClassName(
                    "com.vivo.mirafen",
                    "com.vivo.mirafen.settings.ServiceTermsActivity"
                )
                activity.startActivity(intent)
            }

            override fun updateDrawState(textPaint: TextPaint) {
                try {
                    val dVersion = FtBuild.getOsVersion()
                        .toDouble()
                } catch (exception: Exception) {
                    AppLog.debugLegacy(
                        "TransparentPermissionDialogActivityPresenter",
                        "updateDrawState: osVersion e = $exception"
                    )
                } catch (throwable: Throwable) {
                    AppLog.debugLegacy(
                        "TransparentPermissionDialogActivityPresenter",
                        "updateDrawState: osVersion throwable = $throwable"
                    )
                }
                // 设置颜色
                textPaint.color = ButtonBackgroundUtils.getAccentThemeColor(activity)
                textPaint.isUnderlineText = false
            }
        }, iMirafenPp1, lenghtMirafenPp1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannable
    }

    /**
     * Sends a click report for the main dialog's agree button. The event id and the extra value
     * depend on the dialog category.
     */
    private fun reportPermissionClick(dialogInfo: DialogInfo, string: String) {
        val eventId: String?
        val extra3: String
        // For category 1, the extra is "0" when the user kept full agreement and "1" after
        // choosing basic service.
        if (dialogInfo.getCategory() == 1) {
            eventId =
                activity.getString(R.string.ffpm_string_permission_dialog_activity_pop_main_permission_msg)
            extra3 = if (allPermissionAgree) "0" else "1"
        } else if (dialogInfo.getCategory() == 2 ||
            dialogInfo.getCategory() == 3
        ) {
            eventId =
                activity.getString(R.string.ffpm_string_permission_dialog_activity_pop_storage_msg)
            extra3 = ""
        } else {
            // Categories other than 1, 2 and 3 report with an empty event id and extra.
            eventId = ""
            extra3 = ""
        }
        BigDataReporter2.getInstance().reportPopClick(eventId, string, extra3)
    }

    /**
     * Writes the agreement result to settings on a pool thread, so the caller returns before the
     * write happens. The key is chosen by category and the value by the agreement flag.
     */
    private fun updatePermissionStatus(category: Int, isAgree: Boolean) {
        ThreadPoolManager.getInstance().getProxy().execute(Runnable {
            AppLog.debugLegacy(
                "TransparentPermissionDialogActivityPresenter",
                "updatePermissionStatus: ===$isAgree===$category"
            )
            var key: String = ""
            // Stays typeSecond unless a branch below replaces it.
            var value: Int = MirafenSettingUris.typeSecond
            if (category == 2
                || category == 3
            ) {
                // Storage categories 2 and 3 always store typeDefault, whatever isAgree is.
                key = "smart_launcher_permission_storage_expressed"
                value = MirafenSettingUris.typeDefault
            } else if (category == 1 || category == 4) {
                key = "smart_launcher_agree_all_permission_new"
                // For categories 1 and 4, agreeing stores typeDefault and declining keeps
                // typeSecond.
                if (isAgree) value = MirafenSettingUris.typeDefault
            }
            AppLog.debugLegacy(
                "TransparentPermissionDialogActivityPresenter",
                "updatePermissionStatus: ===$key===$value"
            )
            PrefsUtils.setSettingIntCompat(activity, key, value)
        })
    }

    /**
     * Restores the initial full-agreement state. Both optional-dialog buttons overwrite this flag
     * before they save, so it matters for the main dialog's agree path.
     */
    fun resetAllPermissionAgree() {
        allPermissionAgree = true
    }

    fun setAllPermissionAgree(agree: Boolean) {
        allPermissionAgree = agree
    }

    /**
     * Writes the same field as setSpanAgreeState. The two setters are interchangeable.
     */
    fun setSpanClicked(clicked: Boolean) {
        spanClicked = clicked
    }

    fun setSpanAgreeState(state: Boolean) {
        spanClicked = state
    }

    /**
     * Removes every pending delayed transition and message on the handler, so no dialog is shown
     * or cancelled later.
     */
    fun clearPendingCallbacks() {
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Builds the main privacy dialog and stores it in the dialog field. Agreeing saves the result,
     * reports it, posts events and finishes the task. Declining depends on the dialog id.
     */
    fun createPrivacyDialog(
        dialogInfo: DialogInfo,
        checkBoxSelected: Boolean
    ): PrivacyComplianceDialog {
        val builder = PrivacyComplianceDialog.Builder(activity)

        val title: String? = dialogInfo.getDialogTitle()
        // The title is set only when it is neither null nor empty. Otherwise the builder's default
        // applies.
        if (!TextUtils.isEmpty(title)) builder.setTitle(title)

        AppLog.debugLegacy(
            "TransparentPermissionDialogActivityPresenter",
            "id: " + dialogInfo.getDialogId() + "," + dialogInfo.getExtraInfo()
        )
        // For dialog id 1, a settings value is written in the background as soon as the dialog is
        // built, before the user clicks anything.
        if (dialogInfo.getDialogId() == 1) {
            ThreadPoolManager.getInstance().getProxy().execute(Runnable {
                PrefsUtils.setSettingIntCompat(
                    activity,
                    "smart_launcher_agree_all_permission",
                    MirafenSettingUris.typeDefault
                )
            })
        }

        // The main dialog is always built in full-service form. Basic-service text only appears
        // when the instruction dialog is reopened with isOnlyBasicService true.
        val message: CharSequence = buildSpannableMessage(dialogInfo, false)
        val appIcon =
            AppUtils2.getProcessedAppIcon(activity, "com.vivo.mirafen", false, false)
        builder.setMessage(message)
            .setIcon(appIcon)
            .setPositiveText(dialogInfo.getPositiveStr())
            .setNegativeText(dialogInfo.getNegativeStr())
            .setListener(object : PrivacyComplianceListener {
                override fun onPositiveClick() {
                    // Uses the current flag. After resetAllPermissionAgree or a full-service
                    // choice it is true, so category 1 stores typeDefault.
                    updatePermissionStatus(dialogInfo.getCategory(), allPermissionAgree)
                    val string = activity.getString(R.string.agree_text)
                    reportPermissionClick(dialogInfo, string)
                    // Only dialog ids 1 and 20 broadcast a positive-click event. Only id 1 also
                    // posts "positive" on the first-start live-data channel.
                    if (dialogInfo.getDialogId() == 1 || dialogInfo.getDialogId() == 20) {
                        EventBus2.getInstance().post(
                            DialogPositiveClickEvent(
                                dialogInfo.getDialogId(),
                                dialogInfo.getExtraInfo(),
                                dialogInfo.getSecExtraInfo()
                            )
                        )
                    }
                    if (dialogInfo.getDialogId() == 1) {
                        LiveDataBus.getInstanceLazy().createApi(INewsLiveDataMessage::class.java)
                            .onFirstStartDialogClick().post("positive")
                    }
                    // The dialog is dismissed before the task is finished and removed from
                    // recents.
                    dialog.dismiss()
                    activity.finishAndRemoveTask()
                }

                override fun onNegativeClick() {
                    // For id 1, declining does not close anything here and opens the optional
                    // dialog after 400 ms.
                    if (dialogInfo.getDialogId() == 1) {
                        handler.postDelayed({ activity.showOptionalDialog() }, 400)
                    } else {
                        // For other ids, after 200 ms id 20 broadcasts a click event, and then the
                        // main dialog is cancelled for every id handled by this branch.
                        handler.postDelayed({
                            if (dialogInfo.getDialogId() == 20) {
                                EventBus2.getInstance().post(
                                    DialogClickEvent(
                                        dialogInfo.getDialogId(),
                                        dialogInfo.getExtraInfo(),
                                        dialogInfo.getSecExtraInfo()
                                    )
                                )
                            }
                            dialog.cancel()
                        }, 200)
                    }
                }
            })
        dialog = builder.build()
        return dialog
    }

    /**
     * Builds the instruction dialog. Its content view shows text for the category and service
     * level, and its single button dismisses it and, 400 ms later, returns to the dialog chosen by
     * spanClicked.
     */
    fun createExplainDialog(dialogInfo: DialogInfo, isOnlyBasicService: Boolean): Dialog {
        val builder = AlertDialogBuilder(activity, -1)
        builder.setPositiveButton(
            activity.resources.getString(R.string.mirafen_permission_request_know)
        ) { dialog, which ->
            handler.postDelayed({
                // The flag is read when the delayed step runs, not when the button is pressed.
                if (spanClicked) {
                    activity.showAlertDialog(dialogInfo, isOnlyBasicService)
                } else {
                    activity.showOptionalDialog()
                }
            }, 400)
            dialog.dismiss()
        }
        builder.setTitle(activity.resources.getString(R.string.mirafen_permission_use_instruction))
        val contentView = LayoutInflater.from(activity)
            .inflate(R.layout.mirafen_permission_explain_dialog, null) as PermissionInstructionView
        builder.setView(contentView)
        // Set after the view is attached to the builder. The category and isOnlyBasicService
        // decide what the instruction view lists.
        contentView.setPermissionType(dialogInfo.getCategory(), isOnlyBasicService)
        return builder.create()
    }

    /**
     * Builds the second-chance dialog with three buttons. Exit cancels everything, full service
     * saves agreement, and basic service saves refusal. The last two both finish the task.
     */
    fun createOptionalDialog(dialogInfo: DialogInfo): Dialog {
        val builder = AlertDialogBuilder(activity, -2)
        // Exiting cancels this dialog and always broadcasts a click event with the dialog's ids.
        // Id 1 also posts "negative" on the first-start channel.
        builder.setNegativeButton(
            activity.resources.getString(R.string.permission_exit_application)
        ) { dialog, which ->
            dialog.cancel()
            EventBus2.getInstance().post(
                DialogClickEvent(
                    dialogInfo.getDialogId(),
                    dialogInfo.getExtraInfo(),
                    dialogInfo.getSecExtraInfo()
                )
            )
            if (dialogInfo.getDialogId() == 1) {
                LiveDataBus.getInstanceLazy().createApi(INewsLiveDataMessage::class.java)
                    .onFirstStartDialogClick().post("negative")
            }
            // Closes every dialog the activity holds, not only this one.
            activity.cancelAllDialogs()
        }
        builder.setPositiveButton(
            activity.resources.getString(R.string.permission_use_all_function_title)
        ) { dialog, which ->
            allPermissionAgree = true
            // Full service forces the flag to true before saving. For category 1 this stores
            // typeDefault.
            updatePermissionStatus(dialogInfo.getCategory(), allPermissionAgree)
            if (dialogInfo.getDialogId() == 1) {
                EventBus2.getInstance().post(
                    DialogPositiveClickEvent(
                        dialogInfo.getDialogId(),
                        dialogInfo.getExtraInfo(),
                        dialogInfo.getSecExtraInfo()
                    )
                )
                LiveDataBus.getInstanceLazy().createApi(INewsLiveDataMessage::class.java)
                    .onFirstStartDialogClick().post("positive")
            }
            dialog.dismiss()
            activity.finishAndRemoveTask()
        }
        builder.setNeutralButton(
            activity.resources.getString(R.string.permission_use_basic_function_title)
        ) { dialog, which ->
            allPermissionAgree = false
            // Basic service stores false. For category 1 this keeps typeSecond, yet for id 1 it
            // still sends the same positive events as full service.
            updatePermissionStatus(dialogInfo.getCategory(), allPermissionAgree)
            if (dialogInfo.getDialogId() == 1) {
                EventBus2.getInstance().post(
                    DialogPositiveClickEvent(
                        dialogInfo.getDialogId(),
                        dialogInfo.getExtraInfo(),
                        dialogInfo.getSecExtraInfo()
                    )
                )
                LiveDataBus.getInstanceLazy().createApi(INewsLiveDataMessage::class.java)
                    .onFirstStartDialogClick().post("positive")
            }
            dialog.dismiss()
            activity.finishAndRemoveTask()
        }

        builder.setTitle(activity.resources.getString(R.string.permission_option_title))
        val contentView = LayoutInflater.from(activity)
            .inflate(R.layout.mirafen_permission_optional_dialog, null)
        val tvExplain = contentView.findViewById<TextView>(R.id.tv_agree_explain)
        val tvAllFunction = contentView.findViewById<TextView>(R.id.tv_all_function_desc)
        val tvAllFunctionFirstDescStart =
            contentView.findViewById<TextView>(R.id.tv_basic_function_desc)
        val scrollView = contentView.findViewById<ScrollView>(R.id.sv_contain)
        // At system font levels 1 to 4, the scroll area's height is changed to wrap its content.
        // At other levels it keeps the layout's height.
        val fontSize = FontSizeUtils.getSystemLevel(activity)
        if (fontSize == 1 || fontSize == 2 || fontSize == 3 || fontSize == 4) {
            val params = scrollView.getLayoutParams()
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // Devices below API level Q get the variant of the basic-function description chosen for
        // that platform level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            tvAllFunctionFirstDescStart.setText(R.string.permission_use_basic_function_desc_new)
        } else {
            tvAllFunctionFirstDescStart.setText(R.string.permission_use_basic_function_desc_imei_new)
        }
        // Adds the description and the two clickable links to the dialog's text views.
        setupAgreementText(tvAllFunction, tvExplain)

        builder.setView(contentView)
        return builder.create()
    }

    fun getAllPermissionAgree(): Boolean {
        return allPermissionAgree
    }

    fun getSpanClicked(): Boolean {
        return spanClicked
    }

    /**
     * Picks the main dialog's message for a category. Category 1 depends on service level,
     * platform level and the widget check, categories 2 and 3 insert only ppEn, and category 4
     * depends on platform level and the widget check.
     */
    private fun buildPermissionMessage(
        category: Int,
        isOnlyBasicService: Boolean, pp: String?, ppEn: String?
    ): String {
        if (category == 1) {
            return if (!isOnlyBasicService) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ) {
                    if (SystemPropertyUtil2.isQualifiedWidget()) {
                        activity.resources.getString(
                            R.string.mirafen_permission_all_service_request_desc_new_os50,
                            pp,
                            ppEn
                        )
                    } else {
                        activity.resources.getString(
                            R.string.mirafen_permission_all_service_request_desc_new,
                            pp,
                            ppEn
                        )
                    }
                } else {
                    activity.resources.getString(
                        R.string.mirafen_permission_all_service_request_desc_new_low_version,
                        pp,
                        ppEn
                    )
                }
            } else {
                activity.resources.getString(
                    R.string.mirafen_permission_only_basic_service_request_desc_new,
                    pp,
                    ppEn
                )
            }
        } else if (category == 2) {
            // Storage categories use a single format argument, so only the instruction text
            // appears in the message.
            return activity.resources.getString(
                R.string.mirafen_permission_storage_request_expressed_card_msg,
                ppEn
            )
        } else if (category == 3) {
            return activity.resources.getString(
                R.string.mirafen_permission_storage_request_expressed_pic_msg,
                ppEn
            )
        } else if (category == 4) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (SystemPropertyUtil2.isQualifiedWidget()) {
                    return activity.resources.getString(
                        R.string.mirafen_permission_basic_service_for_secondpage_os50_new,
                        pp,
                        ppEn
                    )
                } else {
                    return activity.resources.getString(
                        R.string.mirafen_permission_basic_service_for_secondpage_new,
                        pp,
                        ppEn
                    )
                }
            } else {
                return activity.resources.getString(
                    R.string.mirafen_permission_basic_service_for_secondpage_imei_new,
                    pp,
                    ppEn
                )
            }
        }
        // Any other category gets an empty message.
        return ""
    }

    /**
     * Returns the privacy-policy string for categories 1 and 4 and the instruction string for
     * every other value, including -1.
     */
    private fun getPolicyText(category: Int): String {
        return if (category == 1 || category == 4) {
            activity.resources.getString(R.string.mirafen_privacy_policy_new)
        } else {
            activity.resources.getString(R.string.mirafen_permission_use_instruction)
        }
    }
}
