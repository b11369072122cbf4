/*
 * Builds the label handler chain once, on first use of the object, and starts every item's label
 * display at its head. The order comes from the config's label priority list when that list is
 * non-empty, else from the local default. Each type code becomes a new handler, and consecutive
 * handlers are linked with setNext. The last handler forwards to the shared DefaultLabelHandler.
 */
package com.vivo.mirafen.news.label

import app.log.AppLog
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.viewholder.ViewHolderCommon

/**
 * **Description** as follows:
 * 标签优先级规则：
 * - 默认优先级（云端config未配置，就用这个）  video -> follow -> hot
 */
object LabelPriorityManager {

    const val TAG = "LabelPriorityManager"

    //可配置化的优先级列表
    private val priorityList : MutableList<Int> = mutableListOf(
        3,
        1,
        2
    )

    private val handlerList : ArrayList<BaseLabelHandler>

    private val defaultLabelHandler = DefaultLabelHandler()

    init {
        // The config is read only in this initializer, so later config changes do not reorder the
        // chain.
        val labelConfig = NewsConfigManager.getInstance().getCurrentGlobalConfig().labelConfig
        labelConfig?.labelPriorityList?.apply {
            if (isNotEmpty()) {
                AppLog.debugLegacy(TAG, "use config_priorityList replace local_priorityList")
                priorityList.clear()
                priorityList.addAll(this)
            }
        }
        handlerList = ArrayList()
        priorityList.forEach {
            handlerList.add(createHandlerByType(it))
        }

        if(handlerList.isNotEmpty()){
            // Example: priorityList [2, 1] links ClassifyHot to Follow, and Follow to Default.
            for (index in 0 until handlerList.size - 1){
                handlerList[index].setNext(handlerList[index+1])
            }
            handlerList[handlerList.size - 1].setNext(defaultLabelHandler)
        }

        AppLog.debugLegacy(TAG, "LabelPriorityManager init priorityList $priorityList handlerList $handlerList")
    }

    private fun createHandlerByType(handleType : Int) : BaseLabelHandler{
        return when (handleType){
            1 -> FollowLabelHandler()
            2 -> ClassifyHotLabelHandler()
            3 -> SmallPicVideoLabelHandler()
            else -> DefaultLabelHandler()
        }
    }

    /**
     * 展示label的具体逻辑
     * @param newsInfo 新闻数据类
     * @param holder 新闻item 容器类
     */
    fun showLabelByPriority(newsInfo: NewsInfo, holder: ViewHolderCommon) {
        if (handlerList.isNotEmpty()) {
            handlerList[0].handleRequest(holder, newsInfo)
        } else {
            // 如果为空，走默认兜底逻辑
            AppLog.error(TAG, "priorityList is null, error happens!")
            defaultLabelHandler.handleRequest(holder, newsInfo)
        }
    }
}
