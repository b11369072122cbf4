/*
 * Checks and requests storage access, choosing one strategy per instance from the SDK level. Below
 * Android R, both read and write external storage must be granted at runtime. A request either
 * shows the system prompt or, when a stored preference flag is true, a dialog that leads to the
 * app's details settings. From R on, only all-files access counts, read by reflection, and every
 * request shows a dialog leading to the all-files access screen. Both strategies share the base
 * class's dialog, whose positive button calls the strategy's startSetting with the caller's
 * request code.
 */
package com.vivo.mirafen.news.utils

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.text.Html
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.log.AppLog
import com.torviria.widget.dialog.VAlertDialogBuilder
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.news.R
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.utils.common.SystemPropertyUtil2

/**
 * 存储权限校验
 */
class NewsStoragePermissionChecker {
    companion object {
        private const val ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION = "android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION"
        /**
         * Prefixed to the package name to form a URI such as package:<package name>, which aims a
         * settings screen at this app.
         */
        private const val PACKAGE_URL_SCHEME = "package:"
        private const val TAG = "NewsStoragePermissionChecker"
        /**
         * Request code the below-R strategy always passes to the runtime prompt, whatever
         * requestCode it was given, so onRequestPermissionsResult must match this value.
         */
        const val PERMISSION_STORAGE_REQUEST_CODE = 88
        const val REQUEST_CODE_STORAGE_MANAGE = 108
        /**
         * When this preference in STORAGE_PERMISSION_PREFS_NAME is true, the below-R request shows
         * the settings dialog instead of the system prompt.
         */
        const val KEY_GRANTED_NOT_STORAGE_ALERT = "granted_storage_not_alert"
        const val STORAGE_PERMISSION_PREFS_NAME = "storage_permission_prefs"
    }

