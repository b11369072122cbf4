/*
 * Styles and binds one reply row inside the comment dialog, on top of BaseReplyItemViewHolder and
 * its dialog layout. Each onBindData first resets a single shared look (padding, avatar size, text
 * sizes, line height, time width), then lets the base class fill in the content. For replies at
 * level two or deeper, setNickName builds a spannable "author ▸ target" line. A greyed, smaller
 * "me" suffix marks whichever name belongs to the signed-in account, which is matched by openId
 * through AccountManager. Like taps are forwarded to commentOpt after the base handling.
 */
package com.vivo.mirafen.news.comment.detail.holder

import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.DynamicDrawableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import app.display3.dimenToPixelSize
import app.display3.floatDpToPx
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.news.R
import com.vivo.hiboard.news.comment.CommentHelper
import com.vivo.mirafen.news.comment.bean.ReplyBean
import com.vivo.mirafen.news.model.AccountManager
import com.vivo.hiboard.news.utils.NewsUtils
import com.vivo.hiboard.news.comment.detail.holder.CommentOpt
import com.vivo.hiboard.news.comment.detail.holder.BaseReplyItemViewHolder

/**
 * All arguments go straight to the base holder together with the dialog reply layout; findAlgId
 * and newsInfoRequestId default to empty strings here, while ReplyItemViewHolder requires them.
 */
class ReplyItemViewDialogHolder(
    parent: ViewGroup,
    commentOpt: CommentOpt<ReplyBean>,
    newsSource: String?,
    newsFrom: String?,
    commentStrategy: String?,
    findAlgId: String? ="",
    newsInfoRequestId: String? ="",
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
    R.layout.news_comment_dialog_detail_reply_item_view_holder
) {
    /**
     * Padding for every dialog row, filled once in init: right is always 0, and left, top and
     * bottom come from dimension resources.
     */
    private val level1Padding = Rect()

    init {
        // Resolve the dimensions to pixels once per holder instead of on each bind.
        val paddingLeft = itemView.context.dimenToPixelSize(R.dimen.news_comment_detail_item_level_1_reply_padding_left)
        val paddingTop = itemView.context.dimenToPixelSize(R.dimen.news_comment_detail_item_reply_padding_top)
        val paddingBottom = itemView.context.dimenToPixelSize(R.dimen.news_comment_detail_item_reply_padding_bottom)
        level1Padding.set(paddingLeft, paddingTop, 0, paddingBottom)
    }

    /**
     * Reapplies the full style on every bind, so no value left over from an earlier bind can
     * remain; it reads data.openId, so data must already hold a bean when this runs.
     */
    private fun bindCommonStyle() {
        viewBinding.root.setPadding(level1Padding.left, level1Padding.top, level1Padding.right, level1Padding.bottom)
        viewBinding.ivProfile.layoutParams.apply {
            height = itemView.context.dimenToPixelSize(R.dimen.news_comment_detail_dialog_item_profile_size)
            width = height
        }
        viewBinding.tvNickname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        viewBinding.tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        // Above font level 5, content gets a taller fixed line height and the time label is capped
        // tighter; the system scale then narrows it further to 110dp.
        if (BaseUtils.getScaledFontLevel() > 5) {
            TextViewCompat.setLineHeight(viewBinding.tvContent, itemView.context.dimenToPixelSize(R.dimen.news_dp_30))
            if (data.openId == AccountManager.getInstance().openId) {
                // Own replies get 20dp less time width than others' replies: 140 against 160dp
                // here, and 160 against 180dp in the normal-font branch, unless the system scale
                // is above 1.0, where both are 110dp.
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
     * Base like handling runs first, then the dialog's commentOpt is told about the same bean.
     */
    override fun clickLike() {
        super.clickLike()
        commentOpt.onLikeClick(data)
    }


    /**
     * Builds "userName[me] ▸ relateUserName[me]", where the marker is an image that replaces the
     * colon and each [me] appears only when that openId matches the signed-in account. Example
     * without any match: "Ann " + ": Bob" gives "Ann : Bob", and the image covers index 4, the ':'
     * character.
     */
    override fun setNickName() {
        if (data.isLevelTwoOrPlus()) {
            var userName = ""
            // The suffix length is shared by both suffix spans, since the same string resource is
            // appended in both places.
            val sufWid = itemView.context.getString(R.string.comment_nickname_suffix_me).length
            var startSuffixME = -1
            if (data.openId == AccountManager.getInstance().openId) {
                userName = "${data.userName}${itemView.context.getString(R.string.comment_nickname_suffix_me)} "
                // The first suffix starts right after the raw user name. For "Ann" it starts at
                // index 3, before the trailing space.
                startSuffixME = data.userName.length
            } else {
                userName = "${data.userName} "
            }
            var afterUserName = ""
            var startAfterSuffixME = -1
            if (data.relateOpenId == AccountManager.getInstance().openId) {
                afterUserName = ": ${data.relateUserName}"
                // Measured before the suffix is appended, so it points at where the second suffix
                // will begin: for "Ann" + suffix + " " and ": Bob", that is 3 + suffix length + 1
                // + 5.
                startAfterSuffixME = SpannableString(userName + afterUserName).length
                afterUserName += itemView.context.getString(R.string.comment_nickname_suffix_me)
            } else {
                afterUserName = ": ${data.relateUserName}"
            }
            val nickname = SpannableString(userName + afterUserName)
            // The "me" suffixes are drawn greyed out and slightly smaller than the nickname
            if(startSuffixME != -1){
                nickname.setSpan(ForegroundColorSpan(itemView.context.getColor(R.color.news_tc_66000000_66ffffff)), startSuffixME, startSuffixME + sufWid, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // AbsoluteSizeSpan takes pixels, so the suffix is drawn 4dp smaller than the
                // nickname's current pixel text size.
                nickname.setSpan(AbsoluteSizeSpan(viewBinding.tvNickname.textSize.toInt() - itemView.context.floatDpToPx(4f)), startSuffixME, startSuffixME + sufWid, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            if(startAfterSuffixME != -1){
                nickname.setSpan(ForegroundColorSpan(itemView.context.getColor(R.color.news_tc_66000000_66ffffff)), startAfterSuffixME, startAfterSuffixME + sufWid, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                nickname.setSpan(AbsoluteSizeSpan(viewBinding.tvNickname.textSize.toInt() - itemView.context.floatDpToPx(4f)), startAfterSuffixME, startAfterSuffixME + sufWid, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            val drawable = ContextCompat.getDrawable(itemView.context, R.drawable.news_comment_reply_to_sb)
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            // Bounds are set to the intrinsic size because ImageSpan draws the drawable at its
            // bounds. The span is baseline-aligned with the text.
            val imageSpan = ImageSpan(drawable!!, DynamicDrawableSpan.ALIGN_BASELINE)
            // userName always ends with a space, so userName.length indexes the ':' that starts
            // afterUserName, and the image replaces that one character.
            nickname.setSpan(imageSpan, userName.length, userName.length + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            viewBinding.tvNickname.text = nickname
        } else {
            // Level-one replies keep the base class's plain nickname.
            super.setNickName()
        }
    }

    /**
     * Style before content, so base binding fills views that already have this row's sizes.
     */
    override fun onBindData(data: ReplyBean) {
        bindCommonStyle()
        super.onBindData(data)
    }

}
