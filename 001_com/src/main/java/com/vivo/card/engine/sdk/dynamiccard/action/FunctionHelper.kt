/*
 * Reads the card JSON's "functionProtocol" array into FunctionInfo entries, then applies each one
 * to its view. For each entry, the view is found inside targetView through the id mapping and its
 * function is passed to PropertyHelper.applyFunction. All parsing finishes before any function is
 * applied.
 */
package com.vivo.card.engine.sdk.dynamiccard.action

import android.view.View
import android.view.ViewGroup
import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.bean.FunctionInfo
import com.vivo.card.engine.sdk.dynamiccard.resolver.PropertyHelper
import org.json.JSONArray
import org.json.JSONObject

/**
 * 动态从外部调用view的function
 */
object FunctionHelper {

    const val TAG = "DynamicCardService.FunctionHelper"

    fun applyFunctionInvoke(jsonObject: JSONObject, targetView: ViewGroup,
                            idMapping: HashMap<String, Int>) {
        val functions: ArrayList<FunctionInfo> = ArrayList<FunctionInfo>()
        parseFunctionInfos(jsonObject, functions)

        invokeFunctions(functions, targetView, idMapping)
    }

    /**
     * 对函数配置进行应用
     */
    private fun invokeFunctions(functions: ArrayList<FunctionInfo>, targetView: ViewGroup,
                                idMapping: HashMap<String, Int>) {
        for (funcInfo in functions) {
            // Entries without an id, or whose id is not in the mapping, are skipped silently; a
            // mapped id with no matching view is logged.
            val idStr: String = funcInfo.id ?: continue
            VivoLog.i(TAG, "apply function, idStr: " + idStr)

            if (idMapping.containsKey(idStr)) {
                val id = idMapping[idStr] as Int
                val view: View? = targetView.findViewById(id)
                if (view != null) {
                    PropertyHelper.applyFunction(view, funcInfo.function)
                } else {
                    VivoLog.e(TAG, "can not find view :$id")
                }
            }
        }
    }

    /**
     * 解析函数配置
     */
    private fun parseFunctionInfos(jsonObject: JSONObject, functionInfos: ArrayList<FunctionInfo>) {
        // Any parse error ends the loop, but entries already added are still applied by
        // invokeFunctions.
        try {
            val jsonArray: JSONArray? = jsonObject.optJSONArray("functionProtocol")
            if (jsonArray != null && jsonArray.length() > 0) {
                for (i in 0 until jsonArray.length()) {
                    val jsonInfo = jsonArray.getJSONObject(i)
                    functionInfos.add(FunctionInfo(jsonInfo))
                }
            }
        } catch (e: Exception) {
            VivoLog.e(TAG, "parse operation function info fail", e)
        }
    }
}
