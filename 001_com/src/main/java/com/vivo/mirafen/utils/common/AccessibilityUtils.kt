/*
 * Tracks, for the whole process, whether a screen reader counts as on, and offers helpers that
 * announce text, interrupt speech, move accessibility focus and shape how views are described to
 * accessibility services. init or initAccessibilityState registers a listener with the system
 * AccessibilityManager and a settings observer. Both of these only clear a cached enabled flag.
 * isAccessibilityEnabled rebuilds that flag on demand, and the listener also passes each change on
 * to callers added through addStateListener. Most announce and focus helpers check the flag first,
 * so they do nothing until accessibility counts as on. Most view helpers install a new
 * accessibility delegate, so when several are called on one view the last one wins.
 */
package com.vivo.mirafen.utils.common

import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityManager.AccessibilityStateChangeListener
import android.view.accessibility.AccessibilityNodeInfo
import androidx.core.os.HandlerCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate
import app.log.AppLog
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.JvmStatic

object AccessibilityUtils {
    private const val Tag = "AccessibilityUtils"
    /**
     * Fetched lazily from the application context and then reused by every method.
     * sendAnnouncement and interruptAccessibilityNow use it without fetching it, so they do
     * nothing until a call that takes a context has filled it.
     */
    private var accessibilityManager: AccessibilityManager? = null
    /**
     * Null means unknown. The system listener and the settings observer reset it to null, and the
     * next isAccessibilityEnabled call recomputes and stores it.
     */
    private var accessibilityEnabledCache: Boolean? = null

    /**
     * Callers' listeners, created on the first add. dispatchStateChanged only reaches them once
     * registerStateListener has put the system listener in place.
     */
    private var stateListeners: CopyOnWriteArrayList<AccessibilityStateChangeListener>? = null
    /**
     * The single listener registered with the system; it is replaced on each registerStateListener
     * call.
     */
    private var stateListener: AccessibilityStateChangeListener? = null
    /**
     * Registered at most once, because registerStateListener only makes it while this is null.
     */
    private var servicesObserver: ContentObserver? = null

    /** Registers the system accessibility state listener; a repeated call keeps only one. */
    @JvmStatic
    fun init(context: Context?) {
        registerStateListener(context)
    }

    /**
     * 注册监听
     */
    private fun registerStateListener(context: Context?) {
        if (context != null) {
            unregisterStateListener(context)
            // The listener captures this context and hands it to dispatchStateChanged, which needs
            // it to re-read the flag. The context stays referenced for as long as this listener is
            // kept.
            stateListener = AccessibilityStateChangeListener { enabled ->
                dispatchStateChanged(context, enabled)
            }
            try {
                // An already fetched manager is reused, and a new one is always fetched from the
                // application context rather than the given one.
                accessibilityManager = if (accessibilityManager == null) context.applicationContext.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager? else accessibilityManager
                stateListener?.let { accessibilityManager?.addAccessibilityStateChangeListener(it) }
                // Later calls with another context reuse the first observer instead of adding a
                // second one.
                if (servicesObserver == null) {
                    // No Handler is passed, so onChange is not posted to any looper's queue.
                    val observer = object : ContentObserver(null) {
                        override fun onChange(selfChange: Boolean) {
                            // Only the cache is cleared. The flag is recomputed on the next query,
                            // and no listener in stateListeners is told of this change.
                            accessibilityEnabledCache = null
                        }
                    }
                    // With notifyForDescendants false, only changes to this exact setting URI
                    // reach the observer.
                    context.applicationContext.contentResolver.registerContentObserver(
                        Settings.Secure.getUriFor(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES), false, observer
                    )
                    servicesObserver = observer
                }
            } catch (e: Exception) {
                // A failure is only logged; fields assigned before the exception keep their new
                // values.
                AppLog.error(Tag, "registerAccessibilityStateChangeListener:,Exception:$e")
            }
        }
    }

