/*
 * A comment button with an icon and a count badge. A zero count shows an empty-comment hint on a
 * light background, and any positive count shows formatted white text on a number background.
 * setCommentNum and commentNumDelta render the stored count. updateUiMode reloads the background
 * and icon colour for the current night mode, then re-renders. Alpha changes are copied onto the
 * two child views. The night and article flags are only stored and returned.
 */
package com.vivo.mirafen.news.widget

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.display3.dpToPx
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.ktx.inflate3
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.databinding.NewsNewsDetailCommentViewBinding
import com.vivo.hiboard.news.utils.NewsUtils
import com.vivo.mirafen.util.FontSymbolHelper

class CommentView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val viewBinding: NewsNewsDetailCommentViewBinding
    private var commentNum: Long = 0
    /**
     * Set by setShowArticle and showArticle, and cleared by setCommentNum; nothing here reads it
     * except its getter.
     */
    private var isShowArticle = false
    private var mViewComment: String? = null // 评论的talkback

    /**
     * whiteBG is reloaded by updateUiMode so the zero-count badge follows the theme, while numBG
     * is loaded once in init.
     */
    private var whiteBG: Drawable? = null
    private var numBG: Drawable? = null
    /**
     * Holds only the night bits of the configuration uiMode.
     */
    private var uiModeNight = 0

    fun getCommentNum(): Long = commentNum

    fun isShowArticle(): Boolean = isShowArticle

    fun getUiModeNight(): Int = uiModeNight

    private fun convertNum2Text(): String {
        // Zero yields empty text, and other counts are formatted by NewsUtils.
        if (commentNum == 0L) {
            return ""
        }
        return NewsUtils.getCommentsNum(context, commentNum);
    }

    private fun setTextSkinColor(tv: TextView, tvResId: Int) {
        tv.setTextColor(context.getColor(tvResId))
    }

    private fun updateSubviewAlpha() {
        val alpha = alpha
        viewBinding.newsNewsDetailIvComment.alpha = alpha
        viewBinding.tvCommentNum.alpha = alpha
    }

    /**
     * Adds delta and clamps at zero. For example, a count of 2 with delta -5 becomes 0 and shows
     * the empty hint. Unlike setCommentNum, this leaves isShowArticle and contentDescription as
     * they are.
     */
    fun commentNumDelta(delta: Long) {
        commentNum += delta
        if(commentNum < 0L){
            commentNum = 0
        }
        viewBinding.tvCommentNum.setVisibility(VISIBLE)
        if (commentNum == 0L) {
            viewBinding.tvCommentNum.text =
                viewBinding.tvCommentNum.context.getString(R.string.news_detail_empty_comment_tips)
            viewBinding.tvCommentNum.minWidth = 0
            setTextSkinColor(
                viewBinding.tvCommentNum,
                R.color.news_news_detail_bottom_main_body_color
            )
            viewBinding.tvCommentNum.background = whiteBG
        } else {
            viewBinding.tvCommentNum.text = convertNum2Text()
            val paddingWidth = viewBinding.tvCommentNum.context.dpToPx(16)
            // A positive count gets a 16 dp minimum badge width, while zero resets it to 0.
            viewBinding.tvCommentNum.minWidth = paddingWidth
            setTextSkinColor(viewBinding.tvCommentNum, R.color.color_white)
            viewBinding.tvCommentNum.background = numBG
        }
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val uiModeNight = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // Only a change in the night bits is recorded. This stores the value and does not redraw.
        if (uiModeNight != getUiModeNight()) {
            setUiModeNight(uiModeNight)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            // Recomputed only when bounds change. It lets the badge reach the view width minus
            // half the icon width, so width 200 with a 48 icon gives a maximum of 176.
            viewBinding.tvCommentNum.maxWidth = width - viewBinding.newsNewsDetailIvComment.width / 2
        }
    }

    override fun onSetAlpha(alpha: Int): Boolean {
        updateSubviewAlpha()
        // Returning true tells View that this view applies the alpha itself. The alpha is
        // therefore pushed to the icon and badge instead of being applied by the framework.
        return true
    }

    fun setComment(num: Long) {
        // Stores the count without redrawing; it shows on the next updateUiMode call.
        commentNum = num
    }

    fun setCommentNum(num: Long) {
        commentNum = num
        isShowArticle = false
        viewBinding.tvCommentNum.setVisibility(VISIBLE)
        if (num == 0L) {
            viewBinding.tvCommentNum.text =
                viewBinding.tvCommentNum.context.getString(R.string.news_detail_empty_comment_tips)
            viewBinding.tvCommentNum.minWidth = 0
            setTextSkinColor(
                viewBinding.tvCommentNum,
                R.color.news_news_detail_bottom_main_body_color
            )
            viewBinding.tvCommentNum.background = whiteBG
            // For talkback, zero reads as the base comment label alone, and a positive count reads
            // as the label followed by the formatted count.
            contentDescription = mViewComment

        } else {
            viewBinding.tvCommentNum.text = convertNum2Text()
            val mContext = viewBinding.tvCommentNum.context
            val paddingWidth = mContext.dpToPx(16)
            viewBinding.tvCommentNum.minWidth = paddingWidth
            setTextSkinColor(viewBinding.tvCommentNum, R.color.color_white)
            viewBinding.tvCommentNum.background = numBG

            contentDescription = mViewComment + viewBinding.tvCommentNum.text.toString()
        }
    }

    fun setShowArticle(showArticle: Boolean) {
        isShowArticle = showArticle
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    override fun setTransitionAlpha(alpha: Float) {
        // Forwards to both children without calling super, so this view's own transition alpha
        // stays unchanged.
        viewBinding.newsNewsDetailIvComment.setTransitionAlpha(alpha)
        viewBinding.tvCommentNum.setTransitionAlpha(alpha)
    }

    fun setUiModeNight(uiModeNight: Int) {
        this.uiModeNight = uiModeNight
    }

    fun showArticle() {
        isShowArticle = true
    }

    fun updateUiMode() {
        whiteBG =
            ContextCompat.getDrawable(context, R.drawable.news_detail_comment_main_body_bg)
        // This background may be replaced by numBG straight away when setCommentNum runs with a
        // non-zero count.
        viewBinding.tvCommentNum.background = whiteBG
        FontSymbolHelper.setSymbolImageDefault(
            viewBinding.newsNewsDetailIvComment,
            FontSymbolHelper.symbolCodeExtraB,
            context.getColor(
                if (NightModeManager.getInstance().isNightMode()) R.color.color_FFFFFF else R.color.color_333333
            ),
            500,
            context.resources.getDimensionPixelSize(R.dimen.dp_18),
            R.drawable.news_news_detail_comment_icon
        )
        // Re-renders the badge so its text colour, background and description match the reloaded
        // theme.
        setCommentNum(commentNum)
    }

    init {
        // Inflates the comment layout into this view and binds it, then caches the talkback label,
        // both badge backgrounds and the current night bits.
        viewBinding = NewsNewsDetailCommentViewBinding.bind(
            this.inflate3(
                R.layout.news_news_detail_comment_view,
                true
            )
        )
        mViewComment =
            resources.getString(R.string.talkback_news_detail_comment_view_comment)
        whiteBG = ContextCompat.getDrawable(context, R.drawable.news_detail_comment_main_body_bg)
        numBG = ContextCompat.getDrawable(context, R.drawable.news_news_detail_comment_num_bg)
        uiModeNight = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK;
    }
}
