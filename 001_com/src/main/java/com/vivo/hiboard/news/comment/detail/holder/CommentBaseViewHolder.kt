/*
 * Base RecyclerView holder for one comment or reply row: it fills the avatar, time and location
 * line, nickname, content and like state from the bound bean, and wires taps for like, reply,
 * feedback and delete. onBindData chooses one of two content paths. In the comment-list scene it
 * derives a content width from the parent and shows truncated text, waiting for layout when the
 * parent has no width yet. Otherwise it shows the content without that step. The click actions
 * change the bean first, then start a network task tied to the activity, and report back through
 * toasts and the commentOpt insert and remove calls. A reply opens a dialog through commentHelper,
 * whose keyboard listener scrolls or shifts the parent RecyclerView so the tapped row stays above
 * the keyboard.
 */
package com.vivo.hiboard.news.comment.detail.holder

import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.torviria.widget.dialog.MessageDialogBuilder
import com.vivo.hiboard.adapter.RecyclerViewHolder
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.DateTimeUtils
import com.vivo.mirafen.basemodules.util.NavBarManager
import com.vivo.mirafen.ktx.LifecycleOwnerViewBindingProperty
import com.vivo.mirafen.ktx.findActivity
import com.vivo.mirafen.ktx.getRootView
import com.vivo.mirafen.network.exception.ResponseThrowable
import com.vivo.hiboard.network.response.BaseResult
import com.vivo.hiboard.news.R
import com.vivo.mirafen.news.comment.CommentFeedback
import com.vivo.hiboard.news.comment.CommentHelper
import com.vivo.mirafen.news.comment.LikeAnim
import com.vivo.mirafen.news.comment.PublishCallback
import com.vivo.mirafen.news.comment.SoftKeyboardStateChangeListener
import com.vivo.mirafen.news.comment.Toast
import com.vivo.mirafen.news.comment.bean.CommentBean
import com.vivo.mirafen.news.comment.bean.ReplyBean
import com.vivo.mirafen.news.comment.detail.CommentViewModel
import com.vivo.hiboard.news.comment.task.CommentLikeTask
import com.vivo.mirafen.news.comment.task.DeleteReplyTask
import com.vivo.mirafen.news.comment.task.FeedbackTask
import com.vivo.mirafen.news.databinding.NewsCommentDialogDetailReplyItemViewHolderBinding
import com.vivo.mirafen.news.landingpage.emoji.CommentEmojiUtils
import com.vivo.mirafen.news.landingpage.widget.CommentEmojiEllipsizeTextView
import com.vivo.mirafen.news.model.AccountManager
import com.vivo.hiboard.news.utils.NewsUtils
import com.vivo.mirafen.ui.expandTouchArea
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import app.log.AppLog
import app.http.NetworkManager
import app.display3.dimenToPixelSize
import app.display3.dpToPx
import app.display3.floatDpToPx
import app.view.listeners.ViewAttachStateAdapter
import net.sydalor.ResponseCallback
import java.util.Locale

/**
 * Holder基类，抽出了Like赞、回复、反馈事件解析逻辑，以及高亮、展示等公用操作。
 */
