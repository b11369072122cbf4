/*
 * Groups helpers that install AndroidX accessibility delegates on views, plus a cached check of
 * whether a screen reader is active. Each helper that installs a delegate replaces whatever
 * delegate the view already had. On one view, only the last such helper applied takes effect. The
 * enabled flag lives in cachedEnabled, next to a lazily fetched AccessibilityManager. initialize
 * registers a state listener and a settings observer, both of which clear that flag, and then
 * primes it. Event-sending helpers consult the flag first. The delayed view helpers post through
 * the view's handler with the view as token, so a newer post cancels an older one for the same
 * view.
 */
package com.vivo.mirafen.util

import android.content.Context
import android.database.ContentObserver
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import androidx.core.os.HandlerCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate
import com.vivo.mirafen.utils.common.MainThreadHandler
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.JvmStatic
import app.log.AppLog

object AccessibilityUtils {
    private const val TAG = "AccessibilityUtils"

    /**
     * Created on the first add; add and remove run outside any lock, and the copy-on-write list
     * lets dispatch iterate while listeners are removed.
     */
    private var stateListeners: CopyOnWriteArrayList<AccessibilityManager.AccessibilityStateChangeListener>? = null
    /**
     * The single listener currently registered with the AccessibilityManager; it forwards state
     * changes to dispatchAccessibilityStateChanged.
     */
    private var stateListener: AccessibilityManager.AccessibilityStateChangeListener? = null
    /**
     * Registered at most once. Its only job is to null cachedEnabled when the enabled-services
     * setting changes.
     */
    private var servicesObserver: ContentObserver? = null

    /**
     * Fetched from the application context by whichever of isAccessibilityEnabled,
     * registerStateListener or unregisterStateListener runs first with a usable context.
     */
    private var accessibilityManager: AccessibilityManager? = null
    /**
     * Null means "recompute on next isAccessibilityEnabled call"; the observer and the state
     * listener both reset it to null.
     */
    private var cachedEnabled: Boolean? = null

