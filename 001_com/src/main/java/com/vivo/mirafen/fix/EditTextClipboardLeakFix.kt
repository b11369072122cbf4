/*
 * Detaches a listener that a device-specific ClipboardManager keeps, so the clipboard stops
 * referencing the activity. The constructor looks up three hidden methods by reflection in order,
 * and any failure is logged. clearClipboardListener reuses a weakly cached ClipboardManager and
 * reads the package name it recorded. Only when that name matches the activity's package does it
 * clear both the listener and the package name. Every error in that path is caught and logged.
 */
package com.vivo.mirafen.fix

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import app.log.AppLog
import java.lang.ref.WeakReference
import java.lang.reflect.Method

/**
 * 清除 vivo 系统 ClipboardManager 上设置的剪贴板监听，避免其持有 Activity 导致泄漏。
 */
internal class EditTextClipboardLeakFix {
    /**
     * These are filled in order, so a failed lookup leaves it and each later handle null;
     * setListenerMethod is then null, and clearClipboardListener returns early.
     */
    private var getPackageNameMethod: Method? = null
    private var setPackageNameMethod: Method? = null
    private var setListenerMethod: Method? = null

    /**
     * Weak cache so the service is not fetched on each call and this object does not keep it
     * alive.
     */
    private var clipboardRef: WeakReference<ClipboardManager>? = null

    init {
        try {
            initMethods()
        } catch (t: Throwable) {
            AppLog.errorWithThrowable(ISSUE_TAG, "initialized failed.", t)
        }
    }

    private fun initMethods() {
        getPackageNameMethod = ClipboardManager::class.java.getDeclaredMethod("getPackageName")
        getPackageNameMethod?.let {
            it.isAccessible = true
        }

        setPackageNameMethod =
            ClipboardManager::class.java.getDeclaredMethod("setPackageName", String::class.java)
        setPackageNameMethod?.let {
            it.isAccessible = true
        }

        // The parameter type is loaded by name; where that class does not exist, Class.forName
        // throws and the constructor's catch logs it.
        setListenerMethod = ClipboardManager::class.java.getDeclaredMethod(
            "setClipboardListener",
            Class.forName("vivo.app.clipboard.IClipboardDialogListener")
        )
        setListenerMethod?.let {
            it.isAccessible = true
        }
    }

    fun clearClipboardListener(activity: Activity) {
        try {
            val getPackageName = getPackageNameMethod
            val setListener = setListenerMethod
            if (getPackageName == null || setListener == null) {
                return
            }
            var clipboard: ClipboardManager? = clipboardRef?.get()
            if (clipboard == null) {
                clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                if (clipboard != null) {
                    clipboardRef = WeakReference(clipboard)
                }
            }
            // May return null; TextUtils.equals then yields false, because the activity's package
            // name is non-null, so nothing is cleared.
            val packageName = getPackageName.invoke(clipboard) as String?

            // 仅当剪贴板记录的包名与当前应用一致时才清除 Listener
            if (TextUtils.equals(activity.packageName, packageName)) {
                // Passing null as the argument clears the listener; setPackageName uses a safe
                // call because only getPackageName and setListener are required above.
                setListener.invoke(clipboard, null)
                setPackageNameMethod?.invoke(clipboard, null)
                AppLog.debugLegacy(ISSUE_TAG, "Fix leak EditText ClipboardManager#setClipboardListener to $activity")
            }
        } catch (throwable: Throwable) {
            AppLog.errorWithThrowable(ISSUE_TAG, "clearLeakReference error", throwable)
        }
    }

    private companion object {
        private const val ISSUE_TAG = "EditTextClipboardFixLeak"
    }
}