    /**
     * When the version is lower than Android R
     * need storage AND
     * When the version is R
     * need additional manage-storage
     */
    private val permissionChecker: IPermissionChecker = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // Picked once per instance, so each NewsStoragePermissionChecker has its own strategy and
        // its own dialog guard.
        PermissionCheckerAboveR()
    } else {
        PermissionCheckerBelowR()
    }

    /**
     * check storage permission granted
     */
    fun isStoragePermissionGranted(context: Context): Boolean {
        val result = permissionChecker.checkStoragePermissionGranted(context)
        AppLog.debugLegacy(TAG, "isStoragePermissionGranted: result = $result")
        return result
    }

    /**
     * request storage permission
     */
    fun requestStoragePermission(activity: Activity, requestCode: Int, clickListener: DialogInterface.OnClickListener?) {
        AppLog.debugLegacy(TAG, "requestStoragePermission: ")
        permissionChecker.requestStoragePermission(activity, requestCode, clickListener)
    }

    /**
     * startSetting is also called by the base dialog's positive button, so each strategy decides
     * where the user is sent.
     */
    interface IPermissionChecker {
        /**
         * check this permission granted
         */
        fun checkStoragePermissionGranted(context: Context): Boolean

        /**
         * request permission
         */
        fun requestStoragePermission(activity: Activity, requestCode: Int, clickListener: DialogInterface.OnClickListener?)
        /**
         * start the setting item
         */
        fun startSetting(activity: Activity, requestCode: Int)
    }

    /**
     * Base Permission Class
     */
    open class PermissionCheckBase : IPermissionChecker {
        private var mOneAuthDialog: Dialog? = null
        protected fun showPermissionDialog(activity: Activity, requestCode: Int) {
            // The message resource depends on the ROM version check; it is passed through
            // Html.fromHtml below, so it may hold markup.
            val msg = if (SystemPropertyUtil2.isRomVersionAtLeast14()) {
                activity.resources.getString(R.string.permission_storage_setting_tip_os4)
            } else {
                activity.resources.getString(R.string.permission_storage_setting_tip_new)
            }
            // A second request while the earlier dialog is showing returns here, so dialogs do not
            // stack; a dismissed dialog does not block a new one.
            if (mOneAuthDialog != null && mOneAuthDialog!!.isShowing) {
                AppLog.debugLegacy(TAG, "showPermissionDialog: null return")
                return
            }
            try {
                val dialog: Dialog
                dialog = VAlertDialogBuilder(activity, -2)
                        .E(activity.resources.getString(R.string.apply_for_permission))
                        // message
                        .p(Html.fromHtml(msg))
                        // negative
                        .s(activity.resources.getString(R.string.cancel)) { _, _ -> AppLog.debugLegacy(TAG, "Click button of cancel.") }
                        // positive setting
                        .A(activity.resources.getString(R.string.to_setting)) { _, _ -> startSetting(activity, requestCode) }.a()
                // Stored before show, so if show fails, isShowing stays false and the next call
                // builds a new dialog.
                mOneAuthDialog = dialog
                // The user can leave only through the two buttons, not with back or a touch
                // outside.
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                // A failing show is only logged as a warning; the outer catch covers failures
                // while building the dialog.
                try {
                    dialog.show()
                } catch (e: Exception) {
                    AppLog.warnLegacy(TAG, "showPermissionDialog: $e")
                }
            } catch (e: Exception) {
                AppLog.errorWithThrowable(TAG, "showPermissionDialog: error ", e)
            }
        }

        override fun checkStoragePermissionGranted(context: Context): Boolean {
            return false
        }

        override fun requestStoragePermission(activity: Activity, requestCode: Int, clickListener: DialogInterface.OnClickListener?) {
        }

        override fun startSetting(activity: Activity, requestCode: Int) {

        }
    }

    /**
     * The permission Check class for Android version less than R(30)
     */
    class PermissionCheckerBelowR : PermissionCheckBase() {
        /**
         * Returns false at the first permission not granted; with no permissions the loop is
         * skipped and the result is true.
         */
        private fun checkPermission(context: Context, vararg permissions: String): Boolean {
            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
            return true
        }

        override fun checkStoragePermissionGranted(context: Context): Boolean {
            return checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        }

        override fun requestStoragePermission(activity: Activity, requestCode: Int, clickListener: DialogInterface.OnClickListener?) {
            // A true flag sends the user to the dialog and from there to settings; otherwise the
            // system prompt asks for both permissions.
            val notAlert = SharedPreferenceUtils.getBooleanPreference(activity.applicationContext, STORAGE_PERMISSION_PREFS_NAME, KEY_GRANTED_NOT_STORAGE_ALERT)
            if (notAlert) {
                showPermissionDialog(activity, requestCode)
            } else {
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE), PERMISSION_STORAGE_REQUEST_CODE)
            }
        }

        override fun startSetting(activity: Activity, requestCode: Int) {
            // Opens this app's details settings page; the result comes back to onActivityResult
            // with the caller's requestCode, and a failed start is only logged.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.parse(PACKAGE_URL_SCHEME + activity.packageName)
            intent.data = uri
            try {
                activity.startActivityForResult(intent, requestCode)
            } catch (e: Exception) {
                AppLog.warnWithThrowable(TAG, "startSetting error: ", e)
            }
        }
    }

    /**
     * more than or equal to Android R
     */
    class PermissionCheckerAboveR : PermissionCheckBase() {
        private fun isExternalStorageManager(): Boolean {
            // Environment.isExternalStorageManager is called by reflection; a null or non-Boolean
            // result counts as not granted.
            val res = ReflectUtils2.invokeStaticMethod(Environment::class.java.name, "isExternalStorageManager")
            return res is Boolean && res
        }

        override fun checkStoragePermissionGranted(context: Context): Boolean {
            return isExternalStorageManager()
        }

        override fun requestStoragePermission(activity: Activity, requestCode: Int, clickListener: DialogInterface.OnClickListener?) {
            // No system prompt is used here; each request goes through the dialog, which does
            // nothing new while an earlier one is showing.
            showPermissionDialog(activity, requestCode)
        }

        override fun startSetting(activity: Activity, requestCode: Int) {
            // Same flow as below R, but aimed at the all-files access screen.
            val intent = Intent(ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
            val uri = Uri.parse(PACKAGE_URL_SCHEME + activity.packageName)
            intent.data = uri
            try {
                activity.startActivityForResult(intent, requestCode)
            } catch (e: Exception) {
                AppLog.warnWithThrowable(TAG, "startSetting error: ", e)
            }
        }
    }
}
