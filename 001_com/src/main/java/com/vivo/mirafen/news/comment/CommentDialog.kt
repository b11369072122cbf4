/*
 * Shows a full-screen, bottom-anchored comment input dialog and reports what happens through
 * CommentOptCallback. The constructor inflates the layout, then sets up the window, the views and
 * keyboard tracking, in that order. A layout listener on the decor view compares heights to tell
 * when the keyboard shows or hides. It notifies softKeyboardStateChangeListener and dismisses the
 * dialog when the keyboard closes, unless isNoHiding is set. The publish button passes through a
 * login check before onClickPublish hands the text to the callback. dismiss then either reports
 * nothing or saves the unsent draft through onSaveUndone, depending on the calledPublish flag.
 */
package com.vivo.mirafen.news.comment

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.text.Editable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.Toast
import listeners.SimpleTextWatcher
import com.torviria.core.utils.VRoundedCornerDrawable
import com.torviria.core.utils.VThemeIconUtils
import com.vivo.mirafen.compat.applySystemWindowInsets
import com.vivo.mirafen.ktx.LifecycleOwnerViewBindingProperty
import com.vivo.mirafen.ktx.findActivity
import com.vivo.mirafen.ktx.getRootView
import com.vivo.mirafen.ktx.setSmartTextScale
import com.vivo.mirafen.login.LoginHelper
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.databinding.NewsCommentDialogBinding
import com.vivo.mirafen.news.landingpage.helper.NewsDetailFontSizeHelper
import com.vivo.mirafen.news.utils.NewsBackgroundButtonUtils
import com.vivo.mirafen.news.utils.NewsDataManager
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.FastClickUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import swipeback.WindowInsetsFitter

/**
 * 创建评论输入框
 */