abstract class CommentBaseViewHolder<T : CommentBean>(
    var parent: ViewGroup, // 列表View
    var commentOpt: CommentOpt<T>,
    var newsSource: String?,         // 新闻scene
    var newsFrom: String?,           // 评论from
    var commentStrategy: String?,
    var findAlgId: String? = "",
    var newsInfoRequestId: String? = "", // 新闻请求id
    var newsTitle: String?,
    var pictureMode: Int,
    var authorId: String?,
    var commentHelper: CommentHelper? = null,
    @LayoutRes layoutRes: Int = R.layout.news_comment_dialog_detail_reply_item_view_holder,
    cacheItemView: View? = null
) : RecyclerViewHolder<T>(cacheItemView ?: RecyclerViewHolder.inflate(layoutRes, parent, false)) {

    /**
     * Binding for the reply-item layout. The init block reads its views at construction, so any
     * layoutRes or cacheItemView passed in must carry the same view ids.
     */
    protected val viewBinding: NewsCommentDialogDetailReplyItemViewHolderBinding
        by LifecycleOwnerViewBindingProperty { NewsCommentDialogDetailReplyItemViewHolderBinding.bind(getRootView(it)) }

    /**
     * Keyed on the activity, so every holder inside the same activity shares one CommentViewModel.
     * The context must resolve to an activity that is a ViewModelStoreOwner, or the cast throws on
     * first access.
     */
    protected val viewModel: CommentViewModel by lazy {
        ViewModelProvider(itemView.context.findActivity() as ViewModelStoreOwner).get(
            CommentViewModel::class.java
        )
    }

    /**
     * Listeners are set once per holder, not per bind. Each one reads the current data only when
     * it fires, so a recycled holder acts on whatever item it was last bound to.
     */
    init {
        viewBinding.apply {
            viewLike.setOnClickListener {
                // Every tap handler here is gated by BaseUtils.isThrottled(500). A tap it reports
                // as throttled is dropped, which guards against double-sending like, reply,
                // feedback or delete requests.
                if (!BaseUtils.isThrottled(500)) {
                    clickLike()
                }
            }
            // Taps on the content text and on the user info block both open the reply dialog like
            // the reply button, anchored at tvReply.
            tvContent.setOnClickListener {
                if (!BaseUtils.isThrottled(500)) {
                    clickReply(tvReply)
                }
            }
            clUserInfo.setOnClickListener {
                if (!BaseUtils.isThrottled(500)) {
                    clickReply(tvReply)
                }
            }
            ivLike.setOnClickListener {
                if (!BaseUtils.isThrottled(500)) {
                    clickLike()
                }
            }
            tvReply.setOnClickListener {
                if (!BaseUtils.isThrottled(500)) {
                    clickReply(tvReply)
                }
            }
            // The touch area is widened by 24 only when the bounds really changed, so layout
            // passes that leave the view in place do no extra work.
            ivFeedback.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    expandTouchArea(itemView, ivFeedback, 24f)
                }
            }
            tvDelete.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    expandTouchArea(itemView, tvDelete, 24f)
                }
            }
            ivFeedback.setOnClickListener {
                if (!BaseUtils.isThrottled(500)) {
                    clickFeedback()
                }
            }
            tvDelete.setOnClickListener {
                if (!BaseUtils.isThrottled(500)) {
                    clickDelete()
                }
            }
            // Screen readers are told these views are buttons, so they announce them as
            // actionable.
            AccessibilityUtils.setAccessibilityClassName(tvReply, Button::class.java.name, null)
            AccessibilityUtils.setAccessibilityClassName(viewLike, Button::class.java.name, null)
            AccessibilityUtils.setAccessibilityClassName(tvDelete, Button::class.java.name, null)
            ReflectUtils2.setNightMode(tvDelete, 0)
            ReflectUtils2.setNightMode(tvTime, 0)
            ReflectUtils2.setNightMode(tvContent, 0)
            // The colors are resolved once, at creation. Binding never touches them again, so a
            // recycled holder keeps them.
            tvTime.setTextColor(ContextCompat.getColor(itemView.context, R.color.news_tc_ff999999_a6ffffff))
            tvContent.setTextColor(ContextCompat.getColor(itemView.context, R.color.news_tc_ff333333_E6ffffff))
            tvDelete.setTextColor(ContextCompat.getColor(itemView.context, R.color.news_tc_ff999999_a6ffffff))
            tvNickname.typeface = FontUtils.getTypefaceByWeight(65)
        }
    }

    /**
     * 公用的解析逻辑。
     */
    private fun bindCommon() {
        val context: Context? = itemView.context
        val bindingView = viewBinding
        // When pictureMode is 0 and the device is off Wi-Fi, no avatar is loaded and the bundled
        // default icon is shown instead. In every other case Glide loads data.avatar with a circle
        // crop.
        if (pictureMode == 0 && !NetworkManager.getInstance().isWifi) {
            bindingView.ivProfile.setImageResource(R.drawable.news_default_author_icon)
        } else {
            Glide.with(bindingView.ivProfile)
                .load(data.avatar)
                .transform(CircleCrop())
                .into(bindingView.ivProfile)
        }
        // The screen-reader description uses DateTimeUtils.formatUpdateTimeNoTranslate, while the
        // visible text below uses NewsUtils.formatTimestamp. The spoken and shown time may
        // therefore be worded differently.
        val formatUpdateTime = DateTimeUtils.formatUpdateTimeNoTranslate(data.createTime, System.currentTimeMillis(), context)
        val ipLocation = data.ipLocation
        bindingView.tvTime.contentDescription = "$formatUpdateTime $ipLocation"
        bindingView.tvTime.text = (NewsUtils.formatTimestamp(
            data.createTime,
            context
        ) + "·" + data.ipLocation).toBiDiFormatter()
        // Only one of the two actions is visible per row. Rows written by the signed-in account
        // get delete, while all other rows get feedback.
        if (data.openId == AccountManager.getInstance().openId) {
            bindingView.ivFeedback.visibility = View.GONE
            bindingView.tvDelete.visibility = View.VISIBLE
        } else {
            bindingView.ivFeedback.visibility = View.VISIBLE
            bindingView.tvDelete.visibility = View.GONE
        }
        setNickName()
    }

    /**
     * Keeps the anchor visible above a barrier of barrierHeight pixels rising from the bottom.
     * remainingHeight is BaseUtils.getCardMarginSize minus the navigation bar height when the bar
     * is on, and marginBottom is what is left under the view's bottom edge. Example:
     * remainingHeight 2000, view top 1500, height 200 and marginTop 24 give a bottom of 1724 and a
     * marginBottom of 276. A barrier of 800 then gives dy 524, so the list scrolls by 524 if it
     * can, or else is shifted up by 524.
     */
    private fun checkScrollVisibleForKeyboard(barrierHeight: Int, anchorView: View) {
        // In the comment-list scene the tapped view is what must stay visible, and 8dp of extra
        // room is kept under it. In other scenes the whole row must stay visible with no extra
        // margin.
        val calculateView: View = if (isCommentListScene()) {
            anchorView
        } else {
            itemView
        }
        val marginTop = if (isCommentListScene()) BaseUtils.dpToPx(calculateView.context, 8f) else 0
        // A detached view has no meaningful window location. This check also ends the posted
        // re-checks below once the row leaves the window.
        if (!calculateView.isAttachedToWindow) {
            return
        }
        val navBarManager = NavBarManager.getInstance(calculateView.context)
        val remainingHeight = BaseUtils.getCardMarginSize(calculateView.context) - if (navBarManager.isNavBarOn) navBarManager.cachedNavBarHeight else 0
        val location = IntArray(2)
        calculateView.getLocationInWindow(location)
        val marginBottom = remainingHeight - (location[1] + calculateView.measuredHeight + marginTop)
        val dy = barrierHeight - marginBottom
        AppLog.debugLegacy(TAG,"barrierHeight $barrierHeight remainingHeight $remainingHeight calculateView.Bottom ${location[1] + calculateView.measuredHeight} marginBottom $marginBottom dy $dy")
        if (dy > 0) {
            val rv = findParentRecyclerView(calculateView)
            if (rv != null) {
                if (rv.canScrollVertically(dy)) {
                    // 滚动后重新检查是否仍被遮挡
                    rv.scrollBy(0, dy)
                    // The next check is posted so it runs after the scroll has laid out. It
                    // repeats until dy is no longer positive, the list can scroll no further, or
                    // the view detaches.
                    rv.rootView.post {
                        checkScrollVisibleForKeyboard(barrierHeight, anchorView)
                    }
                } else {
                    // This fallback shift is undone by onSoftKeyboardHide in clickReply, which
                    // sets translationY back to 0.
                    rv.translationY = -dy.toFloat()
                }
            }
        }
    }

    private fun clickDelete() {
        // A row whose id equals its commentId is a top-level comment, and any other row is a
        // reply. The flag picks both the confirm text and the success toast.
        val isComment: Boolean = data.commentId == data.id
        MessageDialogBuilder(itemView.context, -3)
            .A(if (isComment) R.string.comment_delete_confirm_tips else R.string.comment_delete_reply_confirm_tips)
            .D(R.string.cancel) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
            .F(R.string.delete_button) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                // The bean and adapter position are captured when the delete is confirmed. Even if
                // the holder is rebound before the response arrives, removeData still gets the row
                // that was deleted.
                DeleteReplyTask(object : ResponseCallback<BaseResult<*>>() {
                    private var rawData: T? = null
                    private var position =
                        bindingAdapterPosition

                    init {
                        rawData = data
                    }

                    override fun fail(responseThrowable: ResponseThrowable?) {
                        showToast(responseThrowable)
                    }

                    override fun success(response: BaseResult<*>?) {
                        if (isComment) {
                            showToast(R.string.comment_already_delete_comment)
                        } else {
                            showToast(R.string.comment_already_delete_reply)
                        }
                        commentOpt?.removeData(position, rawData!!)
                    }
                }).apply {
                    bindLifecycle(itemView.context.findActivity())
                }.exe(
                    data.bizTopicId,
                    data.commentId,
                    data.id,
                    data.recSource
                )
            }
            .L()
            .show()
    }

    /**
     * Walks the ancestors from nearest outward and returns the first RecyclerView. It returns null
     * when the view is detached or when the chain of ViewGroup parents ends without finding one.
     */
    private fun findParentRecyclerView(view: View): RecyclerView? {
        if (!view.isAttachedToWindow) {
            return null
        }
        var parent = view.parent
        while (parent is ViewGroup) {
            if (parent is RecyclerView) {
                return parent
            } else {
                parent = parent.getParent()
            }
        }
        return null
    }

    /**
     * Uses the same outward walk as findParentRecyclerView, but matches the first ancestor whose
     * id is R.id.root_content.
     */
    private fun findRootContentView(view: View): View? {
        if (!view.isAttachedToWindow) {
            return null
        }
        var parent = view.parent
        while (parent is ViewGroup) {
            if (parent.id == R.id.root_content) {
                return parent
            } else {
                parent = parent.getParent()
            }
        }
        return null
    }

    /**
     * 按最大行数和内容宽度计算截断位置后展示评论内容
     */
    private fun onBindCommentContentSupportEllipsize(tvContentWidth: Int = 0) {
        // The view gets the picture mode, width and bean before any text is set, since the span
        // and truncation work below may depend on them.
        viewBinding.tvContent.picMode = pictureMode
        viewBinding.tvContent.initWidth(tvContentWidth)
        viewBinding.tvContent.setBaseData(data)
        var emojiContent: CharSequence? = null
        // The parsed emoji spans are cached on the bean. Rebinding the same bean, for example
        // after scrolling back, skips parsing, and the cache is reused as long as emojiSpan is
        // non-empty.
        if (TextUtils.isEmpty(data.emojiSpan)) {
            val originEmojiContent = CommentEmojiUtils.parseEmojiContent(data.text)
            emojiContent = viewBinding.tvContent.getEmojiSpanText(originEmojiContent)
            data.emojiSpan = emojiContent
        } else {
            emojiContent = data.emojiSpan
        }
        // commentOpt works out the truncation from the content width and the spanned text. The
        // result decides where setEmojiEllipsizeText cuts the text.
        val maxTrimLine = commentOpt.calculateTruncatePosition(
            6,
            tvContentWidth,
            true,
            emojiContent
        )
        viewBinding.tvContent.setEmojiEllipsizeText(emojiContent, maxTrimLine)
    }

    /**
     * Rebuilds only the time and location line, in the same format as bindCommon, without
     * reloading the avatar or nickname.
     */
    fun bindIpLocale() {
        // cache context
        val context: Context? = itemView.context
        val tvTime = viewBinding.tvTime
        tvTime.text = (NewsUtils.formatTimestamp(data.createTime, context) + "·" + data.ipLocation).toBiDiFormatter()
        val updateTime = DateTimeUtils.formatUpdateTimeNoTranslate(data.createTime, System.currentTimeMillis(), context)
        val ipLocation = data.ipLocation
        tvTime.contentDescription = "$updateTime $ipLocation"
    }

    /**
     * The count is shown only when likeNum is above zero, and otherwise the text is cleared. With
     * a count, the like area's description is the liked or like label followed by the count. With
     * no count, it is just the like label. clicked is true only from clickLike, so announcements
     * fire only after a tap and not on a plain bind.
     */
    open fun bindLikeData(clicked: Boolean = false) {
        val tvLikeCnt: TextView = viewBinding.tvLike
        tvLikeCnt.isSelected = data.myLike
        tvLikeCnt.text = if (data.likeNum > 0) NewsUtils.formatLikedNum(data.likeNum) else null
        val contentDesc: String
        if (!TextUtils.isEmpty(tvLikeCnt.getText())) {
            if (data.myLike) {
                contentDesc = tvLikeCnt.getContext().getString(R.string.news_click_liked_talkback) + tvLikeCnt.getText()
                if (clicked) {
                    AccessibilityUtils.announce(
                        tvLikeCnt.getContext(),
                        contentDesc
                    )
                }
            } else {
                contentDesc = (tvLikeCnt.getContext().getString(R.string.news_message_tab_like)
                        + tvLikeCnt.getText())
                if (clicked) {
                    AccessibilityUtils.announce(
                        tvLikeCnt.context,
                        tvLikeCnt.getContext().getString(R.string.news_click_cancel_like_talkback)
                    )
                }
            }
            viewBinding.viewLike.contentDescription = contentDesc
        } else {
            viewBinding.viewLike.contentDescription = itemView.context.getString(R.string.news_message_tab_like)
        }
        viewBinding.ivLike.setLikeWithoutAnimation(data.myLike, clicked)
    }

    protected open fun clickFeedback() {
        // Offsets are half the padding around the icon's drawable. For example, a 48x48 view with
        // a 24x24 minimum drawable gives an offset of (12, 12). The popup width is the root view's
        // width less 16dp on each side.
        val feedbackOffset = intArrayOf(
            (viewBinding.ivFeedback.width - viewBinding.ivFeedback.drawable.minimumWidth) / 2,
            (viewBinding.ivFeedback.height - viewBinding.ivFeedback.drawable.minimumHeight) / 2
        )
        val location = IntArray(2)
        viewBinding.ivFeedback.getLocationOnScreen(location)
        val ivSize = intArrayOf(viewBinding.ivFeedback.measuredWidth, viewBinding.ivFeedback.measuredHeight)
        val width = itemView.rootView.width - dpToPx(itemView.rootView.context, 16) * 2
        val feedback = CommentFeedback(
            itemView.rootView as ViewGroup, location, ivSize, feedbackOffset, itemView.context, width,
            isFromNative = true
        )
        // typeCode must parse as an Int and feedbackString must be non-null, or the !! and toInt
        // calls throw before any request is sent.
        feedback.setFeedbackClickListener { typeCode, feedbackString, onlyRemoveInfo ->
            FeedbackTask(object : ResponseCallback<BaseResult<*>>() {
                // As in clickDelete, the bean and position are captured when the listener fires,
                // so the response acts on the row the feedback was about.
                private var rawData: T? = null
                private var position =
                    bindingAdapterPosition

                init {
                    rawData = data
                }

                override fun fail(responseThrowable: ResponseThrowable?) {
                    showToast(responseThrowable)
                }

                override fun success(response: BaseResult<*>?) {
                    // 移除该条评论
                    if (onlyRemoveInfo) {
                        rawData!!.shield = true
                        viewModel.markShieldTag()
                        showToast(R.string.comment_feedback_not_displayed_tips)
                        commentOpt?.removeData(position, rawData!!)
                    } else {
                        showToast(R.string.comment_feedback_success_tips)
                    }
                }
            }).apply {
                bindLifecycle(itemView.context.findActivity())
            }.exe(
                data.bizTopicId,
                typeCode!!.toInt(),
                feedbackString!!,
                data.commentId,
                data.text,
                data.id,
                data.openId
            )
        }
        // Requires the item's context to resolve to an activity, or the !! throws.
        feedback.show(itemView.context.findActivity()!!)
    }

    protected open fun clickLike() {
        // The update is optimistic: the state flips and the count moves at once. For example,
        // likeNum 5 with myLike false becomes 6 with myLike true. Both callbacks ignore the
        // result, so the local change stands whatever the server returns.
        data.myLike = !data.myLike
        data.likeNum = data.likeNum + if (data.myLike) 1 else -1
        // bindLikeData runs with clicked set to true so the new state is announced to screen
        // readers, and then the like animation plays.
        bindLikeData(true)
        LikeAnim.like(viewBinding.ivLike, data.myLike)
        CommentLikeTask(object : ResponseCallback<BaseResult<String>>() {
            override fun success(response: BaseResult<String>) = Unit
            override fun fail(responseThrowable: ResponseThrowable?) = Unit
        }).apply {
            bindLifecycle(itemView.context.findActivity())
        }.exe(
            data.bizTopicId,
            data.myLike,
            data.commentId,
            data.id,
            data.openId,
            data.recSource
        )
    }

    protected open fun clickReply(anchorView: View) {
        // A commentStrategy of "1" turns replies off, so this returns before any dialog or
        // listener is created.
        if(TextUtils.equals(commentStrategy, "1")) {
            return
        }
        val publishCallback = object : PublishCallback {

            // The bean is captured when the dialog opens, so a draft or a new reply lands on that
            // item even if the holder is rebound meanwhile.
            var rawData: T = data

            // The unsent draft and the toOriginal choice are stored on the bean. showReplyDialog
            // is passed cacheReplyText and cacheToOriginal, so reopening the dialog restores them.
            override fun onSaveUndone(content: String, toOriginal: Boolean) {
                rawData.cacheReplyText = content
                rawData.cacheToOriginal = toOriginal
            }

            // A successful post clears the draft and inserts the reply. viewModel.toOriginal is
            // only ever set to true here, never back to false.
            override fun onSuccess(replyBean: ReplyBean, toOriginal: Boolean) {
                rawData.cacheReplyText = null
                insertNewReply(rawData, replyBean, toOriginal)
                if (toOriginal) {
                    viewModel.toOriginal = true
                }
            }
        }
        val keyboardListener: SoftKeyboardStateChangeListener = object : SoftKeyboardStateChangeListener {
            // Clears any translationY that checkScrollVisibleForKeyboard applied when the list
            // could not scroll far enough.
            override fun onSoftKeyboardHide() {
                val calculateView: View = if (isCommentListScene()) {
                    anchorView
                } else {
                    itemView
                }
                findParentRecyclerView(calculateView)?.run {
                    translationY = 0f
                }
            }

            // The barrier is the keyboard height, plus shelterHeight, plus a gesture-bar
            // allowance.
            override fun onSoftKeyboardShow(keyboardHeight: Int, shelterHeight: Int) {
                val rootView = findRootContentView(itemView)
                // 导航栏隐藏时，计算根布局下方手势条的高度
                var naviGestureBarHeight = 0
                if (!NavBarManager.getInstance(itemView.context).isNavBarOn && rootView != null) {
                    val location = IntArray(2)
                    val height = rootView.height
                    rootView.getLocationOnScreen(location)
                    // With the navigation bar off, the gesture bar height is taken as the gap
                    // between the root content view's bottom edge and BaseUtils.getCardMarginSize.
                    // It stays 0 when the bar is on or no root_content ancestor exists.
                    naviGestureBarHeight =
                        BaseUtils.getCardMarginSize(itemView.context) - (location[1] + height)
                }
                AppLog.debugLegacy(TAG,"naviGestureBarHeight:$naviGestureBarHeight")
                checkScrollVisibleForKeyboard(keyboardHeight + shelterHeight + naviGestureBarHeight, anchorView)
            }
        }
        // Nothing opens when commentHelper is null. The reply target is null for a top-level
        // comment and the reply's id otherwise.
        commentHelper?.let { helper ->
            helper.showReplyDialog(
                newsTitle,
                data.bizTopicId,
                data.commentId,
                data.cacheReplyText,
                data.userName,
                data.cacheToOriginal,
                if (data.commentId == data.id) null else data.id,
                newsSource,
                newsFrom,
                publishCallback,
                keyboardListener,
                data.openId,
                data.recSource,
                data.category,
                data.reqId,
                commentStrategy,
                findAlgId,
                newsInfoRequestId,
                authorId
            )
        }
    }

    /**
     * The highlight is removed after 2000 ms or when the row detaches, whichever comes first. The
     * detach listener removes itself, so recycling does not pile up listeners.
     */
    fun highlightTimeLimit() {
        val highlightColor = R.drawable.news_comment_item_highlight
        itemView.setBackgroundResource(highlightColor)
        itemView.addOnAttachStateChangeListener(object : ViewAttachStateAdapter() {
            override fun onViewDetachedFromWindow(itemView: View) {
                itemView.background = null
                itemView.removeOnAttachStateChangeListener(this)
            }
        })
        itemView.postDelayed({ itemView.background = null }, 2000)
    }

    // region 数据源操作
    protected open fun insertNewReply(rawData: T, replyBean: ReplyBean, toOriginal: Boolean) {
        // Replying to a reply nests the new one a level deeper and records the parent's author. A
        // reply to a top-level comment leaves these fields alone.
        if (rawData is ReplyBean) {
            // 层级递增
            replyBean.level = rawData.level + 1
            // 设置相关用户名，有层级才需要此操作
            replyBean.relateOpenId = rawData.openId
            replyBean.relateUserName = rawData.userName
        }
        // Unlike delete and feedback, the position is read when the reply succeeds, not captured
        // when the dialog opened.
        commentOpt.insertNewReply(rawData, replyBean, bindingAdapterPosition, toOriginal)
    }

    protected fun isRtl(): Boolean {
        // Follows the default locale's direction, not the layout direction resolved on the view.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
    }
    // endregion

    protected open fun onBindCommentContent() {
        // Used outside the comment-list scene: the spans are parsed on every bind with no cache on
        // the bean, and no truncation position is passed.
        viewBinding.tvContent.picMode = pictureMode
        val originEmojiContent = CommentEmojiUtils.parseEmojiContent(data.text)
        val emojiContent = viewBinding.tvContent.getEmojiSpanText(originEmojiContent)
        viewBinding.tvContent.setEmojiEllipsizeText(emojiContent)
    }

    protected open fun setNickName() {
        // For the signed-in account's own rows, a suffix is appended to the name and styled from
        // the end of userName to the end of the string. It gets a lighter color and a size 4dp
        // smaller than the nickname text. For example, 42px text at density 3 gives a 30px suffix.
        val isSelf = data.openId == AccountManager.getInstance().openId
        if (isSelf) {
            val name = data.userName + itemView.context.getString(R.string.comment_nickname_suffix_me)
            SpannableString(name).apply {
                setSpan(
                    ForegroundColorSpan(itemView.context.getColor(R.color.news_tc_66000000_66ffffff)),
                    data.userName.length,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    AbsoluteSizeSpan(viewBinding.tvNickname.textSize.toInt() - itemView.context.floatDpToPx(4f)),
                    data.userName.length,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                viewBinding.tvNickname.text = this
            }
        } else {
            viewBinding.tvNickname.text = data.userName
        }
    }

    protected fun showToast(responseThrowable: ResponseThrowable?) {
        // Both overloads stay silent once the row is detached, so responses that arrive after the
        // row scrolls away or the screen closes show no toast.
        if (itemView.isAttachedToWindow) {
            Toast.showShort(itemView.context, responseThrowable)
        }
    }

    protected fun showToast(@StringRes resId: Int) {
        if (itemView.isAttachedToWindow) {
            Toast.showShort(itemView.context, resId)
        }
    }

    /**
     * 设置分割线是否留出左右置空到间隙
     */
    protected fun setDividerPadding(dividerPadding: Rect?) {
        // Stores the rect on itemView as the R.id.news_tag_divider tag, and null clears it.
        itemView.setTag(R.id.news_tag_divider, dividerPadding)
    }

    protected fun getReplyItemView(): View = itemView

    override fun onBindData(data: T) {
        // Gravity is set to END only when both checks pass. Nothing here sets it back on later
        // binds.
        if (isRtl() && isFitRtl()) {
            viewBinding.tvNickname.gravity = Gravity.END
            viewBinding.tvContent.gravity = Gravity.END
        }
        if (isCommentListScene()) {
            AppLog.debugLegacy(
                TAG,"parent width:${parent.width}"
            )
            // Content width is the parent width minus the avatar size, the avatar start margin,
            // the nickname margin and the content end margin. For example, 1080 - (120 + 48 + 24 +
            // 48) gives 840.
            if (parent.width > 0) {
                bindCommon()
                val tvContentWidth = parent.width -
                        (itemView.context.dimenToPixelSize(R.dimen.news_comment_detail_item_level_1_profile_size)
                                + itemView.context.dimenToPixelSize(R.dimen.news_comment_detail_item_level_1_profile_margin_start)
                                + itemView.context.dimenToPixelSize(R.dimen.news_comment_detail_item_level_1_nickname_margin)
                                + itemView.context.dimenToPixelSize(R.dimen.news_comment_detail_item_level_1_content_margin_end)
                        )
                AppLog.debugLegacy(
                    TAG,"calculate tvContentWidth width:${tvContentWidth}"
                )
                onBindCommentContentSupportEllipsize(tvContentWidth)
            } else {
                // Before the parent has been laid out, the common binding and content binding are
                // deferred until after layout and use tvContent's own width. bindLikeData below
                // still runs at once, ahead of them.
                viewBinding.tvContent.post {
                    bindCommon()
                    val tvContentWidth = viewBinding.tvContent.width
                    AppLog.debugLegacy(
                        TAG,"post tvContentWidth width:$tvContentWidth"
                    )
                    onBindCommentContentSupportEllipsize(tvContentWidth)
                }
            }
        } else {
            bindCommon()
            onBindCommentContent()
        }
        bindLikeData()
    }

    /**
     * Subclasses return true for the comment-list scene. This selects the width-based truncating
     * bind and changes which view checkScrollVisibleForKeyboard keeps visible.
     */
    protected open fun isCommentListScene(): Boolean {
        return false
    }

    /**
     * 是否适配rtl（阿语）
     */
    protected open fun isFitRtl(): Boolean {
        return true
    }

    companion object {
        const val TAG = "CommentBaseViewHolder"
    }
}
