/*
 * A like control that inflates an icon and a count text into itself and keeps both in step with a
 * liked flag and a count. setZanState stores the flag, recolours the count, may announce the
 * change for accessibility and sets the icon. setZanNum formats the count and builds its spoken
 * description from the stored flag, so calling setZanState first keeps the two consistent. Alpha
 * set on this view is copied to both children.
 */
package com.vivo.mirafen.news.widget

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout

import com.vivo.feed.view.SmartTextView
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.comment.LikeAnim
import com.vivo.mirafen.news.comment.widget.LikeView
import com.vivo.hiboard.news.utils.NewsUtils
import com.vivo.mirafen.utils.common.AccessibilityUtils

import app.display3.dimenToPixelSize

class ZanView : ConstraintLayout {
    private var mNewsDetailIvZan: LikeView? = null
    private var mNewsDetailTvZanNum: SmartTextView? = null
    private var zanNum: Long = 0
    /**
     * Liked flag from setZanState, read later by setZanNum for colour and description and by
     * showAnim for the animation.
     */
    private var mZanState = false
    /**
     * Pixel shift already added to the count's margins; a nonzero value means the shift was
     * applied and must not be repeated.
     */
    private var offset = 0
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.news_news_detail_zan_view, this, true)
        mNewsDetailIvZan = view.findViewById(R.id.news_news_detail_iv_zan)
        mNewsDetailTvZanNum = view.findViewById(R.id.news_news_detail_tv_zan_num)
    }

    private fun convertNum2Text(): String {
        // A zero count yields an empty string, which clears the number and makes setZanNum fall
        // back to the plain like label.
        if (zanNum == 0L) {
            return ""
        }
        return NewsUtils.getCommentsNum(getContext(), zanNum)
    }

    private fun updateSubviewAlpha() {
        val alpha = getAlpha()
        mNewsDetailIvZan?.alpha = alpha
        mNewsDetailTvZanNum?.alpha = alpha
    }

    fun like(liked: Boolean) {
        try {
            LikeAnim.like(mNewsDetailIvZan, liked)
        } catch (e: Exception) { }
    }

    /**
     * Returning true tells the framework this view handles alpha itself, which it does by copying
     * its current alpha onto both children.
     */
    override fun onSetAlpha(alpha: Int): Boolean {
        updateSubviewAlpha()
        return true
    }

    /**
     * Forwards the transition alpha to both children rather than applying it to this layout.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    override fun setTransitionAlpha(alpha: Float) {
        mNewsDetailIvZan?.transitionAlpha = alpha
        mNewsDetailTvZanNum?.transitionAlpha = alpha
    }

    fun setZanNum(zanNum: Long) {
        this.zanNum = zanNum
        val zanNumText: String? = convertNum2Text()
        mNewsDetailTvZanNum?.text = zanNumText
        //设置点赞数量的无障碍播报
        if (TextUtils.isEmpty(zanNumText)) {
            contentDescription = getContext().getString(R.string.news_mine_tab_like)
        } else {
            // Liked and unliked states use different spoken prefixes; for example, liked with
            // count text "12" reads as the liked talkback string followed by 12.
            if (mZanState){
                contentDescription = getContext().getString(R.string.news_click_liked_talkback) + zanNumText
            }else{
                contentDescription = getContext().getString(R.string.news_mine_tab_like) + zanNumText
            }
        }
        if (mZanState) {
            // 已点赞
            mNewsDetailTvZanNum?.setTextColor(context.getColor(R.color.news_news_detail_bottom_zan_num_color))
        } else {
            // 未点赞
            mNewsDetailTvZanNum?.setTextColor(context.getColor(R.color.news_news_detail_bottom_unzan_num_color))
        }
    }

    /**
     * 设置点赞状态
     */
    fun setZanState(isLike: Boolean, isClickable: Boolean = false, likedCount: Long = 0) {
        mZanState = isLike
        if (isLike) {
            // 已点赞
            mNewsDetailTvZanNum?.setTextColor(context.getColor(R.color.news_news_detail_bottom_zan_num_color))
            // Announcements happen only when isClickable marks a user action; a like is announced
            // with its count only when likedCount is positive, while an unlike always announces
            // the cancel string.
            if (isClickable){
                if (likedCount > 0){
                    val text =  context.getString(R.string.news_click_liked_talkback) + likedCount;
                    AccessibilityUtils.announceForAccessibility(context, text)
                }
            }
        } else {
            // 未点赞
            mNewsDetailTvZanNum?.setTextColor(context.getColor(R.color.news_news_detail_bottom_unzan_num_color))
            if (isClickable){
                AccessibilityUtils.announceForAccessibility(context, context.getString(R.string.news_click_cancel_like_talkback))
            }
        }
        // Runs at most once per view while offset stays zero: the first qualifying call adds the
        // dimension to the count's start and bottom margins and reassigns the params so a new
        // layout is requested.
        if (mNewsDetailIvZan?.isSupportDynamicSymbol == true && offset == 0) {
            val layoutParams = mNewsDetailTvZanNum?.layoutParams
            if (layoutParams is MarginLayoutParams) {
                offset = context.dimenToPixelSize(R.dimen.dp_3)
                layoutParams.setMarginStart(layoutParams.getMarginStart() + offset)
                layoutParams.bottomMargin += offset
                mNewsDetailTvZanNum?.layoutParams = layoutParams
            }
        }
        // The icon state is set last and without animation; showAnim plays the animation
        // separately.
        mNewsDetailIvZan?.setLikeWithoutAnimation(isLike, isClickable)
    }

    /**
     * Older detail-page form: (liked, night mode). The colours come from the day/night resources of
     * the current configuration, so the night flag is not needed; no accessibility announcement.
     */
    fun setZanState(isLike: Boolean, nightMode: Boolean) {
        setZanState(isLike, false, 0L)
    }

    /** Older detail-page form: (night mode, count); see setZanState(Boolean, Boolean). */
    fun setZanNum(nightMode: Boolean, zanNum: Long) {
        setZanNum(zanNum)
    }

    /** Plays the like animation on the icon for the state set last (after the user likes). */
    fun showAnim() {
        like(mZanState)
    }

    fun unRegisterSymbolsAnimationCallback() {
        mNewsDetailIvZan?.unRegisterSymbolsAnimationCallback()
    }
}