    /**
     * A null listener, or one already in the list, is ignored. Listeners are called in reverse
     * order of adding (see dispatchStateChanged).
     */
    fun addStateListener(outAccessibilityStateChangeListener: AccessibilityStateChangeListener?) {
        outAccessibilityStateChangeListener?.let { listener ->
            if (stateListeners == null) {
                stateListeners = CopyOnWriteArrayList()
            }
            if (!stateListeners!!.contains(listener)) {
                stateListeners?.add(listener)
            }
        }
    }

    fun removeStateListener(outAccessibilityStateChangeListener: AccessibilityStateChangeListener?) {
        // A null or unknown listener leaves the list unchanged.
        outAccessibilityStateChangeListener?.let { listener -> stateListeners?.remove(listener) }
    }

    fun announceIfEnabled(context: Context?, text: CharSequence?) {
        // Unlike announceText, this does not interrupt speech that is already playing. A null
        // text, or accessibility off, sends nothing.
        if (text != null && isAccessibilityEnabled(context)) {
            sendAnnouncement(text)
        }
    }

    /** Same as announceIfEnabled: the text is read out only while accessibility is on. */
    fun announceForAccessibility(context: Context?, text: CharSequence?) {
        announceIfEnabled(context, text)
    }

    /** Same as announceIfEnabled, under the name the news and widget views call. */
    fun announce(context: Context?, text: CharSequence?) {
        announceIfEnabled(context, text)
    }

    /** Same as delayAccessibilityFocus: the current speech is interrupted only after delayTime ms. */
    fun delayAccessibility(context: Context, delayTime: Long) {
        delayAccessibilityFocus(context, delayTime)
    }

    /**
     * 创建listener,监听state变化
     */
    private fun dispatchStateChanged(context: Context, enabled: Boolean) {
        if (AppLog.logEnabled) {
            AppLog.d(Tag, "onAccessibilityStateChanged:,enabled:$enabled")
        }
        // Clearing the cache and then querying it at once rebuilds it, so listeners that call
        // isAccessibilityEnabled see the new state. The enabled value they receive is the system's
        // own value. It can differ from the cache, which also needs touch exploration and can be
        // true through isTopScreenReaderEnabled.
        accessibilityEnabledCache = null
        isAccessibilityEnabled(context)
        if (stateListeners.isNullOrEmpty()) {
            return
        }
        // The loop walks down from the last index. If a listener is removed meanwhile and an index
        // falls out of range, the read throws, gives null, and that slot is skipped instead of
        // ending the loop. Example: with three listeners, indexes 2, 1 and 0 are called in that
        // order.
        for (i in stateListeners!!.size - 1 downTo 0) {
            val listener = try {
                stateListeners!![i]
            } catch (e: Exception) {
                null
            }
            listener?.onAccessibilityStateChanged(enabled)
        }
    }

    /**
     * True when the manager is enabled with touch exploration, or when isTopScreenReaderEnabled
     * matches. A null context before any manager is fetched yields false, and that false stays
     * cached until the next reset.
     */
    fun isAccessibilityEnabled(context: Context?): Boolean {
        if (accessibilityEnabledCache == null) {
            accessibilityManager = if (accessibilityManager == null) context?.applicationContext?.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager? else accessibilityManager
            // Example: the manager is enabled but touch exploration is off, so the first test is
            // false and the settings check alone decides.
            accessibilityEnabledCache = accessibilityManager?.run { isEnabled && isTouchExplorationEnabled } == true || isTopScreenReaderEnabled(context)
        }
        return accessibilityEnabledCache == true
    }