    /**
     * Forces the node to report clickable and to offer the click action even if the view itself is
     * not clickable.
     */
    @JvmStatic
    fun makeClickable(view: View?) {
        ViewCompat.setAccessibilityDelegate(
            view!!,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.isClickable = true
                    info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
                }
            }
        )
    }

    /**
     * The mirror of makeClickable: the node reports not clickable and the click action is stripped
     * after the default initialization has added it. A null view is ignored.
     */
    @JvmStatic
    fun makeNotClickable(view: View?) {
        if (view != null) {
            ViewCompat.setAccessibilityDelegate(
                view,
                object : AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        info.isClickable = false
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
                    }
                }
            )
        }
    }

    /**
     * Set the accessibility traversal order of two views, used for talkback to speak in order.
     *
     * @param mineView The view to set the order
     * @param destView The related view
     * @param isBeforeDestView If true, will set mineView before the destView, otherwise set mineView after the destView
     */
    fun setAccessibilityTraversal(mineView: View?, destView: View?, isBeforeDestView: Boolean = true) {
        // Both views are required; if either is null, the existing delegate is left untouched.
        if ((destView != null) && (mineView != null)) {
            ViewCompat.setAccessibilityDelegate(
                mineView,
                object : AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                        // The traversal link is set before super, so the view's own initialization
                        // then runs over a node that already carries it.
                        if (isBeforeDestView) {
                            info?.setTraversalBefore(destView)
                        } else {
                            info?.setTraversalAfter(destView)
                        }
                        super.onInitializeAccessibilityNodeInfo(host, info)
                    }
                }
            )
        }
    }

    /**
     * set content description for view
     */
    fun setContentDescription(view: View?, contentDescription: CharSequence?) {
        if (view != null) {
            view.contentDescription = contentDescription
        }
    }

    /**
     * The content description overriding this solution does not read out the current state when the widget is selected.
     */
    fun setContentDescriptionWithPlayingSelection(view: View?, isSelected: Boolean, contentDescription: String?, actionContent: String? = null) {
        // isSelected and both strings are captured at call time. Reflecting a new selection state
        // means calling this again.
        if (view != null) {
            ViewCompat.setAccessibilityDelegate(
                view,
                object : AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        // A selected item loses its click action, so the screen reader offers
                        // nothing to activate. An unselected one gets a click action labelled with
                        // actionContent, or an empty label when that is null.
                        if (isSelected) {
                            info?.isClickable = false
                            info?.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
                        } else {
                            info?.isClickable = true
                            info?.addAction(
                                AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                                    AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK.id,
                                    actionContent ?: ""
                                )
                            )
                        }
                        info?.contentDescription = contentDescription ?: ""
                    }
                }
            )
        }
    }

    /**
     * Set a delegate that marks the node as not selected and applies the given content description.
     */
    fun setDelegateContentDescription(view: View?, contentDescription: CharSequence?) {
        if (view != null) {
            view.accessibilityDelegate = AccessibilityDelegateWithDescription(contentDescription)
        }
    }

    /**
     * Let the callback adjust the node info (e.g. its contentDescription) every time it is initialized.
     */
    fun setAccessibilityContentDesc(view: View?, callback: ((AccessibilityNodeInfoCompat) -> Unit)?) {
        // A null callback still installs the delegate, which then only performs default
        // initialization.
        if (view != null) {
            ViewCompat.setAccessibilityDelegate(
                view,
                object : AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        callback?.invoke(info)
                    }
                }
            )
        }
    }

    /**
     * Control the activation status of accessibility.
     */
    fun setImportantForAccessibility(view: View?, importantForAccessibility: Int) {
        if (view != null) {
            // The property setter is wrapped so any exception it raises is logged instead of
            // propagated.
            try {
                view.importantForAccessibility = importantForAccessibility
            } catch (e: Exception) {
                AppLog.error(TAG, "setImportantForAccessibility:", e)
            }
        }
    }

    /**
     * Add the view type, and return the appropriate string when reading the interface via TalkBack.
     */
    fun setViewType4Talkback(view: View?, className: String?, typeName: String?) {
        if (view != null) {
            ViewCompat.setAccessibilityDelegate(
                view,
                object : AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        // className wins: typeName is used only when className is null or empty,
                        // and nothing is changed when both are empty.
                        if (!TextUtils.isEmpty(className)) {
                            info.className = className
                        } else if (!TextUtils.isEmpty(typeName)) {
                            // This is the extras key under which AndroidX stores a node's role
                            // description.
                            info.extras.putCharSequence("AccessibilityNodeInfo.roleDescription", typeName)
                        }
                    }
                }
            )
        }
    }

    /**
     * Ignore the Accessibility command.
     */
    private fun ignoreAccessibilityCommand(view: View?, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        // Returning false reports the command as not handled. The replaced action thus only
        // changes its spoken label.
        return false
    }

    /**
     * Send TalkBack Announcement
     */
    fun sendTalkbackAnnouncement(context: Context?, text: CharSequence?) {
        // This also fetches accessibilityManager on a cold cache, which the send below relies on.
        if (isAccessibilityEnabled(context)) {
            val event = AccessibilityEvent.obtain().apply {
                eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
                packageName = "com.vivo.mirafen"
                this.text.add(text)
            }
            accessibilityManager?.sendAccessibilityEvent(event)
        }
    }

    /**
     * Register the monitoring status of accessibility.
     */
    fun addStateChangeListener(listener: AccessibilityManager.AccessibilityStateChangeListener?) {
        // Null listeners are ignored, and a listener already present is not added a second time.
        if (listener != null) {
            if (stateListeners == null) {
                stateListeners = CopyOnWriteArrayList()
            }
            stateListeners?.let {
                if (!it.contains(listener)) {
                    it.add(listener)
                }
            }
        }
    }

    /**
     * Remove the monitoring status of accessibility.
     */
    fun removeStateChangeListener(listener: AccessibilityManager.AccessibilityStateChangeListener?) {
        if (listener != null) {
            stateListeners?.remove(listener)
        }
    }

    /**
     * Send accessibility events to make the view grab focus.
     */
    fun sendAccessibilityFocusEventDelayed(view: View?, delayMillis: Long = 0) {
        // Both branches do nothing unless isAccessibilityEnabled is true for the view's context.
        if (view != null) {
            val context = view.context
            if (isAccessibilityEnabled(context)) {
                // A positive delay clears the callbacks this helper posted for the view before
                // posting. Zero or a negative delay sends the event at once.
                if (delayMillis > 0) {
                    postDelayedForView(view, {
                        sendAccessibilityFocusEventLater(view)
                    }, delayMillis)
                } else {
                    sendAccessibilityFocusEvent(view)
                }
            }
        }
    }

    /**
     * Delay setting the focusable attribute of the view.
     */
    fun setFocusableDelayed(view: View?, focusable: Boolean, delayMillis: Long) {
        // The focusable change itself is skipped when no screen reader is active, not just the
        // event.
        if (view != null && isAccessibilityEnabled(view.context)) {
            postDelayedForView(view, {
                setViewFocusable(view, focusable)
            }, delayMillis)
        }
    }

    /**
     * Announce text immediately to talkback.
     */
    fun announceText(view: View?, text: CharSequence?) {
        if (view != null) {
            val context = view.context
            // With the default zero delay, current speech is cut off synchronously before
            // announcing. If accessibility is off or the interrupt throws, the text is not
            // announced at all.
            if (interruptAccessibilityServiceDelayed(context)) {
                view.announceForAccessibility(text)
            }
        }
    }

    /**
     * The view is used as the message token. removeCallbacksAndMessages(view) therefore cancels
     * only actions earlier posted for this view, not others on the shared handler. A detached view
     * has no handler; its action is queued by view.postDelayed with no cancellation of earlier
     * ones.
     */
    private fun postDelayedForView(view: View, action: Runnable, delayMillis: Long) {
        val handler = view.handler
        if (handler != null) {
            handler.removeCallbacksAndMessages(view)
            HandlerCompat.postDelayed(handler, action, view, delayMillis)
        } else {
            view.postDelayed(action, delayMillis)
        }
    }

    /**
     * After the focusable change, a hover-enter event is sent so the screen reader re-evaluates
     * the view.
     */
    private fun setViewFocusable(view: View, focusable: Boolean) {
        view.isFocusable = focusable
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
    }

    private fun sendAccessibilityFocusEventLater(view: View?) {
        sendAccessibilityFocusEvent(view)
    }

    /**
     * Send a hover-enter accessibility event to the view.
     */
    private fun sendAccessibilityFocusEvent(view: View?) {
        if (view != null) {
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
        }
    }

    /**
     * Replace the label of the click action with the given description.
     */
    fun replaceAccessibilityActionDescription(view: View?, description: String?) {
        if (view != null) {
            // The action is matched by its click id; the empty label here is only part of the key.
            ViewCompat.replaceAccessibilityAction(
                view,
                AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                    AccessibilityNodeInfoCompat.ACTION_CLICK,
                    ""
                ),
                description,
                AccessibilityViewCommand { view, arguments -> ignoreAccessibilityCommand(view, arguments) }
            )
        }
    }

    /**
     * Perform a click when the click action arrives while the view holds accessibility focus.
     */
    fun performAccessibilityClickAction(view: View?) {
        if (view != null) {
            ViewCompat.setAccessibilityDelegate(
                view,
                object : AccessibilityDelegateCompat() {
                    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
                        // Only a click arriving while this view holds accessibility focus is
                        // consumed here. Every other action, or a click without focus, goes to the
                        // default handling.
                        if (action == AccessibilityNodeInfoCompat.ACTION_CLICK && view.isAccessibilityFocused) {
                            view.performClick()
                            return true
                        }
                        return super.performAccessibilityAction(host, action, args)
                    }
                }
            )
        }
    }

    /**
     * Set the collection info and collection item info to null, in order to make talkback not announce the item's position to user.
     */
    fun removePlayListPosition(listView: RecyclerView?) {
        if (listView != null) {
            listView.setAccessibilityDelegateCompat(
                object : RecyclerViewAccessibilityDelegate(listView) {
                    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        info.setCollectionInfo(null)
                        info.setCollectionItemInfo(null)
                    }
                }
            )
        }
    }

    /**
     * Check if accessibility is enabled.
     */
    fun isAccessibilityEnabled(context: Context?): Boolean {
        // Once set, the cached value is returned for every later call, whatever context is passed,
        // until the observer or a state change clears it.
        if (cachedEnabled == null) {
            if (accessibilityManager == null) {
                accessibilityManager = context?.applicationContext?.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?
            }
            val manager = accessibilityManager
            // Touch exploration must be on as well as accessibility; otherwise the setting-based
            // screen-reader check decides. Example: enabled true and touch exploration false gives
            // false unless a listed reader package is among the enabled services.
            cachedEnabled = (manager != null && manager.isEnabled && manager.isTouchExplorationEnabled) || isScreenReaderPackageEnabled(context)
        }
        return cachedEnabled ?: false
    }

    /**
     * Make accessibility immediately interrupted.
     *
     * @param context Context used to get the accessibility manager
     * @param delayMillis When interrupted, the amount of time delayed from now.
     */
    fun interruptAccessibilityServiceDelayed(context: Context, delayMillis: Long = 0): Boolean {
        if (isAccessibilityEnabled(context)) {
            // If the manager was never obtained, nothing is interrupted and false is returned.
            accessibilityManager?.let {
                try {
                    if (delayMillis > 0) {
                        // true is returned once this call is made; the interrupt runs later on
                        // the main thread.
                        MainThreadHandler.postDelayed({
                            interruptAccessibilityServiceNow()
                        }, delayMillis)
                    } else {
                        // AccessibilityManager.interrupt throws when accessibility is off, which
                        // the cached flag may not yet reflect. The catch below logs that, and
                        // false is returned.
                        it.interrupt()
                    }
                    return true
                } catch (e: Exception) {
                    AppLog.warn(TAG, "Accessibility service is interrupted error: ", e)
                }
            }
        } else {
            AppLog.info(TAG, "Accessibility is not enabled.")
        }
        return false
    }

    /**
     * The manager is read when the posted action runs, not when it was scheduled.
     */
    private fun interruptAccessibilityServiceNow() {
        accessibilityManager?.interrupt()
    }

    /**
     * 根据系统已启用的第三方屏幕阅读APP判断当前是否开启了系统屏幕阅读
     */
    private fun isScreenReaderPackageEnabled(context: Context?): Boolean {
        if (null == context) {
            return false
        }

        try {
            val contentResolver = context.contentResolver
            val accessibilityService = Settings.Secure.getString(
                contentResolver,
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
            )
            val screenReadPkgs = Settings.Secure.getString(
                contentResolver,
                "third_srceen_read_packages"
            )
            AppLog.info(
                TAG,
                "isTopScreenReaderEnabled accessibilityService=" + accessibilityService + ";screenReadPkgs=" + screenReadPkgs
            )
            // Either setting missing or empty means no reader is known to be active.
            if (TextUtils.isEmpty(screenReadPkgs) || TextUtils.isEmpty(accessibilityService)) {
                return false
            }

            // The package setting is colon-separated, and trailing empty entries from a final
            // colon are dropped. Example: "pkg.one:pkg.two" against enabled services
            // "pkg.two/.ReaderService" matches pkg.two as a substring and returns true.
            val items = screenReadPkgs.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (item in items) {
                if (accessibilityService.contains(item)) {
                    return true
                }
            }
        } catch (e: Exception) {
            AppLog.error(TAG, "isTopScreenReaderEnabled", e)
        }

        return false
    }

    /**
     * When the accessibility is changed on the monitoring, we can dispatch the event to the listeners.
     *
     * @param context The context
     */
    private fun registerStateListener(context: Context?) {
        if (context != null) {
            // Dropping any earlier listener first keeps a repeated initialize from stacking
            // several listeners on the manager.
            unregisterStateListener(context)

            // The listener holds on to the context passed here and reuses it for every later
            // recomputation.
            stateListener = AccessibilityManager.AccessibilityStateChangeListener { enabled ->
                dispatchAccessibilityStateChanged(context, enabled)
            }

            try {
                if (accessibilityManager == null) {
                    accessibilityManager = context.applicationContext.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?
                }
                accessibilityManager?.addAccessibilityStateChangeListener(stateListener)
                // Guarded by the field, so repeated registration adds no second observer, even
                // though the listener above is replaced each time.
                if (servicesObserver == null) {
                    // With no handler, onChange is not posted to a looper; it only nulls the
                    // cache, leaving the recomputation to the next caller.
                    val observer = object : ContentObserver(null) {
                        override fun onChange(selfChange: Boolean) {
                            cachedEnabled = null
                        }
                    }
                    context.applicationContext.contentResolver.registerContentObserver(
                        Settings.Secure.getUriFor(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES), false, observer
                    )
                    servicesObserver = observer
                }
            } catch (e: Exception) {
                AppLog.debug(TAG, "registerAccessibilityStateChangeListener:,Exception:$e")
            }
        }
    }

    private fun unregisterStateListener(context: Context?) {
        if (stateListener != null) {
            try {
                if (accessibilityManager == null) {
                    accessibilityManager = context?.applicationContext?.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?
                }
                accessibilityManager?.removeAccessibilityStateChangeListener(stateListener)
            } catch (e: Exception) {
                AppLog.error(TAG, "unRegisterAccessibilityStateChangeListener: Exception:", e)
            }
        }

        // Cleared even if removal threw, so the next register starts from a clean state.
        stateListener = null
    }

    private fun dispatchAccessibilityStateChanged(context: Context, enabled: Boolean) {
        AppLog.info(TAG, "onAccessibilityStateChanged:,enabled:$enabled")

        // The cache is refreshed before listeners run, so a listener that calls
        // isAccessibilityEnabled sees the new state.
        cachedEnabled = null
        isAccessibilityEnabled(context)

        val listeners = stateListeners
        if (!listeners.isNullOrEmpty()) {
            // Listeners are walked from newest to oldest by index. If one is removed mid-dispatch,
            // the index lookup may throw. The catch turns that into null, and that slot is
            // skipped.
            for (i in listeners.size - 1 downTo 0) {
                try {
                    listeners[i]
                } catch (e: Exception) {
                    null
                }.let { listener ->
                    listener?.onAccessibilityStateChanged(enabled)
                }
            }
        }
    }

    /**
     * The listener is registered before the cache is primed, so a change arriving afterwards
     * invalidates the primed value.
     */
    fun initialize(context: Context?) {
        registerStateListener(context)
        isAccessibilityEnabled(context)
    }
}
