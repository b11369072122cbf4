/*
 * Shows the hot label of a classify-feed item as one link in the label handler chain, and passes
 * the item to nextHandler when isClassifyHotLabel is false. On a match it hides the follow layout
 * and shows labelView. A big hot item gets icon-prefixed text from generateIconStyleText and
 * report type 3; any other hot item gets plain hotLabel text and type 4. It also registers a
 * night-mode callback and hands the label's resources to the holder's ViewNightChangeHelp.
 */
package com.vivo.mirafen.news.label

import android.content.Context
import android.content.res.Configuration
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import app.display3.dpToPx
import app.log.AppLog
import com.vivo.mirafen.ConfigurationCallback
import com.vivo.mirafen.ConfigurationObserver
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.hiboard.news.utils.ViewNightChangeHelp
import com.vivo.mirafen.news.viewholder.ViewHolderCommon
import com.vivo.mirafen.news.widget.CenterAlignImageSpan

/**
 * **Description** as follows:
 * 分类流的热点标签，大热点时在标签文字前添加icon
 * - 不显示关注数量
 */
class ClassifyHotLabelHandler: BaseLabelHandler(){

    /**
     * 文字前带有icon dynamicDrawable 的样式展示，例如分类流热点
     * @param curStr 当前字符串
     * @param dynamicDrawable 动态drawable
     *
     * @return SpannableString 带icon的样式，字符串为空或drawable不存在时返回null
     */
    fun generateIconStyleText(curStr: CharSequence?, @DrawableRes dynamicDrawable: Int, context: Context): SpannableString? {
        // Returns null if the text is null or empty or the drawable resource cannot be loaded.
        val drawable = ContextCompat.getDrawable(context, dynamicDrawable)
        if (curStr == null || curStr.isEmpty() || drawable == null) {
            return null
        }

        // A leading space is a placeholder for the icon: hotLabel "abc" becomes " abc", and the
        // span covers only index 0 to 1, so the icon is drawn in place of the space.
        val spString = SpannableString(" $curStr")
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        //用spannable进行排版
        val imageSpan = CenterAlignImageSpan(drawable, ImageSpan.ALIGN_BOTTOM, dpToPx(context,1))
        spString.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        return spString
    }

    override fun handleRequest(holder: ViewHolderCommon, newsInfo: NewsInfo) {
        if (newsInfo.isClassifyHotLabel) {
            AppLog.debugLegacy(LabelPriorityManager.TAG, "ClassifyHotLabelHandler handleRequest title ${newsInfo.newsTitle}")
            hideFollowLayout(holder)
            // Rebuilds the big-hot text when night mode changes, because the span holds a drawable
            // loaded under the earlier mode; plain text needs no rebuild.
            ConfigurationObserver.create(holder.itemView, object : ConfigurationCallback {
                override fun onNightModeChanged() {
                    if(newsInfo.isClassifyBigHotLabel)  {
                        holder.labelView.text =
                            generateIconStyleText(newsInfo.hotLabel, R.drawable.news_label_big_hot,  holder.labelView.context)
                    }
                }

                override fun onConfigurationChanged(newConfig: Configuration) {
                }
            })
            holder.labelView.visibility = View.VISIBLE
            if(newsInfo.isClassifyBigHotLabel){
                newsInfo.reportDisplayLabelType = 3
                holder.labelView.text =
                    generateIconStyleText(newsInfo.hotLabel, R.drawable.news_label_big_hot,  holder.labelView.context)
            }else{
                newsInfo.reportDisplayLabelType = 4
                holder.labelView.text = newsInfo.hotLabel
            }
            holder.labelView.setTag(R.color.news_item_classify_label_hot_color, true)
            // The label view is listed once for each of the two resource ids, the padded
            // background drawable and the hot label color.
            val labelViewList = ArrayList<View>()
            labelViewList.add(holder.labelView)
            labelViewList.add(holder.labelView)
            val labelResIdList = ArrayList<Int?>()
            labelResIdList.add(R.drawable.news_classify_hot_label_padding_bg)
            labelResIdList.add(R.color.news_item_classify_label_hot_color)
            // Holders are reused, so the helper is created on the first bind only, and later binds
            // just pass in the new lists.
            if (holder.mLabelViewHelper == null) {
                holder.mLabelViewHelper = ViewNightChangeHelp(holder.itemView, labelViewList, labelResIdList)
            } else {
                holder.mLabelViewHelper.updateResources(holder.itemView, labelViewList, labelResIdList)
            }

        } else {
            AppLog.debugLegacy(LabelPriorityManager.TAG, "ClassifyHotLabelHandler cannot handle , nextHandler $nextHandler handle title ${newsInfo.newsTitle}")
            nextHandler?.handleRequest(holder, newsInfo)
        }
    }

}
