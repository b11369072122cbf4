package com.vivo.card.engine.sdk.dynamiccard.resolver

import android.view.View
import org.json.JSONObject

/**
 * 视图解析结果
 */
data class CardResolveResult(
    //视图渲染结果code -1失败，0成功
    var resultCode: Int = -1,
    //用于缓存视图对应的id,便于绑定数据再移除
    var cardId: String = "-1",
    //渲染结果view
    var resultCard: View? = null,
    //用于标识IdName与渲染视图的id映射关系
    var idMapping: HashMap<String, Int> = HashMap(),
    var viewProperties: HashMap<String,ArrayList<ViewProperty>> = HashMap(),
    var enableColorChange: Boolean = true,
    var errorMsg : String? = null,
    //在布局解析过程中增加数据绑定功能，需要将数据也带进来
    var cardData: JSONObject? = null
)
