/*
 * Builds one NewsInfo from JSON and request context, adding the slot index the list reports after
 * adding one.
 */
package com.vivo.mirafen.news.info

import kotlin.jvm.JvmField
import org.json.JSONObject

class FloatDoubleVideoSingleInfo(
    newsInfoObject: JSONObject?,
    requsetId: String?,
    fromSource: String?,
    packageName: String?,
    @JvmField var mDoubleListPosition: Int
) : NewsInfo(newsInfoObject, requsetId, fromSource, packageName)