class CommentDialog(
    context: Context, resContent: Context,
    private val optCallback: CommentOptCallback,
    restoreText: String? = null,
    replyNickname: String? = null,
    restoreToOriginal: Boolean = false,
    hideRestoreToOriginal: Boolean? = false
) :
    Dialog(context, R.style.news_fragment_dialog) {
    /**
     * Tallest decor view height seen so far. It starts at 0, so the first layout records the full
     * window height, and any smaller height after that is read as the keyboard being open.
     */
    private var windowHeight = 0
    /**
     * When true, the keyboard closing does not dismiss the dialog, but isKeyboardShow is still
     * cleared.
     */
    var isNoHiding = false

    /**
     * Bound to the root view of the inflated content, so it can only be used after setContentView
     * has run in the init block.
     */
    private val viewBinding: NewsCommentDialogBinding by LifecycleOwnerViewBindingProperty { component: Any ->
        NewsCommentDialogBinding.bind(getRootView(component))
    }
    /**
     * Set when the decor view shrinks, so that a layout back at full height dismisses the dialog
     * only after a keyboard was seen open.
     */
    private var isKeyboardShow = false
    private var calledPublish = false  // 标识是否已调用发布，用于区分键盘关闭原因是否是发布导致的
    /**
     * Last screen seen by onConfigurationChanged. It starts as FOLDABLE_UNKNOWN, so the first call
     * made while showing on ROM 16 or later always counts as a switch and dismisses the dialog.
     */
    private var isInnerScreenByFoldable = FOLDABLE_UNKNOWN

    init {
        // The content must be set before the init helpers run, because each of them reads views
        // through viewBinding.
        setContentView(LayoutInflater.from(resContent).inflate(R.layout.news_comment_dialog, null, false))
        initDialog()
        initView(restoreText, replyNickname, restoreToOriginal, hideRestoreToOriginal)
        initSoftKeyboard()
    }

    /**
     * Declared after the init block, so it is null during construction and callers set it
     * afterwards. It receives keyboard height changes, and the hide event from dismiss.
     */
    var softKeyboardStateChangeListener: SoftKeyboardStateChangeListener? = null

    private fun initDialog() {
        setCanceledOnTouchOutside(true)
        // Lock-screen flags are copied from the host activity so the dialog can appear wherever
        // the activity does, for example over the keyguard. With no activity found, the flag mask
        // stays 0 and nothing is copied.
        val contentPaneActivity: Activity? = context.findActivity()
        var activityAttrsFlag = 0
        if (contentPaneActivity != null) {
            val activityAttr = contentPaneActivity.window?.attributes
            activityAttrsFlag = activityAttr?.flags ?: 0
        }
        window?.also {
            ReflectUtils2.setNightMode(it.decorView, 0)
            if (activityAttrsFlag and WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED != 0) {
                it.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
            }
            if (activityAttrsFlag and WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON != 0) {
                it.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
            }
            // Dimming is removed, and the window fills the screen anchored to the bottom with no
            // offsets or margins.
            it.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            val params: WindowManager.LayoutParams = it.attributes
            params.gravity = Gravity.BOTTOM
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            params.y = 0
            params.x = 0
            params.horizontalMargin = 0.0f
            params.verticalMargin = 0.0f
            viewBinding.root.applySystemWindowInsets()
            WindowInsetsFitter.attach(it.decorView, SystemPropertyUtil2.isRomVersionAtLeast16())
        }
    }

    private fun initSoftKeyboard() {
        // The edit text is hidden from accessibility until the keyboard opens; at that point it is
        // made important again and given accessibility focus.
        viewBinding.editText.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        viewBinding.editText.requestFocus()
        val decorView = window?.decorView
        // Example: the first layout at 2400 px sets windowHeight to 2400. A layout at 1500 px
        // reports a 900 px keyboard along with the input layout's height. The next layout back at
        // 2400 px dismisses the dialog. A taller layout only raises windowHeight.
        decorView?.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            if (decorView.height > windowHeight) {
                // 键盘退出
                windowHeight = decorView.height
            } else if (decorView.height < windowHeight) {
                viewBinding.editText.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                AccessibilityUtils.requestAccessibilityFocus(viewBinding.editText)
                // 键盘弹出
                isKeyboardShow = true
                // Called on every layout shorter than windowHeight, so it can fire more than once
                // while the keyboard stays open.
                softKeyboardStateChangeListener?.onSoftKeyboardShow(
                    windowHeight - decorView.height,
                    viewBinding.inputLayout.measuredHeight
                )
            } else if (decorView.height == windowHeight && isKeyboardShow) {
                if (!isNoHiding) {
                    dismiss()
                }
                isKeyboardShow = false
            }
        }
    }

    companion object {
        // 输入框最大字数
        const val WORD_LIMIT = 1000

        /**
         * Values for isInnerScreenByFoldable; onConfigurationChanged only ever stores INNER or
         * OUTER.
         */
        const val FOLDABLE_UNKNOWN = 0  // 未知，手机
        const val FOLDABLE_INNER = 1  // 内屏
        const val FOLDABLE_OUTER = 2  // 外屏
    }

    @Suppress("DEPRECATION")
    private fun initView(
        restoreText: String?, replyNickname: String?, restoreToOriginal: Boolean,
        hideRestoreToOriginal: Boolean?
    ) {
        // Text in the input area is scaled to the font size chosen for the news detail page.
        viewBinding.inputLayout.setSmartTextScale(
            NewsDataManager.getFontScaleSize(
                NewsDetailFontSizeHelper.getCurrentFontScale(context)
            )
        )
        // A tap on viewOutside goes through dismiss, so it also saves any draft.
        viewBinding.viewOutside.setOnClickListener {
            dismiss()
        }

        viewBinding.editText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Publish is enabled only for non-empty text; the length cap is checked later in
                // onClickPublish, not here.
                viewBinding.tvPublish.isEnabled = (s?.length ?: 0) > 0
            }
        })
        // A restored draft is put back with the cursor at its end. Because the watcher is already
        // attached, this also enables publish.
        if (restoreText != null) {
            viewBinding.editText.setText(restoreText)
            viewBinding.editText.setSelection(restoreText.length)
        }
        // Only an explicit true hides the toggle; null and false keep it visible.
        viewBinding.tvOriginal.visibility = if (hideRestoreToOriginal == true) {
            View.GONE
        } else {
            View.VISIBLE
        }
        viewBinding.tvOriginal.run {
            if (visibility == View.VISIBLE) {
                AccessibilityUtils.setAccessibilityClassName(this, Button::class.java.name, null)
            }
        }
        // Without a reply nickname, the toggle keeps its default selected state and has no click
        // handler. Its isSelected is still passed on as toOriginal in both publish and save.
        replyNickname?.run {
            viewBinding.editText.hint = "@${this}："
            viewBinding.tvOriginal.isSelected = restoreToOriginal
            viewBinding.tvOriginal.setOnClickListener {
                viewBinding.tvOriginal.isSelected = !viewBinding.tvOriginal.isSelected
            }
        }
        // Tints the cursor with the system color; textCursorDrawable needs API 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            viewBinding.editText.textCursorDrawable?.colorFilter =
                PorterDuffColorFilter(
                    NewsBackgroundButtonUtils.getSystemColor(viewBinding.editText.context),
                    PorterDuff.Mode.SRC_ATOP
                )
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            viewBinding.editText.accessibilityPaneTitle = " "
        }
        if (SystemPropertyUtil2.isSupportG2()) {
            // The corner radius comes from one of four dimensions, chosen by the value
            // VThemeIconUtils.u() returns, with dp_8 used for any value other than 2, 0 or 3.
            val radius: Int = when (VThemeIconUtils.u()) {
                2 -> viewBinding.editText.resources.getDimensionPixelSize(R.dimen.dp_11)
                0 -> viewBinding.editText.resources.getDimensionPixelSize(R.dimen.dp_3)
                3 -> viewBinding.editText.resources.getDimensionPixelSize(R.dimen.dp_15)
                else -> {
                    viewBinding.editText.resources.getDimensionPixelSize(R.dimen.dp_8)
                }
            }
            val backgroundDrawable = VRoundedCornerDrawable()
            backgroundDrawable.setDrawG2RoundRectRadii(true)
            backgroundDrawable.setColor(viewBinding.editText.resources.getColor(R.color.news_color_fff7f7f7_4d4d4d4d, null))
            backgroundDrawable.setCornerRadii(radius, true, true, true, true)
            viewBinding.editText.background = backgroundDrawable
        }

        viewBinding.tvPublish.setTextColor(NewsBackgroundButtonUtils.getSystemColorStateList(context))
        // Sets the initial enabled state to match any restored text.
        viewBinding.tvPublish.isEnabled = viewBinding.editText.editableText.length > 0
        viewBinding.tvPublish.setOnClickListener {
            // Rapid repeat taps are dropped before the login check.
            if (FastClickUtils.isRapidClick()) return@setOnClickListener
            // The login state is captured before checkLogin so the result shows whether the check
            // changed it. The callback hears about a change even when login fails, and publishing
            // happens only when logged in.
            val currentLoginState = LoginHelper.isLoggedIn()
            LoginHelper.checkLogin(context) { isLogin: Boolean ->
                if (currentLoginState != isLogin) {
                    optCallback.onLoginStateChange()
                }
                if (isLogin) {
                    onClickPublish()
                }
            }
        }
        viewBinding.tvPublish.run {
            AccessibilityUtils.setAccessibilityClassName(this, Button::class.java.name, null)
        }
    }

    // 点击发送
    internal fun onClickPublish() {
        // Example: 1005 characters shows a centered toast ending in 1005/1000 and returns without
        // calling the callback. calledPublish stays false, so a later dismiss saves the text as a
        // draft.
        val commentContent = viewBinding.editText.editableText.toString()
        if (commentContent.length > WORD_LIMIT) {
            val toast: Toast =
                Toast.makeText(
                    context,
                    context.getString(R.string.comment_input_box_beyond_words) + " " + commentContent.length + "/" + WORD_LIMIT,
                    Toast.LENGTH_SHORT
                )
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
            return
        }
        optCallback.onClickPublish(commentContent, viewBinding.tvOriginal.isSelected)
        // Set after the callback, so the dismiss that follows when the keyboard closes skips
        // onSaveUndone and resets the flag.
        calledPublish = true
    }

    override fun dismiss() {
        // Every dismissal path ends here, whether an outside tap, the keyboard closing or a screen
        // switch. The listener hears the keyboard hide, and unsent text plus the toggle state go
        // to onSaveUndone unless a publish just happened.
        super.dismiss()
        softKeyboardStateChangeListener?.onSoftKeyboardHide()
        if (!calledPublish) {
            optCallback.onSaveUndone(viewBinding.editText.editableText.toString(), viewBinding.tvOriginal.isSelected)
        } else calledPublish = false
    }

    /**
     * 折叠屏内外屏切换时关闭弹窗
     **/
    fun onConfigurationChanged(isInnerScreenByFoldable: Boolean) {
        // Only acts on ROM 16 or later while the dialog is showing; a call reporting the same
        // screen as last time does nothing.
        if (SystemPropertyUtil2.isRomVersionAtLeast16() && isShowing) {
            val currentScreen = if (isInnerScreenByFoldable) FOLDABLE_INNER else FOLDABLE_OUTER
            // 切屏时关闭弹窗
            if (currentScreen != this.isInnerScreenByFoldable) {
                dismiss()
                this.isInnerScreenByFoldable = currentScreen
            }
        }
    }
}
