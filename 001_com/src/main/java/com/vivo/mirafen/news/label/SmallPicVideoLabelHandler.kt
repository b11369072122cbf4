/*
 * Shows a video label on small-picture video items as a handler in the label chain. Any other
 * item, including a video in another holder type, goes to nextHandler. On a match it hides the
 * follow layout, sets report type 1 and shows the video title string with the top-area label color
 * and background. It then reserves the label spacing.
 */
package com.vivo.mirafen.news.label

import android.view.View

import app.log.AppLog
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.hiboard.news.utils.ViewNightChangeHelp
import com.vivo.mirafen.news.viewholder.ViewHolderCommon
import com.vivo.mirafen.news.viewholder.ViewHolderSmallPicKT

/**
 * **Description** as follows:
 * 小图样式的视频新闻显示【视频】标签，使用顶部区域的标签样式。
 */
class SmallPicVideoLabelHandler : BaseLabelHandler() {
    override fun handleRequest(holder: ViewHolderCommon, newsInfo: NewsInfo) {
        if (newsInfo.isVideo && holder is ViewHolderSmallPicKT) {
            AppLog.debugLegacy(LabelPriorityManager.TAG, "SmallPicVideoLabelHandler handleRequest title ${newsInfo.newsTitle}")
            hideFollowLayout(holder)
            newsInfo.reportDisplayLabelType = 1
            holder.labelView.visibility = View.VISIBLE
            holder.labelView.text = holder.itemView.context.getString(R.string.video_feed_activity_title)

            // The text color is set directly here, and only the background drawable is given to
            // the night-change helper.
            holder.labelView.setTextColor(holder.itemView.context.resources.getColor(R.color.news_item_label_top_color, null))

            val labelViewList = ArrayList<View>()
            labelViewList.add(holder.labelView)
            val labelResIdList = ArrayList<Int?>()
            labelResIdList.add(R.drawable.news_top_area_label_padding_bg)
            // Created on the first bind of this holder and updated on later binds, as in the
            // classify hot handler.
            if (holder.mLabelViewHelper == null) {
                holder.mLabelViewHelper = ViewNightChangeHelp(holder.itemView, labelViewList, labelResIdList)
            } else {
                holder.mLabelViewHelper.updateResources(holder.itemView, labelViewList, labelResIdList)
            }

            showLabelSpaceIfLabelVisible(holder)

        } else {
            AppLog.debugLegacy(LabelPriorityManager.TAG, "SmallPicVideoLabelHandler cannot handle , nextHandler $nextHandler handle title ${newsInfo.newsTitle}")
            nextHandler?.handleRequest(holder, newsInfo)
        }
    }

}