    /**
     * 打断播报,需传递context，可判断无障碍是否开启
     */
    fun interruptAccessibilityService(context: Context, delayTime: Long = 0): Boolean {
        // Returns true when an interrupt was made or scheduled; with a delay, true only means the
        // task was posted. Returns false when accessibility is off, no manager is held, or the
        // call throws.
        if (isAccessibilityEnabled(context)) {
            accessibilityManager?.let { manager ->
                try {
                    if (delayTime > 0) {
                        // Each call posts its own task and earlier ones are not removed, so three
                        // quick calls interrupt three times.
                        MainThreadHandler.postDelayed(Runnable { interruptAccessibilityNow() }, delayTime)
                    } else {
                        manager.interrupt()
                    }
                    return true
                } catch (e: Exception) {
                    AppLog.warnWithThrowable(Tag, "Accessibility service is interrupted error: ", e)
                    return false
                }
            }
        } else {
            AppLog.warn(Tag, "Accessibility is not enabled.")
        }
        return false
    }

    /**
     * 组件的语音播报，播报前中断当前播音
     */
    fun announceText(view: View?, text: CharSequence?) {
        // The view only supplies a context. The announcement is sent only if the interrupt
        // succeeded, which also proves that accessibility is on.
        if (view != null && text != null && interruptAccessibilityService(view.context)) {
            sendAnnouncement(text)
        }
    }

    /**
     * 延迟打断当前播报，让新弹出的窗口获得无障碍焦点
     */
    fun delayAccessibilityFocus(context: Context, delayTime: Long) {
        // The Boolean result of interruptAccessibilityService is dropped here.
        interruptAccessibilityService(context, delayTime)
    }

    /**
     * Sends a hover-enter event for the view, at once on the calling thread when delayTime is 0 or
     * less, otherwise later. Accessibility is checked at call time, not when the delayed task
     * runs.
     */
    fun sendAccessibilityFocusEventDelayed(view: View?, delayTime: Long = 0) {
        view?.run {
            if (isAccessibilityEnabled(context)) {
                if (delayTime > 0) {
                    // Clears only the callbacks posted here for this view. When the view is
                    // detached the handler is null and nothing is cleared.
                    postDelayedForView(this, {
                        notifyAccessibilityFocus(this)
                    }, delayTime)
                } else {
                    sendAccessibilityFocusEvent(this)
                }
            }
        }

    }

    /**
     * 设置是否可聚焦
     */
    fun applyFocusableDelayed(view: View?, focusable: Boolean, delayTime: Long) {
        // The focusable flag changes only if accessibility is on at call time; otherwise the view
        // keeps its current focusable value.
        if (view != null && isAccessibilityEnabled(view.context)) {
            // This also clears what was posted here for the view before. The change is always
            // posted, so a delay of 0 still runs on a later loop pass.
            postDelayedForView(view, {
                sendFocusableChanged(view, focusable)
            }, delayTime)
        }
    }

    /**
     * Lets the screen reader focus the view as one item, read by its content description.
     */
    fun setAccessibilityFocusable(view: View?) {
        view?.let {
            it.isFocusable = true
            it.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        }
    }

