/*
 * Ends the label chain: it never forwards to another handler, sets report type 0 and hides both
 * the label and the follow layout.
 */
package com.vivo.mirafen.news.label

import app.log.AppLog
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.viewholder.ViewHolderCommon

/**
 * **Description** as follows:
 * 最后一个处理标签的，啥都不显示
 */
class DefaultLabelHandler : BaseLabelHandler() {
    /**
     * 隐藏标签和关注布局
     */
    override fun handleRequest(holder: ViewHolderCommon, newsInfo: NewsInfo) {
        AppLog.debugLegacy(LabelPriorityManager.TAG, "DefaultLabelHandler final handle title ${newsInfo.newsTitle}")
        newsInfo.reportDisplayLabelType = 0
        hideLabelLayout(holder)
        hideFollowLayout(holder)
    }
}
