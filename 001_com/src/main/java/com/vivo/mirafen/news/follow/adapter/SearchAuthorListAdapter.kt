/*
 * Shows author search results whose names may carry <em> and </em> markers around matched text.
 * bindName first tries setTitleColorSpanNew, which splits the name at the markers, colors marked
 * parts with the highlight color and the rest with the normal name color, and writes the
 * marker-free text back to the AuthorInfo. If that returns false, bindName sets the plain name. If
 * it throws, the markers are stripped and the plain name is shown. setIsSearchButton decides what
 * showFollowLayout reports.
 */
package com.vivo.mirafen.news.follow.adapter

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.info.AuthorInfo
import com.vivo.hiboard.news.follow.adapter.FollowListAdapter

class SearchAuthorListAdapter(
    mContext: Context,
    pictureMode: Int,
    list: List<AuthorInfo>?
) : FollowListAdapter(mContext, pictureMode, list) {

    /**
     * Scan cursor for the two marker searches in setTitleColorSpanNew; each search resets it
     * before use.
     */
    private var mPosition: Int = 0
    /**
     * True until setIsSearchButton changes it; showFollowLayout returns this value.
     */
    private var mIsSearchButton = true

    override fun isDesEmptyViewGone(): Boolean {
        return false
    }

    override fun isIncludeBannedLayout(): Boolean {
        return false
    }

    override fun hasSubscribeTextColor(): Int {
        return R.color.news_followed_recommend_card_subscribe_text_color
    }

    /**
     * The span path overwrites authorInfo.name with marker-free text. A later bind of the same
     * item therefore finds no markers, throws in the span path, and is shown plain by the catch
     * block.
     */
    override fun bindName(
        textView: TextView,
        authorInfo: AuthorInfo
    ) {
        try {
            if (!setTitleColorSpanNew(textView, authorInfo)) {
                textView.setTextColor(
                    textView.resources.getColor(R.color.news_follow_up_name_text_color, null))
                textView.text = authorInfo.name
            }
        } catch (e: Exception) {
            e.printStackTrace()
            textView.setTextColor(
                textView.resources.getColor(R.color.news_follow_up_name_text_color, null))
            // Removes every marker, saves the cleaned name on the AuthorInfo and shows it; for
            // example, a<em>b</em> becomes ab.
            val name: String = authorInfo.name.replace(LABEL_L, "").replace(LABEL_R, "")
            authorInfo.name = name
            textView.text = name
        }
    }

    override fun itemLayoutId(): Int {
        return R.layout.news_followed_up_square_item_layout
    }

    fun setIsSearchButton(isSearchButton: Boolean) {
        mIsSearchButton = isSearchButton
    }

    override fun showFollowLayout(): Boolean {
        return mIsSearchButton
    }

    /**
     * Returns false only for an empty name or a null view, which leaves bindName to set plain
     * text. On a marker-free name, the substring calls throw instead.
     */
    private fun setTitleColorSpanNew(
        textView: TextView?,
        authorInfo: AuthorInfo
    ): Boolean {
        val title = authorInfo.name
        if (!TextUtils.isEmpty(title) && textView != null) {
            val leftList = ArrayList<Int>()
            val rightList = ArrayList<Int>()
            // The first index is added even when it is -1, so a name without <em> gives leftList
            // [-1].
            mPosition = title.indexOf(LABEL_L)
            leftList.add(mPosition)
            while (mPosition != -1) {
                mPosition = title.indexOf(LABEL_L, mPosition + 1)
                if (mPosition != -1) {
                    leftList.add(mPosition)
                }
            }
            mPosition = title.indexOf(LABEL_R)
            rightList.add(mPosition)
            while (mPosition != -1) {
                mPosition = title.indexOf(LABEL_R, mPosition + 1)
                if (mPosition != -1) {
                    rightList.add(mPosition)
                }
            }
            // Pairs the i-th opening marker with the i-th closing one. For
            // a<em>b</em>c<em>d</em>e, leftList is [1, 12] and rightList is [6, 17]. At i = 0 the
            // loop adds a and a highlighted b. At i = 1 it adds c from 11 to 12, a highlighted d
            // from 16 to 17, then the tail e from 22. Unequal marker counts make a list or
            // substring call throw.
            val builder = SpannableStringBuilder()
            for (i in leftList.indices) {
                if (i == 0) {
                    var textNormal = title.substring(0, leftList[i])
                    var spannableString = SpannableString(textNormal)
                    spannableString.setSpan(ForegroundColorSpan(textView.resources
                        .getColor(R.color.news_follow_up_name_text_color, null)), 0, spannableString.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    builder.append(spannableString)
                    val textSpan = title.substring(leftList[i] + NUM_LABEL_L, rightList[i])
                    spannableString = SpannableString(textSpan)
                    spannableString.setSpan(ForegroundColorSpan(textView.resources
                            .getColor(R.color.news_follow_button_unsubscribe_bg, null)), 0, spannableString.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    builder.append(spannableString)
                    // With one marker pair, the tail after the closing marker is added here,
                    // because the else branch never runs.
                    if (leftList.size == 1) {
                        textNormal = title.substring(rightList[i] + NUM_LABEL_R)
                        spannableString = SpannableString(textNormal)
                        spannableString.setSpan(ForegroundColorSpan(textView.resources
                            .getColor(R.color.news_follow_up_name_text_color, null)), 0, spannableString.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        builder.append(spannableString)
                    }
                } else {
                    var textNormal = title.substring(rightList[i - 1] + NUM_LABEL_R, leftList[i])
                    var spannableString = SpannableString(textNormal)
                    spannableString.setSpan(ForegroundColorSpan(textView.resources
                        .getColor(R.color.news_follow_up_name_text_color, null)), 0, spannableString.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    builder.append(spannableString)
                    val textSpan = title.substring(leftList[i] + NUM_LABEL_L, rightList[i])
                    spannableString = SpannableString(textSpan)
                    spannableString.setSpan(ForegroundColorSpan(textView.resources
                            .getColor(R.color.news_follow_button_unsubscribe_bg, null)), 0, spannableString.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    builder.append(spannableString)
                    if (i == leftList.size - 1) {
                        textNormal = title.substring(rightList[i] + NUM_LABEL_R)
                        spannableString = SpannableString(textNormal)
                        spannableString.setSpan(ForegroundColorSpan(textView.resources
                            .getColor(R.color.news_follow_up_name_text_color, null)), 0, spannableString.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        builder.append(spannableString)
                    }
                }
            }
            // The builder's plain text, for example abcde, replaces the stored name, while the
            // view gets the colored spans.
            val delEmNameStr = builder.toString()
            authorInfo.name = delEmNameStr
            textView.text = builder
            return true
        }
        return false
    }

    companion object {
        /**
         * NUM_LABEL_L and NUM_LABEL_R are the lengths of LABEL_L and LABEL_R; the loop adds them
         * to skip past each marker.
         */
        const val LABEL_L = "<em>"
        const val LABEL_R = "</em>"
        const val NUM_LABEL_L = 4
        const val NUM_LABEL_R = 5
    }
}
