/*
 * Binds reply rows on the comment detail page with two visual levels: level-one replies and deeper
 * nested replies. Each onBindData picks a padding, avatar size, text sizes, line height, time
 * width and divider inset by the reply's level, then hands over to BaseReplyItemViewHolder. The
 * four Rect paddings are computed once in init and reused on every bind. For replies at level two
 * or deeper, onBindCommentContent prefixes the text with a grey "@name" and feeds it through the
 * content view's emoji ellipsizing. The time-label width also depends on font level, system scale
 * and whether the signed-in account wrote the reply.
 */
package com.vivo.mirafen.news.comment.detail.holder

import android.graphics.Color
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.ViewGroup
import androidx.core.widget.TextViewCompat
import app.display3.dimenToPixelSize
import app.display3.dpToPx
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.news.R
import com.vivo.hiboard.news.comment.CommentHelper
import com.vivo.mirafen.news.comment.bean.ReplyBean
import com.vivo.mirafen.news.landingpage.emoji.CommentEmojiUtils
import com.vivo.mirafen.news.model.AccountManager
import com.vivo.hiboard.news.utils.NewsUtils
import com.vivo.hiboard.news.comment.detail.holder.CommentOpt
import com.vivo.hiboard.news.comment.detail.holder.BaseReplyItemViewHolder

/**
 * Passes every argument through to the base holder along with the detail-page reply layout; unlike
 * the dialog holder, no argument has a default.
 */