    /**
     * 声明无障碍表情获焦类型
     */
    fun setAccessibilityClassName(view: View?, className: String?, typeName: String?) {
        view?.let {
            // Replaces any earlier delegate on the view, such as one set by
            // setContentDescriptionWithPlayingSelection. When both names are empty, the node keeps
            // its defaults.
            ViewCompat.setAccessibilityDelegate(it, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View, info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    // 统一优先系统的className，为空时才设置roleDescription
                    if (!TextUtils.isEmpty(className)) {
                        info.className = className
                    } else if (!TextUtils.isEmpty(typeName)) {
                        // The role description goes into the node's extras under a fixed key, not
                        // into a node field.
                        info.extras
                            .putCharSequence("AccessibilityNodeInfo.roleDescription", typeName)
                    }
                }
            })
        }
    }

    /**
     * Lets the callback fill the node info each time accessibility asks for it, so the
     * description follows the view's current state. Replaces the view's accessibility delegate.
     */
    fun setAccessibilityNodeInfoCallback(view: View?, callback: (AccessibilityNodeInfoCompat) -> Unit) {
        view?.let {
            ViewCompat.setAccessibilityDelegate(it, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View, info: AccessibilityNodeInfoCompat
                ) {
                    // The callback runs after the default filling, so whatever it sets overrides
                    // the defaults.
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    callback(info)
                }
            })
        }
    }

    /**
     * Names the view's click action for accessibility with the description. Replaces the click
     * action label only; the click itself stays with the view.
     */
    fun setClickDescription(view: View?, description: CharSequence?) {
        view?.let {
            ViewCompat.replaceAccessibilityAction(it, AccessibilityActionCompat.ACTION_CLICK, description, null)
        }
    }

    /**
     * Gives the view its content description and has it read as a button.
     */
    fun setContentDescriptionAsButton(view: View?, contentDescription: CharSequence?) {
        // The description is set on the view first, and then a delegate reporting the Button class
        // replaces any earlier delegate. A null description leaves the old description in place
        // but still sets the class.
        setContentDescription(view, contentDescription)
        setAccessibilityClassName(view, android.widget.Button::class.java.name, null)
    }

    /**
     * 设置无障碍ContentDescription
     */
    fun setContentDescription(view: View?, contentDescription: CharSequence?) {
        // A null description leaves the view as it is; an empty string is still applied.
        view?.takeIf { contentDescription != null }?.let {
            it.contentDescription = contentDescription
        }
    }

    fun setViewContentDescription(view: View?, contentDescription: CharSequence?) {
        view?.takeIf { contentDescription != null }?.let {
            // Uses the platform delegate and replaces any delegate already set. The node always
            // reports not selected and the given text, while the view's own contentDescription
            // field is left unchanged.
            it.accessibilityDelegate = object : View.AccessibilityDelegate() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View, info: AccessibilityNodeInfo,
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.isSelected = false
                    info.contentDescription = contentDescription
                }
            }
        }
    }

    /**
     * 用代理设置无障碍ContentDescription,当播放选中状态回调
     */
    fun setContentDescriptionWithPlayingSelection(
        view: View?,
        isSelected: Boolean,
        contentDescription: String?,
        stateDescription: CharSequence? = null,
        actionContent: String? = null,
    ) {
        // The texts are captured at call time, so a rebound row must call this again to change
        // them. Selected: the click action is removed. Not selected: a click action is added with
        // actionContent as its label, or an empty label when that is null.
        view?.takeIf { contentDescription != null }?.let {
            ViewCompat.setAccessibilityDelegate(it, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View, info: AccessibilityNodeInfoCompat,
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)

                    stateDescription?.let {
                        info?.stateDescription = it
                    }

                    if (isSelected) {
                        info?.isClickable = false
                        info?.removeAction(AccessibilityActionCompat.ACTION_CLICK)
                    } else {
                        info?.isClickable = true
                        // The id of the standard click action is reused, so only the spoken label
                        // differs from the default.
                        info?.addAction(AccessibilityActionCompat(AccessibilityActionCompat.ACTION_CLICK.id, actionContent
                            ?: ""))
                    }
                    info?.contentDescription = contentDescription
                }
            })
        }
    }

    /** Same as setContentDescriptionWithPlayingSelection, under the name the settings items call. */
    fun setItemAccessibility(
        view: View?,
        isSelected: Boolean,
        contentDescription: String?,
        stateDescription: CharSequence? = null,
        actionContent: String? = null,
    ) {
        setContentDescriptionWithPlayingSelection(view, isSelected, contentDescription, stateDescription, actionContent)
    }

    /**
     * view设置不可被无障碍选中
     */
    @JvmStatic
    fun makeAccessibilityNotClickable(view: View?) {
        view?.let {
            // Only the node reported to accessibility changes; the view's own clickable flag is
            // not touched.
            ViewCompat.setAccessibilityDelegate(it, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View, info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.isClickable = false
                    info.removeAction(AccessibilityActionCompat.ACTION_CLICK)
                }
            })
        }
    }

    /**
     * view设置可被无障碍选中
     */
    @JvmStatic
    fun makeAccessibilityClickable(view: View?) {
        // Needs a non-null view, since view!! throws a NullPointerException on null.
        ViewCompat.setAccessibilityDelegate(view!!, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isClickable = true
                info.addAction(AccessibilityActionCompat.ACTION_CLICK)
            }
        })
    }

    /**
     * 替换无障碍点击播报信息
     */
    fun replaceClickAction(view: View?, description: String?) {
        // Both arguments must be non-null, and the accessibility state is not checked. The
        // description becomes the spoken label of the click action, and the command attached to it
        // always returns false, so it reports the action as not handled by itself.
        if (view != null && description != null)
            ViewCompat.replaceAccessibilityAction(
                view,
                AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, ""),
                description
            ) { actionView, arguments -> rejectClickCommand(actionView, arguments) }
    }

    /**
     * 替换无障碍长按播报信息
     */
    fun replaceLongClickAction(view: View?, description: String?) {
        // Same as replaceClickAction, but for the long-click action.
        if (view != null && description != null)
            ViewCompat.replaceAccessibilityAction(
                view,
                AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_LONG_CLICK, ""),
                description
            ) { actionView, arguments -> rejectLongClickCommand(actionView, arguments) }
    }

    /**
     *  内部方法
     */
    private fun unregisterStateListener(context: Context?) {
        // The manager is fetched here if needed so the old listener can be removed. stateListener
        // is cleared even when the removal throws.
        stateListener?.let {
            try {
                if (accessibilityManager == null) {
                    accessibilityManager =
                        context?.applicationContext?.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?
                }
                accessibilityManager?.removeAccessibilityStateChangeListener(it)
            } catch (e: java.lang.Exception) {
                AppLog.errorWithThrowable(
                    Tag,
                    "unRegisterAccessibilityStateChangeListener: Exception:",
                    e
                )
            }
        }
        stateListener = null
    }

    /**
     * 内部方法
     */
    private fun postDelayedForView(view: View, action: Runnable, delayTime: Long) {
        // Callbacks are posted with the view as their token, so this removal cancels anything
        // posted through here for the same view. A pending focus event from
        // sendAccessibilityFocusEventDelayed is cancelled by a later applyFocusableDelayed, and
        // the other way round. When the view is detached, View.postDelayed queues the action until
        // attach without a token, so nothing here cancels it afterwards.
        val handler = view.handler
        if (handler != null) {
            handler.removeCallbacksAndMessages(view)
            HandlerCompat.postDelayed(handler, action, view, delayTime)
        } else {
            view.postDelayed(action, delayTime)
        }
    }

    /**
     * 内部方法
     */
    private fun notifyAccessibilityFocus(view: View?) {
        sendAccessibilityFocusEvent(view)
    }

    /**
     * 内部方法
     */
    private fun sendFocusableChanged(view: View, focusable: Boolean) {
        // The flag is set before the event is sent. The event is the same hover-enter event that
        // sendAccessibilityFocusEvent sends.
        view.isFocusable = focusable
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
    }

    /**
     * 内部方法
     */
    private fun sendAnnouncement(announcement: CharSequence) {
        // Builds an announcement event holding a single text. Callers check isAccessibilityEnabled
        // before calling this; with no manager held, nothing is sent.
        val event = AccessibilityEvent.obtain()
        event.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
        // The package name is a fixed string here, not read from a context.
        event.packageName = "com.vivo.mirafen"
        event.text.add(announcement)
        accessibilityManager?.run {
            sendAccessibilityEvent(event)
        }
    }

    /**
     * 内部方法
     */
    private fun interruptAccessibilityNow() {
        // Runs from the delayed task and uses whatever manager is held at that moment.
        accessibilityManager?.let {
            it.interrupt()
        }
    }

    /**
     * 内部方法
     */
    private fun isTopScreenReaderEnabled(context: Context?): Boolean {
        // Reads two secure settings and returns true when any entry of the second, split on
        // colons, appears as a plain substring of the enabled-services string. Example: "a:b:"
        // splits into "a", "b" and "" and the trailing empty piece is dropped; "x/.S:a/.R"
        // contains "a", so the result is true.
        if (context == null) {
            return false
        }
        try {
            val resolver: ContentResolver = context.contentResolver
            val accessibilityService = Settings.Secure.getString(
                resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
            )
            val screenReadPkgs = Settings.Secure.getString(
                resolver, "third_srceen_read_packages"
            )
            if (AppLog.logEnabled) {
                AppLog.d(
                    Tag,
                    "isTopScreenReaderEnabled accessibilityService=$accessibilityService;screenReadPkgs=$screenReadPkgs"
                )
            }
            // A missing or empty value in either setting means no match.
            if (TextUtils.isEmpty(screenReadPkgs) || TextUtils.isEmpty(accessibilityService)) {
                return false
            }
            screenReadPkgs!!.split(Regex(":"))
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
                .forEach {
                    if (accessibilityService!!.contains(it)) {
                        return true
                    }
                }
        } catch (e: Exception) {
            // Any exception is logged, and the method then falls through to false.
            AppLog.errorWithThrowable(Tag, "isTopScreenReaderEnabled", e)
        }
        return false
    }

    /**
     * 内部方法-模拟方法
     */
    private fun rejectClickCommand(
        view: View?,
        arguments: AccessibilityViewCommand.CommandArguments?,
    ): Boolean {
        // Always reports the command as not handled; both arguments are ignored.
        return false
    }

    /**
     * 内部方法-模拟方法
     */
    private fun rejectLongClickCommand(
        view: View?,
        arguments: AccessibilityViewCommand.CommandArguments?,
    ): Boolean {
        // Same as rejectClickCommand, for the long-click action.
        return false
    }

    /**
     * 内部方法
     */
    private fun sendAccessibilityFocusEvent(view: View?) {
        view?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
    }


    /**
     * 进行页的初始化
     */
    fun initAccessibilityState(context: Context?) {
        registerStateListener(context)
        // Unlike init, this fills the cache at once rather than at the first query.
        isAccessibilityEnabled(context)
    }

    /**
     * 点级动效点击无障碍代理，已获焦未点击时也可处理点击事件
     */
    fun performAccessibilityClickAction(view: View?) {
        view?.let {
            // Replaces any earlier delegate. A click action calls performClick only while the view
            // already holds accessibility focus; any other action, or the case without focus, goes
            // to the default handling.
            ViewCompat.setAccessibilityDelegate(it, object : AccessibilityDelegateCompat() {
                override fun performAccessibilityAction(
                    host: View, action: Int, args: Bundle?,
                ): Boolean {
                    if (action == AccessibilityNodeInfoCompat.ACTION_CLICK && view.isAccessibilityFocused) {
                        view.performClick()
                        return true
                    }
                    return super.performAccessibilityAction(host, action, args)
                }
            })
        }
    }

    /**
     * The listener sees each event before the default filling, so fields that super sets are not
     * yet filled when it runs. The caller must install this delegate on a view.
     */
    class FocusedListenerDelegate : AccessibilityDelegateCompat() {
        var focusListener: ((AccessibilityEvent) -> Unit)? = null

        override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
            focusListener?.invoke(event)
            super.onInitializeAccessibilityEvent(host, event)
        }
    }
    /**
     * Announces a text whenever the view builds a click event, and reports a class name or,
     * failing that, a role description. Its three fields are read each time a callback runs, so
     * changing them takes effect at the next event or node.
     */
    class AutoBroadcastDelegate : AccessibilityDelegateCompat() {
        var announcement: CharSequence? = null
        var roleDescription: String? = null
        var className: String? = null

        override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
            super.onInitializeAccessibilityEvent(host, event)
            if (event.eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                // This runs while the click event is being built, so the announcement is made for
                // each click event the view reports.
                host.announceForAccessibility(announcement)
            }
        }

        override fun onInitializeAccessibilityNodeInfo(
            host: View, info: AccessibilityNodeInfoCompat,
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // Same rule as setAccessibilityClassName: a non-empty className wins, and
            // roleDescription is used only when the class name is empty.
            if (!TextUtils.isEmpty(className)) {
                info?.className = className
            } else if (!TextUtils.isEmpty(roleDescription)) {
                info?.extras?.putCharSequence(
                    "AccessibilityNodeInfo.roleDescription",
                    roleDescription
                )
            }
        }
    }

    fun setAccessibilityContentDesc(
        view: View?, callback: ((AccessibilityNodeInfoCompat) -> Unit)?,
    ) {
        view?.let {
            // Unlike setAccessibilityNodeInfoCallback, the callback may be null. The earlier
            // delegate is still replaced and only the default filling remains.
            ViewCompat.setAccessibilityDelegate(it, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View, info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    callback?.invoke(info)
                }
            })
        }
    }

    /**
     * 设置遍历顺序
     * @param mineView 需要设置遍历顺序的view
     * @param destView 目标view
     * @param isBeforeDestView 是否排在目标view之前
     */
    fun setAccessibilityTraversal(
        mineView: View?, destView: View?, isBeforeDestView: Boolean = true,
    ) {
        // If either view is null, nothing changes.
        destView ?: return
        mineView ?: return
        ViewCompat.setAccessibilityDelegate(mineView, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View, info: AccessibilityNodeInfoCompat,
            ) {
                // The traversal link is set before the default filling, with destView captured at
                // call time.
                if (isBeforeDestView) {
                    info?.setTraversalBefore(destView)
                } else {
                    info?.setTraversalAfter(destView)
                }
                super.onInitializeAccessibilityNodeInfo(host, info)
            }
        })
    }
    fun setImportantForAccessibility(view: View?, mode: Int) {
        try {
            // mode is passed to the view as is; any exception is only logged.
            view?.importantForAccessibility = mode
        } catch (e: Exception) {
            AppLog.errorWithThrowable(Tag, "setImportantForAccessibility:", e)
        }
    }
    fun removePlayListPosition(listView: RecyclerView?) {
        listView?.let {
            // Replaces the list's accessibility delegate. The default filling still runs, and then
            // both collection fields are cleared on the list's own node.
            it.setAccessibilityDelegateCompat(
                object : RecyclerViewAccessibilityDelegate(listView) {
                    override fun onInitializeAccessibilityNodeInfo(
                        host: View, info: AccessibilityNodeInfoCompat
                    ) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        info.setCollectionInfo(null)
                        info.setCollectionItemInfo(null)
                    }
                })
        }
    }

    /**
     * Rows of a settings list are read one by one, without the list size and row position.
     */
    fun applyListAccessibility(listView: RecyclerView?) {
        removePlayListPosition(listView)
    }

    /**
     * 文案加后缀
     * @param view 可以是任意view，播报时不会根据view显隐判断
     */
    fun announceTextResWithSuffix(view: View?, textResId: Int, vararg texts: CharSequence) {
        // Does nothing for a null view or resource id 0. Example: a resource text "Volume " with
        // suffixes "5" and "%" is announced as "Volume 5%". An unknown id throws inside the try
        // and is only logged.
        if (view == null || textResId == 0) return
        if (AccessibilityUtils.interruptAccessibilityService(view.context)) {
            try {
                val content = StringBuilder(view.context.getString(textResId))
                texts.forEach { str ->
                    str?.let { content.append(it) }
                }
                AccessibilityUtils.sendAnnouncement(content)
            } catch (e: java.lang.Exception) {
                AppLog.warnWithThrowable(
                    Tag,
                    "announceForAccessibilityWithInterceptPrevious exception: ",
                    e
                )
            }
        }
    }

    /**
     * 播报文案ID
     * @param view 可以是任意view，播报时不会根据view显隐判断
     */
    fun announceTextRes(view: View?, textResId: Int) {
        if (view == null || textResId == 0) return

        // The text is announced only if the interrupt succeeded, as in announceTextResWithSuffix.
        if (AccessibilityUtils.interruptAccessibilityService(view.context)) {
            try {
                AccessibilityUtils.sendAnnouncement(view.context.getString(textResId))
            } catch (e: java.lang.Exception) {
                AppLog.warnWithThrowable(
                    Tag,
                    "announceForAccessibilityWithInterceptPrevious exception: ",
                    e
                )
            }
        }
    }

    /**
     * Marks the view as a heading, so screen readers announce it as the title of what follows.
     */
    @JvmStatic
    fun applyTitleAccessibility(view: View?) {
        view ?: return
        ViewCompat.setAccessibilityHeading(view, true)
    }

    /**
     * Screen readers visit [before] ahead of [after]. Needs an id on [after].
     */
    @JvmStatic
    fun setTraversalOrder(before: View?, after: View?) {
        if (before == null || after == null || after.id == View.NO_ID) return
        before.accessibilityTraversalBefore = after.id
    }

    /** Moves accessibility focus to the view, so a screen reader reads it next. */
    @JvmStatic
    fun requestAccessibilityFocus(view: View?) {
        // Requests focus directly, without checking whether accessibility is on.
        view?.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
    }

    /** Moves the accessibility focus to the view after [delayTime] ms, when accessibility is on. */
    fun requestAccessibilityFocusDelayed(view: View?, delayTime: Long) {
        view?.run {
            if (isAccessibilityEnabled(context)) {
                // Unlike sendAccessibilityFocusEventDelayed, this posts without a token, so
                // earlier pending requests are not cleared and each one runs.
                postDelayed({ requestAccessibilityFocus(this) }, delayTime)
            }
        }
    }

    /** Makes the view reachable by accessibility services. */
    @JvmStatic
    fun initAccessibility(view: View?) {
        view?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
    }

    /** Makes the view (a cover or layer) reachable by accessibility services. */
    @JvmStatic
    fun applyAccessibility(view: View?) {
        initAccessibility(view)
    }

    /**
     * Edit state: the view is not one screen-reader stop of its own, so its children (such as
     * the remove/add button) are reached one by one.
     */
    @JvmStatic
    fun setEditAccessibility(view: View?) {
        view ?: return
        view.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        view.isScreenReaderFocusable = false
    }

    /** The view and its children are read as a single screen-reader stop. */
    @JvmStatic
    fun setAggregationAccessibility(view: View?) {
        view ?: return
        view.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        view.isScreenReaderFocusable = true
    }

    /** Declares the view to accessibility as plain text (TextView class name). */
    @JvmStatic
    fun setTextAccessibility(view: View?) {
        // Replaces any delegate set earlier, as setAccessibilityClassName does.
        setAccessibilityClassName(view, android.widget.TextView::class.java.name, null)
    }

    /**
     * Lets the caller fill the view's accessibility node (e.g. its spoken description) each time
     * the node is built, after the default filling.
     */
    fun setNodeInfoDelegate(view: View?, block: (AccessibilityNodeInfo) -> Unit) {
        view ?: return
        // Uses the platform delegate, so the block receives a platform AccessibilityNodeInfo
        // rather than the compat wrapper.
        view.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                block(info)
            }
        }
    }

    /**
     * Tells the screen reader that the view's content description changed (a list row rebound with
     * a new checked state), so a focused row is read with the new text. Only when accessibility is on.
     */
    @JvmStatic
    fun notifyContentDescriptionChanged(view: View?) {
        view ?: return
        if (!isAccessibilityEnabled(view.context)) return
        // The change type tells the reader that only the description changed.
        // sendAccessibilityEventUnchecked skips the view's own enabled check, so the test above is
        // what keeps this from sending while accessibility is off.
        val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
        event.contentChangeTypes = AccessibilityEvent.CONTENT_CHANGE_TYPE_CONTENT_DESCRIPTION
        view.sendAccessibilityEventUnchecked(event)
    }
}
