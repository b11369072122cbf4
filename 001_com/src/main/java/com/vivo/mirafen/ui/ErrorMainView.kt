/*
 * Shows an error screen made of an icon, a title and two buttons, set up once inflation finishes.
 * onFinishInflate finds the child views and pads the permission area for the navigation bar. It
 * then fills in the error icon and prompt text and makes this view the click listener for both
 * buttons. onClick sends the uninstall button to this app's system details page and the cancel
 * button to closing the launcher overlay.
 */
package com.vivo.mirafen.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.vivo.mirafen.basemodules.util.NavBarManager
import com.vivo.mirafen.news.R
import com.vivo.mirafen.ui.widget.button.CardTextButton
import app.log.AppLog

class ErrorMainView @JvmOverloads constructor(ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(ctx, attrs, defStyleAttr),
        View.OnClickListener {

    companion object {
        const val TAG = "ErrorMainView"
    }

    private var mContext: Context = context

    private var mIcon: ImageView? = null
    private var mPermissionLayout: LinearLayout? = null
    private var mTitle: TextView? = null
    private var mUninstallBtn: CardTextButton? = null
    private var mCancelBtn: CardTextButton? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        AppLog.debugLegacy(TAG, "onFinishInflate: ")
        mPermissionLayout = findViewById<View>(R.id.permission_view_layout) as LinearLayout?
        mIcon = findViewById<View>(R.id.card_headline_icon) as ImageView?
        mTitle = findViewById<View>(R.id.card_headline_title) as TextView?
        mUninstallBtn = findViewById<View>(R.id.uninstall_btn) as CardTextButton?
        mCancelBtn = findViewById<View>(R.id.cancel_btn) as CardTextButton?
        val navBarManager = NavBarManager.getInstance(mContext)
        // Bottom padding equals the cached nav bar height when the bar is shown and 0 otherwise;
        // the left padding is the same in both branches.
        if (navBarManager.isNavBarOn()) {
            if (mPermissionLayout != null) {
                mPermissionLayout!!.setPadding(resources.getDimensionPixelSize(R.dimen.mirafen_permission_left),
                        0, 0, navBarManager.cachedNavBarHeight)
            }
        } else {
            if (mPermissionLayout != null) {
                mPermissionLayout!!.setPadding(resources.getDimensionPixelSize(R.dimen.mirafen_permission_left),
                        0, 0, 0)
            }
        }
        mIcon?.setImageDrawable(resources.getDrawable(R.drawable.ic_upgrade_error, null))
        mTitle?.text = resources.getString(R.string.exception_prompt)
        mUninstallBtn?.setOnClickListener(this)
        mCancelBtn?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view, or any other id, matches no branch and is ignored.
        when (v?.id) {
            R.id.uninstall_btn -> {
                startSetting()
            }
            R.id.cancel_btn -> {
                snapToLauncher()
            }
        }
    }

    fun snapToLauncher() {
        try {
            // A null workspace makes !! throw NullPointerException, which the Exception catch only
            // logs. The home intent below runs only for a Throwable that is not an Exception, such
            // as an Error.
            OriginMainViewManager.getWorkspace()!!.closeOverlay(false)
        } catch (e: Exception) {
            AppLog.debugLegacy(TAG, "snapToLauncher: e = $e")
        } catch (t: Throwable) {
            AppLog.debugLegacy(TAG, "snapToLauncher: t = $t")
            try {
                val i = Intent("android.intent.action.MAIN")
                i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                i.addCategory("android.intent.category.HOME")
                i.putExtra("android.intent.extra.FROM_HOME_KEY", true)
                mContext.startActivity(i)
            } catch (ex: Exception) {
                AppLog.debugLegacy(TAG, "snapToLauncher: ex = $ex")
            }
        }
    }

    fun startSetting() {
        try {
            AppLog.debugLegacy(TAG, "startSetting: ")
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // NEW_TASK is required when starting an activity from a context that is not an
            // Activity, and CLEAR_TASK clears any existing task of the settings screen first.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // Builds a package URI with this app's package name, so the details page opens for
            // this app.
            intent.data = Uri.fromParts("package", mContext.packageName, null)
            mContext.startActivity(intent)
        } catch (e: Exception) {
            AppLog.debugLegacy(TAG, "startSetting: e = $e")
        }
    }

}