class ReplyItemViewHolder(
    parent: ViewGroup,
    commentOpt: CommentOpt<ReplyBean>,
    newsSource: String?,
    newsFrom: String?,
    commentStrategy: String?,
    findAlgId: String?,
    newsInfoRequestId: String?,
    newsTitle: String?,
    pictureMode: Int,
    authorId: String?,
    commentHelper: CommentHelper?
) : BaseReplyItemViewHolder(
    parent,
    commentOpt,
    newsSource,
    newsFrom,
    commentStrategy,
    findAlgId,
    newsInfoRequestId,
    newsTitle,
    pictureMode,
    authorId,
    commentHelper,
    R.layout.news_comment_detail_reply_item_view_holder
) {

    /**
     * Row paddings per level; the right side is always 0.
     */
    private val level1Padding = Rect()
    private val level2Padding = Rect()
    /**
     * Divider insets per level: 56dp or 88dp from the left and 16dp from the right, so nested rows
     * get a divider shifted 32dp further in.
     */
    private val divider1Padding = Rect()
    private val divider2Padding = Rect()

    init {
        val paddingLeft = itemView.context.dimenToPixelSize(R.dimen.news_comment_detail_item_level_1_reply_padding_left)
        val paddingTop = itemView.context.dimenToPixelSize(R.dimen.news_comment_detail_item_reply_padding_top)
        val paddingBottom = itemView.context.dimenToPixelSize(R.dimen.news_comment_detail_item_reply_padding_bottom)
        level1Padding.set(paddingLeft, paddingTop, 0, paddingBottom)

        // Level two shares the bottom padding with level one but uses its own left and child top
        // dimensions.
        val paddingLeft2 = itemView.context.dimenToPixelSize(R.dimen.news_comment_detail_item_level_2_reply_padding_left)
        val paddingTop2 = itemView.context.dimenToPixelSize(R.dimen.news_comment_detail_item_reply_child_padding_top)
        val paddingBottom2 = itemView.context.dimenToPixelSize(R.dimen.news_comment_detail_item_reply_padding_bottom)
        level2Padding.set(paddingLeft2, paddingTop2, 0, paddingBottom2)

        divider1Padding.set(itemView.context.dpToPx(56), 0, itemView.context.dpToPx(16), 0)
        divider2Padding.set(itemView.context.dpToPx(88), 0, itemView.context.dpToPx(16), 0)
    }

    /**
     * Full style for a level-one row, reapplied on each bind because the same holder may show
     * either level.
     */
    private fun bindLevel1Style() {
        viewBinding.root.setPadding(level1Padding.left, level1Padding.top, level1Padding.right, level1Padding.bottom)
        viewBinding.ivProfile.layoutParams.apply {
            height = itemView.context.dimenToPixelSize(R.dimen.news_comment_detail_item_level_1_profile_size)
            width = height
        }
        viewBinding.tvNickname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        viewBinding.tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        // Above font level 5, content gets a fixed 30dp-resource line height. The time label drops
        // to 110dp when the system scale exceeds 1.0, and otherwise keeps 20dp less for the
        // signed-in user's own replies (140 against 160dp).
        if (BaseUtils.getScaledFontLevel() > 5) {
            TextViewCompat.setLineHeight(viewBinding.tvContent, itemView.context.dimenToPixelSize(R.dimen.news_dp_30))
            if (data.openId == AccountManager.getInstance().openId) {
                viewBinding.tvTime.maxWidth = if (NewsUtils.getSystemScale(viewBinding.tvTime.context) > 1.0f) BaseUtils.dpToPx(itemView.context, 110f) else BaseUtils.dpToPx(itemView.context, 140f)
            } else {
                viewBinding.tvTime.maxWidth = if (NewsUtils.getSystemScale(viewBinding.tvTime.context) > 1.0f) BaseUtils.dpToPx(itemView.context, 110f) else BaseUtils.dpToPx(itemView.context, 160f)
            }
        } else {
            TextViewCompat.setLineHeight(viewBinding.tvContent, itemView.context.dimenToPixelSize(R.dimen.news_comment_detail_item_level_1_content_line_height))
            if (data.openId == AccountManager.getInstance().openId) {
                viewBinding.tvTime.maxWidth = BaseUtils.dpToPx(itemView.context, 160f)
            } else {
                viewBinding.tvTime.maxWidth = BaseUtils.dpToPx(itemView.context, 180f)
            }
        }
    }

    /**
     * Level-two rows use a smaller avatar and 14sp for both nickname and content, with every time
     * width below the level-one values.
     */
    private fun bindLevel2Style() {
        viewBinding.root.setPadding(level2Padding.left, level2Padding.top, level2Padding.right, level2Padding.bottom)
        viewBinding.ivProfile.layoutParams.apply {
            this.height = itemView.context.dimenToPixelSize(R.dimen.news_comment_detail_item_level_2_profile_size)
            this.width = this.height
        }
        viewBinding.tvNickname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        viewBinding.tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        // Same branching as level one with smaller caps: 80dp under system scale, otherwise 115dp
        // for own replies and 135dp for others.
        if (BaseUtils.getScaledFontLevel() > 5) {
            TextViewCompat.setLineHeight(viewBinding.tvContent, itemView.context.dimenToPixelSize(R.dimen.news_dp_26))
            if (data.openId == AccountManager.getInstance().openId) {
                viewBinding.tvTime.maxWidth = if (NewsUtils.getSystemScale(viewBinding.tvTime.context) > 1.0f) BaseUtils.dpToPx(itemView.context, 80f) else BaseUtils.dpToPx(itemView.context, 115f)
            } else {
                viewBinding.tvTime.maxWidth = if (NewsUtils.getSystemScale(viewBinding.tvTime.context) > 1.0f) BaseUtils.dpToPx(itemView.context, 80f) else BaseUtils.dpToPx(itemView.context, 135f)
            }
        } else {
            TextViewCompat.setLineHeight(viewBinding.tvContent, itemView.context.dimenToPixelSize(R.dimen.news_comment_detail_item_level_2_content_line_height))
            // Normal font level: 135dp for own replies and 150dp for others.
            if (data.openId == AccountManager.getInstance().openId) {
                viewBinding.tvTime.maxWidth = BaseUtils.dpToPx(itemView.context, 135f)
            } else {
                viewBinding.tvTime.maxWidth = BaseUtils.dpToPx(itemView.context, 150f)
            }
        }
    }

    /**
     * Always reports false to the base class's isFitRtl check.
     */
    override fun isFitRtl(): Boolean {
        return false
    }

    /**
     * The level must be styled before super.onBindData runs, so base binding works on views that
     * already carry the right sizes and divider inset.
     */
    override fun onBindData(data: ReplyBean) {
        if (data.isLevelOne()) {
            bindLevel1Style()
            setDividerPadding(divider1Padding)
        } else {
            bindLevel2Style()
            setDividerPadding(divider2Padding)
        }
        super.onBindData(data)
    }

    override fun onBindCommentContent() {
        if (data.isLevelTwoPlus()) {
            // Prefix the reply with the replied-to user's name, highlighted in grey
            val content = SpannableString("@${data.relateUserName} ${CommentEmojiUtils.parseEmojiContent(data.text)}")
            // The span ends at relateUserName.length + 1 to cover the '@' plus the name but not
            // the following space. For "Bob", the text is "@Bob ..." and the span is 0..4.
            content.setSpan(ForegroundColorSpan(Color.parseColor("#FF888888")), 0, data.relateUserName.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // picMode is set before getEmojiSpanText, so the emoji span is built with this
            // holder's picture mode.
            viewBinding.tvContent.picMode = pictureMode
            val emojiSpan = viewBinding.tvContent.getEmojiSpanText(content)
            viewBinding.tvContent.setEmojiEllipsizeText(emojiSpan)
        } else {
            super.onBindCommentContent()
        }
    }

}
